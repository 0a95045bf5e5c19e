/*
 * Reads and writes albums in album.db's three level tables through the shared AlbumOpenHelper,
 * picking a table by ALBUM_TABLES[level - 1] and rebuilding Album objects with their level taken
 * from the table's position. Sub-albums point at their parent's createtime, so lookups down the
 * tree go by createtime while updateAlbum goes by id. Each call opens the database and closes the
 * helper before returning.
 */
package cn.bridera.album.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bridera.album.domian.Album;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册: tables album, albumtwo and albumthree hold the three levels, keyed by createtime.
 */
public class AlbumDatabase {
	private AlbumOpenHelper helper;

	public AlbumDatabase(Context context) {
		helper = new AlbumOpenHelper(context);
	}

	/** the top-level albums */
	public List<Album> findAllAlbum() {
		return query("album", null);
	}

	/** the sub-albums of the album with that createtime */
	public List<Album> findAllTWOAlbum(long parent) {
		return findChildAlbum(2, parent);
	}

	/** the albums of a level (2 or 3) under the album with that createtime */
	public List<Album> findChildAlbum(int level, long parent) {
		// Level 2 reads albumtwo and level 3 albumthree; a level outside 1 to 3 throws
		// ArrayIndexOutOfBoundsException.
		return query(AlbumOpenHelper.ALBUM_TABLES[level - 1], "parent=?", String.valueOf(parent));
	}

	public Album findAlbumById(long createtime) {
		// Looks only in the top table, so deeper albums with that createtime are not found here.
		return findAllTWOAlbumById("album", createtime);
	}

	/** the album with that createtime in a table */
	public Album findAllTWOAlbumById(String table, long createtime) {
		List<Album> list = query(table, "createtime=?", String.valueOf(createtime));
		// Several rows with that createtime give the first in createtime order; none gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	/** adds the album to the table of its level */
	public void insertAlbum(Album album) {
		// The new row id goes back into the album; insert returns -1 when the row is not added.
		album.setId((int) helper.getWritableDatabase().insert(AlbumOpenHelper.ALBUM_TABLES[album.getLevel() - 1], null,
				values(album)));
		helper.close();
	}

	public void updateAlbum(Album album) {
		// Matched by id within the album's level table, so both level and id must be set.
		helper.getWritableDatabase().update(AlbumOpenHelper.ALBUM_TABLES[album.getLevel() - 1], values(album),
				"id=?", new String[] { String.valueOf(album.getId()) });
		helper.close();
	}

	public void updateAlbumCover(String table, long createtime, String cover, int id) {
		ContentValues values = new ContentValues();
		values.put("cover", cover);
		// Both createtime and id must match; otherwise nothing changes.
		helper.getWritableDatabase().update(table, values, "createtime=? and id=?",
				new String[] { String.valueOf(createtime), String.valueOf(id) });
		helper.close();
	}

	private ContentValues values(Album album) {
		ContentValues values = new ContentValues();
		values.put("createtime", album.getCreatetime());
		values.put("name", album.getName());
		values.put("cover", album.getCover());
		values.put("music", album.getMusic());
		values.put("animation", album.getAnimation());
		values.put("isloop", album.getIsloop());
		values.put("parent", album.getParent());
		return values;
	}

	private List<Album> query(String table, String selection, String... args) {
		// The level comes from the table name, so "albumtwo" gives 2; a table outside ALBUM_TABLES
		// gives 0.
		int level = Arrays.asList(AlbumOpenHelper.ALBUM_TABLES).indexOf(table) + 1;
		List<Album> list = new ArrayList<Album>();
		// With no selection, no args are bound; rows come oldest createtime first.
		Cursor cursor = helper.getReadableDatabase().query(table, null, selection, selection == null ? null : args,
				null, null, "createtime");
		while (cursor.moveToNext()) {
			Album album = new Album();
			album.setId(cursor.getInt(cursor.getColumnIndex("id")));
			album.setCreatetime(cursor.getLong(cursor.getColumnIndex("createtime")));
			album.setName(cursor.getString(cursor.getColumnIndex("name")));
			album.setCover(cursor.getString(cursor.getColumnIndex("cover")));
			album.setMusic(cursor.getString(cursor.getColumnIndex("music")));
			album.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
			album.setIsloop(cursor.getInt(cursor.getColumnIndex("isloop")));
			album.setParent(cursor.getLong(cursor.getColumnIndex("parent")));
			album.setLevel(level);
			list.add(album);
		}
		cursor.close();
		helper.close();
		return list;
	}
}
