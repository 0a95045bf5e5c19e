/*
 * Shows the photos passed in the launching intent as a full-screen slideshow with background
 * music, moving to the next photo every six seconds with an enter and exit animation pair.
 * onCreate looks up the album record to get its animation, music and loop settings, picks the
 * table by "postions", and shows the starting photo. It then schedules a Runnable that increments
 * index and sends it as a Message. The Handler turns that number into the next photo, or, when
 * looping is off, into finishing the activity. The tap and back-key exits, and the non-looping
 * end, remove the pending Runnable and return a position as result code 1 with an "index" extra.
 */
package cn.bridera.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.MyBitmapLRU;

import java.util.List;
import java.util.Random;

/**
 * 图片轮播
 * 
 */
public class PhotoPlayActivity extends Activity implements ViewSwitcher.ViewFactory {
	/**
	 * Starts at the intent's "index" and grows by one each tick without wrapping, so it is reduced
	 * modulo the list size wherever a photo is picked or returned.
	 */
	private int index = 0;
	private ImageSwitcher switcher;
	private Handler mHandler;
	private List<Photo> pathList;
	private AlbumApplication app;
	private Runnable runnable;

	/**
	 * 1 reads the album with findAlbumById; 2 and 3 read it from the "albumtwo" and "albumthree"
	 * tables.
	 */
	private int postions;
	private AlbumDatabase mAlbumDatabase;

	/**
	 * Index into the paired animation arrays, or -1 to draw a random pair for every transition.
	 */
	private int animation;
	private String music;
	/**
	 * 0 stops after the last photo; any other value wraps around indefinitely.
	 */
	private int isloop;
	
	private MediaPlayer mediaPlayer;


	/**
	 * The in and out arrays are paired by position, so entry i of one must match entry i of the
	 * other and both must keep the same length.
	 */
	private int[] mAnimationIn = {// IN动画
			R.anim.photo_play_animation_alpha_in,
			R.anim.photo_play_animation_scale_alpha_in,
			R.anim.photo_play_animation_translate_left_in,
			R.anim.photo_play_animation_translate_up_in,
			R.anim.photo_play_animation_translate_down_in,
			R.anim.photo_play_animation_rotate_alpha_in,
			R.anim.photo_play_animation_scale_alpha_center_in,
			R.anim.photo_play_animation_scale_in,
			R.anim.photo_play_animation_scale_alpha_lefttop_in,
			R.anim.photo_play_animation_scale_alpha_righttop_in };

