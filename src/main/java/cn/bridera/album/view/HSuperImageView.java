package cn.bridera.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 贴图层: one sticker around a centre point; one finger moves it, two fingers turn and scale it.
 */
public class HSuperImageView extends View {
	private Bitmap bitmap;
	private float x, y;
	private float degree;
	private float scale = 1;
	private float lastX = Float.NaN, lastY, lastDistance, lastAngle;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public HSuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCPoint(Point point) {
		x = point.x;
		y = point.y;
		invalidate();
	}

	/** the layer shows stickers alone; the editor only clears its text */
	public void setText(String text) {
		invalidate();
	}

	public void setImageBitmap(Bitmap bitmap, Point point, float degree, float scale) {
		this.bitmap = bitmap;
		this.degree = degree;
		this.scale = scale;
		setCPoint(point);
	}

	public int getPointX() {
		return (int) x;
	}

	public int getPointY() {
		return (int) y;
	}

	public float getDegree() {
		return degree;
	}

	public float getScale() {
		return scale;
	}

	/** the sticker as it is shown, turned and scaled, to be drawn centred on the point */
	public Bitmap getSaveBitmap() {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(degree);
		canvas.scale(scale, scale);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return super.onTouchEvent(event);
		}
		if (event.getPointerCount() > 1) {
			float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
			float distance = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance > 0) {
				scale *= distance / lastDistance;
				degree += angle - lastAngle;
			}
			lastDistance = distance;
			lastAngle = angle;
			lastX = Float.NaN;
		} else {
			lastDistance = 0;
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastX)) {
				x += event.getX() - lastX;
				y += event.getY() - lastY;
			}
			lastX = event.getX();
			lastY = event.getY();
		}
		invalidate();
		return true;
	}
}
