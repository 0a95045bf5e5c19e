/*
 * Runs the launch sequence. Half a second after creation it checks external storage and deletes a
 * database file stored there. It then either proceeds directly or first shows a splash ad, before
 * routing to a password screen or MainActivity. The ad is shown at most once per calendar day,
 * tracked as a date string in the "setting" preferences. It is shown only when the network is up
 * and "ads_app_type" is 7. onADDismissed and onNoAD both call enter, which starts the next
 * activity and finishes this one.
 */
package cn.bridera.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.cloud.CloudUtils;
import cn.bridera.album.util.Utils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity implements SplashADListener {

	private SharedPreferences setting;
	/**
	 * Message code handled below; it dismisses the first-boot progress dialog and moves on to the
	 * ad step.
	 */
	private final int SCAN = 1;
	private ProgressDialog dialog;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN:
				if (dialog != null) {
					dialog.dismiss();
				}
				showGDT_OPPOSplashAds();
				break;

			}
		}
	};

	SharedPreferences cloudSetting;
	Boolean islogin;
	String userId=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		cloudSetting = CloudUtils.getCloudSetting(this);
		islogin=cloudSetting.getBoolean("islogin", false);
		// When logged in, the user id is read from the "numbers" field of the stored JSON. A parse
		// failure is printed and leaves userId null.
		if(islogin){
			String info = cloudSetting.getString("user_information","");
			try {
				JSONObject jo = new JSONObject(info);
				userId = jo.getString("numbers");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Everything after creation waits 500 ms on the main thread before running.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			// 判断是否存在存储卡
				if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
				// 删除数据库
					deleteDatabase();
				// 判断是是否第一次启动应用
					if (setting.getBoolean("first_boot", true)) {
						Utils.i("first boot");
						dialog = new ProgressDialog(SplashActivity.this);
						dialog.setMessage(getResources().getString(
								R.string.prepare));
						dialog.show();
						// The flag is cleared before moving on, so the progress dialog appears
						// only on the first launch; commit writes synchronously.
						SharedPreferences.Editor edit = setting.edit();
						edit.putBoolean("first_boot", false);
						edit.commit();
						Message msg = new Message();
						msg.what = SCAN;
						// handleMessage is called directly instead of sending the message, so the
						// dialog is dismissed and the ad step runs synchronously inside this same
						// Runnable.
						mHandler.handleMessage(msg);
					} else {
						Utils.i("showGDTSplashAds ");
						showGDT_OPPOSplashAds();
					}
				} else {// 提示没有存储卡
					// The dialog cannot be cancelled, and its only button finishes the activity,
					// so the app cannot continue without storage.
					new AlertDialog.Builder(SplashActivity.this)
							.setCancelable(false)
							.setMessage(R.string.can_not_use)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									}).create().show();
				}
			}
		}, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 删除数据库
	 */
	private void deleteDatabase() {
		// The path is .bridera/database/album.db under the external storage root; the result of
		// delete is ignored.
		File databaseFile = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator
				+ ".bridera"
				+ File.separator
				+ "database"
				+ File.separator
				+ "album.db");
		if (databaseFile.exists()) {
			databaseFile.delete();
		}
	}


	private void enter() {
		Utils.i("进入应用");
		// The password gate needs a non-empty password and a password_object of 1, which is also
		// the default. password_type 0 opens text verification and 1, the default, opens gesture
		// verification. The verifier receives action "0".
		if (!TextUtils.isEmpty(setting.getString("password", ""))
				&& setting.getInt("password_object", 1) == 1) {
			Intent intent = null;
			switch (setting.getInt("password_type", 1)) {
			case 0:
				intent = new Intent(SplashActivity.this,
						TextPasswordVerifyActivity.class);
				break;
			case 1:
				intent = new Intent(SplashActivity.this,
						GesturePasswordVerifyActivity.class);
				break;
			}
			intent.setAction(String.valueOf(0));
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(SplashActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 *  是否展示广告
	 */
	private SplashAD splashAD;
	private void showGDT_OPPOSplashAds(){
		// The ad is skipped when the device is offline or an ad was already dismissed today.
		if (!Utils.isNetworkConnected(this) || getAdsIsShown()){//无网络或者已经当天展过
			enter();
		} else {
			RelativeLayout container = (RelativeLayout) this.findViewById(R.id.main);
			// Only type 7 shows an ad; the default of 1 goes straight to enter.
			int type = setting.getInt("ads_app_type", 1);
				if (type == 7) {
					Utils.i("加载展示GDT开屏...");
						// SplashAD is given the container view and this activity as listener. Its
						// outcome arrives through the callbacks below.
						splashAD = new SplashAD(this, container, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this);
				} else {
					enter();
				}
		}
	}

	@Override
	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
	}

	@Override
	public void onADClicked() {

	}

	@Override
	public void onADDismissed() {
		Log.i("AD_DEMO", "SplashADDismissed");
		// Only a dismissed ad records today's date. A failed load records nothing, so the next
		// launch tries again.
		setAdsIsShown();//当天已经展过开屏，隐藏
		enter();
	}

	@Override
	public void onNoAD(int errorCode) {
		Log.i("AD_DEMO", "LoadSplashADFail,ecode=" + errorCode);
		enter();
	}

	@Override
	public void onADTick(long millisUntilFinished) {
	}
	
	/**
	 * 当天是否已经展示
	 */
	private boolean getAdsIsShown() {
		Calendar calendar = Calendar.getInstance();
		// The default is "first_boot" followed by today's date, which can never equal the bare
		// date. A missing key therefore counts as not shown, and only a stored date equal to today
		// returns true.
		String adsDate = setting.getString("ads_date", "first_boot"
				+ Utils.yMd.format(calendar.getTime()));
		return adsDate.equals(Utils.yMd.format(calendar.getTime()));
	}

	/**
	 * 记录当天已展示
	 */
	private void setAdsIsShown() {
		Calendar calendar = Calendar.getInstance();
		SharedPreferences.Editor edit = setting.edit();
		// Stores today's date in the same Utils.yMd format that getAdsIsShown compares against.
		edit.putString("ads_date", Utils.yMd.format(calendar.getTime()));
		edit.commit();
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Passes the new base context to Tfplx.setContext after the framework has attached it.
		super.attachBaseContext(newBase);
		Tfplx.setContext(newBase);
	}
	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
