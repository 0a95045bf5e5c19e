package cn.bridera.album.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * 支付宝支付: an order of price yuan paid through the Alipay client (PayTask, which must not run on the main
 * thread); the listener hears on the main thread PAY_SUCCESS (10001) when paid, PAY_FAIL otherwise.
 */
public class Alipay {
	public static final int PAY_SUCCESS = 10001;
	public static final int PAY_FAIL = 10002;

	private Activity activity;
	private String orderInfo;

	/** type: the caller's kind of goods, handed back with the trade (passback_params) */
	public Alipay(Activity activity, String subject, String body, float price, int type) {
		this.activity = activity;
		JSONObject biz = new JSONObject();
		try {
			biz.put("out_trade_no", "" + System.currentTimeMillis());
			biz.put("subject", subject);
			biz.put("body", body);
			biz.put("total_amount", String.format(Locale.US, "%.2f", price));
			biz.put("passback_params", "" + type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderInfo = "biz_content=" + biz;
	}

	public void pay(final ResultListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				final int code = "9000".equals(result.get("resultStatus")) ? PAY_SUCCESS : PAY_FAIL;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.result(code);
					}
				});
			}
		}.start();
	}

	public interface ResultListener {
		void result(int resultCode);
	}
}
