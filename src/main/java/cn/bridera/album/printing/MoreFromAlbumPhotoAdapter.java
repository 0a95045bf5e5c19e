/*
 * Reuses AlbumAdapter's cells for photos and overlays each cell's chosen state from a boolean
 * array indexed by position.
 */
package cn.bridera.album.printing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bridera.album.R;
import cn.bridera.album.adapter.AlbumAdapter;
import cn.bridera.album.domian.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 冲印选图: the photos to choose from, in square cells; a chosen one is dimmed and marked.
 */
public class MoreFromAlbumPhotoAdapter extends AlbumAdapter {
	/**
	 * Shared with the caller, not copied: getSelected returns it and setSelected writes into it,
	 * and it must be at least as long as the list.
	 */
	private boolean[] selected;

	public MoreFromAlbumPhotoAdapter(Context context, List<Photo> list, boolean[] selected, int size, int numColumns,
			boolean[] isPicChecked) {
		super(context, new ArrayList<Object>(list), size);
		this.selected = selected;
	}

	public boolean[] getSelected() {
		return selected;
	}

	public void setSelected(int position, boolean value) {
		selected[position] = value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The alpha and the mark are set on every call, both ways, since a recycled view may carry
		// another position's state.
		view.findViewById(R.id.item_album_image).setAlpha(selected[position] ? 0.5f : 1f);
		TextView mark = (TextView) view.findViewById(R.id.item_album_name);
		mark.setText(R.string.printing_chosen);
		mark.setVisibility(selected[position] ? View.VISIBLE : View.GONE);
		return view;
	}
}
