// Stand-in for the GDT ad SDK's native ad (an ad service, not rebuilt): it never has an ad and reports onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeAD {
	private static final int NO_AD = 5004;
	private NativeAdListener listener;

	public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
		this.listener = listener;
	}

	public void loadAD(int count) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNoAD(NO_AD);
			}
		});
	}

	public interface NativeAdListener {
		void onADLoaded(List<NativeADDataRef> refs);

		void onADStatusChanged(NativeADDataRef ref);

		void onNoAD(int errorCode);

		void onADError(NativeADDataRef ref, int errorCode);
	}
}
