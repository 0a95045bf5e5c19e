/*
 * Drives the phone-gallery screens under Robolectric. trip() fills a fresh test media store, opens
 * the folder list from MainActivity, picks Trip, and returns the intent MainActivity then starts.
 * browseIntent() carries that intent on into the viewer. Each step starts the next screen with the
 * intent the previous one launched, and results are handed back by hand through receiveResult. So
 * each helper relies on the steps before it. The tests check the folder grid's content and order,
 * the viewer's page, and the slideshow's timing, music and returned index.
 */
package cn.bridera.album;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bridera.album.activity.*;
import cn.bridera.album.domian.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static cn.bridera.album.AlbumTest.picture;
import static cn.bridera.album.LockTest.*;
import static cn.bridera.album.PhotoTest.camera;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** the device's folders Camera and Trip (one empty file in Trip), Trip picked from the main screen */
	static Intent trip() throws Exception {
		// Each call makes a new in-memory table, so rows from an earlier call don't show up in the
		// folder list.
		MediaStoreProvider.setUp();
		MediaStoreProvider.add(picture("a.jpg"), "Camera", 1);
		MediaStoreProvider.add(picture("t1.jpg"), "Trip", 2);
		MediaStoreProvider.add(picture("t2.jpg"), "Trip", 3);
		// t3.jpg exists but holds zero bytes, so the grid test expects it left out even though its
		// datetaken of 4 is the newest.
		camera("t3.jpg").createNewFile();
		MediaStoreProvider.add(camera("t3.jpg"), "Trip", 4);
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_photo_folder).performClick();
		// MainActivity asks for the folder with startActivityForResult, so the request is read
		// here and answered below with receiveResult.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		PhotoFolderActivity folders = start(PhotoFolderActivity.class, request);
		((ListView) folders.findViewById(R.id.photo_folder_list)).performItemClick(null, 1, 0);
		// Robolectric does not deliver the folder screen's result by itself; without this hand-off
		// MainActivity would start no grid screen.
		shadowOf(main).receiveResult(request, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		return next(main);
	}

	static Intent browseIntent() throws Exception {
		NewPhotoMorePicActivity grid = start(NewPhotoMorePicActivity.class, trip());
		((GridView) grid.findViewById(R.id.photo_manage_gridview)).performItemClick(null, 1, 0);
		// Position 1 is t1.jpg, the second of the two shown photos, so the viewer is asked to open
		// at index 1.
		return next(grid);
	}

	@Test
	public void galleryFolderFromTheMainScreen() throws Exception {
		Intent folder = trip();
		assertEquals(NewPhotoMorePicActivity.class.getName(), folder.getComponent().getClassName());
		assertEquals("Trip", folder.getStringExtra("path"));
		assertEquals("Trip", folder.getStringExtra("pathname"));
	}

	@Test
	public void folderGridNewestFirstWithoutEmptyFiles() throws Exception {
		NewPhotoMorePicActivity grid = start(NewPhotoMorePicActivity.class, trip());
		assertEquals("Trip", ((TextView) grid.findViewById(R.id.title)).getText().toString());
		GridView cells = grid.findViewById(R.id.photo_manage_gridview);
		// Two cells, not three, because the empty t3.jpg is dropped. Order is by datetaken, newest
		// first: t2 (3) comes before t1 (2).
		assertEquals(2, cells.getAdapter().getCount());
		assertEquals(camera("t2.jpg").getPath(), ((Photo) cells.getAdapter().getItem(0)).getPath());
		assertEquals(camera("t1.jpg").getPath(), ((Photo) cells.getAdapter().getItem(1)).getPath());
		// The grid must close the media-store cursor it queried; last holds the cursor from the
		// most recent query.
		assertTrue(MediaStoreProvider.last.isClosed());
		cells.performItemClick(null, 1, 0);
		Intent open = next(grid);
		assertEquals(NewPhotoBrowseActivity.class.getName(), open.getComponent().getClassName());
		// The viewer receives the whole shown list plus the tapped position, not a single photo.
		assertEquals(2, ((List<?>) open.getSerializableExtra("photos")).size());
		assertEquals(1, open.getIntExtra("index", 0));
	}

	@Test
	public void viewerPlaysAndShowsTheIndexThatComesBack() throws Exception {
		NewPhotoBrowseActivity browse = start(NewPhotoBrowseActivity.class, browseIntent());
		ViewPager pager = browse.findViewById(R.id.photo_browse_viewpager);
		// The pager opens on the tapped photo, and both pages of the two-photo list exist as
		// children.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getChildCount());
		browse.findViewById(R.id.popup_button_play).performClick();
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals(NewPhotoPlayActivity.class.getName(), request.getComponent().getClassName());
		assertEquals(1, request.getIntExtra("index", 0));
		// Result code 1 with an index moves the pager there. The code-0 result with no data below
		// must leave the page where it is.
		shadowOf(browse).receiveResult(request, 1, new Intent().putExtra("index", 0));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(browse).receiveResult(request, 0, null);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void slideshowWithMusicReturnsTheIndex() throws Exception {
		String daybyday = "android.resource://cn.bridera.album/2131034114";
		// Registering media info for this resource URI lets the shadow player accept it as a
		// source; the length given is 600000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(daybyday), new ShadowMediaPlayer.MediaInfo(600000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each MediaPlayer the play screen creates, so the test can check
		// its source and state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		NewPhotoBrowseActivity browse = start(NewPhotoBrowseActivity.class, browseIntent());
		((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).setCurrentItem(0);
		browse.findViewById(R.id.popup_button_play).performClick();
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		NewPhotoPlayActivity play = start(NewPhotoPlayActivity.class, request);
		assertEquals(DataSource.toDataSource(daybyday), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// With two photos starting from page 0, the show is still running after 6 s of looper
		// time. After 12 s it has finished with result code 1 and the last index, 1.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertFalse(play.isFinishing());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(play.isFinishing());
		assertEquals(1, shadowOf(play).getResultCode());
		assertEquals(1, shadowOf(play).getResultIntent().getIntExtra("index", -1));
		// Pausing right after setup must stop the show, leaving no slide runnable queued on the
		// private mHandler read by reflection.
		play = Robolectric.buildActivity(NewPhotoPlayActivity.class, request).setup().pause().get();
		assertFalse(((Handler) ReflectionHelpers.getField(play, "mHandler")).hasCallbacks(ReflectionHelpers.getField(play, "runnable")));

		play = start(NewPhotoPlayActivity.class, request);
		// A tap on the switcher ends the show at once and returns the index shown then, 0.
		play.findViewById(R.id.photo_play_imageswitcher).performClick();
		assertEquals(0, shadowOf(play).getResultIntent().getIntExtra("index", -1));
		play = start(NewPhotoPlayActivity.class, request);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		// After one 6 s step the show is on index 1, and the back key returns that index.
		play.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(play).getResultIntent().getIntExtra("index", -1));
	}
}
