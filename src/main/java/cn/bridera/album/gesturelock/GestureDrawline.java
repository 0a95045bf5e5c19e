/*
 * Turns a touch path over a 3x3 grid into a code, then either checks it against passWord or hands
 * it to the callback. Touches fill passed, onDraw paints from passed and the finger's position,
 * and lifting the finger locks input until clearDrawlineState is called.
 */
package cn.bridera.album.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码路径: the nine points in a 3x3 grid and the line drawn through them. A gesture's code is the
 * numbers (1-9) of the points it passes, in order.
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** the code drawn, in set mode */
		void onGestureCodeInput(String inputCode);

		void checkedSuccess();

		void checkedFail();
	}

	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;
	/**
	 * Holds the indexes 0-8 of the points hit, in order and each at most once; the code adds 1 to
	 * each.
	 */
	private List<Integer> passed = new ArrayList<Integer>();
	private float lastX = -1, lastY = -1;
	private boolean drawEnable = true;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStrokeWidth(8);
	}

	/**
	 * Column index % 3 puts centres at 1/6, 3/6 and 5/6 of the width; index 5 is column 2, so x =
	 * 5w/6, and pointY puts it in row 1 at h/2.
	 */
	private float pointX(int index) {
		return getWidth() * (index % 3 * 2 + 1) / 6f;
	}

	private float pointY(int index) {
		return getHeight() * (index / 3 * 2 + 1) / 6f;
	}

	/** the point under (x, y), or -1 */
	private int pointAt(float x, float y) {
		// The hit radius is min/8, wider than the drawn circle's min/12, so a touch slightly off a
		// dot still counts.
		float radius = Math.min(getWidth(), getHeight()) / 8f;
		for (int i = 0; i < 9; i++) {
			if (Math.hypot(x - pointX(i), y - pointY(i)) < radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked after a gesture, events are still consumed but ignored until
		// clearDrawlineState re-enables drawing.
		if (!drawEnable) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int point = pointAt(event.getX(), event.getY());
			if (point >= 0 && !passed.contains(point)) {
				passed.add(point);
			}
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Setting lastX to -1 stops onDraw's trailing line; a lift with no point hit leaves
			// input open and calls nothing.
			lastX = -1;
			if (passed.isEmpty()) {
				break;
			}
			drawEnable = false;
			StringBuilder code = new StringBuilder();
			// Passing the top row left to right, indexes 0, 1 and 2, gives the code "123".
			for (int p : passed) {
				code.append(p + 1);
			}
			if (isVerify) {
				if (code.toString().equals(passWord)) {
					callBack.checkedSuccess();
				} else {
					callBack.checkedFail();
				}
			} else {
				callBack.onGestureCodeInput(code.toString());
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 12f;
		for (int i = 0; i < 9; i++) {
			paint.setColor(passed.contains(i) ? Color.rgb(33, 150, 243) : Color.GRAY);
			canvas.drawCircle(pointX(i), pointY(i), radius, paint);
		}
		paint.setColor(Color.rgb(33, 150, 243));
		for (int i = 1; i < passed.size(); i++) {
			canvas.drawLine(pointX(passed.get(i - 1)), pointY(passed.get(i - 1)), pointX(passed.get(i)),
					pointY(passed.get(i)), paint);
		}
		if (!passed.isEmpty() && lastX >= 0) {
			int last = passed.get(passed.size() - 1);
			canvas.drawLine(pointX(last), pointY(last), lastX, lastY, paint);
		}
	}

	/** clears the drawn gesture after the delay, then takes a new one */
	public void clearDrawlineState(long delayTime) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				passed.clear();
				drawEnable = true;
				invalidate();
			}
		}, delayTime);
	}
}
