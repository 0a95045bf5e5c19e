/*
 * Creates album.db at version 1 with three same-shaped album tables, one per level in ALBUM_TABLES
 * order, and a photo table whose album column holds an album's createtime; AlbumDatabase and
 * PhotoDatabase both open it.
 */
package cn.bridera.album.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The albums and their photos, in the app's private storage.
 */
class AlbumOpenHelper extends SQLiteOpenHelper {
	/**
	 * The index into this array is the level minus 1.
	 */
	static final String[] ALBUM_TABLES = { "album", "albumtwo", "albumthree" };

	AlbumOpenHelper(Context context) {
		super(context, "album.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : ALBUM_TABLES) {
			db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, createtime INTEGER,"
					+ " name TEXT, cover TEXT, music TEXT, animation INTEGER, isloop INTEGER, parent INTEGER)");
		}
		db.execSQL("CREATE TABLE photo (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, createtime INTEGER,"
				+ " favorite INTEGER, thumbnail TEXT, remarks TEXT, album INTEGER)");
	}

	/**
	 * Empty; with the version fixed at 1, no upgrade runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
