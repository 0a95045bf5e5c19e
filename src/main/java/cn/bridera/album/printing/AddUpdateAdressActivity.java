/*
 * Shows a form for adding or editing a shipping address. An "addupdate" extra of 0 means add; any
 * other value means edit, with the fields prefilled from intent extras. The region comes from a
 * CityPicker dialog whose JSON result sets province, city and district. Saving validates the
 * fields, inserts or updates the address in PrintingAlbumDatabase, then posts the same fields as
 * JSON through CloudUploadUtils with operate "2" for add or "3" for update. The upload listener
 * finishes the activity whatever response code it receives. The user id that is sent is read in
 * onCreate from the cloud settings' "user_information" JSON.
 */
package cn.bridera.album.printing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.city.CityPicker;
import cn.bridera.album.cloud.CloudUploadUtils;
import cn.bridera.album.cloud.CloudUtils;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.utils.PrintingAdress;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateAdressActivity extends Activity {
	/**
	 * 0 selects insert plus operate "2"; any other value selects update plus operate "3".
	 */
	int add_or_update;// 添加地址还是修改地址
	/**
	 * The same createtime is handed to the local insert or update and to the upload, so it links
	 * the local and server copies of one address.
	 */
	String createtime;
	String consignee;
	String ship_mobile;
	String province;
	String city;
	String district;
	String ship_addr;

	TextView add_update_title;

	EditText add_update_name;

	EditText add_update_phone;

	TextView add_update_district;

	EditText add_update_addr;

	private PrintingAlbumDatabase shoppingadressService;
	/**
	 * Fixed at 8, stored with every local address and sent in every upload.
	 */
	int shipping_id = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_update_adress);
		add_update_title = (TextView) findViewById(R.id.add_update_title);
		add_update_name = (EditText) findViewById(R.id.add_update_name);
		add_update_phone = (EditText) findViewById(R.id.add_update_phone);
		add_update_district = (TextView) findViewById(R.id.add_update_district);
		add_update_addr = (EditText) findViewById(R.id.add_update_addr);

		shoppingadressService = new PrintingAlbumDatabase(this);
		Intent intent = getIntent();
		add_or_update = intent.getIntExtra("addupdate", 0);

		if (add_or_update == 0) {
			add_update_title.setText("添加地址");
		} else {
			add_update_title.setText("修改地址");

			createtime = intent.getStringExtra("createtime");
			consignee = intent.getStringExtra("consignee");
			ship_mobile = intent.getStringExtra("ship_mobile");
			province = intent.getStringExtra("province");
			city = intent.getStringExtra("city");
			district = intent.getStringExtra("district");
			ship_addr = intent.getStringExtra("ship_addr");
			ShowView();
		}

		/*
		 * 从云空间设置中读取用户ID
		 */
		cloudSetting = CloudUtils.getCloudSetting(this);
		// When "user_information" is absent, the default "" makes the JSONObject constructor
		// throw, and userId keeps its field initializer.
		String userInfo = cloudSetting.getString("user_information", "");
		try {
			JSONObject nObject = new JSONObject(userInfo);
			userId = nObject.getString("numbers");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void ShowView() {
		add_update_name.setText(consignee);

		add_update_phone.setText(ship_mobile);

		add_update_district
				.setText(province + " " + city + " " + district);

		add_update_addr.setText(ship_addr);
	}

	public void click(View v) {

		switch (v.getId()) {
		case R.id.button_back:
			AddUpdateAdressActivity.this.finish();
			break;
		case R.id.save_adress:

			// Input is trimmed before the checks below, so a field holding only spaces is treated
			// as empty.
			consignee = add_update_name.getText().toString().trim();
			ship_mobile = add_update_phone.getText().toString().trim();
			ship_addr = add_update_addr.getText().toString().trim();

			if (TextUtils.isEmpty(consignee)) {
				Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(ship_mobile)) {
				Toast.makeText(this, "电话不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Province has no text field: it is set only from the intent or the picker, while city
			// and district may legitimately be blank after the picker's cleanup.
			if (TextUtils.isEmpty(province)) {
				Toast.makeText(this, "所在地区不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(ship_addr)) {
				Toast.makeText(this, "详细地址不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (add_or_update == 0) {
				// A new address is keyed by the current time in milliseconds as a decimal string.
				createtime = "" + System.currentTimeMillis();
				saveAdress(0);
				add_or_update = 1; // a second tap before the answer updates this address

				// The activity closes only when the upload listener reports, so the form stays
				// open while the request is pending.
				uploadAdress("2");

			} else {
				saveAdress(1);
				uploadAdress("3");
			}

			break;
		case R.id.select_city:// 选择省市区
			showSelectCityPicker();

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param flag 0 新增地址，其他 修改地址
	 */
	private void saveAdress(int flag) {
		PrintingAdress adress = new PrintingAdress();

		adress.setCreatetime(createtime);
		adress.setConsignee(consignee);
		adress.setShip_mobile(ship_mobile);
		adress.setProvince(province);
		adress.setCity(city);
		adress.setDistrict(district);
		adress.setShip_addr(ship_addr);
		adress.setShipping_id(shipping_id);

		if (flag == 0) {
			shoppingadressService.insertAdress(adress);
		} else {
			shoppingadressService.UpdateAdress(adress);
		}

	}

	// 选择省市区
	@SuppressLint("InflateParams")
	private void showSelectCityPicker() {
		final Dialog selectCityDialog = new Dialog(this,
				R.style.date_picker_dialog);
		selectCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		View cityPickerView = LayoutInflater.from(this).inflate(
				R.layout.view_select_city, null);

		Button btn_datetime_sure = (Button) cityPickerView
				.findViewById(R.id.btn_datetime_sure);

		Button btn_datetime_cancel = (Button) cityPickerView
				.findViewById(R.id.btn_datetime_cancel);
		final CityPicker cityPicker = (CityPicker) cityPickerView
				.findViewById(R.id.citypicker);
		btn_datetime_sure.setOnClickListener(new View.OnClickListener() {

		
			@Override
			public void onClick(View v) {
				Log.e("msgs", "" + cityPicker.getCity_string());
				try {
					JSONObject nObject = new JSONObject(cityPicker
							.getCity_string());
					province = nObject.getString("province").trim();
					city = nObject.getString("city").trim();
					// The key "couny" is read exactly as the picker's JSON spells it.
					district = nObject.getString("couny").trim();
					// Placeholder names are blanked. "其他" clears the district, and "直辖市" or "直辖县"
					// clears the city. A city equal to its province is cleared too: province "北京"
					// with city "北京" displays as "北京  " plus the district.
					if (district.equals("其他"))
						district = "";
					if (city.equals("直辖市") || city.equals("直辖县"))
						city = "";

					if (province.equals(city))
						city = "";
					Log.e("msgs", "" + province);
					Log.e("msgs", "" + city);
					Log.e("msgs", "" + district);
					add_update_district.setText(province + " " + city + " "
							+ district);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The dialog closes even when parsing failed, and the earlier province, city and
				// district are then kept.
				selectCityDialog.dismiss();
			}
		});

		btn_datetime_cancel.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				selectCityDialog.dismiss();

			}
		});
		selectCityDialog.setContentView(cityPickerView);

		selectCityDialog.show();
	}

	/**
	 * Filled in onCreate from the cloud settings and sent as "numbers" with each upload.
	 */
	private String userId = ""; 
	private SharedPreferences cloudSetting; 

	private void uploadAdress(final String flag) {

		// doInBackground does no work. onPostExecute runs on the main thread, so the JSON is built
		// from the field values current at that moment, and upload is called from there.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				JSONObject nObject = new JSONObject();
				try {
					nObject.put("numbers", Utils.convertNullStr(userId));

					nObject.put("createtime", createtime);
					nObject.put("province", "" + province);
					nObject.put("city", "" + city);
					nObject.put("district", "" + district);
					nObject.put("consignee", "" + consignee);
					nObject.put("ship_addr", "" + ship_addr);
					nObject.put("ship_mobile", "" + ship_mobile);
					nObject.put("shipping_id", "" + shipping_id);
					// Tells the server which operation to apply: "2" for a new address, "3" for a
					// changed one.
					nObject.put("operate", "" + flag);

				} catch (JSONException e) {

					e.printStackTrace();
				}
				Map<String, String> params = new HashMap<String, String>();
				// The whole address travels as one form parameter, "adressjson".
				params.put("adressjson", nObject.toString());
				CloudUploadUtils cloudUploadUtils = CloudUploadUtils
						.getInstance();
				cloudUploadUtils
						.upload(0, 0, null, null,
								"https://album-server.example:8443/AlbumSystem/PrintingAdressServlet",
								params, UploadadressListener);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private CloudUploadUtils.OnUploadProcessListener UploadadressListener = new CloudUploadUtils.OnUploadProcessListener() {

		@Override
		public void onPrepareUpload(long fileSize) {
		}

		@Override
		public void onProcessUpload(int actualSize) {
			
		}

		@Override
		public void onFinishUpload(int code, int serverSize, int responseCode,
				String responseMessage, File file) {

			// Success only adds a log of the response; any other code also closes the form, and
			// the local save stays in place either way.
			switch (responseCode) {
			case CloudUploadUtils.UPLOAD_SUCCESS_CODE:
				Log.e("msgs", "UploadadressListener==success：" + responseMessage);
				AddUpdateAdressActivity.this.finish();
				break;

			default:
				AddUpdateAdressActivity.this.finish();
				break;
			}

		}
	};

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
