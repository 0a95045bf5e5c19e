package cn.bridera.album.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮: a wheel of numbers; the current item is the chosen number's place from the first.
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurrentItem() {
		return getValue() - getMinValue();
	}
}
