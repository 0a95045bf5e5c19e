/*
 * Shows one album as a grid of its sub-albums followed by its photos, reloaded from the databases
 * on each resume into the items list that the adapter reads. Tapping a sub-album goes through
 * MainActivity.openAlbum, and tapping a photo opens the browser with the photos list alone. Adding
 * a photo uses the system picker and resolves the pick to a file path. The file is then copied
 * into the app's photo folder, recorded under this album's createtime, and the original is
 * deleted.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.adapter.AlbumAdapter;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the album's sub-albums and photos; photos are added from the device and moved into the app's folder.
 */
public class AlbumActivity extends Activity {
	/**
	 * Request code checked in onActivityResult.
	 */
	private static final int PICK_PHOTO = 1;
	private Album album;
	/**
	 * items holds Album and Photo objects in display order; photos holds only the photos, so the
	 * browser's index skips albums.
	 */
	private List<Object> items = new ArrayList<Object>();
	private ArrayList<Photo> photos = new ArrayList<Photo>();
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		album = (Album) getIntent().getSerializableExtra("album");
		((TextView) findViewById(R.id.title)).setText(album.getName());
		// Albums nest at most three levels deep, so a level-3 album offers no new sub-album.
		findViewById(R.id.album_new_album).setVisibility(album.getLevel() < 3 ? View.VISIBLE : View.GONE);
		GridView gridView = (GridView) findViewById(R.id.album_grid);
		adapter = new AlbumAdapter(this, items, ((AlbumApplication) getApplication()).getSize());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = items.get(position);
				if (item instanceof Album) {
					MainActivity.openAlbum(AlbumActivity.this, (Album) item);
				} else {
					Intent intent = new Intent(AlbumActivity.this, PhotoBrowseActivity.class);
					intent.putExtra("photos", photos);
					// The index comes from photos, not the grid position: with two sub-albums
					// shown first, grid position 3 is photo index 1.
					intent.putExtra("index", photos.indexOf(item));
					intent.putExtra("album", album);
					intent.putExtra("album_index", album.getLevel());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so albums created or edited in other screens appear; sub-albums
		// must be added before photos to keep that order.
		items.clear();
		loadAlbums();
		photos.clear();
		// A photo belongs to an album through the album's createtime, which serves as its key.
		photos.addAll(new PhotoDatabase(this).findPhotoByAlbum(album.getCreatetime()));
		items.addAll(photos);
		adapter.notifyDataSetChanged();
	}

	/** the sub-albums of an album of level 1 or 2, before its own photos */
	private void loadAlbums() {
		if (album.getLevel() < 3) {
			items.addAll(new AlbumDatabase(this).findChildAlbum(album.getLevel() + 1, album.getCreatetime()));
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.album_add_photo:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.album_new_album:
			startActivity(new Intent(this, AlbumEditActivity.class).putExtra("parent", album));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = pathOf(data.getData());
			if (path == null || !addPhoto(new File(path))) {
				Utils.toast(this, R.string.add_photo_fail);
			}
		}
	}

	private String pathOf(Uri uri) {
		// file: URIs carry the path directly; other URIs are looked up by the media store's DATA
		// column, which gives null if no row is found.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Moves the picture into the app's folder and adds it to the album, the inverse of the viewer's
	 * move back to the camera folder.
	 */
	private boolean addPhoto(File file) {
		File dir = new File(Environment.getExternalStorageDirectory(), ".bridera/photo");
		dir.mkdirs();
		File target = new File(dir, file.getName());
		// On a name clash the current milliseconds are put in front of the name, so IMG.jpg
		// becomes <millis>IMG.jpg rather than being overwritten.
		if (target.exists()) {
			target = new File(dir, System.currentTimeMillis() + file.getName());
		}
		try {
			Utils.copy(new FileInputStream(file), target);
		} catch (IOException e) {
			// A failed copy removes the partial target and reports failure, leaving the original
			// and the database untouched.
			target.delete();
			return false;
		}
		Photo photo = new Photo();
		photo.setPath(target.getPath());
		// The photo's date comes from the original's modification time, read before the original
		// is deleted below.
		photo.setCreatetime(file.lastModified());
		photo.setAlbum(album.getCreatetime());
		new PhotoDatabase(this).insertPhoto(photo);
		file.delete();
		// Asks the media scanner to rescan the original path, now deleted, so the device gallery
		// updates its entry.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