	private int[] mAnimationOut = {// OUT动画
			R.anim.photo_play_animation_alpha_out,
			R.anim.photo_play_animation_scale_alpha_out,
			R.anim.photo_play_animation_translate_left_out,
			R.anim.photo_play_animation_translate_up_out,
			R.anim.photo_play_animation_translate_down_out,
			R.anim.photo_play_animation_rotate_alpha_out,
			R.anim.photo_play_animation_scale_alpha_center_out,
			R.anim.photo_play_animation_scale_out,
			R.anim.photo_play_animation_scale_alpha_lefttop_out,
			R.anim.photo_play_animation_scale_alpha_righttop_out };

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_photo_play);
		Intent intent = getIntent();
		pathList = (List<Photo>) intent.getSerializableExtra("photos");
		index = intent.getIntExtra("index", 0);
		postions = intent.getIntExtra("postions", 1);
		mAlbumDatabase = new AlbumDatabase(this);
		Album album = null;
		if (postions == 1) {
			// Album settings come from the first photo's album id, so the photo list must not be
			// empty.
			album = mAlbumDatabase.findAlbumById(pathList.get(0).getAlbum());
		} else if (postions == 2) {
			album = mAlbumDatabase.findAllTWOAlbumById("albumtwo", pathList
					.get(0).getAlbum());
		} else if (postions == 3) {
			album = mAlbumDatabase.findAllTWOAlbumById("albumthree", pathList
					.get(0).getAlbum());
		}
		animation = album.getAnimation();
		music = album.getMusic();
		isloop = album.getIsloop();
		String music_none = getResources().getString(R.string.music_none);
		String music_bird = getResources().getString(R.string.music_bird);
		String music_daybyday = getResources()
				.getString(R.string.music_daybyday);
		String music_breeze = getResources().getString(R.string.music_breeze);
		String daybyday = "android.resource://" + getPackageName()
				+ "/2131034114";
		String bird = "android.resource://" + getPackageName()
				+ "/2131034115";
		String breeze = "android.resource://" + getPackageName()
				+ "/2131034113";
		if (!TextUtils.isEmpty(music) && !music.contains("resource://")) {
			if (music_none.equals(music)) {
				music = "";
			} else if (music_daybyday.equals(music)) {
				music = daybyday;
			} else if (music_bird.equals(music)) {
				music = bird;
			} else if (music_breeze.equals(music)) {
				music = breeze;
			}
		} else {
			music = daybyday;
		}

		Utils.e("播放。。。。动画：" + animation + "音乐：" + music+"是否循环"+isloop);
		app = (AlbumApplication) getApplication();
		switcher = (ImageSwitcher) findViewById(R.id.photo_play_imageswitcher);
		switcher.setFactory(this);
		int animationIndex;
		// A fixed setting reuses the same pair. In a random draw, 1 is moved to 2, so pair 1 is
		// never picked at random and pair 2 comes up twice as often as each other pair.
		if (animation != -1) {
			animationIndex = animation;
		} else {
			Random random = new Random();
			animationIndex = random.nextInt(mAnimationIn.length);
			if (animationIndex == 1) {
				animationIndex = animationIndex + 1;
			}
		}

		switcher.setInAnimation(AnimationUtils.loadAnimation(this,
				mAnimationIn[animationIndex]));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				mAnimationOut[animationIndex]));
		// 设置第一张图片
		switcher.setImageDrawable(new BitmapDrawable(MyBitmapLRU.createBitmap(
				pathList.get(index).getPath(), app.getWidth(),
				app.getHeight())));

		// msg.what carries the raw, unwrapped index that the Runnable just incremented.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// For example, with 5 photos and a starting index of 2, ticks 3 and 4 show photos
				// 3 and 4. The tick carrying 5 finishes the activity and reports index 4, the last
				// photo shown.
				if (isloop == 0 && msg.what == pathList.size()) {
					mHandler.removeCallbacks(runnable);
					Intent data = new Intent();
					data.putExtra("index", index - 1);
					setResult(1, data);
					finish();
					overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				} else {
					int animationIndex;
					if (animation != -1) {
						animationIndex = animation;
					} else {
						Random random = new Random();
						animationIndex = random.nextInt(mAnimationIn.length);
						if (animationIndex == 1) {
							animationIndex = animationIndex + 1;
						}
					}
					switcher.setInAnimation(AnimationUtils.loadAnimation(
							PhotoPlayActivity.this,
							mAnimationIn[animationIndex]));
					switcher.setOutAnimation(AnimationUtils.loadAnimation(
							PhotoPlayActivity.this,
							mAnimationOut[animationIndex]));
					// When looping, the index wraps; with 5 photos, a tick carrying 7 shows photo
					// 2.
					switcher.setImageDrawable(new BitmapDrawable(MyBitmapLRU
							.createBitmap(pathList.get(
									(msg.what) % pathList.size()).getPath(),
									app.getWidth(), app.getHeight())));
				}
			}
		};

		// Reposts itself every 6000 ms, so the chain keeps going until removeCallbacks is called;
		// the first post comes six seconds after the first photo.
		runnable = new Runnable() {
			@Override
			public void run() {
				PhotoPlayActivity.this.index++;
				Message msg = new Message();
				msg.what = index;
				mHandler.sendMessage(msg);
				mHandler.postDelayed(runnable, 6000);
			}
		};

		mHandler.postDelayed(runnable, 6000);

		switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeCallbacks(runnable);
				// 跳转
				Intent data = new Intent();
				// Returns the wrapped position of the photo currently showing, so the caller can
				// return to it.
				data.putExtra("index", index % pathList.size());
				setResult(1, data);
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});
		
		if(mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// The player is reset, given the music URI, prepared synchronously, set to loop and
		// started. Any exception is printed and the slideshow continues without music.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(this, Uri.parse(music));
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 暂停时停止音乐并关闭页面
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks, releases the player and nulls it, then finishes. Leaving the foreground
		// therefore ends the slideshow instead of pausing it, and this path sets no result of its
		// own.
		mHandler.removeCallbacks(runnable);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is handled on key-up and returns the wrapped index before finishing.
		// onBackPressed goes to Tfplx instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("index", index % pathList.size());
			setResult(1, data);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 重写makeView 自己添加view至mImageSwitcher当中
	 */
	@Override
	public View makeView() {
		// setFactory calls this to build the child views that ImageSwitcher alternates between.
		// The black background fills the space that FIT_CENTER leaves around photos of a different
		// aspect ratio.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK); // 背景黑色
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 图片显示比例的方式，这里表示保持比例并且居中
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}
	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
