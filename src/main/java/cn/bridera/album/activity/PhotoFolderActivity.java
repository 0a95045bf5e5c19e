/*
 * Reads the bucket name of every image in the media store, reduces them to distinct names in
 * sorted order and lists them. Picking one returns it to MainActivity, which passes it on to the
 * photo list.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 手机相册: the device's photo folders (the media store's bucket names). A pick returns "path" (the
 * folder's name) and "pathname" (its title) to the caller.
 */
public class PhotoFolderActivity extends Activity {
	private List<String> folders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_folder);
		// The query returns one row per image; the set keeps the first of each name in sorted
		// order, so 40 images in two folders give two entries.
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
		}
		folders = new ArrayList<String>(names);
		ListView listView = (ListView) findViewById(R.id.photo_folder_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, folders));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both extras carry the same bucket name.
				setResult(RESULT_OK, new Intent().putExtra("path", folders.get(position)).putExtra("pathname",
						folders.get(position)));
				finish();
			}
		});
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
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
