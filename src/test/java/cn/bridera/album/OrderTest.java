package cn.bridera.album;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.bridera.album.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static cn.bridera.album.LockTest.start;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** a pay result as the WeChat app hands it to the app */
	static Intent fromWeChat(int errCode) {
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
		assertTrue(start(WXPayEntryActivity.class, fromWeChat(-1)).isFinishing());
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		start(WXPayEntryActivity.class, fromWeChat(-2));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(setting.getBoolean("ispayed", false));
		assertTrue(start(WXPayEntryActivity.class, fromWeChat(0)).isFinishing());
		assertTrue(setting.getBoolean("ispayed", false));
	}
}
