/*
 * Clips the canvas to a circle before the parent draws, so panning and zooming still come from
 * ZoomImageUpdateView. The circle is centred, and its diameter is the shorter side, e.g. radius
 * 100 for a 200 x 300 view.
 */
package cn.bridera.album.printing.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形模板照片: a ZoomImageUpdateView that can show its picture cut to a circle.
 */
public class ZoomCircleImageUpdateView extends ZoomImageUpdateView {
	private boolean circle;
	private Path clip = new Path();

	public ZoomCircleImageUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setCircle(boolean circle) {
		this.circle = circle;
		// Redraws so the new shape shows at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (circle) {
			clip.reset();
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
