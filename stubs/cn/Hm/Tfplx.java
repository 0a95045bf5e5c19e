// Stand-in for outside code (cn.Hm.Tfplx) that can't be had: written from its callers only.
// setContext keeps the base context; onBackPressed does what back does by default (finish).
package cn.Hm;

import android.app.Activity;
import android.content.Context;

public class Tfplx {
	private static Context context;

	public static void setContext(Context base) {
		context = base;
	}

	public static void onBackPressed(Activity activity) {
		activity.finish();
	}
}
