/*
 * Keeps music albums in musicalbum.db through a helper that creates the musicalbum table on first
 * open. Inserts write every field, and updateMusicAlbumPicMicSty rewrites the photos, music and
 * style of the rows that match a createtime. Each call closes the helper, so the next call reopens
 * the database.
 */
package cn.bridera.album.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.bridera.album.domian.Musicalbum;

/**
 * 音乐相册: table musicalbum in the app's private storage, keyed by createtime.
 */
public class MusicAlbumDatabase {
	private SQLiteOpenHelper helper;

	public MusicAlbumDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "musicalbum.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE musicalbum (id INTEGER PRIMARY KEY AUTOINCREMENT, createtime INTEGER,"
						+ " title TEXT, style INTEGER, cover TEXT, music TEXT, imagestring TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void insertMusicAlbum(Musicalbum album) {
		ContentValues values = new ContentValues();
		values.put("createtime", album.getCreatetime());
		values.put("title", album.getTitle());
		values.put("cover", album.getCover());
		values.put("style", album.getStyle());
		values.put("music", album.getMusic());
		values.put("imagestring", album.getImagestring());
		// No id is read back, so the album is found again by its createtime.
		helper.getWritableDatabase().insert("musicalbum", null, values);
		helper.close();
	}

	/** the photos, music and style of the album with that createtime */
	public void updateMusicAlbumPicMicSty(String imagestring, String music, int style, long createtime) {
		ContentValues values = new ContentValues();
		values.put("imagestring", imagestring);
		values.put("music", music);
		values.put("style", style);
		// Title and cover stay; every row with that createtime changes, and none does if it is
		// absent.
		helper.getWritableDatabase().update("musicalbum", values, "createtime=?",
				new String[] { String.valueOf(createtime) });
		helper.close();
	}
}
