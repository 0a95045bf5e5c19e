package cn.bridera.album.adapter;

import android.content.Context;

import cn.bridera.album.domian.NewPhoto;
import cn.bridera.album.domian.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of a gallery folder's pictures, shown as the album screen shows its photos (the grid sets its columns).
 */
public class NewPhotoMorePicAdapter extends AlbumAdapter {

	public NewPhotoMorePicAdapter(Context context, List<NewPhoto> photos, int size, int columns) {
		super(context, items(photos), size);
	}

	private static List<Object> items(List<NewPhoto> photos) {
		List<Object> items = new ArrayList<Object>();
		for (NewPhoto item : photos) {
			Photo photo = new Photo();
			photo.setPath(item.getPath());
			items.add(photo);
		}
		return items;
	}
}
