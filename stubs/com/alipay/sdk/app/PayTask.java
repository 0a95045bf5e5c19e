// Stand-in for the Alipay client SDK's PayTask, a billing service that can't be had here: it takes no payment
// and answers every order unpaid (resultStatus 6001, cancelled by the user). Only test code may set it to paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** how every payment ends; "9000" (paid) is set by tests alone */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		return result;
	}
}
