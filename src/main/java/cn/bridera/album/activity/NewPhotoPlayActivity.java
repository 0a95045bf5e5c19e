/*
 * Plays a full-screen slideshow over the NewPhoto list passed as "photos", starting at "index",
 * while looping a bundled sound. A Runnable reposted every 6000 ms advances position and sends it
 * to mHandler as msg.what. The handler either shows that image with a random in/out animation pair
 * or, once what equals the list size, finishes with result code 1. Tapping the image or releasing
 * back also finishes, returning position modulo the size. onPause stops the ticks, releases the
 * player and finishes, so the show cannot be resumed.
 */
package cn.bridera.album.activity;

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
import cn.bridera.album.domian.NewPhoto;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.MyBitmapLRU;

import java.io.File;
import java.util.List;
import java.util.Random;

public class NewPhotoPlayActivity extends Activity implements ViewSwitcher.ViewFactory {

	private ImageSwitcher switcher;
	private AlbumApplication app;
	/**
	 * Index of the image on screen; it starts at the "index" extra and is raised by one on each
	 * tick.
	 */
	private int position = 0;
	private Handler mHandler;

	private List<NewPhoto> pathList;

	private Runnable runnable;
	private MediaPlayer mediaPlayer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 把音量键设为改变多媒体音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_photo_play);
		Intent intent = getIntent();
		// The list must be non-empty and "index" within range, because get(position) is called
		// right away for the first image.
		pathList = (List<NewPhoto>) intent.getSerializableExtra("photos");
		position = intent.getIntExtra("index", 0);
		app = (AlbumApplication) getApplication();

		switcher = (ImageSwitcher) findViewById(R.id.photo_play_imageswitcher);
		switcher.setFactory(NewPhotoPlayActivity.this);

		// 随机产生一种切换动画效果
		Random random = new Random();
		// animationIndex is in 0..length-1. A 1 is turned into 2, so the second pair is never picked. Both
		// arrays must stay the same length and aligned by index.
		int animationIndex = random.nextInt(mAnimationIn.length);
		// 跳过第二个动画效果
		if (animationIndex == 1) {
			animationIndex = animationIndex + 1;
		}

		// The in and out animations use the same index, so each transition is a matching pair.
		switcher.setInAnimation(AnimationUtils.loadAnimation(this, mAnimationIn[animationIndex]));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(this, mAnimationOut[animationIndex]));

		// The bitmap is decoded at the application's width and height before being shown.
		switcher.setImageDrawable(new BitmapDrawable(MyBitmapLRU.createBitmap(pathList.get(position).getPath(), app.getWidth(), app.getHeight())));
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 当播放完了全部图片之后跳回选中图片
				if (msg.what == pathList.size()) {
					mHandler.removeCallbacks(runnable);
					Intent data = new Intent();
					// Minus one because position has already been advanced past the last image
					// displayed.
					data.putExtra("index", position - 1);
					setResult(1, data);
					finish();
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				} else {
					// 随机产生一种切换动画效果
					Random random = new Random();
					int animationIndex = random.nextInt(mAnimationIn.length);
					// 跳过第二个动画效果
					if (animationIndex == 1) {
						animationIndex = animationIndex + 1;
					}
					switcher.setInAnimation(AnimationUtils.loadAnimation(NewPhotoPlayActivity.this, mAnimationIn[animationIndex]));
					switcher.setOutAnimation(AnimationUtils.loadAnimation(NewPhotoPlayActivity.this, mAnimationOut[animationIndex]));
					// 显示图片
					if (new File(pathList.get(position).getPath()).exists()) {
						Utils.i("图片存在的...." + pathList.get(position).getPath());
					}
					// In this branch msg.what is below the size and equals position, so the modulo
					// leaves it unchanged.
					switcher.setImageDrawable(new BitmapDrawable(MyBitmapLRU.createBitmap(pathList.get(msg.what % pathList.size()).getPath(), app.getWidth(), app.getHeight())));
				}
			};
		};

		// 2.开启幻灯片
		runnable = new Runnable() {
			public void run() {
				// Advancing before sending means the handler receives the index of the image to
				// show next.
				position = position + 1;
				Message msg = new Message();
				msg.what = position;
				mHandler.sendMessage(msg);
				// Reposting itself keeps the chain running until removeCallbacks is called.
				mHandler.postDelayed(runnable, 6000);
			}
		};
		// 启动第一个引子
		mHandler.postDelayed(runnable, 6000);
		switcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pending ticks are removed before finishing so the handler does not show another
				// image.
				mHandler.removeCallbacks(runnable);
				Intent data = new Intent();
				// The modulo keeps the returned index within the list.
				data.putExtra("index", position % pathList.size());
				setResult(1, data);
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});

		// 播放默认的音乐
		String path = "android.resource://" + getPackageName() + "/2131034114";
		// On first creation the player is null; reset clears any earlier state before a new data
		// source is set.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.reset();
		// A failure to set the source or prepare is only printed; setLooping and start still run
		// afterwards.
		try {
			mediaPlayer.setDataSource(this, Uri.parse(path));
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause ends the slideshow: ticks stop, the player is released and nulled, and the
		// activity finishes.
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
		// Back is acted on at key release, returning the current index; onBackPressed is
		// overridden separately below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("index", position % pathList.size());
			setResult(1, data);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Called by the ImageSwitcher to create the views it swaps between: black, fit-centred and
	 * filling the parent.
	 */
	public View makeView() {
		ImageView iView = new ImageView(NewPhotoPlayActivity.this);
		iView.setBackgroundColor(Color.BLACK);
		iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return iView;
	}

	// 动画集合
	private int[] mAnimationIn = { R.anim.photo_play_animation_alpha_in, R.anim.photo_play_animation_scale_alpha_in, R.anim.photo_play_animation_translate_left_in, R.anim.photo_play_animation_translate_up_in,
			R.anim.photo_play_animation_translate_down_in, R.anim.photo_play_animation_rotate_alpha_in, R.anim.photo_play_animation_scale_alpha_center_in, R.anim.photo_play_animation_scale_in,
			R.anim.photo_play_animation_scale_alpha_lefttop_in, R.anim.photo_play_animation_scale_alpha_righttop_in,

	};
	/**
	 * Must stay aligned by index with mAnimationIn; both arrays hold ten animations.
	 */
	private int[] mAnimationOut = { R.anim.photo_play_animation_alpha_out, R.anim.photo_play_animation_scale_alpha_out, R.anim.photo_play_animation_translate_left_out, R.anim.photo_play_animation_translate_up_out,
			R.anim.photo_play_animation_translate_down_out, R.anim.photo_play_animation_rotate_alpha_out, R.anim.photo_play_animation_scale_alpha_center_out, R.anim.photo_play_animation_scale_out,
			R.anim.photo_play_animation_scale_alpha_lefttop_out, R.anim.photo_play_animation_scale_alpha_righttop_out,

	};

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
