/*
 * Builds three side-by-side NumberPicker wheels from a region text resource read whole at
 * construction, and keeps them chained: moving the province wheel reloads the city and district
 * wheels, and moving the city wheel reloads the districts. The names for each wheel are parsed on
 * demand from the chosen province's line, so lines and the wheels' values are the only state.
 * getCity_string reads the three shown names back as JSON.
 */
package cn.bridera.album.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.bridera.album.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * 省市区选择: province, city and district wheels over the region list res/raw/region.txt, a line a province:
 * "省|市:区,区;市:区". A city may be the province itself, 直辖市 or 直辖县, a district 其他.
 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	/**
	 * One province line per entry; the province wheel's value indexes it, and the city wheel's
	 * value indexes that line's ';' parts.
	 */
	private String[] lines;
	private NumberPicker province, city, couny;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The \A delimiter makes next() return the whole resource as one token.
		Scanner in = new Scanner(getResources().openRawResource(R.raw.region), "UTF-8").useDelimiter("\\A");
		lines = in.next().trim().split("\n");
		in.close();
		String[] provinces = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			// Each line must hold a '|', or indexOf's -1 makes substring throw.
			provinces[i] = lines[i].substring(0, lines[i].indexOf('|'));
		}
		province = wheel();
		city = wheel();
		couny = wheel();
		show(province, provinces);
		showCities();
	}

	private NumberPicker wheel() {
		NumberPicker wheel = new NumberPicker(getContext());
		wheel.setOnValueChangedListener(this);
		// Width 0 with weight 1 gives the three wheels equal shares of the row.
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private static void show(NumberPicker wheel, String[] names) {
		// The names are cleared before the range changes, so the old list never has to fit the new
		// range, and are set again once the range matches names.length.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		wheel.setValue(0);
	}

	/** the chosen province's cities, each "市:区,区" */
	private String[] cities() {
		String line = lines[province.getValue()];
		return line.substring(line.indexOf('|') + 1).split(";");
	}

	private void showCities() {
		String[] cities = cities();
		for (int i = 0; i < cities.length; i++) {
			// For the line "P|A:x,y;B:z", cities() gives "A:x,y" and "B:z", and this loop keeps
			// "A" and "B"; choosing A then shows x and y.
			cities[i] = cities[i].substring(0, cities[i].indexOf(':'));
		}
		show(city, cities);
		showDistricts();
	}

	private void showDistricts() {
		String chosen = cities()[city.getValue()];
		show(couny, chosen.substring(chosen.indexOf(':') + 1).split(","));
	}

	@Override
	public void onValueChange(NumberPicker wheel, int oldVal, int newVal) {
		// show resets each rebuilt wheel to 0, so a new province shows its first city and that
		// city's districts; a district change needs nothing.
		if (wheel == province) {
			showCities();
		} else if (wheel == city) {
			showDistricts();
		}
	}

	/** the chosen place as JSON: province, city, couny */
	public String getCity_string() {
		JSONObject place = new JSONObject();
		try {
			place.put("province", name(province));
			place.put("city", name(city));
			place.put("couny", name(couny));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return place.toString();
	}

	private static String name(NumberPicker wheel) {
		return wheel.getDisplayedValues()[wheel.getValue()];
	}
}
