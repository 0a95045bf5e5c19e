/*
 * Robolectric tests for making a music album: a style is chosen from the main screen, photos and a
 * title are picked, then a song is chosen whose preview plays and whose name is saved locally and
 * sent to the local test server. Each test starts AppServer in setUp and stops it in tearDown. The
 * media player shadow gives every data source a length and makes wrong-state calls behave as on a
 * device. styles() feeds make(), which builds two albums with photos and returns the music
 * screen's intent. music() reads the stored song back, and await() pumps the main looper while
 * server replies arrive on other threads.
 */
package cn.bridera.album;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bridera.album.activity.*;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Musicalbum;
import cn.bridera.album.domian.MusicalbumSong;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import server.AppServer;

import static cn.bridera.album.LockTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * The app's "setting" preferences; the tests seed and watch the song list cache kept here
	 * under song_list_cache.
	 */
	SharedPreferences setting;

	@Before
	public void setUp() throws Exception {
		setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
		AppServer.start();
		// Every source gets a 1000 ms duration and a zero preparation delay, so prepareAsync
		// completes on the next idle of the main looper; the cache test swaps in a provider
		// returning null so a source has no media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// EMULATE makes a call in the wrong state act as a real player would instead of being
		// silently ignored.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	/** runs the main looper until done holds: the server answers on other threads */
	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper after each sleep
		// so callbacks posted by server threads run before done is checked again.
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** the style chooser, from the main screen's button */
	static Activity styles() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_music_album).performClick();
		return follow(main);
	}

	/** a music album of style 2 made of the photos of an album and of its sub-album; the music screen's intent */
	static Intent make() throws Exception {
		Album trip = album("Trip", null);
		album("Day", trip);
		// One picture per album, named after the album's creation time so the two files get
		// different names.
		for (Album album : new Album[] { trip, album("Day", trip) }) {
			AlbumTest.addPhoto(start(AlbumActivity.class, new Intent().putExtra("album", album)),
					AlbumTest.picture(album.getCreatetime() + ".jpg"));
		}
		Activity styles = styles();
		((GridView) styles.findViewById(R.id.photo_manage_gridview)).performItemClick(null, 2, 0);
		styles.findViewById(R.id.style_sure).performClick();
		Activity add = follow(styles);
		GridView photos = add.findViewById(R.id.music_album_photos);
		((EditText) add.findViewById(R.id.music_album_title)).setText("Summer");
		// Saving with a title but no photo chosen keeps the screen open and only shows the
		// choose-photos toast.
		add.findViewById(R.id.button_save).performClick();
		assertEquals(add.getString(R.string.music_album_choose_photos), ShadowToast.getTextOfLatestToast());
		// Picks the first two grid cells, giving the two-photo image list checked later.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 0);
		add.findViewById(R.id.button_save).performClick();
		// With a title and two photos the add screen finishes, and the intent it started is the
		// music screen's.
		assertTrue(add.isFinishing());
		return next(add);
	}

	/** the music saved for the album */
	static String music(Musicalbum album) {
		// Reads musicalbum.db read-only by the album's createtime, so a missing row fails the
		// moveToNext assertion rather than returning null.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("musicalbum.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT music FROM musicalbum WHERE createtime=?",
				new String[] { String.valueOf(album.getCreatetime()) });
		assertTrue(cursor.moveToNext());
		String music = cursor.getString(0);
		db.close();
		return music;
	}

	@Test
	public void chooseStyleFromMain() throws Exception {
		Activity styles = styles();
		GridView grid = styles.findViewById(R.id.photo_manage_gridview);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("海底世界", grid.getAdapter().getItem(2));
		grid.performItemClick(null, 4, 0);
		styles.findViewById(R.id.style_sure).performClick();
		Intent add = next(styles);
		assertEquals(MusicAlbumAddActivity.class.getName(), add.getComponent().getClassName());
		// Choosing cell 4 passes style 4 and jumps 1 to the add screen, and the chooser finishes
		// itself.
		assertEquals(4, add.getIntExtra("style", 0));
		assertEquals(1, add.getIntExtra("jumps", 0));
		assertTrue(styles.isFinishing());
	}

	@Test
	public void makeMusicAlbumOfChosenPhotos() throws Exception {
		MusicAlbumAddActivity add = start(MusicAlbumAddActivity.class, new Intent().putExtra("style", 3));
		// On a fresh add screen an empty title sets an error on the title field, unlike make(),
		// where a missing photo choice gives a toast.
		add.findViewById(R.id.button_save).performClick();
		assertNotNull(((EditText) add.findViewById(R.id.music_album_title)).getError());
		Intent intent = make();
		assertEquals(MusicAlbumMusicActivity.class.getName(), intent.getComponent().getClassName());
		Musicalbum album = (Musicalbum) intent.getSerializableExtra("musicalbum");
		assertEquals("Summer", album.getTitle());
		assertEquals(2, album.getStyle());
		JSONArray photos = new JSONArray(album.getImagestring());
		assertEquals(2, photos.length());
		// The cover is the first path in the album's JSON image array.
		assertEquals(photos.getString(0), album.getCover());
		assertTrue(photos.getString(1).endsWith(".jpg"));
		// A new music album stores an empty music name until a song is chosen.
		assertEquals("", music(album));
	}

	@Test
	public void chooseMusicFetchesPreviewsAndUploads() throws Exception {
		Intent intent = make();
		Musicalbum album = (Musicalbum) intent.getSerializableExtra("musicalbum");
		Activity music = start(MusicAlbumMusicActivity.class, intent);
		ListView list = music.findViewById(R.id.musicalbum_music_listview);
		// Waits until the song list fetched on open has been cached, so the category buttons
		// switch a filled list.
		await(() -> !setting.getString("song_list_cache", "").isEmpty());
		music.findViewById(R.id.radiobutton_english_song).performClick();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Danny Boy", ((MusicalbumSong) list.getAdapter().getItem(1)).getName());
		music.findViewById(R.id.radiobutton_child_song).performClick();
		// Tapping child song 1 points the player at that song's file on the server and starts
		// preparing; one idle then finishes the zero-delay preparation and playback starts.
		list.performItemClick(null, 1, 0);
		String url = "https://www.photo-studio.example/AlbumMovie/musics/xingxing.wav";
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(music, "mediaPlayer"));
		assertEquals(DataSource.toDataSource(url), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Lays out the list's rows so the checked state of row 1 can be read.
		shadowOf(list).populateItems();
		assertTrue(((android.widget.Checkable) list.getChildAt(1)).isChecked());

		// Back with a new song shows the progress dialog during the upload; the screen finishes
		// only after the server has answered.
		music.findViewById(R.id.button_back).performClick();
		assertSame(ReflectionHelpers.getField(music, "progressDialog"), ShadowDialog.getLatestDialog());
		await(music::isFinishing);
		assertEquals("xingxing.wav", music(album));
		// The server keeps the posted body under "/" plus the album's createtime; operation 3 and
		// the album's image array go with the music name.
		JSONObject sent = new JSONObject(AppServer.MUSIC_ALBUMS.get("/" + album.getCreatetime()));
		assertEquals("xingxing.wav", sent.getString("music"));
		assertEquals(3, sent.getInt("operation"));
		assertEquals(new JSONArray(album.getImagestring()).toString(), sent.getJSONArray("imagejson").toString());
	}

	@Test
	public void cacheShowsFirstAndOnlyANewSongIsUploadedAndFailureKeepsTheOldOne() throws Exception {
		Intent intent = make();
		Musicalbum album = (Musicalbum) intent.getSerializableExtra("musicalbum");
		// A cached list with one Chinese song, so the screen shows "Old" before any fetch.
		setting.edit().putString("song_list_cache", "{\"ChineseJson\":[{\"chinesesong\":\"Old\",\"postion\":\"old.wav\"}],"
				+ "\"EnglishJson\":[],\"ChildJson\":[]}").commit();
		Activity music = start(MusicAlbumMusicActivity.class, intent);
		ListView list = music.findViewById(R.id.musicalbum_music_listview);
		assertEquals("Old", ((MusicalbumSong) list.getAdapter().getItem(0)).getName());
		// With no song chosen, back finishes at once and nothing is posted.
		music.findViewById(R.id.button_back).performClick();
		assertTrue(music.isFinishing());
		assertFalse(AppServer.MUSIC_ALBUMS.containsKey("/" + album.getCreatetime()));

		// With the server down and no media info for any source, tapping a song leaves the player
		// IDLE and the later upload fails.
		AppServer.stop();
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		music = start(MusicAlbumMusicActivity.class, intent);
		((ListView) music.findViewById(R.id.musicalbum_music_listview)).performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf((MediaPlayer) ReflectionHelpers.getField(music, "mediaPlayer")).getState());
		music.findViewById(R.id.button_back).performClick();
		// On failure the screen stays open until the error toast, and the stored music stays
		// empty.
		assertFalse(music.isFinishing());
		await(music::isFinishing);
		assertEquals("操作失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("", music(album));
	}
}
