/*
 * Lets the user place one sticker over the latest edited photo and, on save, merges the two into a
 * new bitmap appended to PhotoEditActivity.BITMAP_CACHE. The background is the last entry of that
 * shared list. The image view's laid-out size is captured once by a global layout listener so it
 * can be passed to BitmapUtil.compound. Each sticker button swaps the picture in the
 * HSuperImageView overlay while keeping its current position, rotation and scale. Save and cancel
 * then close the activity.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.BitmapUtil;
import cn.bridera.album.view.HSuperImageView;

public class PhotoToolActivity extends Activity {
	/**
	 * Background taken from the newest cache entry; it is also the base bitmap that save composes
	 * onto.
	 */
	private Bitmap bg;
	/**
	 * These start at 1 so that a save before the first layout pass still passes non-zero sizes.
	 * They are replaced by iv's real size once it is laid out.
	 */
	private int width = 1,height = 1;
	private ImageView iv;
	private HSuperImageView hsiv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_tool);
		iv = (ImageView) findViewById(R.id.iv);
		hsiv = (HSuperImageView) findViewById(R.id.hsiv);

		// The overlay's anchor starts at the center of the screen, using half of Utils' reported
		// width and height.
		hsiv.setCPoint(new Point(Utils
				.getWidth(PhotoToolActivity.this) / 2, Utils.getHeight(PhotoToolActivity.this) / 2));
		hsiv.setText(null);
		
		hsiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The cache must hold at least one bitmap; size - 1 selects the most recently added one.
		bg = PhotoEditActivity.BITMAP_CACHE.get(PhotoEditActivity.BITMAP_CACHE.size() - 1);
		iv.setImageBitmap(bg);
		iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so width and height are recorded
				// once, from the first layout.
				PhotoToolActivity.this.iv.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
				width = iv.getWidth();
				height = iv.getHeight();
			}
		});
	}

	/**
	 * Receives clicks for the sticker, cancel and save buttons and dispatches on the view id.
	 */
	public void click(View view) {
		switch(view.getId()) {
		case R.id.tool_handi:
			// Every sticker case follows this pattern. It makes the overlay visible and decodes
			// the sticker drawable. It passes the overlay's current point, degree and scale, so a
			// new sticker replaces the old one in the same place and pose.
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_handi),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_jian:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_jian),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_aizhijian:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_aizhijian),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_saihong:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_saihong),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_huxu:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_huxu),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_bazihu:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_bazihu),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_heisemojing:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_heisemojing),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_toumingmojing:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_toumingmojing),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_duyanlong:	
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_duyanlong),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_xiniujiao:	
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_xiniujiao),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_honghuangguan:	
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_honghuangguan),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_jinhuangguan:	
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_jinhuangguan),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_mianju:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_mianju),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_yumaomianju:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_yumaomianju),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.tool_haidaomao:
			hsiv.setVisibility(View.VISIBLE);
			hsiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tool_haidaomao),new Point(hsiv.getPointX(),hsiv.getPointY()),hsiv.getDegree(),hsiv.getScale());
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.save:
			// Composing happens only when the overlay holds a bitmap; otherwise save just closes,
			// like cancel.
			if(hsiv.getSaveBitmap() != null){
				// Passes the background, the sticker, iv's displayed size and the overlay's anchor
				// point. The appended result becomes the newest entry, which the next tool session
				// reads as its background.
				PhotoEditActivity.BITMAP_CACHE.add(BitmapUtil.compound(bg, hsiv.getSaveBitmap(), width, height,hsiv.getPointX() , hsiv.getPointY()));
			}
			finish();
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// The back button goes entirely to Tfplx.onBackPressed instead of the default finish.
		Tfplx.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
