package cn.bridera.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store (the host's part), for tests: image rows in SQLite, queried with the app's own
 * projection, selection and order.
 */
public class MediaStoreProvider extends ContentProvider {
	private static SQLiteDatabase db;
	/** the cursor of the last query */
	static Cursor last;

	/** registers the provider with no rows */
	public static void setUp() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
				+ " datetaken INTEGER, date_modified INTEGER)");
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** a row for a file the test made */
	public static void add(File file, String bucket, long taken) {
		ContentValues values = new ContentValues();
		values.put(Media.DATA, file.getPath());
		values.put(Media.BUCKET_DISPLAY_NAME, bucket);
		values.put(Media.DATE_TAKEN, taken);
		values.put(Media.DATE_MODIFIED, taken / 1000);
		db.insert("images", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return last = db.query("images", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
