/*
 * Robolectric tests for ordering a printed photo book: the book screen opens the order screen,
 * shipping addresses are managed through a list and a form, payment runs, and the WeChat pay
 * result screen reports. setUp runs AsyncTasks inline, signs in a fixed user through the cloud
 * settings, clears the test server's address store and starts it. tearDown stops the server and
 * sets the stubbed payment status back to "6001", under which no order is written. order() builds
 * a book and opens its order screen, and region() drives the city picker dialog. fill() types the
 * form, rows() reads printing.db tables by id, and network() sets or drops the active connection.
 */
package cn.bridera.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.bridera.album.city.CityPicker;
import cn.bridera.album.cloud.CloudUtils;
import cn.bridera.album.cloud.PrintingSynFileService;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.*;
import cn.bridera.album.printing.utils.PrintingAdress;
import cn.bridera.album.util.Utils;
import cn.bridera.album.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AppServer;

import static cn.bridera.album.LockTest.*;
import static cn.bridera.album.MusicTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * The signed-in user's phone number; the server keys addresses by it, and sent orders carry it
	 * and its MD5.
	 */
	static final String USER = "13800000000";
	SharedPreferences setting, cloud;
	PrintingAlbumDatabase db;

	@Before
	public void setUp() throws Exception {
		// Each AsyncTask runs on the calling thread, so background database work is done by the
		// time a click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
		cloud = CloudUtils.getCloudSetting(RuntimeEnvironment.getApplication());
		// Signs the user in the way the app reads it: a numbers field in the user_information
		// JSON.
		cloud.edit().putString("user_information", "{\"numbers\":\"" + USER + "\"}").commit();
		db = new PrintingAlbumDatabase(RuntimeEnvironment.getApplication());
		// The address store lives on the static server class, so entries from earlier tests would
		// otherwise remain.
		AppServer.ADRESSES.clear();
		AppServer.start();
	}

	@After
	public void tearDown() {
		AppServer.stop();
		// Puts the stubbed payment status back to the not-paid value the first pay attempt in
		// payNeedsWiFi relies on.
		PayTask.resultStatus = "6001";
	}

	/** the order screen of a new Times book, from the book screen's order button */
	static ShoppingPayActivity order() throws Exception {
		PrintingTest.camera(47);
		Activity book = PrintingTest.book(1);
		book.findViewById(R.id.printing_order).performClick();
		return (ShoppingPayActivity) follow(book);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the region dialog's wheels turned to these places (the picker hears each as a turn by hand) */
	static void region(AddUpdateAdressActivity form, int... places) {
		form.findViewById(R.id.select_city).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CityPicker picker = dialog.findViewById(R.id.citypicker);
		// Wheels are the picker's children in order, province then city then district; e.g. 22, 0,
		// 3 gives 四川省 成都市 武侯区. NumberPicker.setValue does not call the change listener, so it is
		// called by hand with an old value of 0.
		for (int i = 0; i < places.length; i++) {
			NumberPicker wheel = (NumberPicker) picker.getChildAt(i);
			wheel.setValue(places[i]);
			((NumberPicker.OnValueChangeListener) ReflectionHelpers.getField(wheel, "mOnValueChangeListener"))
					.onValueChange(wheel, 0, places[i]);
		}
		// Confirming closes the dialog and writes the chosen region into the form; with no places
		// given, the wheels' start values are confirmed.
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		assertFalse(dialog.isShowing());
	}

	static void fill(Activity form, String name, String phone, String addr) {
		((EditText) form.findViewById(R.id.add_update_name)).setText(name);
		((EditText) form.findViewById(R.id.add_update_phone)).setText(phone);
		((EditText) form.findViewById(R.id.add_update_addr)).setText(addr);
	}

	/**
	 * Copies every row of a printing.db table into ContentValues, ordered by id so index 0 is the
	 * oldest row.
	 */
	static List<ContentValues> rows(String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("printing.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.query(table, null, null, null, null, null, "id");
		List<ContentValues> rows = new ArrayList<ContentValues>();
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			rows.add(row);
		}
		db.close();
		return rows;
	}

	static void network(Integer type) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// null drops the active network; any other type gives a connected network of that type,
		// such as TYPE_WIFI or TYPE_MOBILE.
		shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void addEditAndPickAddressesFromTheOrderScreen() throws Exception {
		ShoppingPayActivity pay = order();
		// Waits until the order screen has finished its one address fetch from the server.
		await(() -> cloud.getInt("ISgetShoppingAdress", 0) == 1);
		pay.findViewById(R.id.shopping_pay_go_adress_rel).performClick();
		// The address area starts the list for result with PAY_ADRESS; the list is built from that
		// intent so its result can be handed back to the order screen at the end.
		ShadowActivity.IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(ShoppingPayActivity.PAY_ADRESS, request.requestCode);
		ActivityController<ShoppingAdressActivity> list = Robolectric.buildActivity(ShoppingAdressActivity.class,
				request.intent).setup();
		ListView adresses = list.get().findViewById(R.id.adress_list);
		list.get().findViewById(R.id.adress_add).performClick();
		AddUpdateAdressActivity add = (AddUpdateAdressActivity) follow(list.get());
		assertEquals("添加地址", text(add, R.id.add_update_title));
		fill(add, "王五", "13900000002", "二路");
		region(add, 22, 0, 3);
		add.findViewById(R.id.save_adress).performClick();
		await(add::isFinishing);
		// The list shows the saved row only after a pause and resume.
		list.pause().resume();
		assertEquals(1, adresses.getCount());
		// Row text is the name, two spaces, the phone, a newline, then province, city, district
		// and street joined.
		assertEquals("王五  13900000002\n四川省成都市武侯区二路", adresses.getItemAtPosition(0));
		PrintingAdress saved = db.findAllPrintingAdress().get(0);
		// shipping_id is stored as 8 and sent to the server as the string "8".
		assertEquals(8, saved.getShipping_id());
		assertEquals("成都市", saved.getCity());
		assertEquals("武侯区", saved.getDistrict());
		// The server keys addresses by user, then by the address's createtime.
		JSONObject sent = AppServer.ADRESSES.get(USER).get(saved.getCreatetime());
		assertEquals("王五", sent.getString("consignee"));
		assertEquals("8", sent.getString("shipping_id"));

		// A long press opens the form in edit mode with the saved fields; here the region is
		// joined by single spaces.
		adresses.getOnItemLongClickListener().onItemLongClick(adresses, null, 0, 0);
		AddUpdateAdressActivity edit = (AddUpdateAdressActivity) follow(list.get());
		assertEquals("修改地址", text(edit, R.id.add_update_title));
		assertEquals("四川省 成都市 武侯区", text(edit, R.id.add_update_district));
		assertEquals("二路", text(edit, R.id.add_update_addr));
		((EditText) edit.findViewById(R.id.add_update_name)).setText("赵六");
		edit.findViewById(R.id.save_adress).performClick();
		await(edit::isFinishing);
		assertEquals("赵六", AppServer.ADRESSES.get(USER).get(saved.getCreatetime()).getString("consignee"));
		// The edit replaces the same server entry instead of adding a second one.
		assertEquals(1, AppServer.ADRESSES.get(USER).size());
		list.pause().resume();
		assertEquals("赵六  13900000002\n四川省成都市武侯区二路", adresses.getItemAtPosition(0));

		// A short press picks the address, stores its index 0 in settings and finishes with a
		// result, which the order screen is handed by hand.
		adresses.performItemClick(null, 0, 0);
		assertTrue(list.get().isFinishing());
		assertEquals(0, setting.getInt("ShoppingAdressIndex", -1));
		shadowOf(pay).receiveResult(request.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
		assertEquals("赵六", text(pay, R.id.adress_name));
		assertEquals("四川省成都市武侯区二路", text(pay, R.id.adress_addr));
	}

	@Test
	public void addressFormNeedsEachFieldAndBlanksRegionPlaceholders() {
		AddUpdateAdressActivity form = start(AddUpdateAdressActivity.class, new Intent());
		// Fields are checked in order (name, phone, region, street), and each missing one stops
		// the save with its own toast.
		form.findViewById(R.id.save_adress).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		fill(form, "张三", "", "");
		form.findViewById(R.id.save_adress).performClick();
		assertEquals("电话不能为空!", ShadowToast.getTextOfLatestToast());
		fill(form, "张三", "139", "");
		form.findViewById(R.id.save_adress).performClick();
		assertEquals("所在地区不能为空!", ShadowToast.getTextOfLatestToast());
		region(form);
		form.findViewById(R.id.save_adress).performClick();
		assertEquals("详细地址不能为空!", ShadowToast.getTextOfLatestToast());
		// A city-level region shows two parts split by two spaces, as with 北京市  东城区 and 海南省  文昌市.
		assertEquals("北京市  东城区", text(form, R.id.add_update_district));
		region(form, 20, 4, 2);
		assertEquals("海南省  文昌市", text(form, R.id.add_update_district));
		form.findViewById(R.id.select_city).performClick();
		// Cancelling the picker leaves the region text as it was.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_cancel).performClick();
		assertEquals("海南省  文昌市", text(form, R.id.add_update_district));
		// No failed save wrote a row or finished the form.
		assertTrue(db.findAllPrintingAdress().isEmpty());
		assertFalse(form.isFinishing());
	}

	@Test
	public void orderScreenShowsTheBookAndServerAddressesFetchedOnce() throws Exception {
		// A server address with an empty city; the order screen's text joins province, district
		// and street with nothing between them.
		JSONObject adress = new JSONObject().put("createtime", "1").put("consignee", "李四").put("ship_mobile", "139")
				.put("province", "上海市").put("city", "").put("district", "黄浦区").put("ship_addr", "外滩1号")
				.put("shipping_id", 8);
		AppServer.ADRESSES.put(USER, new LinkedHashMap<String, JSONObject>(Map.of("1", adress)));
		ShoppingPayActivity pay = order();
		assertEquals("69.9", text(pay, R.id.price));
		assertEquals("免邮", text(pay, R.id.shipping_price));
		// The total is the float 69.9 turned to text with "元" appended, so expected values are
		// built the same way.
		assertEquals(69.9f + "元", text(pay, R.id.all_price));
		assertTrue(((ImageView) pay.findViewById(R.id.cart_img)).getDrawable() instanceof BitmapDrawable);
		await(() -> text(pay, R.id.adress_name).equals("李四"));
		assertEquals("上海市黄浦区外滩1号", text(pay, R.id.adress_addr));
		assertEquals(1, cloud.getInt("ISgetShoppingAdress", 0));
		// Two increments give 3; three decrements stop at 1, the lowest quantity.
		pay.findViewById(R.id.printing_pay_add).performClick();
		pay.findViewById(R.id.printing_pay_add).performClick();
		assertEquals("3", text(pay, R.id.good_number_tv));
		assertEquals(69.9f * 3 + "元", text(pay, R.id.all_price));
		for (int i = 0; i < 3; i++) {
			pay.findViewById(R.id.printing_pay_reduce).performClick();
		}
		assertEquals("1", text(pay, R.id.good_number_tv));
		assertEquals(69.9f + "元", text(pay, R.id.all_price));

		// A second server address is added after the first fetch was marked done; reopening the
		// order screen and allowing a second for any fetch still leaves one saved address.
		AppServer.ADRESSES.get(USER).put("2", new JSONObject(adress.toString()).put("createtime", "2"));
		start(ShoppingPayActivity.class, pay.getIntent());
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(1, db.findAllPrintingAdress().size());
	}

	@Test
	public void payNeedsWiFiAndOnlyAPaidOrderIsSentWithItsPages() throws Exception {
		ShoppingPayActivity pay = order();
		String project = PrintingTest.project();
		// No network gives one toast and a mobile network gives another asking for Wi-Fi; paying
		// goes on only on Wi-Fi.
		network(null);
		pay.findViewById(R.id.go_pay).performClick();
		assertEquals(pay.getString(R.string.sync_no_network), ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_MOBILE);
		pay.findViewById(R.id.go_pay).performClick();
		assertEquals(pay.getString(R.string.sync_no_wifinetwork), ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_WIFI);
		// Quantity 2, so the pay dialog shows 69.9f * 2.
		pay.findViewById(R.id.printing_pay_add).performClick();
		pay.findViewById(R.id.go_pay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Android照片书印刷", ((TextView) dialog.findViewById(R.id.pay_title)).getText().toString());
		assertEquals(69.9f * 2 + "元", ((TextView) dialog.findViewById(R.id.scbz_price)).getText().toString());
		dialog.findViewById(R.id.taobao_pay_line).performClick();
		// With the stub's "6001" status, the pay thread's answer keeps the dialog open and writes
		// no order row.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		assertTrue(rows("printingorder").isEmpty());

		// Payment succeeds but the server is down: the order row is stored with order_state 0, the
		// dialog closes, a failure toast shows and no upload service starts.
		PayTask.resultStatus = "9000";
		AppServer.stop();
		dialog.findViewById(R.id.taobao_pay_line).performClick();
		await(() -> !rows("printingorder").isEmpty());
		assertFalse(dialog.isShowing());
		assertEquals(pay.getString(R.string.sync_printing_alter_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) rows("printingorder").get(0).getAsInteger("order_state"));
		assertNull(shadowOf(pay).getNextStartedService());

		// With the server up, a second order is stored with state 1 and quantity "2", and its
		// ordercreatetime is copied onto the book's project row.
		AppServer.start();
		pay.findViewById(R.id.go_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.taobao_pay_line).performClick();
		await(() -> rows("printingorder").size() == 2);
		assertEquals("亲，订单正在提交中，请保持网络畅通！", ShadowToast.getTextOfLatestToast());
		ContentValues order = rows("printingorder").get(1);
		assertEquals(1, (int) order.getAsInteger("order_state"));
		assertEquals("2", order.getAsString("goods_number"));
		assertEquals(order.getAsString("ordercreatetime"), rows("project").get(0).getAsString("ordercreatetime"));
		JSONObject sent = AppServer.ORDERS.get(order.getAsString("order_sn"));
		assertEquals(project, sent.getString("createtime"));
		assertEquals(USER, sent.getString("numbers"));
		assertEquals(Utils.MD5(USER), sent.getString("md5_numbers"));
		// The cover size sent equals the length of the book's cover file, named by the project's
		// createtime.
		assertEquals(new File(Utils.PRINTING_PhotoPath_PIC, project + ".jpg").length(), sent.getLong("cover_size"));

		// The upload service started for the second order is kept and run only after a third order
		// has failed with the server down.
		Intent service = shadowOf(pay).getNextStartedService();
		AppServer.stop();
		pay.findViewById(R.id.go_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.taobao_pay_line).performClick();
		await(() -> rows("printingorder").size() == 3);
		AppServer.start();
		assertEquals(PrintingSynFileService.class.getName(), service.getComponent().getClassName());
		// Running the service posts a size for each page and moves order 1 to state 2.
		Robolectric.buildService(PrintingSynFileService.class, service).create().startCommand(0, 1);
		await(() -> rows("printingorder").get(1).getAsInteger("order_state") == 2);
		JSONObject pages = sent.getJSONObject("pages");
		List<String> pagecreatetimes = db.findAllPagecreatetime(project);
		assertEquals(15, pages.length());
		for (String page : pagecreatetimes) {
			// Each page is keyed by its createtime plus ".jpg" and valued with that file's length.
			assertEquals(new File(Utils.PRINTING_PhotoPath_PIC, page + ".jpg").length(), pages.getLong(page + ".jpg"));
		}
		ContentValues failed = rows("printingorder").get(2);
		// The order that failed to reach the server keeps state 0 and an empty order_sn.
		assertEquals(0, (int) failed.getAsInteger("order_state"));
		assertEquals("", failed.getAsString("order_sn"));
	}

	/** a pay result as the WeChat app hands it to the app */
	static Intent fromWeChat(int errCode) {
		// The pay result's fields go into the bundle, and the message extras make the entry screen
		// take the intent as a pay command.
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		String content = "weixin://pay", pkg = "com.tencent.mm";
		return new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
				.putExtra("_mmessage_appPackage", pkg)
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg))
				.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
	}

	@Test
	public void weChatPayResultSetsPaidOnlyOnSuccess() {
		SharedPreferences setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
		// errCode -1 shows the failure toast and finishes, -2 shows the cancel toast, and neither
		// sets ispayed; only 0 sets it to true.
		assertTrue(start(WXPayEntryActivity.class, fromWeChat(-1)).isFinishing());
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		start(WXPayEntryActivity.class, fromWeChat(-2));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(setting.getBoolean("ispayed", false));
		assertTrue(start(WXPayEntryActivity.class, fromWeChat(0)).isFinishing());
		assertTrue(setting.getBoolean("ispayed", false));
	}
}
