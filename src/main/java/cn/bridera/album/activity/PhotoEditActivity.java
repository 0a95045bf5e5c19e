/*
 * Holds a photo's edit states in the static BITMAP_CACHE, which the sticker and filter screens
 * read and append to; onResume shows whatever state is last. The cache is reset on create and on
 * destroy, so only one edit session can use it at a time. Save writes the last state as a JPEG
 * beside the original and registers it as a new photo of the same album, leaving the original file
 * and row untouched.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.MyBitmapLRU;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片编辑: the edit states of the photo, the last one shown; stickers (PhotoToolActivity) and filters
 * (PhotoColorActivity) each add one. Save keeps the last as a new photo of the same album and returns its
 * "path".
 */
public class PhotoEditActivity extends Activity {
	/**
	 * Index 0 is the original decoded at screen size; later entries are edits, newest last.
	 */
	public static List<Bitmap> BITMAP_CACHE = new ArrayList<Bitmap>();
	private Photo photo;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_edit);
		image = (ImageView) findViewById(R.id.image);
		photo = (Photo) getIntent().getSerializableExtra("photo");
		AlbumApplication app = (AlbumApplication) getApplication();
		BITMAP_CACHE.clear();
		BITMAP_CACHE.add(MyBitmapLRU.createBitmap(photo.getPath(), app.getWidth(), app.getHeight()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on return from the tool screens, so a state they appended appears without a result
		// callback.
		image.setImageBitmap(BITMAP_CACHE.get(BITMAP_CACHE.size() - 1));
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.photo_edit_tool:
			startActivity(new Intent(this, PhotoToolActivity.class));
			break;
		case R.id.photo_edit_color:
			startActivity(new Intent(this, PhotoColorActivity.class));
			break;
		case R.id.save:
			// Named by the current milliseconds and placed in the original's folder, so each save
			// makes a new file.
			File file = new File(new File(photo.getPath()).getParent(), System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Saved as JPEG at quality 90; the last state is saved even when no edit was made,
				// which writes a copy of the original.
				BITMAP_CACHE.get(BITMAP_CACHE.size() - 1).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				Utils.toast(this, R.string.add_photo_fail);
				break;
			}
			Photo edited = new Photo();
			edited.setPath(file.getPath());
			edited.setCreatetime(System.currentTimeMillis());
			edited.setAlbum(photo.getAlbum());
			new PhotoDatabase(this).insertPhoto(edited);
			setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the bitmaps once the session ends.
		BITMAP_CACHE.clear();
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
