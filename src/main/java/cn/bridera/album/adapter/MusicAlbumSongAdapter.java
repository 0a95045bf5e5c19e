/*
 * Lists song rows as single-choice check rows, each showing the song's name and checked when its
 * getPostion value equals the held music string.
 */
package cn.bridera.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import cn.bridera.album.domian.MusicalbumSong;

import java.util.List;

/**
 * The songs of a list, the album's song checked.
 */
public class MusicAlbumSongAdapter extends ArrayAdapter<MusicalbumSong> {
	private String music;

	public MusicAlbumSongAdapter(Context context, List<MusicalbumSong> songs, String music) {
		super(context, android.R.layout.simple_list_item_single_choice, songs);
		this.music = music;
	}

	/**
	 * Only swaps the string; rows already on screen keep their check until the list redraws them,
	 * for example after notifyDataSetChanged.
	 */
	public void setMuisc(String music) {
		this.music = music;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		// A null music checks no row, since equals(null) is false.
		row.setChecked(getItem(position).getPostion().equals(music));
		return row;
	}
}
