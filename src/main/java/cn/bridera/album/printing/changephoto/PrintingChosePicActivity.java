package cn.bridera.album.printing.changephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.Hm.Tfplx;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.util.Utils;

import java.io.File;

/**
 * 换图: picks another device photo for the slot whose picture is "filepath", copies it into the printing
 * folder and puts it in that slot's row. Answers 1024 with "isadded" (false when nothing was picked).
 */
public class PrintingChosePicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isadded = false;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			File copy = new File(Utils.PRINTING_PhotoPath, System.currentTimeMillis() + data.getData().getLastPathSegment());
			try {
				Utils.copy(getContentResolver().openInputStream(data.getData()), copy);
				new PrintingAlbumDatabase(this).updatePrintingPicPath(getIntent().getStringExtra("filepath"),
						copy.getPath());
				isadded = true;
			} catch (Exception e) {
				Utils.e("copy " + data.getData() + ": " + e);
			}
		}
		setResult(1024, new Intent().putExtra("isadded", isadded));
		finish();
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
