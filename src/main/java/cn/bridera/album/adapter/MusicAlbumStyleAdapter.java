/*
 * Shows each style name as a square, centred text tile whose side is size pixels, backed by
 * music_chosen when its position equals the held style index and by music_tile otherwise.
 */
package cn.bridera.album.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.bridera.album.R;

import java.util.List;

/**
 * The music album's styles: a square tile of each name, the chosen one marked.
 */
public class MusicAlbumStyleAdapter extends ArrayAdapter<String> {
	private int size;
	private int style;

	public MusicAlbumStyleAdapter(Context context, List<String> names, int size, int style) {
		// Resource 0 is never inflated, because getView builds its own TextView and never calls
		// super.getView.
		super(context, 0, names);
		this.size = size;
		this.style = style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled tile already has its square layout and centring, so only its text and
		// background are set again.
		TextView tile = (TextView) convertView;
		if (tile == null) {
			tile = new TextView(getContext());
			tile.setLayoutParams(new AbsListView.LayoutParams(size, size));
			tile.setGravity(Gravity.CENTER);
		}
		tile.setText(getItem(position));
		// A style of -1 or past the last position marks no tile.
		tile.setBackgroundResource(position == style ? R.color.music_chosen : R.color.music_tile);
		return tile;
	}
}
