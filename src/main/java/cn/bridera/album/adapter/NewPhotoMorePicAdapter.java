package cn.bridera.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bridera.album.domian.NewPhoto;
import cn.bridera.album.util.bitmap.MyBitmapUtil;

import java.util.List;

/**
 * Thumbnails of a gallery folder's pictures in square cells of the given size (the grid sets its columns).
 */
public class NewPhotoMorePicAdapter extends BaseAdapter {
	private Context context;
	private List<NewPhoto> photos;
	private int size;

	public NewPhotoMorePicAdapter(Context context, List<NewPhoto> photos, int size, int columns) {
		this.context = context;
		this.photos = photos;
		this.size = size;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		image.setImageBitmap(MyBitmapUtil.decode(photos.get(position).getPath(), size));
		return image;
	}
}
