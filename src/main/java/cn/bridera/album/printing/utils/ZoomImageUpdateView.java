package cn.bridera.album.printing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.bridera.album.database.PrintingAlbumDatabase;

/**
 * 可移动缩放的模板照片: one finger pans the picture, two pinch-zoom it; when the fingers leave, onViewClick gets
 * the first finger's move and how many fingers there were (no move and one finger: a tap).
 */
public class ZoomImageUpdateView extends ImageView {

	public interface onViewClick {
		void onClick(float dx, float dy, int pointcount);
	}

	private onViewClick listener;
	private Bitmap bitmap;
	/** pan as a share of the view's width and height, zoom over the filling size (0: none) */
	private float totalTranslateX, totalTranslateY, totalRatio;
	private float downX, downY, startTranslateX, startTranslateY, startDistance, startRatio;
	private int pointcount;

	public ZoomImageUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setOnViewClick(onViewClick listener) {
		this.listener = listener;
	}

	void setImage(Bitmap bitmap, float totalTranslateX, float totalTranslateY, float totalRatio) {
		this.bitmap = bitmap;
		this.totalTranslateX = totalTranslateX;
		this.totalTranslateY = totalTranslateY;
		this.totalRatio = totalRatio;
		setImageBitmap(bitmap);
		place();
	}

	private void place() {
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			setImageMatrix(BitmapUpdateTool.place(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight(),
					totalTranslateX, totalTranslateY, totalRatio));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			startTranslateX = totalTranslateX;
			startTranslateY = totalTranslateY;
			pointcount = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pointcount = Math.max(pointcount, event.getPointerCount());
			startDistance = distance(event);
			startRatio = totalRatio == 0 ? 1 : totalRatio;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pointcount == 1) {
				totalTranslateX = startTranslateX + (event.getX() - downX) / getWidth();
				totalTranslateY = startTranslateY + (event.getY() - downY) / getHeight();
			} else if (event.getPointerCount() > 1 && startDistance > 0) {
				totalRatio = startRatio * distance(event) / startDistance;
			}
			place();
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onClick(event.getX() - downX, event.getY() - downY, pointcount);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/** keeps this picture's pan and zoom, with that rotation, in its slot's row */
	public void SaveImageDatabase(int rotate, String path) {
		new PrintingAlbumDatabase(getContext()).updatePrintingPic(path, totalTranslateX, totalTranslateY, totalRatio,
				rotate);
	}
}
