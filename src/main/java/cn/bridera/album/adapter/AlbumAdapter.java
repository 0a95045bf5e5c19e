/*
 * Renders a mixed list of albums and photos into square grid cells: an album as its cover and
 * name, a photo as its picture alone. It keeps the caller's list by reference, so callers change
 * that list and call notifyDataSetChanged instead of making a new adapter.
 */
package cn.bridera.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridera.album.R;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.bitmap.MyBitmapUtil;

import java.util.List;

/**
 * Cells of albums (cover and name) and photos (thumbnail), in square cells of the given size.
 */
public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private List<Object> items;
	/**
	 * Cell width and height in pixels, also passed as the decode size.
	 */
	private int size;

	public AlbumAdapter(Context context, List<Object> items, int size) {
		this.context = context;
		this.items = items;
		this.size = size;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
			// Set only when the cell is inflated; recycled cells keep their square size.
			convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_album_image);
		TextView name = (TextView) convertView.findViewById(R.id.item_album_name);
		Object item = items.get(position);
		String path;
		if (item instanceof Album) {
			path = ((Album) item).getCover();
			name.setText(((Album) item).getName());
			// Visibility is set in both branches because a recycled cell may last have shown the
			// other kind of item.
			name.setVisibility(View.VISIBLE);
		} else {
			path = ((Photo) item).getPath();
			name.setVisibility(View.GONE);
		}
		// Albums without a cover and files that fail to decode both fall back to the default
		// image.
		Bitmap bitmap = path == null ? null : MyBitmapUtil.decode(path, size);
		if (bitmap == null) {
			image.setImageResource(R.drawable.album_default);
		} else {
			image.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
