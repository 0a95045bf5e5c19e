/*
 * Stores photos in album.db's photo table through the shared AlbumOpenHelper, each row tied to an
 * album by that album's createtime. Lookups by album, id or path share one query that rebuilds
 * Photo objects in createtime order, and writes go by id or by path. Favorite is kept apart: after
 * the insert only updatePhotoFavorite sets it, so a full updatePhoto cannot undo it.
 */
package cn.bridera.album.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bridera.album.domian.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片: each row belongs to the album whose createtime it holds.
 */
public class PhotoDatabase {
	private AlbumOpenHelper helper;

	public PhotoDatabase(Context context) {
		helper = new AlbumOpenHelper(context);
	}

	public List<Photo> findPhotoByAlbum(long album) {
		return query("album=?", String.valueOf(album));
	}

	public Photo findPhotoById(int id) {
		List<Photo> list = query("id=?", String.valueOf(id));
		// Returns null when no row has that id.
		return list.isEmpty() ? null : list.get(0);
	}

	public Photo findPhotoByPath(String path) {
		// Several rows with that path give the earliest by createtime; none gives null.
		List<Photo> list = query("path=?", path);
		return list.isEmpty() ? null : list.get(0);
	}

	public void insertPhoto(Photo photo) {
		// The row id goes back into the photo so later updates by id find it; a failed insert
		// gives -1.
		photo.setId((int) helper.getWritableDatabase().insert("photo", null, values(photo)));
		helper.close();
	}

	/** every column but favorite, which only updatePhotoFavorite writes */
	public void updatePhoto(Photo photo) {
		ContentValues values = values(photo);
		values.remove("favorite");
		helper.getWritableDatabase().update("photo", values, "id=?",
				new String[] { String.valueOf(photo.getId()) });
		helper.close();
	}

	/**
	 * The new path comes first and the old one second; every row at the old path moves and keeps
	 * its id, album and favorite.
	 */
	public void updatePhoto(String newPath, String oldPath) {
		ContentValues values = new ContentValues();
		values.put("path", newPath);
		helper.getWritableDatabase().update("photo", values, "path=?", new String[] { oldPath });
		helper.close();
	}

	public void updatePhotoFavorite(int id, int favorite) {
		ContentValues values = new ContentValues();
		values.put("favorite", favorite);
		helper.getWritableDatabase().update("photo", values, "id=?", new String[] { String.valueOf(id) });
		helper.close();
	}

	public void deletePhotoByPath(String path) {
		// Removes every row with that path.
		helper.getWritableDatabase().delete("photo", "path=?", new String[] { path });
		helper.close();
	}

	private ContentValues values(Photo photo) {
		ContentValues values = new ContentValues();
		values.put("path", photo.getPath());
		values.put("createtime", photo.getCreatetime());
		values.put("favorite", photo.getFavorite());
		values.put("thumbnail", photo.getThumbnail());
		values.put("remarks", photo.getRemarks());
		values.put("album", photo.getAlbum());
		return values;
	}

	private List<Photo> query(String selection, String... args) {
		List<Photo> list = new ArrayList<Photo>();
		// The args are always bound here, so each caller's selection holds one placeholder.
		Cursor cursor = helper.getReadableDatabase().query("photo", null, selection, args, null, null, "createtime");
		while (cursor.moveToNext()) {
			Photo photo = new Photo();
			photo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			photo.setPath(cursor.getString(cursor.getColumnIndex("path")));
			photo.setCreatetime(cursor.getLong(cursor.getColumnIndex("createtime")));
			photo.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			photo.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
			photo.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
			photo.setAlbum(cursor.getLong(cursor.getColumnIndex("album")));
			list.add(photo);
		}
		cursor.close();
		helper.close();
		return list;
	}
}
