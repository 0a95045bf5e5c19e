/*
 * Robolectric tests that drive the photo-book printing feature from the screens down to the
 * database rows and the page pictures drawn on disk. The static helpers chain into a flow. camera
 * fills a fake media store, mould opens the printing screen and picks a mould, folderChooser walks
 * the source dialog and folder list, pick taps chooser cells, and complete hands the chooser's
 * result back and follows to the book screen. page and replace then open a page editor and swap a
 * slot's photo. Assertions read rows back through PrintingAlbumDatabase and decode the JPEGs under
 * Utils.PRINTING_PhotoPath_PIC. Because setUp runs AsyncTask work inline, copies have ended before
 * each assertion; two tests queue that work instead so they can interleave taps with it.
 */
package cn.bridera.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.bridera.album.activity.*;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.printing.*;
import cn.bridera.album.printing.changephoto.PrintingChosePicActivity;
import cn.bridera.album.printing.utils.PagePostion;
import cn.bridera.album.printing.utils.PrintingPic;
import cn.bridera.album.printing.utils.PrintingProject;
import cn.bridera.album.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import static cn.bridera.album.LockTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
	/**
	 * Opened anew before each test and used to read back what the screens stored.
	 */
	PrintingAlbumDatabase db;

	@Before
	public void setUp() {
		// Every AsyncTask runs on the calling thread, so a copy started by a tap has finished when
		// the tap returns; tests that swap in a list executor keep that choice until they set it
		// back.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		db = new PrintingAlbumDatabase(RuntimeEnvironment.getApplication());
	}

	static void idle() {
		// Runs the messages queued on the paused main looper, so posted UI updates such as the
		// count title and toasts are applied before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the device's folder "Camera" with n pictures, the last taken first */
	static void camera(int n) throws Exception {
		// Resets the fake media store first, so photos from an earlier test do not carry over.
		MediaStoreProvider.setUp();
		for (int i = 0; i < n; i++) {
			MediaStoreProvider.add(AlbumTest.picture("p" + i + ".jpg"), "Camera", i);
		}
	}

	/** the printing screen from the main screen's button, a mould picked and the photos' source asked */
	static PrintingActivity mould(int mould) throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_printing).performClick();
		// The cast fails the test if the printing button opened any other screen.
		PrintingActivity home = (PrintingActivity) follow(main);
		((ListView) home.findViewById(R.id.printing_moulds)).performItemClick(null, mould, 0);
		return home;
	}

	/** the chooser of the device folder "Camera", reached through the printing screen's source dialog */
	static MoreFromPhotoActivity folderChooser(PrintingActivity home) {
		// The source dialog is whatever dialog the mould tap showed last.
		AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
		// The last item of the source list is the device-folder choice; item 0 is the album
		// choice, as bookFromAnAlbum uses.
		shadowOf(source).clickOnItem(source.getListView().getCount() - 1);
		// This intent is reused as the request when the folder list's result is handed back, so
		// the printing screen matches it.
		Intent folder = shadowOf(home).getNextStartedActivityForResult().intent;
		PhotoFolderActivity folders = start(PhotoFolderActivity.class, folder);
		((ListView) folders.findViewById(R.id.photo_folder_list)).performItemClick(null, 0, 0);
		// Given the folder result, the printing screen starts the photo chooser for result.
		shadowOf(home).receiveResult(folder, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		// peek leaves the chooser request queued, so complete can later take it with get and
		// answer it with the chooser's result.
		return start(MoreFromPhotoActivity.class, shadowOf(home).peekNextStartedActivityForResult().intent);
	}

	/** taps cells of a chooser; its copies run at once (the device's thread pool is set to run them so) */
	static void pick(Activity chooser, int from, int to) {
		// from is inclusive and to exclusive: pick(c, 1, 2) taps only cell 1.
		for (int cell = from; cell < to; cell++) {
			((GridView) chooser.findViewById(R.id.photo_manage_gridview)).performItemClick(null, cell, 0);
		}
		// Applies any UI work the copies posted back to the main thread.
		idle();
	}

	/** picks the first cells up to the quota and completes; returns the book's screen the printing screen opens */
	static Activity complete(PrintingActivity home, Activity chooser) throws Exception {
		// With a quota of 47, taps cells 0 to 46.
		pick(chooser, 0, quota(chooser));
		chooser.findViewById(R.id.button_complete).performClick();
		// Takes the chooser request left queued by folderChooser's peek or by the test.
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return follow(home);
	}

	static int quota(Activity chooser) {
		String count = ((TextView) chooser.findViewById(R.id.count_title)).getText().toString();
		// Reads the number after the slash in the count title: "0/47" gives 47.
		return Integer.parseInt(count.substring(count.indexOf('/') + 1));
	}

	/** a touch on the view: the action, with a finger at each (x, y) given */
	static void touch(View view, int action, float... xy) {
		// Each finger takes two values; a trailing odd value is dropped by the integer division.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the order of the pairs, 0, 1 and so on.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both now. The trailing arguments are meta state 0, button
		// state 0, x and y precision 1, and device, edge flags, source and flags 0.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1,
				0, 0, 0, 0));
	}

	/** a book of the mould from the folder "Camera"; returns its screen */
	static Activity book(int mould) throws Exception {
		PrintingActivity home = mould(mould);
		return complete(home, folderChooser(home));
	}

	static String project() {
		// Reads the creation time of the current project, or "" when none is stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getString("projectcreatetime", "");
	}

	/** the editor of a page, opened from the book's screen */
	static Activity page(Activity book, int index) throws Exception {
		((GridView) book.findViewById(R.id.printing_pages)).performItemClick(null, index, 0);
		Activity editor = follow(book);
		// Lets the editor finish loading its slots before the caller touches them.
		idle();
		return editor;
	}

	/** a slot's photo replaced: its change button, the chooser and the device's picker answering new.jpg */
	static Intent replace(Activity editor, int button) throws Exception {
		editor.findViewById(button).performClick();
		Intent change = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The chooser asks the device picker at once, as the next lines check.
		Activity chooser = start(PrintingChosePicActivity.class, change);
		Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(AlbumTest.picture("new.jpg"))));
		// The chooser answers with result code 1024 rather than RESULT_OK, and the editor is given
		// that same code.
		assertEquals(1024, shadowOf(chooser).getResultCode());
		shadowOf(editor).receiveResult(change, 1024, shadowOf(chooser).getResultIntent());
		// Returned so callers can check the extras the editor sent.
		return change;
	}

	/**
	 * On a page of a new book of the mould, opened from the book's screen: slot r turned by the rotate button,
	 * slot c's photo replaced through the change button, 完成. Checks the rows; returns the page's picture drawn anew.
	 */
	Bitmap edit(int mould, int index, int change, int c, int rotate, int r) throws Exception {
		Activity book = book(mould);
		Activity editor = page(book, index);
		String page = editor.getIntent().getStringExtra("pagecreatetime");
		// Each page's picture is named by the page's creation time.
		File drawn = new File(Utils.PRINTING_PhotoPath_PIC, page + ".jpg");
		assertTrue(drawn.exists());
		editor.findViewById(rotate).performClick();
		replace(editor, change);
		editor.findViewById(R.id.button_complete).performClick();
		List<PrintingPic> after = db.findAllPagePicByPagecreatetime(page);
		assertTrue(after.get(c).getPath().endsWith("new.jpg"));
		assertEquals(90, after.get(r).getRotate());
		// Completing an edit deletes the stale picture; opening the book screen next draws it
		// again. decodeFile returns null if it does not.
		assertFalse(drawn.exists());
		start(PrintingProjectActivity.class, book.getIntent());
		return BitmapFactory.decodeFile(drawn.getPath());
	}

	@Test
	public void chooseFromAFolderCopiesCompressesAndKeepsTheQuota() throws Exception {
		camera(47);
		File large = AlbumTest.picture("large.jpg");
		// 1800×300 pixels of random noise saved at JPEG quality 100 give a large file that any
		// recompression shrinks. Seed 1 keeps the run repeatable.
		Bitmap noise = Bitmap.createBitmap(1800, 300, Bitmap.Config.ARGB_8888);
		int[] pixels = new int[1800 * 300];
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = random.nextInt();
		}
		noise.setPixels(pixels, 0, 1800, 0, 0, 1800, 300);
		FileOutputStream out = new FileOutputStream(large);
		noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// Index -1 is below every Camera index, so with the last taken first this photo is the
		// final cell, 47.
		MediaStoreProvider.add(large, "Camera", -1);

		PrintingActivity home = mould(1);
		MoreFromPhotoActivity chooser = folderChooser(home);
		TextView count = chooser.findViewById(R.id.count_title);
		// Mould 1 asks for 47 photos although the folder holds 48.
		assertEquals("0/47", count.getText().toString());
		// Tapping cell 1 copies its photo into Utils.PRINTING_PhotoPath and records the copy.
		pick(chooser, 1, 2);
		String copy = db.findAllChosepic().get(0).getPath();
		assertTrue(new File(copy).exists());
		assertEquals(new File(Utils.PRINTING_PhotoPath), new File(copy).getParentFile());
		assertEquals("1/47", count.getText().toString());
		// A second tap unchooses it, deleting the copy and its row.
		pick(chooser, 1, 2);
		assertFalse(new File(copy).exists());
		assertTrue(db.findAllChosepic().isEmpty());
		// Completing with fewer than the quota shows a toast and keeps the chooser open.
		chooser.findViewById(R.id.button_complete).performClick();
		assertEquals("请选完47张照片", ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());

		// Cells 0 to 45 fill 46 places, leaving one.
		pick(chooser, 0, 46);
		// two quick taps for the last place: the copies end after both
		List<Runnable> later = new ArrayList<Runnable>();
		// From here on, copies are queued in later and run only when the test calls them.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		pick(chooser, 47, 48);
		pick(chooser, 46, 47);
		// Both queued copies run after both taps, yet only one takes the last place: the count
		// stops at 47/47.
		later.remove(0).run();
		later.remove(0).run();
		idle();
		assertEquals("47/47", count.getText().toString());
		chooser.findViewById(R.id.button_complete).performClick();
		// Completing while work is pending shows the processing toast and queues one more task,
		// run on the next line.
		assertEquals(chooser.getString(R.string.processing), ShadowToast.getTextOfLatestToast());
		later.remove(0).run();
		idle();
		// The chosen copy at index 46 is smaller than the noise file, so the large photo was
		// stored recompressed.
		assertTrue(new File(db.findAllChosepic().get(46).getPath()).length() < large.length());
		// Once the quota is full, another tap toasts and changes nothing.
		pick(chooser, 46, 47);
		assertEquals("最多选择47张照片", ShadowToast.getTextOfLatestToast());
		assertEquals("47/47", count.getText().toString());
		chooser.findViewById(R.id.button_complete).performClick();
		// Completing when full returns 1024 with isadded set.
		assertEquals(1024, shadowOf(chooser).getResultCode());
		assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("isadded", false));

		// a photo of another folder named like a chosen one is not taken for it
		File other = new File(Environment.getExternalStorageDirectory(), "Other/p1.jpg");
		other.getParentFile().mkdirs();
		AlbumTest.picture("p1.jpg").renameTo(other);
		MediaStoreProvider.add(other, "Other", 0);
		// The chooser is opened directly on the folder "Other" with a quota of 47, and its cell 0
		// is tapped.
		pick(start(MoreFromPhotoActivity.class, new Intent().putExtra("path", "Other").putExtra("pics", 47)), 0, 1);
		// The first chosen copy still exists after a same-named photo from another folder is
		// tapped.
		assertTrue(new File(db.findAllChosepic().get(0).getPath()).exists());
	}

	@Test
	public void bookFromAnAlbumListsItsDrawnPagesAndOpensThem() throws Exception {
		Album trip = album("trip", null);
		// Each added photo goes through the album screen, giving a0 to a46.
		AlbumActivity album = start(AlbumActivity.class, new Intent().putExtra("album", trip));
		for (int i = 0; i < 47; i++) {
			AlbumTest.addPhoto(album, AlbumTest.picture("a" + i + ".jpg"));
		}
		PrintingActivity home = mould(1);
		// Item 0 of the source dialog chooses from an album, and the request carries that album.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent choose = shadowOf(home).peekNextStartedActivityForResult().intent;
		assertEquals(trip.getCreatetime(), ((Album) choose.getSerializableExtra("album")).getCreatetime());
		Activity chooser = start(MoreFromAlbumActivity.class, choose);
		// a photo tapped twice before its copy ends is chosen once
		List<Runnable> later = new ArrayList<Runnable>();
		// Taps are queued so the second one lands before the first copy ends.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		pick(chooser, 0, 1);
		pick(chooser, 0, 1);
		// Inline running is restored before the queued copies run, so complete's copies run at
		// once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		later.forEach(Runnable::run);
		idle();
		assertEquals(1, db.findAllChosepic().size());
		// Tapping cell 0 again unchooses it, so complete's taps from cell 0 start from nothing
		// chosen.
		pick(chooser, 0, 1);
		Activity book = complete(home, chooser);

		PrintingProject project = (PrintingProject) book.getIntent().getSerializableExtra("project");
		// The book's project is the one whose creation time the preferences hold.
		assertEquals(project.getCreatetime(), project());
		assertEquals("times", project.getMould());
		// The cover is drawn under the project's creation time, and getProjectcover is stored
		// relative to Utils.PRINTING_PhotoPath.
		assertEquals(new File(Utils.PRINTING_PhotoPath_PIC, project.getCreatetime() + ".jpg"),
				new File(Utils.PRINTING_PhotoPath, project.getProjectcover()));
		assertEquals(project.getProjectname(), ((TextView) book.findViewById(R.id.title)).getText().toString());
		List<PrintingPic> cover = db.findCoverPicByProjectcreatetime(project.getCreatetime(), "1000");
		// The cover slots take the first chosen photos in order: a0 then a1.
		assertTrue(cover.get(0).getPath().endsWith("a0.jpg"));
		assertTrue(cover.get(1).getPath().endsWith("a1.jpg"));

		GridView grid = book.findViewById(R.id.printing_pages);
		List<String> pages = db.findAllPagecreatetime(project.getCreatetime());
		for (int index = 0; index < 16; index++) {
			File file = (File) grid.getAdapter().getItem(index);
			// Grid item 0 is the cover; item k is the (k-1)th page in database order, so item 3 is
			// pages.get(2).
			assertEquals(new File(Utils.PRINTING_PhotoPath_PIC, (index == 0 ? project.getCreatetime()
					: pages.get(index - 1)) + ".jpg"), file);
		}
		grid.performItemClick(null, 3, 0);
		// next comes from LockTest; the intent it returns names the editor that the tap asked for.
		Intent editor = next(book);
		assertEquals(TimesMouldUpdateActivity.class.getName(), editor.getComponent().getClassName());
		// The editor gets the grid index, 3, together with the creation time of pages.get(2).
		assertEquals(3, editor.getIntExtra("index", -1));
		assertEquals(pages.get(2), editor.getStringExtra("pagecreatetime"));
	}

	@Test
	public void editorPansZoomsRotatesAndReplacesSlotPhotos() throws Exception {
		camera(60);
		Activity book = book(0);
		Activity editor = page(book, 2);
		String page = editor.getIntent().getStringExtra("pagecreatetime");
		List<PrintingPic> before = db.findAllPagePicByPagecreatetime(page);
		File drawn = new File(Utils.PRINTING_PhotoPath_PIC, page + ".jpg");
		assertTrue(drawn.exists());

		// Rotate button 1 turns row 0: buttons count from 1, rows from 0.
		editor.findViewById(R.id.baby_mould2_rotate_button1).performClick();
		Intent change = replace(editor, R.id.baby_mould2_change_button4);
		// The change request carries the path of the photo being replaced.
		assertEquals(before.get(3).getPath(), change.getStringExtra("filepath"));
		List<PrintingPic> after = db.findAllPagePicByPagecreatetime(page);
		assertTrue(after.get(3).getPath().endsWith("new.jpg"));
		assertTrue(new File(after.get(3).getPath()).exists());
		for (int slot : new int[] { 0, 1, 2, 4 }) {
			assertEquals(before.get(slot).getPath(), after.get(slot).getPath());
		}
		// Changing any slot deletes the page's drawn picture.
		assertFalse(drawn.exists());

		View img1 = editor.findViewById(R.id.baby_mould2_img1), img2 = editor.findViewById(R.id.baby_mould2_img2);
		View line1 = editor.findViewById(R.id.baby_mould2_change_rotate_line1);
		View line2 = editor.findViewById(R.id.baby_mould2_change_rotate_line2);
		touch(img1, MotionEvent.ACTION_DOWN, 10, 10);
		touch(img1, MotionEvent.ACTION_UP, 10, 10);
		// A tap on a slot shows its change line, and tapping another slot hides the first slot's
		// line.
		assertEquals(View.VISIBLE, line1.getVisibility());
		touch(img2, MotionEvent.ACTION_DOWN, 10, 10);
		touch(img2, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.GONE, line1.getVisibility());
		assertEquals(View.VISIBLE, line2.getVisibility());
		touch(img2, MotionEvent.ACTION_DOWN, 10, 10);
		// Dragging a quarter of the view's width right pans slot 1, which is stored as translate X
		// 0.25 of the width.
		touch(img2, MotionEvent.ACTION_MOVE, 10 + img2.getWidth() / 4f, 10);
		touch(img2, MotionEvent.ACTION_UP, 10 + img2.getWidth() / 4f, 10);
		assertEquals(View.GONE, line2.getVisibility());
		View img3 = editor.findViewById(R.id.baby_mould2_img3);
		touch(img3, MotionEvent.ACTION_DOWN, 10, 10);
		// A second finger at x=20 moves to 40, so the distance between fingers grows from 10 to
		// 30, a zoom ratio of 3.
		touch(img3, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 20, 10);
		touch(img3, MotionEvent.ACTION_MOVE, 10, 10, 40, 10);
		touch(img3, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 40, 10);
		touch(img3, MotionEvent.ACTION_UP, 10, 10);
		// Copied, so the comparison after reopening is not made against a matrix the view goes on
		// to change.
		Matrix panned = new Matrix(((ImageView) img2).getImageMatrix());
		// Four quarter turns make 360°, stored as 0 for row 4.
		for (int i = 0; i < 4; i++) {
			editor.findViewById(R.id.baby_mould2_rotate_button5).performClick();
		}
		editor.findViewById(R.id.button_complete).performClick();
		assertTrue(editor.isFinishing());

		after = db.findAllPagePicByPagecreatetime(page);
		assertEquals(90, after.get(0).getRotate());
		assertEquals(0.25f, after.get(1).getTotalTranslateX(), 0.01f);
		assertEquals(0, after.get(1).getTotalTranslateY(), 0);
		assertEquals(3, after.get(2).getTotalRatio(), 0.01f);
		assertEquals(0, after.get(4).getRotate());
		// Reopening the page gives slot 2 the same image matrix as before completing.
		assertEquals(panned, ((ImageView) page(book, 2).findViewById(R.id.baby_mould2_img2)).getImageMatrix());
		start(PrintingProjectActivity.class, book.getIntent());
		// Opening the book screen redraws the deleted page picture.
		assertTrue(drawn.exists());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void timesPageTextsAndDatesAreSavedAndDrawnWhole() throws Exception {
		camera(47);
		Activity book = book(1);
		Activity editor = page(book, 1);
		String page = editor.getIntent().getStringExtra("pagecreatetime");
		TextView text2 = editor.findViewById(R.id.times_mould1_textview2);
		assertEquals("", text2.getText().toString());
		editor.findViewById(R.id.times_mould1_textview_line2).performClick();
		Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(2, edit.getIntExtra("textview_type", 0));
		Activity text = start(TimesMouldTextActivity.class, edit);
		((EditText) text.findViewById(R.id.add_update_tv)).setText("Sunset at the pier, dinner by the sea");
		text.findViewById(R.id.save).performClick();
		shadowOf(editor).receiveResult(edit, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
		// The editor pads the text with a space on each side and adds a left drawable; the saved
		// row keeps the text without the padding.
		assertEquals(" Sunset at the pier, dinner by the sea ", text2.getText().toString());
		assertNotNull(text2.getCompoundDrawables()[0]);

		editor.findViewById(R.id.times_mould1_datatime_line1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.wv_year)).setValue(2020);
		((NumberPicker) dialog.findViewById(R.id.wv_month)).setValue(3);
		((NumberPicker) dialog.findViewById(R.id.wv_day)).setValue(15);
		// The month picker value 3 shows as "2020.03" and is saved as Calendar.MARCH, since
		// Calendar months count from 0.
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("15", ((TextView) editor.findViewById(R.id.times_mould1_day1)).getText().toString());
		assertEquals("2020.03", ((TextView) editor.findViewById(R.id.times_mould1_year1)).getText().toString());
		editor.findViewById(R.id.button_complete).performClick();

		PagePostion saved = db.findAllPagePostionBypagecreatetime(page).get(0);
		assertEquals("", saved.getContent1());
		assertEquals("Sunset at the pier, dinner by the sea", saved.getContent2());
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(saved.getDatatime1());
		assertEquals(2020, date.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
		assertEquals(15, date.get(Calendar.DAY_OF_MONTH));
		// The second date, left untouched, differs from the edited one.
		assertNotEquals(saved.getDatatime1(), saved.getDatatime2());
		TextView content = page(book, 1).findViewById(R.id.times_mould1_textview2);
		assertEquals(" Sunset at the pier, dinner by the sea ", content.getText().toString());
		// the texts' column ends at the picture's right edge: no text reaches it
		start(PrintingProjectActivity.class, book.getIntent());
		// NATIVE graphics mode makes the drawn pixels real, so they can be read back here.
		Bitmap drawn = BitmapFactory.decodeFile(Utils.PRINTING_PhotoPath_PIC + "/" + page + ".jpg");
		for (int y = 0; y < drawn.getHeight(); y++) {
			// Only the red channel is read; above 200 means the column two pixels in from the
			// right edge stays light on every row.
			assertTrue(Color.red(drawn.getPixel(drawn.getWidth() - 2, y)) > 200);
		}
	}

	@Test
	public void travelEditorReplacesAndTurnsSlotPhotos() throws Exception {
		camera(62);
		// Page 1 of mould 2: change button 3 replaces row 2 and rotate button 1 turns row 0. The
		// redrawn picture must decode.
		assertNotNull(edit(2, 1, R.id.travel_mould1_change_button3, 2, R.id.travel_mould1_rotate_button1, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void youthYearEditorReplacesAndTurnsSlotPhotosAndItsRoundSlotIsDrawnRound() throws Exception {
		camera(50);
		// Page 2 of mould 3: change button 3 replaces row 2 and rotate button 2 turns row 1.
		Bitmap drawn = edit(3, 2, R.id.youth_years_mould2_change_button3, 2, R.id.youth_years_mould2_rotate_button2, 1);
		// slot 1 of three is round: its corner keeps the page's white, its middle shows the (black) photo
		assertTrue(Color.red(drawn.getPixel(3, 3)) > 200);
		// The point at a sixth of the width and half the height lies inside the round slot.
		assertTrue(Color.red(drawn.getPixel(drawn.getWidth() / 6, drawn.getHeight() / 2)) < 60);
	}
}
