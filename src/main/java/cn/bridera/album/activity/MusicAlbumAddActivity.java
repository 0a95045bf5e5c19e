/*
 * Collects the photos of every album and sub-album into one grid, then on save turns the checked
 * ones into a music album record. The grid's checked positions index the photos list directly, so
 * that list must not change between loading and saving. The record keeps the paths as a JSON
 * array, uses the first path as the cover and leaves the music empty. The music screen is then
 * opened with the record.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.adapter.AlbumAdapter;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.database.MusicAlbumDatabase;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Musicalbum;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Utils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建音乐相册: a title and photos chosen from the albums make a music album of the style in extra
 * "style"; its music is chosen next. (Extra "jumps" is 1 from the style chooser, its only caller.)
 */
public class MusicAlbumAddActivity extends Activity {
	private List<Object> photos = new ArrayList<Object>();
	private EditText title;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_album_add);
		title = (EditText) findViewById(R.id.music_album_title);
		grid = (GridView) findViewById(R.id.music_album_photos);
		// Walks down from the top-level albums; a parent's photos come before those of its
		// children.
		addPhotos(new AlbumDatabase(this).findAllAlbum());
		grid.setAdapter(new AlbumAdapter(this, photos, ((AlbumApplication) getApplication()).getSize()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Each cell is built by AlbumAdapter, which keeps its size and image, and then
				// gets this screen's background.
				view.setBackgroundResource(R.drawable.music_album_chosen);
				return view;
			}
		});
	}

	/** the photos of the albums and of their sub-albums */
	private void addPhotos(List<Album> albums) {
		for (Album album : albums) {
			photos.addAll(new PhotoDatabase(this).findPhotoByAlbum(album.getCreatetime()));
			// Recursion stops at level 3, so it goes at most two levels below a top-level album.
			if (album.getLevel() < 3) {
				addPhotos(new AlbumDatabase(this).findChildAlbum(album.getLevel() + 1, album.getCreatetime()));
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			List<String> paths = new ArrayList<String>();
			SparseBooleanArray checked = grid.getCheckedItemPositions();
			// Positions are read in grid order: with positions 0 and 2 of three photos checked,
			// there are two paths and the first photo becomes the cover.
			for (int i = 0; i < photos.size(); i++) {
				if (checked.get(i)) {
					paths.add(((Photo) photos.get(i)).getPath());
				}
			}
			// The title is checked after the paths are collected but before anything is saved, so
			// an empty title or no checked photos writes nothing.
			if (TextUtils.isEmpty(title.getText().toString().trim())) {
				title.setError(getString(R.string.music_album_title_can_not_be_blank));
				break;
			}
			if (paths.isEmpty()) {
				Utils.toast(this, R.string.music_album_choose_photos);
				break;
			}
			Musicalbum album = new Musicalbum();
			album.setCreatetime(System.currentTimeMillis());
			album.setTitle(title.getText().toString().trim());
			album.setStyle(getIntent().getIntExtra("style", 0));
			album.setCover(paths.get(0));
			// Music stays empty here and is chosen on the next screen.
			album.setMusic("");
			// Stored as a JSON array of paths, for example ["/a.jpg","/b.jpg"].
			album.setImagestring(new JSONArray(paths).toString());
			new MusicAlbumDatabase(this).insertMusicAlbum(album);
			startActivity(new Intent(this, MusicAlbumMusicActivity.class).putExtra("musicalbum", album));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
