/*
 * Lets the user adjust the pictures on one album page. The index extra picks either the cover (0)
 * or one of five layouts; 1–15 cycle through the layouts, so the layout is (index - 1) % 5 + 1.
 * onCreate reads the extras, initview binds and shows only that layout's views, and showAllView
 * loads the page's pictures from PrintingAlbumDatabase and draws them with their stored pan, scale
 * and rotation. The rotateN fields are shared by showAllView, the rotate buttons in click, and
 * savePicState, which passes them to SaveImageDatabase and deletes the page's saved jpg. A picture
 * is replaced through PrintingChosePicActivity, and the result comes back through
 * onActivityResult.
 */
package cn.bridera.album.printing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.changephoto.PrintingChosePicActivity;
import cn.bridera.album.printing.utils.BitmapUpdateTool;
import cn.bridera.album.printing.utils.PrintingPic;
import cn.bridera.album.printing.utils.ZoomCircleImageUpdateView;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has one set of view fields for every layout, but initview binds only the set that matches index.
 * The other sets stay null, so any code that reaches them while another layout is active throws
 * NullPointerException.
 */
public class YouthYearMouldUpdateActivity extends Activity{
	/**
	 * Root container of the page preview. showAllView sets its width from its measured height, so
	 * the page keeps a fixed aspect ratio whatever height the screen gives it.
	 */
	LinearLayout mould_update_rel;
	/**
	 * Included sub-layouts: the cover and the five page layouts. initview sets only the one that
	 * matches index to VISIBLE.
	 */
	View include_youth_years_cover, include_youth_years_mould1, include_youth_years_mould2, include_youth_years_mould3,
			include_youth_years_mould4, include_youth_years_mould5;
	/**
	 * Each LinearLayout is the change-and-rotate button row for one picture slot. The tap handlers
	 * in initview let at most one row of the active layout be visible at a time, and savePicState
	 * hides every row of that layout before saving.
	 */
	LinearLayout youth_years_mould1_change_rotate_line1, youth_years_mould1_change_rotate_line2,
			youth_years_mould1_change_rotate_line3, youth_years_mould2_change_rotate_line1,
			youth_years_mould2_change_rotate_line2, youth_years_mould2_change_rotate_line3,
			youth_years_mould3_change_rotate_line1, youth_years_mould3_change_rotate_line2,
			youth_years_mould3_change_rotate_line3, youth_years_mould4_change_rotate_line1,
			youth_years_mould4_change_rotate_line2, youth_years_mould4_change_rotate_line3,
			youth_years_mould5_change_rotate_line1, youth_years_mould5_change_rotate_line2,
			youth_years_mould5_change_rotate_line3, youth_years_mould5_change_rotate_line4,
			youth_years_cover_change_rotate_line1, youth_years_cover_change_rotate_line2;

	/**
	 * Slot N of a layout shows pic_list item N - 1, and the rotate value used for it is rotateN,
	 * so slot order, list order and the rotate fields have to stay aligned.
	 */
	ZoomCircleImageUpdateView youth_years_mould1_img1, youth_years_mould1_img2, youth_years_mould1_img3,
			youth_years_mould2_img1, youth_years_mould2_img2, youth_years_mould2_img3, youth_years_mould3_img1,
			youth_years_mould3_img2, youth_years_mould3_img3, youth_years_mould4_img1, youth_years_mould4_img2,
			youth_years_mould4_img3, youth_years_mould5_img1, youth_years_mould5_img2, youth_years_mould5_img3,
			youth_years_mould5_img4, youth_years_cover_img1, youth_years_cover_img2;

	/**
	 * A new PrintingAlbumDatabase is created at each place that needs one, in showAllView and for
	 * the complete button, rather than being opened once in onCreate.
	 */
	PrintingAlbumDatabase db;
	/**
	 * Read once in onCreate, only to get projectcreatetime.
	 */
	SharedPreferences setting;

	/**
	 * Reassigned by every change button in click. The local variable of the same name in onCreate
	 * hides this field there and does not touch it.
	 */
	Intent intent;

	/**
	 * Replaced, not filled, by showAllView with the database result. It must hold at least 2
	 * entries for the cover, 3 for layouts one to four and 4 for layout five; otherwise the get
	 * calls throw IndexOutOfBoundsException.
	 */
	List<PrintingPic> pic_list;
	/**
	 * 0 means the cover; 1–15 map to a layout, for example 12 gives (12 - 1) % 5 + 1 = 2, so it
	 * uses the layout-two views. A missing extra leaves it at 0.
	 */
	int index = 0;
	/**
	 * rotate1 to rotate4 start from the values stored in the database and are changed only by the
	 * rotate buttons, in steps of 90.
	 */
	int rotate1 = 0, rotate2 = 0, rotate3 = 0, rotate4 = 0, rotate5 = 0;// 旋转的角度
	/**
	 * Comes from the "setting" preferences, or "" if the key is absent. It is the key for the
	 * cover picture lookup, for the project time update on completion and for the cover jpg name.
	 */
	String projectcreatetime;
	/**
	 * Comes from the starting intent and is null if that extra is missing. It is the key for the
	 * page picture lookup and for the page jpg name.
	 */
	String pagecreatetime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before any findViewById call here or in initview;
		// otherwise those lookups return null.
		setContentView(R.layout.activity_youth_year_mould_update);
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		projectcreatetime = setting.getString("projectcreatetime", "");

