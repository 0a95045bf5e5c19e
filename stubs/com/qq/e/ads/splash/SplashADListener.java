// Stand-in for the GDT ad SDK's splash listener (an ad service, not rebuilt): the callbacks SplashActivity implements.
package com.qq.e.ads.splash;

public interface SplashADListener {
	void onADPresent();

	void onADClicked();

	void onADDismissed();

	void onNoAD(int errorCode);

	void onADTick(long millisUntilFinished);
}
