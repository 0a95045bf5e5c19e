// Stand-in for the GDT ad SDK's native ad data (an ad service): the members the app calls; NativeAD never loads one.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
	void onClicked(View view);

	void onExposured(View view);

	String getImgUrl();

	String getIconUrl();

	String getTitle();

	String getDesc();
}
