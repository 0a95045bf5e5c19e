/*
 * Shows a photo's file name, date, pixel size, size in KB and folder, and lets its remarks be
 * edited. Save updates the database row and returns the caller's "index" with the changed photo,
 * so the caller can replace its copy.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.Date;

/**
 * 照片详情: the photo's name, date, size and folder, and its remarks; save keeps the remarks and returns
 * "index" and "photo".
 */
public class PhotoInfoActivity extends Activity {
	private Photo photo;
	private EditText remarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_info);
		photo = (Photo) getIntent().getSerializableExtra("photo");
		File file = new File(photo.getPath());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image header for width and height, without decoding the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		((TextView) findViewById(R.id.photo_info_text)).setText(getString(R.string.photo_info_text, file.getName(),
				Utils.getYYYYMMDD(this).format(new Date(photo.getCreatetime())), options.outWidth, options.outHeight,
				file.length() / 1024, file.getParent()));
		remarks = (EditText) findViewById(R.id.photo_info_remarks);
		remarks.setText(photo.getRemarks());
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.save:
			photo.setRemarks(remarks.getText().toString());
			new PhotoDatabase(this).updatePhoto(photo);
			Intent data = new Intent();
			// Echoes the index that came in so the caller knows which list entry changed.
			data.putExtra("index", getIntent().getIntExtra("index", 0));
			data.putExtra("photo", photo);
			setResult(RESULT_OK, data);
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
