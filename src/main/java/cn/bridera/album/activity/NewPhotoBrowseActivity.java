/*
 * Pages through a list of device photos passed in the intent, decoding each page at screen size
 * into a zoomable PhotoView when the page is created. The play button hands the same list and the
 * current page to the slideshow and waits for its result. Whatever "index" the slideshow returns
 * becomes the current page.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.domian.NewPhoto;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.bitmap.MyBitmapLRU;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 手机照片浏览: swipes through a gallery folder's photos from "index"; play starts the slideshow, and the
 * photo whose "index" it returns is shown.
 */
public class NewPhotoBrowseActivity extends Activity {
	/**
	 * Request code for the slideshow.
	 */
	private static final int PLAY_INDEX = 1;
	private ArrayList<NewPhoto> photos;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_photo_browse);
		photos = (ArrayList<NewPhoto>) getIntent().getSerializableExtra("photos");
		final AlbumApplication app = (AlbumApplication) getApplication();
		viewPager = (ViewPager) findViewById(R.id.photo_browse_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so comparing identity
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView view = new PhotoView(NewPhotoBrowseActivity.this);
				// A page's bitmap is decoded each time the page is created, and it leaves with the
				// view when destroyItem removes the page.
				view.setImageBitmap(MyBitmapLRU.createBitmap(photos.get(position).getPath(), app.getWidth(), app.getHeight()));
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the pages exist; without an "index" extra the first photo is
		// shown.
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.popup_button_play:
			Intent intent = new Intent(this, NewPhotoPlayActivity.class);
			intent.putExtra("photos", photos);
			intent.putExtra("index", viewPager.getCurrentItem());
			startActivityForResult(intent, PLAY_INDEX);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code is accepted as long as data came back; a missing "index" returns to the
		// first page.
		if (requestCode == PLAY_INDEX && data != null) {
			viewPager.setCurrentItem(data.getIntExtra("index", 0));
		}
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
