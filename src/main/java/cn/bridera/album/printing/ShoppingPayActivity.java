/*
 * Shows a checkout screen for the first project in a cart list passed in by the caller, and lets
 * the user change the quantity and the shipping address. When payment succeeds, it uploads the
 * project's cover image with an order description and then stores the order locally. Prices,
 * address fields and order identifiers live in activity fields: onCreate, onResume,
 * onActivityResult and the address listener fill them, and the payment and upload steps read them.
 * The steps run in this order: onCreate loads project and user data, an address fills the
 * consignee fields, a successful payment calls uploadCover, and the upload listener sets order_sn
 * and order_state before saveOrders writes the record.
 */
package cn.bridera.album.printing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.cloud.CloudUploadUtils;
import cn.bridera.album.cloud.CloudUtils;
import cn.bridera.album.cloud.PrintingSynFileService;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.pay.Alipay;
import cn.bridera.album.printing.utils.PrintingAdress;
import cn.bridera.album.printing.utils.PrintingOrder;
import cn.bridera.album.printing.utils.PrintingProject;
import cn.bridera.album.printing.utils.SelectableRoundedImageView;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingPayActivity extends Activity {
	/**
	 * Request code for the address picker; onActivityResult matches on it to reload the selected
	 * address.
	 */
	public static final int PAY_ADRESS = 10001;

	private SharedPreferences setting;
	private PrintingAlbumDatabase shoppingpayService;
	/**
	 * Cart entries passed in under the "slist" extra; only element 0 is ever read, so the caller
	 * must pass a non-empty list.
	 */
	List<PrintingProject> shoppingcartList;

	/**
	 * Addresses read back from the local database, indexed by the "ShoppingAdressIndex" value in
	 * the "setting" preferences.
	 */
	List<PrintingAdress> shoppingadresstList;
	/**
	 * Created in onPrepareUpload of the cover listener and cancelled in its onFinishUpload.
	 */
	private ProgressDialog mDialog;
	private Dialog Paydialog;
	TextView projectname_tv, price, good_number_tv, shipping_price, all_price,
			adress_name, adress_phone, adress_addr;
	SelectableRoundedImageView cart_img;
	private SharedPreferences cloudSetting;
	private SharedPreferences.Editor cloudEditor;
	/**
	 * Account number taken from the stored user information JSON; it stays empty if that JSON
	 * cannot be parsed, and it is sent as "numbers" in both server requests.
	 */
	private String userId = "";
	String md5_numbers, createtime, projectname, projectcover, projectpage,
			goodname, mould, product_id, consignee, ship_mobile, province,
			city, district, ship_addr, ordercreatetime, order_data;
	/**
	 * Quantity; starts at 1 and the reduce button never takes it below 1.
	 */
	int good_numbers = 1;
	/**
	 * The total is prices * good_numbers + shipping_prices, so a unit price of 30.0 with quantity
	 * 2 gives 60.0, shown as "60.0元".
	 */
	float prices, shipping_prices = 0, all_prices;
	int adress_index = 0;
	/**
	 * Filled from the server reply in the cover listener; saveOrders copies both into the stored
	 * order.
	 */
	String order_sn = "";
	/**
	 * Set to 1 when the server accepts the cover upload, and 0 when it does not.
	 */
	int order_state = 0;
	/**
	 * Shipping method id sent with the order; stays 8 until an address supplies its own.
	 */
	int shipping_id = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_pay);
		setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Unchecked cast of the serialized extra; every get(0) below depends on it being present
		// and non-empty.
		shoppingcartList = (List<PrintingProject>) this.getIntent()
				.getSerializableExtra("slist");
		adress_name = (TextView) this.findViewById(R.id.adress_name);
		adress_phone = (TextView) this.findViewById(R.id.adress_phone);
		adress_addr = (TextView) this.findViewById(R.id.adress_addr);
		cart_img = (SelectableRoundedImageView) this
				.findViewById(R.id.cart_img);
		projectname_tv = (TextView) this.findViewById(R.id.projectname);
		price = (TextView) this.findViewById(R.id.price);
		good_number_tv = (TextView) this.findViewById(R.id.good_number_tv);
		shipping_price = (TextView) this.findViewById(R.id.shipping_price);
		all_price = (TextView) this.findViewById(R.id.all_price);

		shoppingpayService = new PrintingAlbumDatabase(this);
		shoppingadresstList = new ArrayList<PrintingAdress>();
		// Its createtime later names the cover JPEG and identifies the project row that saveOrders
		// updates.
		createtime = shoppingcartList.get(0).getCreatetime();
		projectname = shoppingcartList.get(0).getProjectname();
		projectcover = shoppingcartList.get(0).getProjectcover();
		projectpage = shoppingcartList.get(0).getProjectpage();
		goodname = shoppingcartList.get(0).getGoodname();
		mould = shoppingcartList.get(0).getMould();
		product_id = shoppingcartList.get(0).getProduct_id();
		// ordercreatetime is the epoch milliseconds at screen creation and acts as the order's
		// key; order_data is the same instant formatted as a date.
		Calendar c = Calendar.getInstance();
		ordercreatetime = c.getTimeInMillis() + "";
		order_data = Utils.yyyy_MM_dd.format(c.getTime());

		prices = shoppingcartList.get(0).getGoods_price();
		price.setText(prices + "");
		shipping_price.setText("免邮");
		// Shipping is set to zero here and in every quantity branch of click, so the total is
		// always unit price times quantity.
		shipping_prices = 0;
		all_prices = prices * good_numbers + shipping_prices;
		all_price.setText(all_prices + "元");
		projectname_tv.setText(projectname);
		File cover = new File(Utils.PRINTING_PhotoPath, projectcover);
		// Falls back to the default drawable when the cover name is empty or the file is absent.
		if (projectcover.equals("") || !cover.exists()) {
			cart_img.setImageResource(R.drawable.printing_default_cover);
		} else {
			cart_img.setImageBitmap(BitmapFactory.decodeFile(cover.getPath()));
		}
		cloudSetting = CloudUtils.getCloudSetting(this);
		cloudEditor = CloudUtils.getCloudEditor(this);
		String userInfo = cloudSetting.getString("user_information", "");
		try {
			// On a JSONException, userId keeps its empty default and md5_numbers stays null.
			JSONObject obj = new JSONObject(userInfo);
			userId = obj.getString("numbers");
			md5_numbers = Utils.MD5(userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// AdressListener sets this flag to 1 after a successful reply, so server addresses are
		// fetched on each visit only until one fetch succeeds.
		if (cloudSetting.getInt("ISgetShoppingAdress", 0) == 0) {
			this.getWebPrintingAdress(userId);
		}
	}

	/**
	 * Layout click handler; paying requires both a network connection and Wi-Fi before the payment
	 * dialog opens.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			this.finish();
			break;
		case R.id.go_pay:
			if (!Utils.isNetworkConnected(this)) {
				Utils.toast(this, R.string.sync_no_network);
			} else if (!Utils.isWifi(this)) {
				Utils.toast(this, R.string.sync_no_wifinetwork);
			} else {
				showdialogPay();

			}
			break;
		case R.id.shopping_pay_go_adress_rel: {
			Intent intent = new Intent(this, ShoppingAdressActivity.class);
			startActivityForResult(intent, PAY_ADRESS);
			break;
		}

		case R.id.printing_pay_add:
			// The shipping branch below sets the same zero charge as onCreate, so only the
			// quantity changes the total.
			good_numbers++;
			good_number_tv.setText(good_numbers + "");
			if (good_numbers >= 2) {
				shipping_price.setText("免邮");
				shipping_prices = 0;
			}
			all_prices = prices * good_numbers + shipping_prices;
			all_price.setText(all_prices + "元");
			break;
		case R.id.printing_pay_reduce:
			// The guard keeps the quantity at least 1; both inner branches set the same zero
			// charge.
			if (good_numbers > 1) {
				good_numbers--;
				good_number_tv.setText(good_numbers + "");
				if (good_numbers >= 2) {
					shipping_price.setText("免邮");
					shipping_prices = 0;
				} else {
					shipping_price.setText("免邮");
					shipping_prices = 0;
				}
				all_prices = prices * good_numbers + shipping_prices;
				all_price.setText(all_prices + "元");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first makes the list mirror the database on every resume, including after
		// returning from the address picker.
		shoppingadresstList.clear();
		shoppingadresstList
				.addAll(shoppingpayService.findAllPrintingAdress());
		if (shoppingadresstList.size() > 0) {
			// The stored index must be below the list size, or the get calls throw.
			adress_index = setting.getInt("ShoppingAdressIndex", 0);
			consignee = "" + shoppingadresstList.get(adress_index).getConsignee();
			ship_mobile = "" + shoppingadresstList.get(adress_index).getShip_mobile();
			province = ""+ shoppingadresstList.get(adress_index).getProvince();
			city = "" + shoppingadresstList.get(adress_index).getCity();
			district = "" + shoppingadresstList.get(adress_index).getDistrict();
			ship_addr = "" + shoppingadresstList.get(adress_index).getShip_addr();
			shipping_id = shoppingadresstList.get(adress_index).getShipping_id();
				adress_name.setText(consignee);
				adress_phone.setText(ship_mobile);
				adress_addr.setText(province + city + district + ship_addr);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PAY_ADRESS:
			// The picker reports a choice only by returning data; onResume runs right after this
			// and rebuilds the list from the database again.
			if (data != null) {
				shoppingpayService = new PrintingAlbumDatabase(this);
				shoppingadresstList
						.addAll(shoppingpayService.findAllPrintingAdress());
				adress_index = setting.getInt("ShoppingAdressIndex", 0);
					consignee = "" + shoppingadresstList.get(adress_index).getConsignee();
					ship_mobile = "" + shoppingadresstList.get(adress_index).getShip_mobile();
					province = ""+ shoppingadresstList.get(adress_index).getProvince();
					city = "" + shoppingadresstList.get(adress_index).getCity();
					district = "" + shoppingadresstList.get(adress_index).getDistrict();
					ship_addr = "" + shoppingadresstList.get(adress_index).getShip_addr();
					shipping_id = shoppingadresstList.get(adress_index).getShipping_id();
					adress_name.setText(consignee);
					adress_phone.setText(ship_mobile);
					adress_addr.setText(province + city + district + ship_addr);
			}
			break;
		}
	}
	@SuppressLint("InflateParams")
	private void showdialogPay() {
		Paydialog = new Dialog(this, R.style.date_picker_dialog);
		Paydialog.setCanceledOnTouchOutside(true);
		Paydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.view_ads_pay, null);

		LinearLayout taobao_pay_line = (LinearLayout) view
				.findViewById(R.id.taobao_pay_line);
		TextView pay_title = (TextView) view.findViewById(R.id.pay_title);
		TextView scbz_price = (TextView) view.findViewById(R.id.scbz_price);
		pay_title.setText("Android照片书印刷");
		scbz_price.setText(all_prices + "元");
		taobao_pay_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alipay alipay = new Alipay(
						ShoppingPayActivity.this,
						getString(R.string.album_printing_pay_title),
						getString(R.string.album_printing_pay_title),
						all_prices, 3);
				alipay.pay(new Alipay.ResultListener() {
					@Override
					public void result(int resuleCode) {
						if (resuleCode == Alipay.PAY_SUCCESS) {
							uploadCover();
							Paydialog.dismiss();
						}
					}
				});
			}
		});
		Paydialog.setContentView(view);
		Paydialog.show();
	}

	/**
	 * Stamps the project row identified by createtime with ordercreatetime, then inserts an order
	 * built from the current fields. It must run after the cover listener has set order_sn and
	 * order_state.
	 */
	private void saveOrders() {
		shoppingpayService = new PrintingAlbumDatabase(this);
		shoppingpayService.UpdatePrintingProject(ordercreatetime, createtime);
		PrintingOrder order = new PrintingOrder();
		order.setOrdercreatetime(ordercreatetime);
		order.setOrder_sn(order_sn);
		order.setProjectname(projectname);
		order.setProjectcover(projectcover);
		order.setProjectpage(projectpage);
		order.setGoodname(goodname);
		order.setShipping_id(shipping_id);
		order.setGoods_number(good_numbers + "");
		order.setGoods_price(prices);
		order.setConsignee(consignee);
		order.setShip_mobile(ship_mobile);
		order.setProvince(province);
		order.setCity(city);
		order.setDistrict(district);
		order.setShip_addr(ship_addr);
		order.setOrder_data(order_data);
		order.setOrder_state(order_state);
		shoppingpayService.insertPrintingOrders(order);
	}

	/**
	 * onPrepareUpload creates mDialog and onFinishUpload cancels it, so the upload helper must
	 * call them in that order.
	 */
	private CloudUploadUtils.OnUploadProcessListener PrintingCoverSysListener = new CloudUploadUtils.OnUploadProcessListener() {

		@Override
		public void onFinishUpload(int what, int arg1, int responseCode,
				String message, File file) {
			mDialog.cancel();
			switch (responseCode) {
			case CloudUploadUtils.UPLOAD_SUCCESS_CODE:
				try {
					JSONObject obj = new JSONObject(message);
					// A "success" message stores the returned order number with state 1 and starts
					// the file sync service. Any other message saves the order with state 0. A
					// reply that fails to parse saves no order at all.
					if (obj.getString("message").equals("success")) {
						order_sn = obj.getString("order_sn");
						order_state = 1;
						saveOrders();
						Intent serive = new Intent(ShoppingPayActivity.this,
								PrintingSynFileService.class);
						startService(serive);
						Utils.toast(ShoppingPayActivity.this, "亲，订单正在提交中，请保持网络畅通！");
					} else {
						order_sn = "";
						order_state = 0;
						saveOrders();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Any non-success response code still saves the order, as unsubmitted with state 0,
			// and shows the failure toast.
			default:
				order_sn = "";
				order_state = 0;
				saveOrders();
				Utils.toast(ShoppingPayActivity.this,R.string.sync_printing_alter_fail);
				break;
			}
		}

		@Override
		public void onProcessUpload(int uploadSize) {
		}

		@Override
		public void onPrepareUpload(long totalSize) {
			mDialog = new ProgressDialog(ShoppingPayActivity.this);
			mDialog.setTitle(getString(R.string.sync_printing_alter_info));
			mDialog.setMessage(getString(R.string.sync_altering));
			mDialog.show();
		}

	};

	/**
	 * doInBackground only checks off the UI thread whether createtime.jpg exists in the cover
	 * folder. onPostExecute then builds the "coverjson" order description and uploads the file
	 * under the "img" field. If the file is missing, it shows a failure toast and no order is
	 * saved.
	 */
	private void uploadCover() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean coverExists = true;
				File file_pic = new File(Utils.PRINTING_PhotoPath_PIC,
						createtime + ".jpg");
				if (file_pic.exists()) {
					coverExists = true;
				} else {
					coverExists = false;
				}
				return coverExists;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				JSONObject obj = new JSONObject();
				try {
					obj.put("numbers", userId);
					obj.put("md5_numbers", Utils.convertNullStr(md5_numbers));
					obj.put("ordercreatetime",
							Utils.convertNullStr(ordercreatetime));
					obj.put("createtime", Utils.convertNullStr(createtime));
					obj.put("projectname", Utils.convertNullStr(projectname));
					obj.put("projectpage", Utils.convertNullStr(projectpage));
					// Still empty at this point on the first attempt, because the server assigns
					// the number in its reply.
					obj.put("order_sn", Utils.convertNullStr(order_sn));
					obj.put("cover_img", createtime + ".jpg");
					// Fixed serial, since this screen orders a single project.
					obj.put("order_serial", "1-1");
					obj.put("goodname", Utils.convertNullStr(goodname));
					obj.put("mould", Utils.convertNullStr(mould));
					obj.put("shipping_id", shipping_id);
					obj.put("product_id", Utils.convertNullStr(product_id));
					// The quantity goes as a string while goods_price goes as a float.
					obj.put("goods_number",
							Utils.convertNullStr(good_numbers + ""));
					obj.put("goods_price", prices);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("coverjson", obj.toString());
				CloudUploadUtils uploadUtils = CloudUploadUtils.getInstance();

				if (result) {
					File file_pic = new File(Utils.PRINTING_PhotoPath_PIC,
							createtime + ".jpg");
					Map<String, File> fileMap = new HashMap<String, File>();
					fileMap.put(file_pic.getName(), file_pic);

					uploadUtils
							.upload(0,
									0,
									fileMap,
									"img",
									"https://www.printshop.example:8443/AlbumSystem/printingcover.action",
									paramsMap, PrintingCoverSysListener);
				} else {
					Utils.toast(ShoppingPayActivity.this,
							R.string.sync_printing_alter_fail);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Runs the address request on the thread pool; the result is always an empty string and is
	 * only logged.
	 */
	public void getWebPrintingAdress(final String userId) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				requestAdresses(userId);
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				Utils.i("result" + result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends only the account number, wrapped as "adressjson", with no files; AdressListener
	 * handles the reply.
	 */
	private void requestAdresses(String userId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("numbers", "" + Utils.convertNullStr(userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("adressjson", obj.toString());
		CloudUploadUtils uploadUtils = CloudUploadUtils.getInstance();
		uploadUtils
				.upload(0,
						0,
						null,
						null,
						"https://www.printshop.example:8443/AlbumSystem/SelectAdressServlet",
						paramsMap, AdressListener);
	}

	private CloudUploadUtils.OnUploadProcessListener AdressListener = new CloudUploadUtils.OnUploadProcessListener() {

		@Override
		public void onFinishUpload(int what, int arg1, int responseCode,
				String message, File file) {
			switch (responseCode) {
			case CloudUploadUtils.UPLOAD_SUCCESS_CODE:
				// The flag is committed before parsing, so a malformed success reply still
				// prevents later automatic fetches.
				cloudEditor.putInt("ISgetShoppingAdress", 1);
				cloudEditor.commit();
				try {
					JSONObject obj = new JSONObject(message);
					JSONArray adressArray = obj.getJSONArray("AdressJson");
					// Each entry must carry every key read below; a missing key throws and stops
					// the remaining inserts.
					for (int i = 0; i < adressArray.length(); i++) {
						JSONObject adressJson = (JSONObject) adressArray.get(i);
						PrintingAdress adress = new PrintingAdress();
						adress.setCreatetime(adressJson.getString("createtime"));
						adress.setConsignee(adressJson.getString("consignee"));
						adress.setShip_mobile(adressJson.getString("ship_mobile"));
						adress.setProvince(adressJson.getString("province"));
						adress.setCity(adressJson.getString("city"));
						adress.setDistrict(adressJson.getString("district"));
						adress.setShip_addr(adressJson.getString("ship_addr"));
						adress.setShipping_id(adressJson.getInt("shipping_id"));
						shoppingpayService.insertAdress(adress);
					}

					// A new list replaces the old one here, instead of clearing it as onResume
					// does; the selected entry is then shown as in onResume.
					shoppingadresstList = new ArrayList<PrintingAdress>();
					shoppingadresstList
							.addAll(shoppingpayService.findAllPrintingAdress());
					if (shoppingadresstList.size() > 0) {
						adress_index = setting.getInt("ShoppingAdressIndex", 0);
						consignee = "" + shoppingadresstList.get(adress_index).getConsignee();
						ship_mobile = "" + shoppingadresstList.get(adress_index).getShip_mobile();
						province = ""+ shoppingadresstList.get(adress_index).getProvince();
						city = "" + shoppingadresstList.get(adress_index).getCity();
						district = "" + shoppingadresstList.get(adress_index).getDistrict();
						ship_addr = "" + shoppingadresstList.get(adress_index).getShip_addr();
						shipping_id = shoppingadresstList.get(adress_index).getShipping_id();
						adress_name.setText(consignee);
						adress_phone.setText(ship_mobile);
						adress_addr.setText(province + city + district + ship_addr);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onProcessUpload(int uploadSize) {

		}

		@Override
		public void onPrepareUpload(long totalSize) {

		}
	};

	/**
	 * The back key is handed to Tfplx.onBackPressed, and super is not called.
	 */
	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}

	/**
	 * Defers to the default key handling without changes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