		// Starts as an empty list so the clear() at the top of showAllView has a list to act on
		// the first time.
		pic_list = new ArrayList<PrintingPic>();
		mould_update_rel = (LinearLayout) findViewById(R.id.mould_update_rel);
		include_youth_years_cover = findViewById(R.id.include_youth_years_cover);
		include_youth_years_mould1 = findViewById(R.id.include_youth_years_mould1);
		include_youth_years_mould2 = findViewById(R.id.include_youth_years_mould2);
		include_youth_years_mould3 = findViewById(R.id.include_youth_years_mould3);
		include_youth_years_mould4 = findViewById(R.id.include_youth_years_mould4);
		include_youth_years_mould5 = findViewById(R.id.include_youth_years_mould5);

		Intent intent = getIntent();
		// Both initview and showAllView switch on index, so it has to be read before either call.
		index = intent.getIntExtra("index", 0);
		pagecreatetime = intent.getStringExtra("pagecreatetime");
		// initview has to run first: the Show…View methods that showAllView calls draw into the
		// image views that initview binds.
		initview();
		showAllView();
	}

	
	/**
	 * Binds only the image views and button rows of the layout chosen by index, makes that include
	 * visible, and installs a tap callback on each image view. An index outside 0–15 binds nothing
	 * and leaves every include as the layout file set it.
	 */
	private void initview() {
		switch (index) {
		case 0:
			include_youth_years_cover.setVisibility(View.VISIBLE);
			youth_years_cover_img1 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_cover_img1);
			youth_years_cover_img2 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_cover_img2);

			youth_years_cover_change_rotate_line1 = (LinearLayout) findViewById(R.id.youth_years_cover_change_rotate_line1);
			youth_years_cover_change_rotate_line2 = (LinearLayout) findViewById(R.id.youth_years_cover_change_rotate_line2);

			// A one-finger touch with no movement counts as a tap and toggles this slot's row
			// while hiding the cover's other row. A pan or a multi-finger gesture hides both rows.
			// For example, the first tap shows row 1, and a second tap hides it again.
			youth_years_cover_img1
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						@Override
						public void onClick(float scrollX, float scrollY, int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_cover_change_rotate_line1.setVisibility(youth_years_cover_change_rotate_line1.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
								}else {
									youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
									youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
								}
							}else {
								youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
								youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
							}
						}
					});
			// Mirror of the first cover slot: a tap toggles row 2 and hides row 1, and any
			// movement or second finger hides both rows.
			youth_years_cover_img2
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						@Override
						public void onClick(float scrollX, float scrollY, int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
									youth_years_cover_change_rotate_line2.setVisibility(youth_years_cover_change_rotate_line2.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
								}else {
									youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
									youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
								}
							}else {
								youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
								youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
							}
						}
					});
			break;
		// Cases 1 and 6 have no break and fall through to 11, so all three indices reach the same
		// binding code. The repeated setVisibility calls end in the same state.
		case 1:
			include_youth_years_mould1.setVisibility(View.VISIBLE);
		case 6:
			include_youth_years_mould1.setVisibility(View.VISIBLE);
		case 11:
			include_youth_years_mould1.setVisibility(View.VISIBLE);
			// The views are bound only here, so indices 1, 6 and 11 all use the same three
			// layout-one slots.
			youth_years_mould1_img1 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould1_img1);
			youth_years_mould1_img2 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould1_img2);
			youth_years_mould1_img3 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould1_img3);

			youth_years_mould1_change_rotate_line1 = (LinearLayout) findViewById(R.id.youth_years_mould1_change_rotate_line1);
			youth_years_mould1_change_rotate_line2 = (LinearLayout) findViewById(R.id.youth_years_mould1_change_rotate_line2);
			youth_years_mould1_change_rotate_line3 = (LinearLayout) findViewById(R.id.youth_years_mould1_change_rotate_line3);

			// Same tap rule as the cover, across three rows: a still single-finger tap toggles row
			// 1 and hides rows 2 and 3; a pan or pinch hides all three rows.
			youth_years_mould1_img1
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						@Override
						public void onClick(float scrollX, float scrollY,	int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould1_change_rotate_line1.setVisibility(youth_years_mould1_change_rotate_line1.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot two toggles row 2 and hides rows 1 and 3. Moving the picture or using
			// two fingers hides every row.
			youth_years_mould1_img2
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						@Override
						public void onClick(float scrollX, float scrollY,	int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line2.setVisibility(youth_years_mould1_change_rotate_line2.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot three toggles row 3 and hides rows 1 and 2. Any drag or multi-touch
			// hides all three rows.
			youth_years_mould1_img3
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						@Override
						public void onClick(float scrollX, float scrollY,	int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line3.setVisibility(youth_years_mould1_change_rotate_line3.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
								}else {
									youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			break;
		// Indices 2 and 7 fall through to 12, so all three bind the layout-two views below.
		case 2:
			include_youth_years_mould2.setVisibility(View.VISIBLE);
		case 7:
			include_youth_years_mould2.setVisibility(View.VISIBLE);
		case 12:
			include_youth_years_mould2.setVisibility(View.VISIBLE);
			youth_years_mould2_img1 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould2_img1);
			youth_years_mould2_img2 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould2_img2);
			youth_years_mould2_img3 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould2_img3);

			youth_years_mould2_change_rotate_line1 = (LinearLayout) findViewById(R.id.youth_years_mould2_change_rotate_line1);
			youth_years_mould2_change_rotate_line2 = (LinearLayout) findViewById(R.id.youth_years_mould2_change_rotate_line2);
			youth_years_mould2_change_rotate_line3 = (LinearLayout) findViewById(R.id.youth_years_mould2_change_rotate_line3);

			// A still one-finger tap toggles row 1 of layout two and hides rows 2 and 3; any
			// movement or extra finger hides all three.
			youth_years_mould2_img1
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould2_change_rotate_line1.setVisibility(youth_years_mould2_change_rotate_line1.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Same rule for slot two. This slot also writes the reported movement and finger count
			// to the error log on every callback.
			youth_years_mould2_img2
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							Log.e("msgs", "x轴移动了:"+ scrollX+" px"+",y轴移动了:"+scrollY+" px--pointcount:"+pointcount);
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line2.setVisibility(youth_years_mould2_change_rotate_line2.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot three toggles its own row and hides the other two; a drag or pinch
			// hides all three.
			youth_years_mould2_img3
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line3.setVisibility(youth_years_mould2_change_rotate_line3.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
								}else {
									youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			break;
		// Indices 3 and 8 fall through to 13, so all three share the layout-three binding.
		case 3:
			include_youth_years_mould3.setVisibility(View.VISIBLE);
		case 8:
			include_youth_years_mould3.setVisibility(View.VISIBLE);
		case 13:
			include_youth_years_mould3.setVisibility(View.VISIBLE);
			youth_years_mould3_img1 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould3_img1);
			youth_years_mould3_img2 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould3_img2);
			youth_years_mould3_img3 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould3_img3);

			youth_years_mould3_change_rotate_line1 = (LinearLayout) findViewById(R.id.youth_years_mould3_change_rotate_line1);
			youth_years_mould3_change_rotate_line2 = (LinearLayout) findViewById(R.id.youth_years_mould3_change_rotate_line2);
			youth_years_mould3_change_rotate_line3 = (LinearLayout) findViewById(R.id.youth_years_mould3_change_rotate_line3);
			
			// A still single-finger tap toggles row 1 and hides rows 2 and 3; a pan or
			// multi-finger gesture hides all three rows.
			youth_years_mould3_img1
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould3_change_rotate_line1.setVisibility(youth_years_mould3_change_rotate_line1.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot two of layout three toggles row 2 and hides the others; any movement
			// hides all three.
			youth_years_mould3_img2
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line2.setVisibility(youth_years_mould3_change_rotate_line2.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Slot three of layout three logs the movement and finger count before it applies the
			// same toggle-or-hide rule to row 3.
			youth_years_mould3_img3
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							Log.e("msgs", "x轴移动了:"+ scrollX+" px"+",y轴移动了:"+scrollY+" px--pointcount:"+pointcount);
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line3.setVisibility(youth_years_mould3_change_rotate_line3.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
								}else {
									youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			break;
		// Indices 4 and 9 fall through to 14, so all three bind the layout-four views.
		case 4:
			include_youth_years_mould4.setVisibility(View.VISIBLE);
		case 9:
			include_youth_years_mould4.setVisibility(View.VISIBLE);
		case 14:
			include_youth_years_mould4.setVisibility(View.VISIBLE);
			youth_years_mould4_img1 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould4_img1);
			youth_years_mould4_img2 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould4_img2);
			youth_years_mould4_img3 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould4_img3);

			youth_years_mould4_change_rotate_line1 = (LinearLayout) findViewById(R.id.youth_years_mould4_change_rotate_line1);
			youth_years_mould4_change_rotate_line2 = (LinearLayout) findViewById(R.id.youth_years_mould4_change_rotate_line2);
			youth_years_mould4_change_rotate_line3 = (LinearLayout) findViewById(R.id.youth_years_mould4_change_rotate_line3);

			// A still one-finger tap toggles row 1 of layout four and hides rows 2 and 3; a drag
			// or pinch hides all three.
			youth_years_mould4_img1
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould4_change_rotate_line1.setVisibility(youth_years_mould4_change_rotate_line1.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot two toggles row 2 and hides rows 1 and 3; movement or a second finger
			// hides every row.
			youth_years_mould4_img2
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line2.setVisibility(youth_years_mould4_change_rotate_line2.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
								}else {
									youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot three toggles row 3 and hides rows 1 and 2; any pan or multi-touch
			// hides all three.
			youth_years_mould4_img3
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line3.setVisibility(youth_years_mould4_change_rotate_line3.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
								}else {
									youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
							}
						}
					});
			break;
		// Indices 5 and 10 fall through to 15. Layout five has four slots and four rows, so every
		// handler below hides or toggles four rows.
		case 5:
			include_youth_years_mould5.setVisibility(View.VISIBLE);
		case 10:
			include_youth_years_mould5.setVisibility(View.VISIBLE);
		case 15:
			include_youth_years_mould5.setVisibility(View.VISIBLE);
			youth_years_mould5_img1 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould5_img1);
			youth_years_mould5_img2 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould5_img2);
			youth_years_mould5_img3 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould5_img3);
			youth_years_mould5_img4 = (ZoomCircleImageUpdateView) findViewById(R.id.youth_years_mould5_img4);

			youth_years_mould5_change_rotate_line1 = (LinearLayout) findViewById(R.id.youth_years_mould5_change_rotate_line1);
			youth_years_mould5_change_rotate_line2 = (LinearLayout) findViewById(R.id.youth_years_mould5_change_rotate_line2);
			youth_years_mould5_change_rotate_line3 = (LinearLayout) findViewById(R.id.youth_years_mould5_change_rotate_line3);
			youth_years_mould5_change_rotate_line4 = (LinearLayout) findViewById(R.id.youth_years_mould5_change_rotate_line4);
			
			// A still single-finger tap toggles row 1 and hides rows 2 to 4; a pan or pinch hides
			// all four.
			youth_years_mould5_img1
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould5_change_rotate_line1.setVisibility(youth_years_mould5_change_rotate_line1.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}else {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot two toggles row 2 and hides rows 1, 3 and 4; any movement hides all
			// four.
			youth_years_mould5_img2
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(youth_years_mould5_change_rotate_line2.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}else {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
							}
							
						}
					});
			// Tapping slot three toggles row 3 and hides the other three rows; a drag or second
			// finger hides all four.
			youth_years_mould5_img3
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(youth_years_mould5_change_rotate_line3.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}else {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
							}
						}
					});
			// Tapping slot four toggles row 4 and hides rows 1 to 3; any movement or multi-touch
			// hides all four.
			youth_years_mould5_img4
					.setOnViewClick(new ZoomCircleImageUpdateView.onViewClick() {
						
						@Override
						public void onClick(float scrollX, float scrollY,int pointcount) {
							if (pointcount==1) {
								if (scrollX==0&&scrollY==0) {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(youth_years_mould5_change_rotate_line4.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
								}else {
									youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
									youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
								}
							}else {
								youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
								youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
							}
						}
					});
			break;
		// For an unknown index no views are bound, and showAllView's default case draws nothing
		// either.
		default:
			break;
		}
	}

	/**
	 * Loads the pictures for index from the database, copies each stored rotation into its rotateN
	 * field, and draws them through the matching Show…View method. It then schedules a one-time
	 * width fix for the preview. It is called from onCreate and again after a picture is replaced.
	 */
	private void showAllView() {
		// pic_list is replaced by the database result a few lines down, so this clear() only
		// matters for an index that matches no case: pic_list is then left empty.
		pic_list.clear();
		switch (index) {
		case 0:
			// The cover's pictures are looked up by the project's time, not the page's, so the
			// cover does not depend on the pagecreatetime extra.
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findCoverPicByProjectcreatetime(projectcreatetime, "1000");
			// Only two cover slots exist, so only rotate1 and rotate2 are refreshed. rotate3 and
			// rotate4 keep whatever they held before.
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
		
			ShowCoverView();
			break;
		case 1:
			db = new PrintingAlbumDatabase(this);
			// Page pictures are looked up by pagecreatetime. At least three rows must come back,
			// or the get(2) below throws IndexOutOfBoundsException.
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould1View();
			break;
		// Cases 6 and 11 repeat case 1 exactly, matching the fall-through grouping in initview.
		case 6:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould1View();
			break;
		case 11:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould1View();
			break;
		// Indices 2, 7 and 12 load the same way and draw into the layout-two views.
		case 2:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould2View();
			break;
		case 7:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould2View();
			break;
		case 12:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould2View();
			break;
		// Indices 3, 8 and 13 load the same way and draw into the layout-three views.
		case 3:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould3View();
			break;
		case 8:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould3View();
			break;
		case 13:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould3View();
			break;
		// Indices 4, 9 and 14 load the same way and draw into the layout-four views.
		case 4:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould4View();
			break;
		case 9:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould4View();
			break;
		case 14:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			ShowMould4View();
			break;
		// Layout five needs a fourth picture, so this lookup has to return at least four rows, and
		// rotate4 is refreshed as well.
		case 5:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			ShowMould5View();
			break;
		case 10:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			ShowMould5View();
			break;
		case 15:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			ShowMould5View();
			break;

		// For an unknown index the rotate fields keep their previous values and no picture is
		// drawn, but the width fix below is still scheduled.
		default:
			break;
		}

		// 按模板比例调整布局宽度
		mould_update_rel.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The listener removes itself before doing anything, so each call to
						// showAllView resizes the preview once, not on every frame.
						mould_update_rel.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						mould_update_rel.setDrawingCacheEnabled(true);
						mould_update_rel.buildDrawingCache();
						if (index ==0) {
							ViewGroup.LayoutParams lp = mould_update_rel.getLayoutParams();
							int height = mould_update_rel.getHeight();
							// Worked example for the cover: a height of 600 gives 600 * 2804 /
							// 1429 = 1177 after integer division, and the height stays 600.
							lp.width = height * 2804 / 1429;
							lp.height = height;
							mould_update_rel.setLayoutParams(lp);
						}else {
							// Every non-cover index uses the other ratio, including one that
							// matched no case above.
							ViewGroup.LayoutParams lp = mould_update_rel.getLayoutParams();
							int height = mould_update_rel.getHeight();
							// Worked example: a height of 600 gives 600 * 2265 / 1183 = 1148 after
							// integer division.
							lp.width = height * 2265 / 1183;
							lp.height = height;
							mould_update_rel.setLayoutParams(lp);
						}
						// Returning true lets the pending draw go ahead; the new layout params
						// take effect on the next layout pass.
						return true;
					}
				});
	}

	/**
	 * Draws the two cover slots with each picture's stored pan and scale and the current rotate1
	 * and rotate2. The last argument is fixed per slot (true for slot one, false for slot two),
	 * and the matching rotate buttons in click pass the same value.
	 */
	private void ShowCoverView() {
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_cover_img1, pic_list.get(0).getPath(),
				pic_list.get(0).getTotalTranslateX(), 
				pic_list.get(0).getTotalTranslateY(),
				pic_list.get(0).getTotalRatio(), rotate1, true);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_cover_img2, pic_list.get(1).getPath(), 
				pic_list.get(1).getTotalTranslateX(), 
				pic_list.get(1).getTotalTranslateY(),
				pic_list.get(1).getTotalRatio(), rotate2, false);
	
	}
	/**
	 * Draws the three layout-one slots from pic_list items 0–2 with their stored pan, scale and
	 * rotation. All three pass false as the last flag, as their rotate buttons do.
	 */
	private void ShowMould1View() {
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould1_img1, pic_list.get(0).getPath(),
				pic_list.get(0).getTotalTranslateX(), 
				pic_list.get(0).getTotalTranslateY(),
				pic_list.get(0).getTotalRatio(), rotate1, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould1_img2, pic_list.get(1).getPath(), 
				pic_list.get(1).getTotalTranslateX(), 
				pic_list.get(1).getTotalTranslateY(),
				pic_list.get(1).getTotalRatio(), rotate2, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould1_img3, pic_list.get(2).getPath(), 
				pic_list.get(2).getTotalTranslateX(), 
				pic_list.get(2).getTotalTranslateY(),
				pic_list.get(2).getTotalRatio(), rotate3, false);
	}

	/**
	 * Same drawing for layout two. Only slot one passes true as the last flag, and click's rotate
	 * button for that slot passes true as well.
	 */
	private void ShowMould2View() {
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould2_img1, pic_list.get(0).getPath(),
				pic_list.get(0).getTotalTranslateX(), 
				pic_list.get(0).getTotalTranslateY(),
				pic_list.get(0).getTotalRatio(), rotate1, true);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould2_img2, pic_list.get(1).getPath(), 
				pic_list.get(1).getTotalTranslateX(), 
				pic_list.get(1).getTotalTranslateY(),
				pic_list.get(1).getTotalRatio(), rotate2, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould2_img3, pic_list.get(2).getPath(), 
				pic_list.get(2).getTotalTranslateX(), 
				pic_list.get(2).getTotalTranslateY(),
				pic_list.get(2).getTotalRatio(), rotate3, false);		

	}

	/**
	 * Layout three passes true for slots two and three and false for slot one. The rotate buttons
	 * for this layout pass the same flags.
	 */
	private void ShowMould3View() {
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould3_img1, pic_list.get(0).getPath(),
				pic_list.get(0).getTotalTranslateX(), 
				pic_list.get(0).getTotalTranslateY(),
				pic_list.get(0).getTotalRatio(), rotate1, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould3_img2, pic_list.get(1).getPath(), 
				pic_list.get(1).getTotalTranslateX(), 
				pic_list.get(1).getTotalTranslateY(),
				pic_list.get(1).getTotalRatio(), rotate2, true);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould3_img3, pic_list.get(2).getPath(), 
				pic_list.get(2).getTotalTranslateX(), 
				pic_list.get(2).getTotalTranslateY(),
				pic_list.get(2).getTotalRatio(), rotate3, true);		
	}

	/**
	 * Layout four draws its three slots with false as the last flag for each, matching its rotate
	 * buttons.
	 */
	private void ShowMould4View() {
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould4_img1, pic_list.get(0).getPath(),
				pic_list.get(0).getTotalTranslateX(), 
				pic_list.get(0).getTotalTranslateY(),
				pic_list.get(0).getTotalRatio(), rotate1, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould4_img2, pic_list.get(1).getPath(), 
				pic_list.get(1).getTotalTranslateX(), 
				pic_list.get(1).getTotalTranslateY(),
				pic_list.get(1).getTotalRatio(), rotate2, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould4_img3, pic_list.get(2).getPath(), 
				pic_list.get(2).getTotalTranslateX(), 
				pic_list.get(2).getTotalTranslateY(),
				pic_list.get(2).getTotalRatio(), rotate3, false);		
	}

	/**
	 * Layout five draws four slots. Only slot four passes true as the last flag, as does its
	 * rotate button.
	 */
	private void ShowMould5View() {
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img1, pic_list.get(0).getPath(),
				pic_list.get(0).getTotalTranslateX(), 
				pic_list.get(0).getTotalTranslateY(),
				pic_list.get(0).getTotalRatio(), rotate1, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img2, pic_list.get(1).getPath(), 
				pic_list.get(1).getTotalTranslateX(), 
				pic_list.get(1).getTotalTranslateY(),
				pic_list.get(1).getTotalRatio(), rotate2, false);
		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img3, pic_list.get(2).getPath(), 
				pic_list.get(2).getTotalTranslateX(), 
				pic_list.get(2).getTotalTranslateY(),
				pic_list.get(2).getTotalRatio(), rotate3, false);		
		BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img4, pic_list.get(3).getPath(),
				pic_list.get(3).getTotalTranslateX(), 
				pic_list.get(3).getTotalTranslateY(),
				pic_list.get(3).getTotalRatio(), rotate4, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1024) {
			if (data.getBooleanExtra("isadded", false)) {
				// The rotations made since the last save are saved before showAllView reloads
				// pic_list and every rotateN from the database; savePicState then writes them back.
				savePicState(index);
				showAllView();
				savePicState(index);
			}
		}
	}

	/**
	 * 保存照片的状态，比如旋转信息，保存到数据库，并删除旧的页面图片
	 */
	private void savePicState(int index) {
		Log.e("msgss", "index:"+index);
		switch (index) {
		// The cover saves two slots, so pic_list must still hold at least two entries at this
		// point.
		case 0:
			youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
			youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
			
			youth_years_cover_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			youth_years_cover_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			break;

		// Cases 1, 6 and 11 do the same thing, each saving three layout-one slots.
		case 1:
			youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould1_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould1_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould1_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 6:
			youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould1_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould1_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould1_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 11:
			youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould1_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould1_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould1_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		// Indices 2, 7 and 12 save the three layout-two slots.
		case 2:
			youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould2_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould2_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould2_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 7:
			youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould2_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould2_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould2_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 12:
			youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould2_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould2_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould2_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		// Indices 3, 8 and 13 save the three layout-three slots.
		case 3:
			youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould3_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould3_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould3_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 8:
			youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould3_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould3_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould3_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 13:
			youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould3_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould3_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould3_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		// Indices 4, 9 and 14 save the three layout-four slots.
		case 4:
			youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould4_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould4_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould4_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 9:
			youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould4_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould4_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould4_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		case 14:
			youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
			
			youth_years_mould4_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould4_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould4_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			break;
		// Indices 5, 10 and 15 hide four rows and save four slots, so pic_list needs at least four
		// entries here.
		case 5:
			youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
			
			youth_years_mould5_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould5_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould5_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			youth_years_mould5_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());
			break;
		case 10:
			youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
			
			youth_years_mould5_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould5_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould5_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			youth_years_mould5_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());
			break;
		case 15:
			youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
			youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
			
			youth_years_mould5_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			youth_years_mould5_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			youth_years_mould5_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			youth_years_mould5_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());
			break;
		// An unknown index saves nothing, but the file deletion below still runs with the
		// pagecreatetime name.
		default:
			break;
		}

		// 以上操作保存到了数据库,但是没有保存jpg大图
		if (index ==0 ) {
			File file = new File(Utils.PRINTING_PhotoPath_PIC,projectcreatetime+".jpg");
			// The exists check makes this a no-op when no jpg has been written yet. The result of
			// delete is not checked.
			if(file.exists()){
				file.delete();
			}
		}else {
			// If the pagecreatetime extra was missing, the string concatenation produces the name
			// "null.jpg".
			File file = new File(Utils.PRINTING_PhotoPath_PIC,pagecreatetime+".jpg");
			if(file.exists()){
				file.delete();
			}
		}

	}

	/**
	 * Dispatches button presses by view id. Each change button hides its row and opens the picture
	 * chooser for that slot's current path. Each rotate button hides its row, steps that slot's
	 * rotation by 90 degrees and redraws only that slot.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Finishes without calling savePicState, so rotations made since the last save are not
			// passed to SaveImageDatabase.
			finish();
			break;
		case R.id.button_complete:
			// Saving comes first, then the project's time is set to the current epoch
			// milliseconds, and only then does the activity finish.
			savePicState(index);
			db = new PrintingAlbumDatabase(this);
			db.UpdatePrintingProjectTime(projectcreatetime, System.currentTimeMillis());//更新项目时间
			finish();
			break;
		
			
		case R.id.youth_years_cover_change_button1:
			youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
			// The chooser receives the path of the picture being replaced. Its result is handled
			// in onActivityResult, which checks for result code 1024 rather than this request
			// code.
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_cover_rotate_button1:		
			youth_years_cover_change_rotate_line1.setVisibility(View.GONE);
			// The rotation cycles 0 → 90 → 180 → 270 → 0. It wraps only when the value is exactly
			// 270, so a stored value such as 45 goes 135, 225, 315, 405.
			rotate1 = rotate1 == 270 ? 0 : rotate1 + 90;
			// The redraw passes 0 for both translations and for the ratio instead of the picture's
			// stored values. The last flag matches the one ShowCoverView uses for this slot.
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_cover_img1, pic_list.get(0).getPath(),
					0, 0, 0, rotate1,true);
			break;
			
		// Replaces the second cover picture. The chooser is given pic_list item 1, which is the
		// picture slot two shows.
		case R.id.youth_years_cover_change_button2:
			youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Steps rotate2 through the same 90-degree cycle and redraws slot two of the cover with
		// false as the last flag, as ShowCoverView does.
		case R.id.youth_years_cover_rotate_button2:
			youth_years_cover_change_rotate_line2.setVisibility(View.GONE);
			rotate2 = rotate2 == 270 ? 0 : rotate2 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_cover_img2, pic_list.get(1).getPath(),
					0, 0, 0, rotate2, false);
			break;
		
			
			
		// Change buttons for layout one pass the path of their own slot (items 0, 1 and 2) to the
		// chooser.
		case R.id.youth_years_mould1_change_button1:
			youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Rotate buttons for layout one step rotate1, rotate2 or rotate3 and redraw with false as
		// the last flag, matching ShowMould1View.
		case R.id.youth_years_mould1_rotate_button1:		
			youth_years_mould1_change_rotate_line1.setVisibility(View.GONE);
			rotate1 = rotate1 == 270 ? 0 : rotate1 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould1_img1, pic_list.get(0).getPath(),
					0, 0, 0, rotate1, false);
			break;
		case R.id.youth_years_mould1_change_button2:
			youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould1_rotate_button2:
			youth_years_mould1_change_rotate_line2.setVisibility(View.GONE);
			rotate2 = rotate2 == 270 ? 0 : rotate2 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould1_img2, pic_list.get(1).getPath(),
					0, 0, 0, rotate2, false);
			break;
		case R.id.youth_years_mould1_change_button3:
			youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould1_rotate_button3:
			youth_years_mould1_change_rotate_line3.setVisibility(View.GONE);
			rotate3 = rotate3 == 270 ? 0 : rotate3 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould1_img3, pic_list.get(2).getPath(),
					0, 0, 0, rotate3, false);
			break;

			
			
		// Layout-two change buttons work the same way and open the chooser with that slot's path.
		case R.id.youth_years_mould2_change_button1:
			youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;

		// Slot one of layout two redraws with true as the last flag, the same value ShowMould2View
		// passes for it.
		case R.id.youth_years_mould2_rotate_button1:
			youth_years_mould2_change_rotate_line1.setVisibility(View.GONE);
			rotate1 = rotate1 == 270 ? 0 : rotate1 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould2_img1, pic_list.get(0).getPath(),
					0, 0, 0, rotate1, true);
			break;

		case R.id.youth_years_mould2_change_button2:
			youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould2_rotate_button2:
			youth_years_mould2_change_rotate_line2.setVisibility(View.GONE);
			rotate2 = rotate2 == 270 ? 0 : rotate2 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould2_img2, pic_list.get(1).getPath(),
					0, 0, 0, rotate2, false);
			break;
		case R.id.youth_years_mould2_change_button3:
			youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould2_rotate_button3:
			youth_years_mould2_change_rotate_line3.setVisibility(View.GONE);
			rotate3 = rotate3 == 270 ? 0 : rotate3 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould2_img3, pic_list.get(2).getPath(),
					0, 0, 0, rotate3, false);
			break;

			
			
		// Layout-three change buttons open the chooser with pic_list items 0, 1 and 2
		// respectively.
		case R.id.youth_years_mould3_change_button1:
			youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Slot one of layout three redraws with false; slots two and three below redraw with true,
		// matching ShowMould3View.
		case R.id.youth_years_mould3_rotate_button1:
			youth_years_mould3_change_rotate_line1.setVisibility(View.GONE);
			rotate1 = rotate1 == 270 ? 0 : rotate1 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould3_img1, pic_list.get(0).getPath(),
					0, 0, 0, rotate1, false);
			break;
		case R.id.youth_years_mould3_change_button2:
			youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould3_rotate_button2:
			youth_years_mould3_change_rotate_line2.setVisibility(View.GONE);
			rotate2 = rotate2 == 270 ? 0 : rotate2 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould3_img2, pic_list.get(1).getPath(),
					0, 0, 0, rotate2, true);
			break;
		case R.id.youth_years_mould3_change_button3:
			youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould3_rotate_button3:
			youth_years_mould3_change_rotate_line3.setVisibility(View.GONE);
			rotate3 = rotate3 == 270 ? 0 : rotate3 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould3_img3, pic_list.get(2).getPath(),
					0, 0, 0, rotate3, true);
			break;
			
			
		// Layout-four change buttons open the chooser for the slot's current picture.
		case R.id.youth_years_mould4_change_button1:
			youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// The rotate buttons of layout four redraw with false as the last flag, as ShowMould4View
		// does for all three slots.
		case R.id.youth_years_mould4_rotate_button1:
			youth_years_mould4_change_rotate_line1.setVisibility(View.GONE);
			rotate1 = rotate1 == 270 ? 0 : rotate1 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould4_img1, pic_list.get(0).getPath(),
					0, 0, 0, rotate1, false);
			break;
		case R.id.youth_years_mould4_change_button2:
			youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould4_rotate_button2:
			youth_years_mould4_change_rotate_line2.setVisibility(View.GONE);
			rotate2 = rotate2 == 270 ? 0 : rotate2 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould4_img2, pic_list.get(1).getPath(),
					0, 0, 0, rotate2, false);
			break;
		case R.id.youth_years_mould4_change_button3:
			youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould4_rotate_button3:
			youth_years_mould4_change_rotate_line3.setVisibility(View.GONE);
			rotate3 = rotate3 == 270 ? 0 : rotate3 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould4_img3, pic_list.get(2).getPath(),
					0, 0, 0, rotate3, false);
			break;
			
			
		// Layout five has four change buttons, and the fourth passes pic_list item 3, so that list
		// needs four entries.
		case R.id.youth_years_mould5_change_button1:
			youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Slots one to three of layout five redraw with false; slot four redraws with true,
		// matching ShowMould5View.
		case R.id.youth_years_mould5_rotate_button1:
			youth_years_mould5_change_rotate_line1.setVisibility(View.GONE);
			rotate1 = rotate1 == 270 ? 0 : rotate1 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img1, pic_list.get(0).getPath(),
					0, 0, 0, rotate1, false);
			break;
		case R.id.youth_years_mould5_change_button2:
			youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould5_rotate_button2:
			youth_years_mould5_change_rotate_line2.setVisibility(View.GONE);
			rotate2 = rotate2 == 270 ? 0 : rotate2 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img2, pic_list.get(1).getPath(),
					0, 0, 0, rotate2, false);
			break;
		case R.id.youth_years_mould5_change_button3:
			youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.youth_years_mould5_rotate_button3:
			youth_years_mould5_change_rotate_line3.setVisibility(View.GONE);
			rotate3 = rotate3 == 270 ? 0 : rotate3 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img3, pic_list.get(2).getPath(),
					0, 0, 0, rotate3, false);
			break;
		// Opens the chooser for the fourth picture of layout five.
		case R.id.youth_years_mould5_change_button4:
			youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			break;
		// rotate4 is used only by layout five, so this is the only button that changes it.
		case R.id.youth_years_mould5_rotate_button4:
			youth_years_mould5_change_rotate_line4.setVisibility(View.GONE);
			rotate4 = rotate4 == 270 ? 0 : rotate4 + 90;
			BitmapUpdateTool.ShowMouldBitmaps2(youth_years_mould5_img4, pic_list.get(3).getPath(),
					0, 0, 0, rotate4, true);
			break;

		// Ids that match no case are ignored.
		default:
			break;
		}

	}

	@Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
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
