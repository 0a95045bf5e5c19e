/*
 * Lists the top-level albums, refreshed on every resume, and leads to the other screens. Opening
 * an album (tap) or editing it (long press) goes through lock. When a password is set and it locks
 * albums rather than the app, lock sends the album to a verify screen, with the requested action
 * carried as the intent's action string. openAlbum is shared with AlbumActivity and picks the
 * folder screen when an album has sub-albums.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.adapter.AlbumAdapter;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.printing.PrintingActivity;
import cn.bridera.album.util.AlbumApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the top-level albums, and the way into every other part.
 */
public class MainActivity extends Activity {
	/**
	 * Request code for the folder picker.
	 */
	private static final int PHOTO_FOLDER = 1;
	private SharedPreferences setting;
	private List<Object> albums = new ArrayList<Object>();
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The same preferences file as the password screens, with keys password, password_type (0
		// text, 1 gesture) and password_object (1 app, 2 albums).
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		GridView gridView = (GridView) findViewById(R.id.main_album_grid);
		adapter = new AlbumAdapter(this, albums, ((AlbumApplication) getApplication()).getSize());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lock((Album) albums.get(position), 1);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				lock((Album) albums.get(position), 3);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		albums.clear();
		albums.addAll(new AlbumDatabase(this).findAllAlbum());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens (action 1) or edits (action 3) an album, through the lock when the albums are locked.
	 */
	private void lock(Album album, int action) {
		// Verification applies only when the password is non-empty and password_object isn't 1;
		// when the app is locked instead, albums open directly here.
		if (!TextUtils.isEmpty(setting.getString("password", "")) && setting.getInt("password_object", 1) != 1) {
			Intent intent = verifyIntent(action);
			intent.putExtra("album", album);
			startActivity(intent);
		} else if (action == 1) {
			openAlbum(this, album);
		} else {
			startActivity(new Intent(this, AlbumEditActivity.class).putExtra("album", album));
		}
	}

	private Intent verifyIntent(int action) {
		Intent intent = new Intent(this, setting.getInt("password_type", 1) == 0 ? TextPasswordVerifyActivity.class
				: GesturePasswordVerifyActivity.class);
		// The verify screen gets the action as a string: "1" open, "2" password management, "3"
		// edit.
		return intent.setAction(String.valueOf(action));
	}

	/** an album with sub-albums opens as a folder, as the lock's action 1 does */
	static void openAlbum(Activity activity, Album album) {
		// A level-3 album is never a folder and its children aren't queried; for levels 1 and 2, a
		// single child at the next level is enough.
		boolean folder = album.getLevel() < 3
				&& !new AlbumDatabase(activity).findChildAlbum(album.getLevel() + 1, album.getCreatetime()).isEmpty();
		Intent intent = new Intent(activity, folder ? AlbumFolderActivity.class : AlbumActivity.class);
		intent.putExtra("album", album);
		activity.startActivity(intent);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_new_album:
			startActivity(new Intent(this, AlbumEditActivity.class));
			break;
		case R.id.main_music_album:
			startActivity(new Intent(this, MusicAlbumChoseStyleActivity.class));
			break;
		case R.id.main_printing:
			startActivity(new Intent(this, PrintingActivity.class));
			break;
		case R.id.main_photo_folder:
			startActivityForResult(new Intent(this, PhotoFolderActivity.class), PHOTO_FOLDER);
			break;
		case R.id.main_password:
			// Without a password the manager opens directly; otherwise it must first be verified
			// with action 2.
			if (TextUtils.isEmpty(setting.getString("password", ""))) {
				startActivity(new Intent(this, PasswordManagerActivity.class));
			} else {
				startActivity(verifyIntent(2));
			}
			break;
		default:
			break;
		}
	}

	/** a gallery folder picked: its photos */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_FOLDER && resultCode == RESULT_OK) {
			// Forwards the picker's "path" and "pathname" extras unchanged to the photo list
			// screen.
			startActivity(new Intent(this, NewPhotoMorePicActivity.class).putExtras(data));
		}
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
