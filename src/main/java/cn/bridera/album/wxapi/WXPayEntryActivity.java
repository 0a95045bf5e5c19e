/*
 * Receives WeChat payment results delivered to the activity by intent and records a successful
 * payment. onCreate builds the preferences editor and the IWXAPI before passing the launching
 * intent to handleIntent, and onNewIntent does the same for a reused instance, so both routes end
 * in onResp. Only pay-type responses are acted on: success stores "ispayed" in "setting", other
 * codes show a toast, and each pay outcome finishes the activity.
 */
package cn.bridera.album.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.Hm.Tfplx;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
    private SharedPreferences setting;
    private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setting = getSharedPreferences("setting", MODE_PRIVATE);
        // The editor is created before handleIntent runs because onResp may use it during that
        // call.
        editor = setting.edit();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls pointing at the latest payment
        // result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("msgs", "onPayFinish, errCode = " + resp.errCode);
        // errCode 0 means paid, -1 means failed, anything else is treated as cancelled
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                editor.putBoolean("ispayed", true);
                // commit writes synchronously, so the flag is saved before finish closes the
                // activity.
                editor.commit();
                finish();
            }
            else
            if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
                Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
                finish();
            }
        }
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
