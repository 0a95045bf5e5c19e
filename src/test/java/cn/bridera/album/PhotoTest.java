package cn.bridera.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.TextView;

import cn.bridera.album.activity.*;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import uk.co.senab.photoview.PhotoView;

import static cn.bridera.album.AlbumTest.*;
import static cn.bridera.album.LockTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	static final String MUSIC = "android.resource://cn.bridera.album/";
	List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (int id = 2131034113; id <= 2131034115; id++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC + id), new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(shadow);
		});
	}

	static File camera(String name) {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
	}

	/** an album's screen with the pictures added through it, then its photo at tap opened in the viewer */
	static Intent browseIntent(Album album, int tap, String... names) throws Exception {
		Intent intent = new Intent().putExtra("album", album);
		AlbumActivity screen = start(AlbumActivity.class, intent);
		for (int i = 0; i < names.length; i++) {
			File file = names[i].endsWith(".gif") ? gif(names[i]) : picture(names[i]);
			file.setLastModified(1000000L * (i + 1));
			addPhoto(screen, file);
		}
		screen = start(AlbumActivity.class, intent);
		((GridView) screen.findViewById(R.id.album_grid)).performItemClick(null, tap, 0);
		return next(screen);
	}

	static PhotoBrowseActivity browse(Album album, int tap, String... names) throws Exception {
		return start(PhotoBrowseActivity.class, browseIntent(album, tap, names));
	}

	static File gif(String name) throws Exception {
		File file = camera(name);
		FileOutputStream out = new FileOutputStream(file);
		String frame = "!\u00f9\u0004\u0000\n\u0000\u0000\u0000,\u0000\u0000\u0000\u0000\u0001\u0000\u0001\u0000\u0000\u0002\u0002D\u0001\u0000";
		out.write(("GIF89a\u0001\u0000\u0001\u0000\u0080\u0000\u0000\u0000\u0000\u0000\u00ff\u00ff\u00ff" + frame + frame + ";")
				.getBytes("ISO-8859-1"));
		out.close();
		return file;
	}

	/** the activity's view with that id in any window on screen (the viewer's menus are popups) */
	static View shown(Activity activity, int id) {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View view = root.findViewById(id);
			if (view != null && view.isShown() && view.getContext() == activity) {
				return view;
			}
		}
		return null;
	}

	/** the viewer's page on screen */
	static View page(Activity browse) {
		ViewPager pager = browse.findViewById(R.id.photo_browse_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	static void tap(Activity browse) {
		PhotoView photo = page(browse).findViewById(R.id.photo_browse_viewpager_imageview);
		photo.getOnPhotoTapListener().onPhotoTap(photo, .5f, .5f);
	}

	/** a menu button, the menus shown first by a tap on the photo */
	static void menu(Activity browse, int id) {
		if (shown(browse, id) == null) {
			tap(browse);
		}
		shown(browse, id).performClick();
	}

	static ListView export(Activity browse, int item) {
		menu(browse, R.id.popup_button_export);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_export_listview);
		if (item >= 0) {
			list.performItemClick(null, item, 0);
		}
		return list;
	}

	static int count(Activity browse) {
		return ((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).getAdapter().getCount();
	}

	static Photo photo(Activity browse, String name) {
		return new PhotoDatabase(browse).findPhotoByPath(new File(Environment.getExternalStorageDirectory(), ".bridera/photo/" + name).getPath());
	}

	@Test
	public void browseSwipeGifCounterAndMenus() throws Exception {
		album("Trip", null);
		MainActivity main = start(MainActivity.class, null);
		((GridView) main.findViewById(R.id.main_album_grid)).performItemClick(null, 0, 0);
		Intent intent = next(main);
		Album trip = (Album) intent.getSerializableExtra("album");
		Intent open = browseIntent(trip, 1, "a.jpg", "b.gif");
		assertEquals(2, ((List<?>) open.getSerializableExtra("photos")).size());
		assertEquals(1, open.getIntExtra("index", 0));
		assertEquals(1, open.getIntExtra("album_index", 0));
		PhotoBrowseActivity browse = start(PhotoBrowseActivity.class, open);
		ShadowLooper.idleMainLooper();
		ViewPager pager = browse.findViewById(R.id.photo_browse_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.GONE, page(browse).findViewById(R.id.photo_browse_viewpager_imageview).getVisibility());
		assertEquals(View.VISIBLE, page(browse).findViewById(R.id.photo_browse_viewpager_gif).getVisibility());
		assertEquals(View.GONE, page(browse).findViewById(R.id.photo_browse_extra_layout).getVisibility());

		pager.setCurrentItem(0, false);
		ShadowLooper.idleMainLooper();
		PhotoView photo = page(browse).findViewById(R.id.photo_browse_viewpager_imageview);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertNotNull(photo.getDrawable());
		assertTrue(photo.canZoom());
		tap(browse);
		assertEquals("1/2", ((TextView) shown(browse, R.id.popup_progress)).getText().toString());
		assertNotNull(shown(browse, R.id.popup_button_share));
		tap(browse);
		assertNull(shown(browse, R.id.popup_progress));
		menu(browse, R.id.popup_button_back);
		assertTrue(browse.isFinishing());
	}

	@Test
	public void favouriteToggles() throws Exception {
		PhotoBrowseActivity browse = browse(album("Trip", null), 0, "a.jpg");
		assertEquals("收藏", export(browse, 0).getAdapter().getItem(0).toString());
		assertEquals(browse.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, photo(browse, "a.jpg").getFavorite());
		export(browse, 2);
		assertEquals(1, photo(browse, "a.jpg").getFavorite());
		menu(browse, R.id.popup_button_info);
		start(PhotoInfoActivity.class, shadowOf(browse).getNextStartedActivityForResult().intent).findViewById(R.id.save)
				.performClick();
		assertEquals(1, photo(browse, "a.jpg").getFavorite());
		assertEquals("取消收藏", export(browse, 0).getAdapter().getItem(0).toString());
		assertEquals(browse.getString(R.string.favorite_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(0, photo(browse, "a.jpg").getFavorite());
	}

	@Test
	public void moveBackToTheCameraFolder() throws Exception {
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("bridera!".getBytes())));
		StringBuilder hidden = new StringBuilder();
		for (byte b : des.doFinal("b.jpg".getBytes())) {
			hidden.append(String.format("%02x", b));
		}
		PhotoBrowseActivity browse = browse(album("Trip", null), 0, "a.jpg", hidden.toString(), "c.jpg");
		picture("c.jpg");
		export(browse, 1);
		assertTrue(camera("a.jpg").length() > 0);
		assertNull(photo(browse, "a.jpg"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".bridera/photo/a.jpg").exists());
		Intent scan = shadowOf(browse.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(camera("a.jpg")), scan.getData());
		assertEquals(browse.getString(R.string.complete_moving), ShadowToast.getTextOfLatestToast());
		assertEquals(2, count(browse));

		export(browse, 1);
		assertTrue(camera("b.jpg").length() > 0);
		assertNull(photo(browse, hidden.toString()));
		assertNull(photo(browse, "b.jpg"));

		export(browse, 1);
		String[] taken = camera("").list((dir, name) -> name.endsWith("c.jpg") && !name.equals("c.jpg"));
		assertEquals(1, taken.length);
		assertNull(photo(browse, "c.jpg"));
		assertTrue(browse.isFinishing());
	}

	@Test
	public void coverGoesToTheTableOfTheAlbumsLevel() throws Exception {
		String[] tables = { "album", "albumtwo", "albumthree" };
		Album album = null;
		for (int level = 1; level <= 3; level++) {
			album = album("L" + level, album);
			PhotoBrowseActivity browse = browse(album, 0, "l" + level + ".jpg");
			export(browse, 2);
			File thumbnail = new File(Environment.getExternalStorageDirectory(), ".bridera/thumbnail/l" + level + ".jpg");
			assertTrue(thumbnail.length() > 0);
			assertEquals(thumbnail.getPath(), photo(browse, "l" + level + ".jpg").getThumbnail());
			assertEquals(thumbnail.getPath(),
					new AlbumDatabase(browse).findAllTWOAlbumById(tables[level - 1], album.getCreatetime()).getCover());
		}
	}

	/** the device's wallpaper service, wanting a 1080 x 1920 wallpaper */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		Bitmap bitmap;

		@Implementation
		protected int getDesiredMinimumWidth() {
			return 1080;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 1920;
		}

		@Implementation
		protected int setBitmap(Bitmap bitmap, android.graphics.Rect hint, boolean backup, int which) {
			this.bitmap = bitmap;
			return 1;
		}
	}

	@Test
	@Config(shadows = Wallpaper.class)
	public void wallpaperFromTheCropScreen() throws Exception {
		PhotoBrowseActivity browse = browse(album("Trip", null), 0, "a.jpg");
		export(browse, 3);
		Intent crop = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(9, crop.getIntExtra("aspectX", 0));
		assertEquals(16, crop.getIntExtra("aspectY", 0));
		assertEquals(Uri.fromFile(new File(photo(browse, "a.jpg").getPath())), crop.getData());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(browse).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", true));
		assertEquals(16, ((Wallpaper) Shadow.extract(WallpaperManager.getInstance(browse))).bitmap.getHeight());
	}

	@Test
	public void deleteAndShare() throws Exception {
		PhotoBrowseActivity browse = browse(album("Trip", null), 0, "a.jpg", "b.jpg");
		String a = photo(browse, "a.jpg").getPath();
		menu(browse, R.id.popup_button_share);
		Intent share = shadowOf(browse).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(new File(a)), share.getParcelableExtra(Intent.EXTRA_STREAM));

		menu(browse, R.id.popup_button_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(new File(a).exists());
		menu(browse, R.id.popup_button_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(a).exists());
		assertNull(photo(browse, "a.jpg"));
		assertEquals(1, count(browse));
		assertFalse(browse.isFinishing());

		menu(browse, R.id.popup_button_edit);
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		PhotoEditActivity edit = start(PhotoEditActivity.class, request);
		edit.findViewById(R.id.save).performClick();
		shadowOf(browse).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		ShadowLooper.idleMainLooper();
		List<Photo> shown = ReflectionHelpers.getField(browse, "pathList");
		assertEquals(2, shown.size());
		assertEquals(shadowOf(edit).getResultIntent().getStringExtra("path"), shown.get(0).getPath());
		assertEquals(photo(browse, "b.jpg").getPath(), shown.get(1).getPath());
	}

	@Test
	public void infoEditsTheRemarksTheViewerShows() throws Exception {
		PhotoBrowseActivity browse = browse(album("Trip", null), 1, "a.jpg", "b.jpg");
		menu(browse, R.id.popup_button_info);
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals(1, request.getIntExtra("index", 0));
		PhotoInfoActivity info = start(PhotoInfoActivity.class, request);
		assertTrue(((TextView) info.findViewById(R.id.photo_info_text)).getText().toString().contains("b.jpg"));
		((TextView) info.findViewById(R.id.photo_info_remarks)).setText("Beach");
		info.findViewById(R.id.save).performClick();
		assertEquals("Beach", photo(browse, "b.jpg").getRemarks());
		shadowOf(browse).receiveResult(request, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		ShadowLooper.idleMainLooper();
		View extra = page(browse).findViewById(R.id.photo_browse_extra_layout);
		assertEquals(View.VISIBLE, extra.getVisibility());
		assertEquals("Beach", ((TextView) extra.findViewById(R.id.photo_browse_extra_remarks_textview)).getText().toString());
		menu(browse, R.id.popup_button_share);
		assertEquals("Beach", shadowOf(browse).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void slideshowOfASubAlbumWithItsSettings() throws Exception {
		Album day = album("Day", album("Trip", null));
		day.setMusic(RuntimeEnvironment.getApplication().getString(R.string.music_bird));
		day.setAnimation(4);
		new AlbumDatabase(RuntimeEnvironment.getApplication()).updateAlbum(day);
		PhotoBrowseActivity browse = browse(day, 0, "a.jpg", "b.jpg", "c.jpg");
		menu(browse, R.id.popup_button_play);
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		PhotoPlayActivity play = start(PhotoPlayActivity.class, request);
		assertEquals(DataSource.toDataSource(MUSIC + 2131034115), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		ImageSwitcher switcher = play.findViewById(R.id.photo_play_imageswitcher);
		assertTrue(switcher.getInAnimation() instanceof android.view.animation.TranslateAnimation);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertFalse(play.isFinishing());
		ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
		assertTrue(play.isFinishing());
		assertEquals(1, shadowOf(play).getResultCode());
		shadowOf(browse).receiveResult(request, 1, shadowOf(play).getResultIntent());
		assertEquals(2, ((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).getCurrentItem());
		play = Robolectric.buildActivity(PhotoPlayActivity.class, request).setup().pause().get();
		assertTrue(play.isFinishing());
		assertFalse(((Handler) ReflectionHelpers.getField(play, "mHandler")).hasCallbacks(ReflectionHelpers.getField(play, "runnable")));
		shadowOf(browse).receiveResult(request, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		assertEquals(2, ((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).getCurrentItem());
	}

	@Test
	public void slideshowMusicLoopAndTheIndexItReturns() throws Exception {
		Album three = album("Three", album("Two", album("Top", null)));
		String none = RuntimeEnvironment.getApplication().getString(R.string.music_none);
		three.setMusic(none);
		three.setAnimation(-1);
		three.setIsloop(1);
		AlbumDatabase albums = new AlbumDatabase(RuntimeEnvironment.getApplication());
		albums.updateAlbum(three);
		PhotoBrowseActivity browse = browse(three, 1, "a.jpg", "b.jpg", "c.jpg");
		menu(browse, R.id.popup_button_play);
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals(3, request.getIntExtra("postions", 0));
		PhotoPlayActivity play = start(PhotoPlayActivity.class, request);
		assertNull(players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.IDLE, players.get(0).getState());
		ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
		assertFalse(play.isFinishing());
		play.findViewById(R.id.photo_play_imageswitcher).performClick();
		assertEquals(1, shadowOf(play).getResultIntent().getIntExtra("index", -1));
		play = start(PhotoPlayActivity.class, request);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		play.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(play).getResultIntent().getIntExtra("index", -1));
		assertTrue(play.isFinishing());

		Object[][] music = { { R.string.music_daybyday, 2131034114 }, { R.string.music_breeze, 2131034113 },
				{ null, 2131034114 }, { "android.resource://x/1", 2131034114 } };
		for (Object[] m : music) {
			three.setMusic(m[0] instanceof Integer ? browse.getString((Integer) m[0]) : (String) m[0]);
			albums.updateAlbum(three);
			start(PhotoPlayActivity.class, request);
			assertEquals(DataSource.toDataSource(MUSIC + m[1]), players.get(players.size() - 1).getDataSource());
		}
	}

	@Test
	public void editWithAStickerAndAFilterSavesANewPhoto() throws Exception {
		Album trip = album("Trip", null);
		PhotoBrowseActivity browse = browse(trip, 0, "a.jpg", "b.jpg");
		menu(browse, R.id.popup_button_edit);
		Intent request = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals(photo(browse, "a.jpg").getPath(), ((Photo) request.getSerializableExtra("photo")).getPath());
		PhotoEditActivity edit = start(PhotoEditActivity.class, request);
		edit.findViewById(R.id.photo_edit_tool).performClick();
		Activity tool = follow(edit);
		tool.findViewById(R.id.tool_handi).performClick();
		tool.findViewById(R.id.save).performClick();
		assertTrue(tool.isFinishing());
		assertEquals(2, PhotoEditActivity.BITMAP_CACHE.size());
		edit.findViewById(R.id.photo_edit_color).performClick();
		Activity color = follow(edit);
		color.findViewById(R.id.color_film).performClick();
		color.findViewById(R.id.save).performClick();
		Thread.sleep(600);
		ShadowLooper.idleMainLooper();
		assertTrue(color.isFinishing());
		assertEquals(3, PhotoEditActivity.BITMAP_CACHE.size());
		assertEquals(255 - Color.red(PhotoEditActivity.BITMAP_CACHE.get(1).getPixel(0, 0)),
				Color.red(PhotoEditActivity.BITMAP_CACHE.get(2).getPixel(0, 0)));
		edit.findViewById(R.id.photo_edit_color).performClick();
		color = follow(edit);
		color.findViewById(R.id.color_sketch).performClick();
		ShadowLooper.idleMainLooper();
		color.findViewById(R.id.save).performClick();
		assertEquals(4, PhotoEditActivity.BITMAP_CACHE.size());

		edit.findViewById(R.id.save).performClick();
		Intent result = shadowOf(edit).getResultIntent();
		Photo saved = new PhotoDatabase(edit).findPhotoByPath(result.getStringExtra("path"));
		assertEquals(trip.getCreatetime(), saved.getAlbum());
		assertTrue(new File(saved.getPath()).length() > 0);
		shadowOf(browse).receiveResult(request, Activity.RESULT_OK, result);
		ShadowLooper.idleMainLooper();
		assertEquals(3, count(browse));
		assertEquals(0, ((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).getCurrentItem());
	}

	@Test
	public void adPageIsDroppedWhenNoAdComesAndAskedOnceADay() throws Exception {
		android.content.SharedPreferences setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
		setting.edit().putInt("ads_native_type", 2).commit();
		Intent open = browseIntent(album("Trip", null), 1, "a.jpg", "b.jpg");
		ActivityController<PhotoBrowseActivity> browse = Robolectric.buildActivity(PhotoBrowseActivity.class, open).create();
		assertEquals(3, count(browse.get()));
		// the ad page made twice (a rebuild) before its first, failing, load answers
		ViewPager pager = browse.get().findViewById(R.id.photo_browse_viewpager);
		pager.getAdapter().instantiateItem(pager, 2);
		pager.getAdapter().instantiateItem(pager, 2);
		browse.start().resume().visible();
		ShadowLooper.idleMainLooper();
		assertEquals(2, count(browse.get()));
		setting.edit().putString("photo_browse_native", cn.bridera.album.util.Utils.yMd.format(new java.util.Date())).commit();
		assertEquals(2, count(Robolectric.buildActivity(PhotoBrowseActivity.class, open).create().get()));
	}
}
