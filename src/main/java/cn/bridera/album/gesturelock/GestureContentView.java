package cn.bridera.album.gesturelock;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 手势密码容器: holds the line view and puts itself into the screen's container.
 */
public class GestureContentView extends ViewGroup {
	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify true to check the drawn gesture against passWord, false to hand the drawn code on
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(gestureDrawline);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		gestureDrawline.layout(0, 0, r - l, b - t);
	}

	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
