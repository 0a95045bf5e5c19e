/*
 * Feeds a device folder's items to the album chooser by wrapping each one as a Photo.
 */
package cn.bridera.album.printing;

import android.content.Context;

import cn.bridera.album.domian.Photo;
import cn.bridera.album.printing.utils.ChosePrintingPhotodomin;

import java.util.ArrayList;
import java.util.List;

/**
 * 冲印选图 from a device folder: the folder's photos, shown by their original path.
 */
public class MoreFromPhotoPhotoAdapter extends MoreFromAlbumPhotoAdapter {

	public MoreFromPhotoPhotoAdapter(Context context, List<ChosePrintingPhotodomin> list, boolean[] selected, int size,
			int numColumns, boolean[] isPicChecked) {
		super(context, photos(list), selected, size, numColumns, isPicChecked);
	}

	/**
	 * Static because it runs inside the super() call; it keeps the list's order so positions still
	 * match selected, and sets only the path, leaving the other Photo fields 0 or null.
	 */
	private static List<Photo> photos(List<ChosePrintingPhotodomin> list) {
		List<Photo> photos = new ArrayList<Photo>();
		for (ChosePrintingPhotodomin item : list) {
			Photo photo = new Photo();
			photo.setPath(item.getOldPath());
			photos.add(photo);
		}
		return photos;
	}
}
