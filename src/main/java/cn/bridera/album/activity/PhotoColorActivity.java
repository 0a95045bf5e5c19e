/*
 * Applies one colour filter at a time to the last bitmap in PhotoEditActivity.BITMAP_CACHE and
 * previews it. Each filter works on the untouched source bitmap, so effects do not stack;
 * tempBitmap holds the candidate to save. Sketch and blur run in ConvertTask off the UI thread
 * while a progress dialog shows. Save appends tempBitmap to the shared cache, waits 500 ms on a
 * worker thread, then sends UPDATE so the handler dismisses the dialog and finishes. Cancel
 * finishes without touching the cache.
 */
package cn.bridera.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.util.bitmap.BitmapUtil;

@SuppressLint("HandlerLeak")
public class PhotoColorActivity extends Activity {

	private ImageView image;
	/**
	 * The source image; it is never reassigned after onCreate, so each filter starts from the
	 * original.
	 */
	private Bitmap bitmap;
	/**
	 * Null means "original" was chosen, and saving then appends nothing.
	 */
	private Bitmap tempBitmap;
	private static final int UPDATE = 0;
	private ProgressDialog dialog;
	/**
	 * Created with the activity on the UI thread, so UPDATE is handled there and can dismiss the
	 * dialog and finish.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				dialog.dismiss();
				finish();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * params[0] selects the filter (1 sketch, 2 blur) and params[1] is r; the second argument is r
	 * / 3, so r = 10 gives 3 by integer division.
	 */
	private class ConvertTask extends AsyncTask<Integer, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Integer... params) {
			int type = params[0];
			int r = params[1];
			Bitmap result = null;
			switch (type) {
			case 1:
				result = BitmapUtil.sketch(bitmap, r, r / 3);
				break;
			case 2:
				result = BitmapUtil.blur(bitmap, r, r / 3);
				break;
			}
			// Any other type returns null, which leaves the preview and tempBitmap unchanged.
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is dismissed for every result, including null.
			dialog.dismiss();
			if (result != null) {
				tempBitmap = result;
				image.setImageBitmap(result);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_color);
		image = (ImageView) findViewById(R.id.image);
		// The cache must be non-empty; its last entry is the current state of the edit.
		bitmap = PhotoEditActivity.BITMAP_CACHE.get(PhotoEditActivity.BITMAP_CACHE.size() - 1);
		// Starting equal to bitmap means saving without picking a filter appends the source bitmap
		// again.
		tempBitmap = bitmap;
		image.setImageBitmap(bitmap);
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.processing));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.save:
			if (tempBitmap != null) {
				PhotoEditActivity.BITMAP_CACHE.add(tempBitmap);
			}
			// 直接结束活动
			dialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The finally block sends UPDATE even if the sleep is interrupted, so the
						// dialog always closes and the activity finishes.
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						Message msg = new Message();
						msg.what = UPDATE;
						mHandler.sendMessage(msg);
					}
				}
			}).start();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.color_original:
			// Setting null here means a later save adds nothing, so the cache's last entry stays
			// the original.
			tempBitmap = null;
			image.setImageBitmap(bitmap);
			break;
		case R.id.color_heighten:
			// The filters in this and the following cases run synchronously on the UI thread,
			// unlike sketch and blur.
			tempBitmap = BitmapUtil.heighten(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_sketch:
			new ConvertTask().execute(1, 10);
			break;
		case R.id.color_oldremeber:
			tempBitmap = BitmapUtil.oldRemeber(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_pink:
			tempBitmap = BitmapUtil.pink(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_cool:
			tempBitmap = BitmapUtil.cool(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_yellow:
			tempBitmap = BitmapUtil.yellow(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_blur:
			new ConvertTask().execute(2, 10);
			break;
		case R.id.color_warm:
			tempBitmap = BitmapUtil.warm(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_emboss:
			tempBitmap = BitmapUtil.emboss(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_blackwhite:
			tempBitmap = BitmapUtil.blackWhite(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		case R.id.color_film:
			tempBitmap = BitmapUtil.film(bitmap);
			image.setImageBitmap(tempBitmap);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// The back key goes to Tfplx.onBackPressed.
		Tfplx.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
