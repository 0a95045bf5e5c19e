/*
 * Runs once at process start, before any activity, to record the screen size and set the printing
 * folders in Utils that other code builds file paths from. The grid cell and thumbnail sizes are a
 * third of the width, e.g. 360 on a 1080 px wide screen.
 */
package cn.bridera.album.util;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

public class AlbumApplication extends Application {
	/** width of a grid cell, three to a row */
	private int size;
	private int width;
	private int height;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		size = width / 3;
		// These are static fields in Utils, so they stay null until this line has run.
		Utils.PRINTING_PhotoPath = Environment.getExternalStorageDirectory().getPath() + "/.bridera/printing";
		Utils.PRINTING_PhotoPath_PIC = Utils.PRINTING_PhotoPath + "/pic";
	}

	public int getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** size of an album cover's thumbnail */
	public int getImage_width() {
		return size;
	}

	public int getImage_height() {
		return size;
	}
}
