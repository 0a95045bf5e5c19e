package cn.bridera.album.cloud;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 云端账号设置
 */
public class CloudUtils {

	/** the account's settings: islogin, user_information (JSON with numbers) */
	public static SharedPreferences getCloudSetting(Context context) {
		return context.getSharedPreferences("cloud", Context.MODE_PRIVATE);
	}
}
