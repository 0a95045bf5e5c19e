// Stand-in for xUtils' BitmapDisplayConfig, which no registry serves: written from its callers only.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
	private boolean autoRotation;

	public boolean isAutoRotation() {
		return autoRotation;
	}

	public void setAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
	}
}
