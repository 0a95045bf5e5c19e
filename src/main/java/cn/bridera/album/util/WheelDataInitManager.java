package cn.bridera.album.util;

import android.content.Context;
import android.view.View;

import cn.bridera.album.R;

import java.util.Calendar;

/**
 * 日期滚轮: sets the year, month and day wheels of view_time to a date.
 */
public class WheelDataInitManager {
	/** the year of the year wheel's first item */
	public static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;
	/** wheels for a date: year, month, day */
	public static final int TIME = 1;

	public WheelView wv_year;
	public WheelView wv_month;
	public WheelView wv_day;

	public void init(View view, Calendar calendar, int type, Context context) {
		wv_year = wheel(view, R.id.wv_year, START_YEAR, END_YEAR, calendar.get(Calendar.YEAR));
		wv_month = wheel(view, R.id.wv_month, 1, 12, calendar.get(Calendar.MONTH) + 1);
		wv_day = wheel(view, R.id.wv_day, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
	}

	private static WheelView wheel(View view, int id, int min, int max, int value) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		return wheel;
	}
}
