/*
 * Lists the images in the device's external MediaStore whose bucket display name equals the "path"
 * extra, newest first by date taken, and shows them in a DynamicGridView titled with the
 * "pathname" extra. onCreate reads both extras and calls getData, which fills mImageList from a
 * content resolver query. The same list object is then handed to NewPhotoMorePicAdapter. On a tap,
 * the whole list and the tapped position are sent to NewPhotoBrowseActivity.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.adapter.NewPhotoMorePicAdapter;
import cn.bridera.album.domian.NewPhoto;
import cn.bridera.album.util.AlbumApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class NewPhotoMorePicActivity extends Activity {

	TextView title;
	private DynamicGridView mGridView;
	/**
	 * Matched against MediaStore's BUCKET_DISPLAY_NAME, so it holds an album name rather than a
	 * file path.
	 */
	private String path;
	/**
	 * Filled once by getData; the adapter and the browse intent both use this same list, so grid
	 * positions index into it directly.
	 */
	private List<NewPhoto> mImageList;
	private AlbumApplication app;
	private NewPhotoMorePicAdapter mPhotoAdapter;
	private String pathname;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_photo_more_pic);
		mImageList = new ArrayList<NewPhoto>();

		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		pathname = intent.getStringExtra("pathname");
		// getData runs before the adapter is built, so the grid starts out with every found image
		// already in mImageList.
		getData();

		title = (TextView) findViewById(R.id.title);

		mGridView = (DynamicGridView) findViewById(R.id.photo_manage_gridview);
		app = (AlbumApplication) getApplication();
		mPhotoAdapter = new NewPhotoMorePicAdapter(this, mImageList, app.getSize(), 3);
		mGridView.setAdapter(mPhotoAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewPhotoMorePicActivity.this, NewPhotoBrowseActivity.class);
				// The cast works because mImageList is an ArrayList; each NewPhoto must also be
				// serializable for the extra to be written.
				intent.putExtra("photos", (Serializable) mImageList);
				intent.putExtra("index", position);
				startActivity(intent);
			}

		});
		// Appending "" means a missing "pathname" extra shows as the text "null" rather than
		// failing.
		title.setText(pathname + "");
	}

	/**
	 * 监听事件
	 * 
	 * @param view
	 */
	public void click(View view) {
		// Only the back button is handled; any other view id is ignored.
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取照片
	 */
	private void getData() {
		Cursor mImageCursor;
		// _ID is requested but only DATA, the file path, is read below.
		String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// 查询该相册下的图片
		mImageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[] { path },
				MediaStore.Images.Media.DATE_TAKEN + " desc");

		// A null cursor (failed query) and an empty one both skip the loop and leave mImageList
		// empty.
		if (mImageCursor != null && mImageCursor.getCount() > 0) {
			while (mImageCursor.moveToNext()) {
				// 获取图片的路径
				String oldpath = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

				// File.length() is 0 for missing files as well as empty ones, so index rows whose
				// file is gone or has no bytes are skipped.
				if (new File(oldpath).length() <= 0) {
					continue;
				}
				NewPhoto photo = new NewPhoto();
				photo.setPath(oldpath);
				mImageList.add(photo);
			}
		}
		// Closed outside the count check, so an empty but non-null cursor is still released.
		if (mImageCursor != null) {
			mImageCursor.close();
		}

	}

	@Override
	public void onBackPressed() {
		// The back key goes to Tfplx.onBackPressed instead of the default finish.
		Tfplx.onBackPressed(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
