/*
 * Checks the app's lock. It covers how SplashActivity routes a launch by storage state and saved
 * password settings, and how the text and gesture verify screens let each action through only on
 * the saved password. It also covers how the password manager, hint and find screens save and use
 * those settings. Settings are written straight into the "setting" preferences before a screen
 * starts, and the screens read them. start, next and follow are shared with other test classes: a
 * screen is built through resume, the main looper is idled, then the intent it launched is read
 * and, if needed, started.
 */
package cn.bridera.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bridera.album.activity.*;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.domian.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
	/**
	 * The app's "setting" preferences, holding the password, its type and object, the hint
	 * question and answer, and flags such as first_boot; tests write and read them directly.
	 */
	SharedPreferences setting;

	@Before
	public void setUp() {
		setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
		// Storage is mounted by default; the launch test switches it off to reach the error
		// dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned screen is on
		// show with its listeners wired.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent next(Activity activity) {
		// Idling one second of main-looper time lets work the screen posted, with a delay of up to
		// a second, run first. The result is null when nothing was started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(activity).getNextStartedActivity();
	}

	static Activity follow(Activity activity) throws Exception {
		Intent intent = next(activity);
		// Starts whatever class the launched intent names, with that intent, so a test can step
		// into the next screen without naming it.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static Album album(String name, Album parent) {
		Album album = new Album();
		album.setName(name);
		// createtime doubles as the album's key: a child's parent field holds it, and lookups and
		// assertEntered go by it.
		album.setCreatetime(System.nanoTime());
		// A top album has level 1 and parent 0; a child is one level deeper than its parent. For
		// example, "child" under the level-1 "parent" gets level 2.
		album.setLevel(parent == null ? 1 : parent.getLevel() + 1);
		album.setParent(parent == null ? 0 : parent.getCreatetime());
		new AlbumDatabase(RuntimeEnvironment.getApplication()).insertAlbum(album);
		return album;
	}

	private void password(String password, int type, int object) {
		// commit() writes synchronously, so the next screen to start reads the new values.
		setting.edit().putString("password", password).putInt("password_type", type).putInt("password_object", object)
				.commit();
	}

	@Test
	public void launchRoutesThroughStorageCheckAdGateAndLock() throws Exception {
		// With storage removed, the splash starts nothing and only shows the can_not_use dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity splash = start(SplashActivity.class, null);
		assertNull(next(splash));
		TextView message = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
		assertEquals(splash.getString(R.string.can_not_use), message.getText().toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted and ads_app_type set to 7, the splash opens MainActivity and stores
		// first_boot as false.
		setting.edit().putInt("ads_app_type", 7).commit();
		assertEquals(MainActivity.class.getName(), next(start(SplashActivity.class, null)).getComponent().getClassName());
		assertFalse(setting.getBoolean("first_boot", true));

		// password_type 0 gives the text check and 1 the gesture check. password_object 1 locks
		// the launch, sending it to the verify screen with action "0". Object 2 lets the launch
		// reach MainActivity directly.
		password("12", 0, 1);
		Intent lock = next(start(SplashActivity.class, null));
		assertEquals(TextPasswordVerifyActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("0", lock.getAction());
		password("12", 1, 1);
		assertEquals(GesturePasswordVerifyActivity.class.getName(),
				next(start(SplashActivity.class, null)).getComponent().getClassName());
		password("12", 1, 2);
		assertEquals(MainActivity.class.getName(), next(start(SplashActivity.class, null)).getComponent().getClassName());
	}

	/** action code, album extra, the screen it enters */
	private Object[][] actions() {
		// Each call adds three albums. "parent" gets a child, so action 1 on it opens
		// AlbumFolderActivity, while the childless "top" opens AlbumActivity.
		Album top = album("top", null);
		Album parent = album("parent", null);
		album("child", parent);
		return new Object[][] { { "0", null, MainActivity.class }, { "1", top, AlbumActivity.class },
				{ "1", parent, AlbumFolderActivity.class }, { "2", null, PasswordManagerActivity.class },
				{ "3", top, AlbumEditActivity.class } };
	}

	private static Intent lockIntent(Object[] c) {
		// The cast lets a null album go in as the extra for rows that have none.
		return new Intent().setAction((String) c[0]).putExtra("album", (Album) c[1]);
	}

	private static void assertEntered(Activity lock, Object[] c) {
		Intent entered = next(lock);
		assertEquals(((Class<?>) c[2]).getName(), entered.getComponent().getClassName());
		if (c[1] != null) {
			// Albums are matched by createtime, their key, rather than by object identity.
			assertEquals(((Album) c[1]).getCreatetime(), ((Album) entered.getSerializableExtra("album")).getCreatetime());
		}
		// The lock screen must finish as it lets the user through.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void textPasswordEntersEachActionAndWrongOneKeepsLock() {
		password("1234", 0, 1);
		for (Object[] c : actions()) {
			Activity lock = start(TextPasswordVerifyActivity.class, lockIntent(c));
			EditText text = lock.findViewById(R.id.text_password);
			// No button is pressed: the typed text alone is checked. A wrong value must start
			// nothing, and the right one must enter.
			text.setText("123");
			assertNull(next(lock));
			text.setText("1234");
			assertEntered(lock, c);
		}
	}

	static void draw(Activity activity, int... points) {
		// The gesture view is the first child of the first child of gesture_container, and touches
		// are sent straight to it.
		View line = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int p = points[i] - 1;
			// Points 1–9 form a 3×3 grid read row by row. p%3 is the column and p/3 the row, and
			// each cell's centre sits at (2·col+1)/6 of the size. For point 6, p=5 gives column 2
			// and row 1, so x = 5w/6 and y = h/2.
			float x = line.getWidth() * (p % 3 * 2 + 1) / 6f, y = line.getHeight() * (p / 3 * 2 + 1) / 6f;
			// The first point is ACTION_DOWN and the rest are ACTION_MOVE. An ACTION_UP at the
			// last point ends the pattern, and all events share one timestamp.
			line.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) {
				line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void gestureEntersEachActionOnTheSavedPatternAndShakesOnAWrongOne() {
		// A saved gesture is its point numbers in drawing order; the settings test shows 7, 5, 3
		// stored as "753".
		password("1235", 1, 1);
		for (Object[] c : actions()) {
			Activity lock = start(GesturePasswordVerifyActivity.class, lockIntent(c));
			// The pattern 1, 2, 3, 6 differs from the saved 1235 only in its last point.
			draw(lock, 1, 2, 3, 6);
			TextView tip = lock.findViewById(R.id.gesture_text_tip);
			// A wrong pattern gives the tip an animation and shows the error text, while nothing
			// is started.
			assertNotNull(tip.getAnimation());
			assertNull(next(lock));
			assertEquals(View.VISIBLE, tip.getVisibility());
			assertEquals(lock.getString(R.string.gesture_code_error), tip.getText().toString());
			draw(lock, 1, 2, 3, 5);
			assertEntered(lock, c);
		}
	}

	@Test
	public void forgottenPasswordEntersOnlyOnTheRightAnswer() {
		password("1235", 1, 1);
		setting.edit().putString("question", "pet?").putString("answer", "cat").commit();
		// Action "0" is the launch check, so a recovered password leads on to MainActivity.
		Activity lock = start(GesturePasswordVerifyActivity.class, new Intent().setAction("0"));
		lock.findViewById(R.id.forget).performClick();
		// The forget button asks PasswordFindActivity for a result, which is fed back to the lock
		// screen by hand below.
		Intent request = shadowOf(lock).getNextStartedActivityForResult().intent;
		PasswordFindActivity find = start(PasswordFindActivity.class, request);
		assertEquals("pet?", ((TextView) find.findViewById(R.id.find_question)).getText().toString());
		EditText answer = find.findViewById(R.id.edit_answer);
		answer.setText("dog");
		find.findViewById(R.id.button_confirm).performClick();
		// A wrong answer keeps the find screen open with an error on the field; only "cat" yields
		// find=true.
		assertFalse(find.isFinishing());
		assertNotNull(answer.getError());
		answer.setText("cat");
		find.findViewById(R.id.button_confirm).performClick();
		assertTrue(shadowOf(find).getResultIntent().getBooleanExtra("find", false));
		shadowOf(lock).receiveResult(request, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		assertEquals(MainActivity.class.getName(), next(lock).getComponent().getClassName());
	}

	@Test
	public void passwordSettingsLockTheAlbumsWithAGesture() throws Exception {
		PasswordManagerActivity manager = start(PasswordManagerActivity.class, null);
		manager.findViewById(R.id.password_type_gesture).performClick();
		manager.findViewById(R.id.password_object_album).performClick();
		// Confirming before any gesture is drawn must save nothing.
		manager.findViewById(R.id.button_confirm).performClick();
		assertEquals("", setting.getString("password", ""));
		draw(manager, 7, 5, 3);
		manager.findViewById(R.id.button_confirm).performClick();
		assertEquals("753", setting.getString("password", ""));
		assertEquals(1, setting.getInt("password_type", 0));
		// The gesture type is stored as 1 and the album object as 2. Saving then asks
		// PasswordHintActivity for a hint.
		assertEquals(2, setting.getInt("password_object", 1));
		Intent hint = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(PasswordHintActivity.class.getName(), hint.getComponent().getClassName());

		album("locked", null);
		MainActivity main = start(MainActivity.class, null);
		android.widget.GridView grid = main.findViewById(R.id.main_album_grid);
		// With albums locked, opening an album leads to the gesture screen with action "1", as the
		// action table expects. The long press and the password button below lead there with
		// actions "3" and "2".
		grid.performItemClick(null, 0, 0);
		Intent lock = next(main);
		assertEquals(GesturePasswordVerifyActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("1", lock.getAction());
		assertEquals("locked", ((Album) lock.getSerializableExtra("album")).getName());
		// The long press is sent to the listener directly, with no view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals("3", next(main).getAction());
		main.findViewById(R.id.main_password).performClick();
		assertEquals("2", next(main).getAction());
	}

	@Test
	public void passwordHintNeedsAQuestionAndAnAnswer() {
		PasswordManagerActivity manager = start(PasswordManagerActivity.class, null);
		manager.findViewById(R.id.password_question).performClick();
		Intent request = shadowOf(manager).getNextStartedActivityForResult().intent;
		PasswordHintActivity hint = start(PasswordHintActivity.class, request);
		EditText question = hint.findViewById(R.id.edit_question), answer = hint.findViewById(R.id.edit_answer);
		// Empty fields are reported one at a time, question first and then answer. The screen
		// stays open until both are filled.
		hint.findViewById(R.id.button_confirm).performClick();
		assertNotNull(question.getError());
		question.setText("pet?");
		hint.findViewById(R.id.button_confirm).performClick();
		assertNotNull(answer.getError());
		assertFalse(hint.isFinishing());
		answer.setText("cat");
		hint.findViewById(R.id.button_confirm).performClick();
		assertEquals("pet?", setting.getString("question", ""));
		assertEquals("cat", setting.getString("answer", ""));
		// The hint screen's result, fed back by hand, makes the manager toast question_saved and
		// finish.
		shadowOf(manager).receiveResult(request, shadowOf(hint).getResultCode(), shadowOf(hint).getResultIntent());
		assertEquals(manager.getString(R.string.question_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(manager.isFinishing());
	}
}
