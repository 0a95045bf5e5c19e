package cn.bridera.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import cn.bridera.album.activity.*;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static cn.bridera.album.LockTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	static File picture(String name) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** adds a device picture through the album screen, the picker's answer given as the host would */
	static Photo addPhoto(AlbumActivity activity, File file) {
		activity.findViewById(R.id.album_add_photo).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		List<Photo> photos = new PhotoDatabase(activity).findPhotoByAlbum(((Album) activity.getIntent()
				.getSerializableExtra("album")).getCreatetime());
		return photos.get(photos.size() - 1);
	}

	@Test
	public void makeEditOpenAndFillAlbums() throws Exception {
		AlbumEditActivity edit = start(AlbumEditActivity.class, null);
		edit.findViewById(R.id.button_save).performClick();
		assertNotNull(((EditText) edit.findViewById(R.id.album_edit_name)).getError());
		((EditText) edit.findViewById(R.id.album_edit_name)).setText("Trip");
		edit.findViewById(R.id.button_save).performClick();
		Album trip = new AlbumDatabase(edit).findAllAlbum().get(0);
		assertEquals("Trip", trip.getName());
		assertEquals(-1, trip.getAnimation());

		edit = start(AlbumEditActivity.class, new Intent().putExtra("album", trip));
		((Spinner) edit.findViewById(R.id.album_edit_music)).setSelection(3);
		((Spinner) edit.findViewById(R.id.album_edit_animation)).setSelection(4);
		((CheckBox) edit.findViewById(R.id.album_edit_loop)).setChecked(false);
		edit.findViewById(R.id.button_save).performClick();
		trip = new AlbumDatabase(edit).findAlbumById(trip.getCreatetime());
		assertEquals(edit.getString(R.string.music_none), trip.getMusic());
		assertEquals(3, trip.getAnimation());
		assertEquals(0, trip.getIsloop());

		MainActivity main = start(MainActivity.class, null);
		((GridView) main.findViewById(R.id.main_album_grid)).performItemClick(null, 0, 0);
		ActivityController<AlbumActivity> screen = Robolectric.buildActivity(AlbumActivity.class, next(main)).setup();
		AlbumActivity album = screen.get();
		File file = picture("IMG_1.jpg");
		Photo photo = addPhoto(album, file);
		assertFalse(file.exists());
		assertTrue(new File(photo.getPath()).exists());
		assertEquals(".bridera", new File(photo.getPath()).getParentFile().getParentFile().getName());

		album.findViewById(R.id.album_new_album).performClick();
		edit = (AlbumEditActivity) follow(album);
		((EditText) edit.findViewById(R.id.album_edit_name)).setText("Day 1");
		edit.findViewById(R.id.button_save).performClick();
		Album day = new AlbumDatabase(edit).findAllTWOAlbum(trip.getCreatetime()).get(0);
		assertEquals(2, day.getLevel());

		screen.pause().resume();
		GridView grid = album.findViewById(R.id.album_grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Day 1", ((Album) grid.getAdapter().getItem(0)).getName());
		assertEquals(photo.getPath(), ((Photo) grid.getAdapter().getItem(1)).getPath());
		grid.performItemClick(null, 0, 0);
		assertEquals(AlbumActivity.class.getName(), next(album).getComponent().getClassName());
	}
}
