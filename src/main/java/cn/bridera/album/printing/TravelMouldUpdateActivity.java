/*
 * Shows one page of a printable album for editing and lets the user rotate or replace the picture
 * in each of the page's slots. The page is either the cover or one of five layouts, chosen by the
 * "index" extra. onCreate reads the project time from preferences and the page time from the
 * launching intent. initview then reveals the matching included layout, binds its image views and
 * tap handlers, and showAllView reloads the page's PrintingPic rows from PrintingAlbumDatabase and
 * draws them through BitmapUpdateTool. pic_list and rotate1..rotate5 are shared state whose
 * positions line up with slots img1..img5 of the visible layout; click's change buttons start
 * PrintingChosePicActivity, onActivityResult reloads and saves after a replacement, and
 * savePicState hands each slot's state to its view and deletes the page's JPEG.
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
import cn.bridera.album.printing.utils.ZoomImageUpdateView;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The index field drives three switches that use the same grouping: initview, showAllView and
 * savePicState. Index 0 is the cover, and for 1 to 15 the layout is ((index - 1) % 5) + 1, so 7
 * gives mould 2 and 15 gives mould 5. Any other value matches only the default branches, which
 * show no layout and bind no slot views.
 */
public class TravelMouldUpdateActivity extends Activity {
	/**
	 * Page selector from the "index" extra; getIntExtra falls back to 0 when the extra is absent,
	 * so a launch without it opens the cover layout.
	 */
	int index = 0;
	/**
	 * Project key read from the "setting" preferences; it is the argument of the cover query, the
	 * name of the cover's JPEG in savePicState and the key passed to UpdatePrintingProjectTime.
	 */
	String projectcreatetime;
	/**
	 * Page key from the "pagecreatetime" extra; it feeds the page queries for indexes 1 to 15 and
	 * the page JPEG name. getStringExtra returns null when the extra is missing.
	 */
	String pagecreatetime;
	/**
	 * Replaced by a fresh PrintingAlbumDatabase before every query or update in this class, so it
	 * only ever refers to the instance created last.
	 */
	PrintingAlbumDatabase db;
	/**
	 * Assigned only by the change buttons in click, each time with a new Intent for the chooser;
	 * onCreate declares a local of the same name instead of using this field.
	 */
	Intent intent;

	/**
	 * Preferences file "setting", opened in private mode; only "projectcreatetime" is read from it
	 * here.
	 */
	SharedPreferences setting;

	/**
	 * Rows of the current page in slot order: element i supplies the path, stored translation,
	 * ratio and rotation of slot i + 1. Its size must be at least the slot count of the visible
	 * layout (2 for the cover, 3 for mould 1, 5 for mould 2, 4 for moulds 3 to 5), otherwise the
	 * get calls throw IndexOutOfBoundsException.
	 */
	List<PrintingPic> pic_list;

	/**
	 * Page container; its width is recomputed from its height in the one-shot pre-draw listener
	 * registered by showAllView.
	 */
	LinearLayout mould_update_rel;
	/**
	 * One included layout per page type; initview sets just the selected one to VISIBLE and leaves
	 * the visibility of the rest as the layout file declares it.
	 */
	View include_travel_cover, include_travel_mould1, include_travel_mould2, include_travel_mould3, include_travel_mould4, include_travel_mould5;

	/*
	 * travel_cover
	 */
	ZoomImageUpdateView travel_cover_img1, travel_cover_img2;
	/**
	 * Button bars of the two cover slots; a still single-finger tap on a slot toggles its bar,
	 * while the change and rotate buttons on it, as well as savePicState, set it back to GONE.
	 */
	LinearLayout travel_cover_change_rotate_line1, travel_cover_change_rotate_line2;

	/*
	 * travel_mould_1
	 */
	ZoomImageUpdateView travel_mould1_img1, travel_mould1_img2, travel_mould1_img3;
	/**
	 * Three slots of mould 1, bound only for indexes 1, 6 and 11; for any other index these fields
	 * stay null.
	 */
	LinearLayout travel_mould1_change_rotate_line1, travel_mould1_change_rotate_line2, travel_mould1_change_rotate_line3;

	/*
	 * travel_mould_2
	 */
	ZoomImageUpdateView travel_mould2_img1, travel_mould2_img2, travel_mould2_img3, travel_mould2_img4, travel_mould2_img5;
	/**
	 * Five slots of mould 2, bound only for indexes 2, 7 and 12; this is the one layout that reads
	 * rotate5 and pic_list element 4.
	 */
	LinearLayout travel_mould2_change_rotate_line1, travel_mould2_change_rotate_line2, travel_mould2_change_rotate_line3, travel_mould2_change_rotate_line4, travel_mould2_change_rotate_line5;

	/*
	 * travel_mould_3
	 */
	ZoomImageUpdateView travel_mould3_img1, travel_mould3_img2, travel_mould3_img3, travel_mould3_img4;

	/**
	 * Four slots of mould 3, bound only for indexes 3, 8 and 13.
	 */
	LinearLayout travel_mould3_change_rotate_line1, travel_mould3_change_rotate_line2, travel_mould3_change_rotate_line3, travel_mould3_change_rotate_line4;

	/*
	 * travel_mould_4
	 */
	ZoomImageUpdateView travel_mould4_img1, travel_mould4_img2, travel_mould4_img3, travel_mould4_img4;

	/**
	 * Four slots of mould 4, bound only for indexes 4, 9 and 14.
	 */
	LinearLayout travel_mould4_change_rotate_line1, travel_mould4_change_rotate_line2, travel_mould4_change_rotate_line3, travel_mould4_change_rotate_line4;

	/*
	 * travel_mould_5
	 */
	ZoomImageUpdateView travel_mould5_img1, travel_mould5_img2, travel_mould5_img3, travel_mould5_img4;

	/**
	 * Four slots of mould 5, bound only for indexes 5, 10 and 15.
	 */
	LinearLayout travel_mould5_change_rotate_line1, travel_mould5_change_rotate_line2, travel_mould5_change_rotate_line3, travel_mould5_change_rotate_line4;

	/**
	 * Rotation in degrees of slots 1 to 5, copied from PrintingPic.getRotate in showAllView and
	 * advanced by the rotate buttons as 0, 90, 180, 270, back to 0. The wrap tests for exactly
	 * 270, so a stored value off the 90-degree grid keeps growing by 90. Fields past the layout's
	 * slot count are never read for that layout.
	 */
	int rotate1 = 0, rotate2 = 0, rotate3 = 0, rotate4 = 0, rotate5 = 0;

	/**
	 * Order matters here: projectcreatetime, index and pagecreatetime must be set before initview,
	 * whose queries use them, and initview must bind the slot views before showAllView draws into
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_mould_update);

		// getString returns the default given here when the key has never been written, and that
		// value is then used as the project key everywhere.
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		projectcreatetime = setting.getString("projectcreatetime", "");

		// Starts non-null and empty because showAllView calls clear() on it first; for an index
		// that matches no case, it stays this empty list.
		pic_list = new ArrayList<PrintingPic>();

		// Looked up before initview so the pre-draw listener in showAllView can attach to it
		// whatever the index is.
		mould_update_rel = (LinearLayout) findViewById(R.id.mould_update_rel);

		include_travel_cover = findViewById(R.id.include_travel_cover);
		include_travel_mould1 = findViewById(R.id.include_travel_mould1);
		include_travel_mould2 = findViewById(R.id.include_travel_mould2);
		include_travel_mould3 = findViewById(R.id.include_travel_mould3);
		include_travel_mould4 = findViewById(R.id.include_travel_mould4);
		include_travel_mould5 = findViewById(R.id.include_travel_mould5);

		// Local intent that shadows the field of the same name; only the two extras below are read
		// from it.
		Intent intent = this.getIntent();
		// The value read here selects the layout in every later switch; it is not changed anywhere
		// afterwards.
		index = intent.getIntExtra("index", 0);
		pagecreatetime = intent.getStringExtra("pagecreatetime");

		// Must come before showAllView, which draws into the views bound here.
		initview();

		showAllView();
	}

	/**
	 * Binds only the selected layout: makes its include visible, looks up its image views and
	 * button bars, attaches a tap handler to each slot, then runs the same row query that
	 * showAllView repeats. Fields of the other layouts stay null, so later code may touch only the
	 * fields that belong to the current index.
	 */
	private void initview() {

		// Cases are grouped in threes because pages 1 to 15 cycle through the five layouts, with 0
		// kept for the cover.
		switch (index) {
		// Cover: two slots, whose rows come from findCoverPicByProjectcreatetime keyed by the
		// project time and the literal "1000".
		case 0:
			include_travel_cover.setVisibility(View.VISIBLE);

			travel_cover_img1 = (ZoomImageUpdateView) findViewById(R.id.travel_cover_img1);
			travel_cover_img2 = (ZoomImageUpdateView) findViewById(R.id.travel_cover_img2);

			travel_cover_change_rotate_line1 = (LinearLayout) findViewById(R.id.travel_cover_change_rotate_line1);
			travel_cover_change_rotate_line2 = (LinearLayout) findViewById(R.id.travel_cover_change_rotate_line2);

			// dx and dy are the movement reported by the view (the log lines in some handlers print
			// them as axis movement), and pointcount is the number of pointers. Only a one-finger
			// callback with no movement toggles this slot's bar, and it hides the other bar. Any
			// drag or multi-finger gesture hides every bar, so panning or zooming always closes
			// the controls.
			travel_cover_img1.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_cover_change_rotate_line1.setVisibility(travel_cover_change_rotate_line1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_cover_change_rotate_line2.setVisibility(View.GONE);
						} else {
							travel_cover_change_rotate_line1.setVisibility(View.GONE);
							travel_cover_change_rotate_line2.setVisibility(View.GONE);
						}
					} else {
						travel_cover_change_rotate_line1.setVisibility(View.GONE);
						travel_cover_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
			// Mirror of the slot-one handler: a still tap toggles bar 2 and hides bar 1, so after
			// any tap at most one cover bar is visible.
			travel_cover_img2.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_cover_change_rotate_line1.setVisibility(View.GONE);
							travel_cover_change_rotate_line2.setVisibility(travel_cover_change_rotate_line2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						} else {
							travel_cover_change_rotate_line1.setVisibility(View.GONE);
							travel_cover_change_rotate_line2.setVisibility(View.GONE);
						}
					} else {
						travel_cover_change_rotate_line1.setVisibility(View.GONE);
						travel_cover_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});

			// The list loaded here is cleared and fetched again at once by showAllView, which is
			// the copy the slots are drawn from.
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findCoverPicByProjectcreatetime(projectcreatetime, "1000");
			break;
		// Mould 1 with three slots, whose rows come from findAllPagePicByPagecreatetime.
		case 1:
		case 6:
		case 11:
			include_travel_mould1.setVisibility(View.VISIBLE);

			travel_mould1_img1 = (ZoomImageUpdateView) findViewById(R.id.travel_mould1_img1);
			travel_mould1_img2 = (ZoomImageUpdateView) findViewById(R.id.travel_mould1_img2);
			travel_mould1_img3 = (ZoomImageUpdateView) findViewById(R.id.travel_mould1_img3);

			travel_mould1_change_rotate_line1 = (LinearLayout) findViewById(R.id.travel_mould1_change_rotate_line1);
			travel_mould1_change_rotate_line2 = (LinearLayout) findViewById(R.id.travel_mould1_change_rotate_line2);
			travel_mould1_change_rotate_line3 = (LinearLayout) findViewById(R.id.travel_mould1_change_rotate_line3);

			// Each handler in this layout sets the other two bars to GONE and toggles its own, so
			// after any tap at most one of the three is visible; exact float equality with 0
			// decides whether the gesture counts as a still tap.
			travel_mould1_img1.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould1_change_rotate_line1.setVisibility(travel_mould1_change_rotate_line1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould1_change_rotate_line2.setVisibility(View.GONE);
							travel_mould1_change_rotate_line3.setVisibility(View.GONE);
						} else {
							travel_mould1_change_rotate_line1.setVisibility(View.GONE);
							travel_mould1_change_rotate_line2.setVisibility(View.GONE);
							travel_mould1_change_rotate_line3.setVisibility(View.GONE);
						}
					} else {
						travel_mould1_change_rotate_line1.setVisibility(View.GONE);
						travel_mould1_change_rotate_line2.setVisibility(View.GONE);
						travel_mould1_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			// Same rule for slot 2: only bar 2 may toggle, and bars 1 and 3 are hidden.
			travel_mould1_img2.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould1_change_rotate_line1.setVisibility(View.GONE);
							travel_mould1_change_rotate_line2.setVisibility(travel_mould1_change_rotate_line2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould1_change_rotate_line3.setVisibility(View.GONE);
						} else {
							travel_mould1_change_rotate_line1.setVisibility(View.GONE);
							travel_mould1_change_rotate_line2.setVisibility(View.GONE);
							travel_mould1_change_rotate_line3.setVisibility(View.GONE);
						}
					} else {
						travel_mould1_change_rotate_line1.setVisibility(View.GONE);
						travel_mould1_change_rotate_line2.setVisibility(View.GONE);
						travel_mould1_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 3.
			travel_mould1_img3.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould1_change_rotate_line1.setVisibility(View.GONE);
							travel_mould1_change_rotate_line2.setVisibility(View.GONE);
							travel_mould1_change_rotate_line3.setVisibility(travel_mould1_change_rotate_line3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						} else {
							travel_mould1_change_rotate_line1.setVisibility(View.GONE);
							travel_mould1_change_rotate_line2.setVisibility(View.GONE);
							travel_mould1_change_rotate_line3.setVisibility(View.GONE);
						}
					} else {
						travel_mould1_change_rotate_line1.setVisibility(View.GONE);
						travel_mould1_change_rotate_line2.setVisibility(View.GONE);
						travel_mould1_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			// Page rows are keyed by pagecreatetime alone, unlike the cover, which is keyed by the
			// project time.
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			break;
		// Mould 2 with five slots, the largest layout; every handler here resets all five bars.
		case 2:
		case 7:
		case 12:
			include_travel_mould2.setVisibility(View.VISIBLE);

			travel_mould2_img1 = (ZoomImageUpdateView) findViewById(R.id.travel_mould2_img1);
			travel_mould2_img2 = (ZoomImageUpdateView) findViewById(R.id.travel_mould2_img2);
			travel_mould2_img3 = (ZoomImageUpdateView) findViewById(R.id.travel_mould2_img3);
			travel_mould2_img4 = (ZoomImageUpdateView) findViewById(R.id.travel_mould2_img4);
			travel_mould2_img5 = (ZoomImageUpdateView) findViewById(R.id.travel_mould2_img5);

			travel_mould2_change_rotate_line1 = (LinearLayout) findViewById(R.id.travel_mould2_change_rotate_line1);
			travel_mould2_change_rotate_line2 = (LinearLayout) findViewById(R.id.travel_mould2_change_rotate_line2);
			travel_mould2_change_rotate_line3 = (LinearLayout) findViewById(R.id.travel_mould2_change_rotate_line3);
			travel_mould2_change_rotate_line4 = (LinearLayout) findViewById(R.id.travel_mould2_change_rotate_line4);
			travel_mould2_change_rotate_line5 = (LinearLayout) findViewById(R.id.travel_mould2_change_rotate_line5);

			// Slot 1 of five: a still tap toggles bar 1 and sets bars 2 to 5 to GONE; any other
			// gesture sets all five to GONE.
			travel_mould2_img1.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould2_change_rotate_line1.setVisibility(travel_mould2_change_rotate_line1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						} else {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
					} else {
						travel_mould2_change_rotate_line1.setVisibility(View.GONE);
						travel_mould2_change_rotate_line2.setVisibility(View.GONE);
						travel_mould2_change_rotate_line3.setVisibility(View.GONE);
						travel_mould2_change_rotate_line4.setVisibility(View.GONE);
						travel_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});

			// Same visibility rule for slot 2, preceded by a log line.
			travel_mould2_img2.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {

					// Error-level log under the tag "msgs" with the gesture's dx, dy and pointer
					// count; it has no effect on which bars change.
					Log.e("msgs", "x轴移动了:" + dx + " px,y轴移动了:" + dy + " px" + "--pointcount:" + pointcount);

					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(travel_mould2_change_rotate_line2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						} else {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
					} else {
						travel_mould2_change_rotate_line1.setVisibility(View.GONE);
						travel_mould2_change_rotate_line2.setVisibility(View.GONE);
						travel_mould2_change_rotate_line3.setVisibility(View.GONE);
						travel_mould2_change_rotate_line4.setVisibility(View.GONE);
						travel_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 3.
			travel_mould2_img3.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(travel_mould2_change_rotate_line3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						} else {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
					} else {
						travel_mould2_change_rotate_line1.setVisibility(View.GONE);
						travel_mould2_change_rotate_line2.setVisibility(View.GONE);
						travel_mould2_change_rotate_line3.setVisibility(View.GONE);
						travel_mould2_change_rotate_line4.setVisibility(View.GONE);
						travel_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 4.
			travel_mould2_img4.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(travel_mould2_change_rotate_line4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						} else {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
					} else {
						travel_mould2_change_rotate_line1.setVisibility(View.GONE);
						travel_mould2_change_rotate_line2.setVisibility(View.GONE);
						travel_mould2_change_rotate_line3.setVisibility(View.GONE);
						travel_mould2_change_rotate_line4.setVisibility(View.GONE);
						travel_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 5.
			travel_mould2_img5.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(travel_mould2_change_rotate_line5.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						} else {
							travel_mould2_change_rotate_line1.setVisibility(View.GONE);
							travel_mould2_change_rotate_line2.setVisibility(View.GONE);
							travel_mould2_change_rotate_line3.setVisibility(View.GONE);
							travel_mould2_change_rotate_line4.setVisibility(View.GONE);
							travel_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
					} else {
						travel_mould2_change_rotate_line1.setVisibility(View.GONE);
						travel_mould2_change_rotate_line2.setVisibility(View.GONE);
						travel_mould2_change_rotate_line3.setVisibility(View.GONE);
						travel_mould2_change_rotate_line4.setVisibility(View.GONE);
						travel_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});
			// Same page query as the other layouts; showAllView replaces this result.
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			break;
		// Mould 3 with four slots; indexes 3, 8 and 13.
		case 3:
		case 8:
		case 13:
			include_travel_mould3.setVisibility(View.VISIBLE);
			travel_mould3_img1 = (ZoomImageUpdateView) findViewById(R.id.travel_mould3_img1);
			travel_mould3_img2 = (ZoomImageUpdateView) findViewById(R.id.travel_mould3_img2);

			travel_mould3_img3 = (ZoomImageUpdateView) findViewById(R.id.travel_mould3_img3);
			travel_mould3_img4 = (ZoomImageUpdateView) findViewById(R.id.travel_mould3_img4);

			travel_mould3_change_rotate_line1 = (LinearLayout) findViewById(R.id.travel_mould3_change_rotate_line1);
			travel_mould3_change_rotate_line2 = (LinearLayout) findViewById(R.id.travel_mould3_change_rotate_line2);
			travel_mould3_change_rotate_line3 = (LinearLayout) findViewById(R.id.travel_mould3_change_rotate_line3);
			travel_mould3_change_rotate_line4 = (LinearLayout) findViewById(R.id.travel_mould3_change_rotate_line4);

			// A still tap toggles bar 1 and hides bars 2 to 4; a drag or a multi-finger gesture
			// hides all four.
			travel_mould3_img1.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould3_change_rotate_line1.setVisibility(travel_mould3_change_rotate_line1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould3_change_rotate_line1.setVisibility(View.GONE);
						travel_mould3_change_rotate_line2.setVisibility(View.GONE);
						travel_mould3_change_rotate_line3.setVisibility(View.GONE);
						travel_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 2.
			travel_mould3_img2.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(travel_mould3_change_rotate_line2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould3_change_rotate_line1.setVisibility(View.GONE);
						travel_mould3_change_rotate_line2.setVisibility(View.GONE);
						travel_mould3_change_rotate_line3.setVisibility(View.GONE);
						travel_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 3, with the same diagnostic log as mould 2's slot 2.
			travel_mould3_img3.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					Log.e("msgs", "x轴移动了:" + dx + " px,y轴移动了:" + dy + " px" + "--pointcount:" + pointcount);

					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(travel_mould3_change_rotate_line3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould3_change_rotate_line1.setVisibility(View.GONE);
						travel_mould3_change_rotate_line2.setVisibility(View.GONE);
						travel_mould3_change_rotate_line3.setVisibility(View.GONE);
						travel_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 4, also logged.
			travel_mould3_img4.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {

					Log.e("msgs", "x轴移动了:" + dx + " px,y轴移动了:" + dy + " px" + "--pointcount:" + pointcount);

					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(travel_mould3_change_rotate_line4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						} else {
							travel_mould3_change_rotate_line1.setVisibility(View.GONE);
							travel_mould3_change_rotate_line2.setVisibility(View.GONE);
							travel_mould3_change_rotate_line3.setVisibility(View.GONE);
							travel_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould3_change_rotate_line1.setVisibility(View.GONE);
						travel_mould3_change_rotate_line2.setVisibility(View.GONE);
						travel_mould3_change_rotate_line3.setVisibility(View.GONE);
						travel_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Loads the four page rows for this layout.
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);

			break;
		// Mould 4 with four slots; indexes 4, 9 and 14.
		case 4:
		case 9:
		case 14:
			include_travel_mould4.setVisibility(View.VISIBLE);
			travel_mould4_img1 = (ZoomImageUpdateView) findViewById(R.id.travel_mould4_img1);
			travel_mould4_img2 = (ZoomImageUpdateView) findViewById(R.id.travel_mould4_img2);

			travel_mould4_img3 = (ZoomImageUpdateView) findViewById(R.id.travel_mould4_img3);
			travel_mould4_img4 = (ZoomImageUpdateView) findViewById(R.id.travel_mould4_img4);

			travel_mould4_change_rotate_line1 = (LinearLayout) findViewById(R.id.travel_mould4_change_rotate_line1);
			travel_mould4_change_rotate_line2 = (LinearLayout) findViewById(R.id.travel_mould4_change_rotate_line2);
			travel_mould4_change_rotate_line3 = (LinearLayout) findViewById(R.id.travel_mould4_change_rotate_line3);
			travel_mould4_change_rotate_line4 = (LinearLayout) findViewById(R.id.travel_mould4_change_rotate_line4);

			// Same one-bar-at-a-time rule as mould 3, over the mould 4 bars.
			travel_mould4_img1.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould4_change_rotate_line1.setVisibility(travel_mould4_change_rotate_line1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould4_change_rotate_line1.setVisibility(View.GONE);
						travel_mould4_change_rotate_line2.setVisibility(View.GONE);
						travel_mould4_change_rotate_line3.setVisibility(View.GONE);
						travel_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 2.
			travel_mould4_img2.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(travel_mould4_change_rotate_line2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould4_change_rotate_line1.setVisibility(View.GONE);
						travel_mould4_change_rotate_line2.setVisibility(View.GONE);
						travel_mould4_change_rotate_line3.setVisibility(View.GONE);
						travel_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 3.
			travel_mould4_img3.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(travel_mould4_change_rotate_line3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould4_change_rotate_line1.setVisibility(View.GONE);
						travel_mould4_change_rotate_line2.setVisibility(View.GONE);
						travel_mould4_change_rotate_line3.setVisibility(View.GONE);
						travel_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 4.
			travel_mould4_img4.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(travel_mould4_change_rotate_line4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						} else {
							travel_mould4_change_rotate_line1.setVisibility(View.GONE);
							travel_mould4_change_rotate_line2.setVisibility(View.GONE);
							travel_mould4_change_rotate_line3.setVisibility(View.GONE);
							travel_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould4_change_rotate_line1.setVisibility(View.GONE);
						travel_mould4_change_rotate_line2.setVisibility(View.GONE);
						travel_mould4_change_rotate_line3.setVisibility(View.GONE);
						travel_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			// Loads the page rows for mould 4.
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			break;
		// Mould 5 with four slots; indexes 5, 10 and 15.
		case 5:
		case 10:
		case 15:
			include_travel_mould5.setVisibility(View.VISIBLE);
			travel_mould5_img1 = (ZoomImageUpdateView) findViewById(R.id.travel_mould5_img1);
			travel_mould5_img2 = (ZoomImageUpdateView) findViewById(R.id.travel_mould5_img2);

			travel_mould5_img3 = (ZoomImageUpdateView) findViewById(R.id.travel_mould5_img3);
			travel_mould5_img4 = (ZoomImageUpdateView) findViewById(R.id.travel_mould5_img4);

			travel_mould5_change_rotate_line1 = (LinearLayout) findViewById(R.id.travel_mould5_change_rotate_line1);
			travel_mould5_change_rotate_line2 = (LinearLayout) findViewById(R.id.travel_mould5_change_rotate_line2);
			travel_mould5_change_rotate_line3 = (LinearLayout) findViewById(R.id.travel_mould5_change_rotate_line3);
			travel_mould5_change_rotate_line4 = (LinearLayout) findViewById(R.id.travel_mould5_change_rotate_line4);

			// Same one-bar-at-a-time rule, over the mould 5 bars.
			travel_mould5_img1.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould5_change_rotate_line1.setVisibility(travel_mould5_change_rotate_line1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould5_change_rotate_line1.setVisibility(View.GONE);
						travel_mould5_change_rotate_line2.setVisibility(View.GONE);
						travel_mould5_change_rotate_line3.setVisibility(View.GONE);
						travel_mould5_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 2.
			travel_mould5_img2.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(travel_mould5_change_rotate_line2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould5_change_rotate_line1.setVisibility(View.GONE);
						travel_mould5_change_rotate_line2.setVisibility(View.GONE);
						travel_mould5_change_rotate_line3.setVisibility(View.GONE);
						travel_mould5_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 3.
			travel_mould5_img3.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(travel_mould5_change_rotate_line3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						} else {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould5_change_rotate_line1.setVisibility(View.GONE);
						travel_mould5_change_rotate_line2.setVisibility(View.GONE);
						travel_mould5_change_rotate_line3.setVisibility(View.GONE);
						travel_mould5_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});

			// Same rule for slot 4.
			travel_mould5_img4.setOnViewClick(new ZoomImageUpdateView.onViewClick() {

				@Override
				public void onClick(float dx, float dy, int pointcount) {
					if (pointcount == 1) {
						if (dx == 0 && dy == 0) {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(travel_mould5_change_rotate_line4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						} else {
							travel_mould5_change_rotate_line1.setVisibility(View.GONE);
							travel_mould5_change_rotate_line2.setVisibility(View.GONE);
							travel_mould5_change_rotate_line3.setVisibility(View.GONE);
							travel_mould5_change_rotate_line4.setVisibility(View.GONE);
						}
					} else {
						travel_mould5_change_rotate_line1.setVisibility(View.GONE);
						travel_mould5_change_rotate_line2.setVisibility(View.GONE);
						travel_mould5_change_rotate_line3.setVisibility(View.GONE);
						travel_mould5_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			// Loads the page rows for mould 5.
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			break;

		// An index outside 0 to 15 shows no layout, binds no views and leaves pic_list empty.
		default:
			break;
		}

	}

	/**
	 * Re-reads the page's rows, copies their rotations into rotate1..rotate5, draws every slot
	 * through the matching Show method, then registers a one-shot listener that resizes the page
	 * container. onCreate calls it, and onActivityResult calls it again after a replacement, so
	 * the slots pick up the new row contents.
	 */
	private void showAllView() {
		// Empties the current list; for every known index it is then replaced by a fresh query
		// result, while the default case leaves it empty.
		pic_list.clear();

		switch (index) {

		// Cover: needs at least two rows, and the rotations are read before ShowCoverView because
		// it draws with rotate1 and rotate2.
		case 0:
			db = new PrintingAlbumDatabase(this);
			pic_list = db.findCoverPicByProjectcreatetime(projectcreatetime, "1000");

			// Example: a stored rotation of 90 gives rotate1 = 90, so the next rotate tap on that
			// slot makes it 180.
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();

			ShowCoverView();
			break;
		// Mould 1 reads three rows; rotate4 and rotate5 keep their earlier values and are unused
		// by this layout.
		case 1:
		case 6:
		case 11:
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);

			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();

			ShowMould1View();
			break;
		// Mould 2 is the only case that reads a fifth row and sets rotate5.
		case 2:
		case 7:
		case 12:
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);

			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			rotate5 = pic_list.get(4).getRotate();
			ShowMould2View();
			break;
		// Mould 3 reads four rows.
		case 3:
		case 8:
		case 13:
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);

			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			ShowMould3View();
			break;
		// Mould 4 reads four rows.
		case 4:
		case 9:
		case 14:
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);

			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			ShowMould4View();
			break;
		// Mould 5 reads four rows.
		case 5:
		case 10:
		case 15:
			db = new PrintingAlbumDatabase(this);

			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);

			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			ShowMould5View();
			break;
			
		// No query and no drawing, so pic_list stays empty after the clear above.
		default:
			break;
		}

		// A new listener is added on every call, including the reload from onActivityResult; each
		// one removes itself on its first run.
		mould_update_rel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Removing first makes the body run once per registration; setLayoutParams below
				// requests another layout pass and another pre-draw, which would otherwise run
				// this again.
				mould_update_rel.getViewTreeObserver().removeOnPreDrawListener(this);

				mould_update_rel.setDrawingCacheEnabled(true);// 是否可以使用cache
				mould_update_rel.buildDrawingCache();

				// The cover uses one height-to-width ratio and every inner page uses another; in
				// both, the height is kept and only the width changes.
				if (index == 0) {
					// 根据控件高度按比例动态设置宽度
					ViewGroup.LayoutParams lp = mould_update_rel.getLayoutParams();
					int pageh = mould_update_rel.getHeight();
					// The multiplication happens before the integer division, so the result
					// truncates: a height of 700 gives 700 * 2804 = 1962800, and 1962800 / 1429 =
					// 1373.
					lp.width = pageh * 2804 / 1429;
					lp.height = pageh;
					mould_update_rel.setLayoutParams(lp);
				} else {
					// Same resize for pages 1 to 15, with a different ratio.
					ViewGroup.LayoutParams lp = mould_update_rel.getLayoutParams();
					int pageh = mould_update_rel.getHeight();
					// With a height of 700: 700 * 2265 = 1585500, and 1585500 / 1183 = 1340 after
					// truncation.
					lp.width = pageh * 2265 / 1183;
					lp.height = pageh;
					mould_update_rel.setLayoutParams(lp);
				}

				// Returning true lets the current draw pass go ahead, using the old size until the
				// requested layout runs.
				return true;
			}
		});
	}

	/**
	 * Draws the two cover rows into their slots, passing each row's path, stored translate X and Y
	 * and ratio, plus the rotation held in the field rather than the row's.
	 */
	private void ShowCoverView() {
		BitmapUpdateTool.ShowMouldBitmaps1(travel_cover_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_cover_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
	}

	/**
	 * Same drawing for mould 1, with rows 0 to 2 paired with img1 to img3 and rotate1 to rotate3.
	 */
	private void ShowMould1View() {
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould1_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould1_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould1_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);

	}

	/**
	 * Same drawing for mould 2, with rows 0 to 4 and all five rotation fields.
	 */
	private void ShowMould2View() {
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img5, pic_list.get(4).getPath(), pic_list.get(4).getTotalTranslateX(), pic_list.get(4).getTotalTranslateY(), pic_list.get(4).getTotalRatio(), rotate5);
	}

	/**
	 * Same drawing for mould 3, with rows 0 to 3.
	 */
	private void ShowMould3View() {
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);

	}

	/**
	 * Same drawing for mould 4, with rows 0 to 3.
	 */
	private void ShowMould4View() {
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
	}

	/**
	 * Same drawing for mould 5, with rows 0 to 3.
	 */
	private void ShowMould5View() {
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
	}

	/**
	 * Only resultCode is checked, against 1024, the same number the change buttons pass as request
	 * code; requestCode is not examined. data must be non-null whenever the result is 1024, since
	 * getBooleanExtra is called on it directly. When "isadded" is absent or false, nothing is
	 * reloaded or saved.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1024) {
			if (data.getBooleanExtra("isadded", false)) {
				// Save first, so rotate taps made before opening the chooser are kept, then
				// reload so pic_list, the rotations and the slots reflect the replaced picture,
				// and savePicState writes the views' state back.
				savePicState(index);
				showAllView();

				// Saving immediately persists the replacement without waiting for the complete
				// button.
				savePicState(index);
			}
		}
	}

	/**
	 * Hides the layout's bars, hands each slot's current rotation and path to its view's
	 * SaveImageDatabase, and then deletes the page's JPEG. The parameter shadows the field, but
	 * every caller passes the field, so both always agree.
	 */
	private void savePicState(int index) {
		// Uses the same case grouping as initview, so the views touched here are exactly the ones
		// bound there.
		switch (index) {
		case 0:
			// Bars are hidden before the save calls, so no button bar stays open after a save.
			travel_cover_change_rotate_line1.setVisibility(View.GONE);
			travel_cover_change_rotate_line2.setVisibility(View.GONE);
			// Slot N is paired with pic_list element N - 1 and rotateN, the same pairing used when
			// drawing.
			travel_cover_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			travel_cover_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			break;
		// Three mould 1 slots: bars hidden, then rows 0 to 2 saved.
		case 1:
		case 6:
		case 11:
			travel_mould1_change_rotate_line1.setVisibility(View.GONE);
			travel_mould1_change_rotate_line2.setVisibility(View.GONE);
			travel_mould1_change_rotate_line3.setVisibility(View.GONE);

			travel_mould1_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			travel_mould1_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			travel_mould1_img3.SaveImageDatabase(rotate3, pic_list.get(2).getPath());
			break;
		// Five mould 2 slots, the only save that uses rotate5.
		case 2:
		case 7:
		case 12:
			travel_mould2_change_rotate_line1.setVisibility(View.GONE);
			travel_mould2_change_rotate_line2.setVisibility(View.GONE);
			travel_mould2_change_rotate_line3.setVisibility(View.GONE);
			travel_mould2_change_rotate_line4.setVisibility(View.GONE);
			travel_mould2_change_rotate_line5.setVisibility(View.GONE);

			travel_mould2_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			travel_mould2_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			travel_mould2_img3.SaveImageDatabase(rotate3, pic_list.get(2).getPath());
			travel_mould2_img4.SaveImageDatabase(rotate4, pic_list.get(3).getPath());
			travel_mould2_img5.SaveImageDatabase(rotate5, pic_list.get(4).getPath());
			break;
		// Four mould 3 slots.
		case 3:
		case 8:
		case 13:
			travel_mould3_change_rotate_line1.setVisibility(View.GONE);
			travel_mould3_change_rotate_line2.setVisibility(View.GONE);
			travel_mould3_change_rotate_line3.setVisibility(View.GONE);
			travel_mould3_change_rotate_line4.setVisibility(View.GONE);

			travel_mould3_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			travel_mould3_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			travel_mould3_img3.SaveImageDatabase(rotate3, pic_list.get(2).getPath());
			travel_mould3_img4.SaveImageDatabase(rotate4, pic_list.get(3).getPath());
			break;
		// Four mould 4 slots.
		case 4:
		case 9:
		case 14:
			travel_mould4_change_rotate_line1.setVisibility(View.GONE);
			travel_mould4_change_rotate_line2.setVisibility(View.GONE);
			travel_mould4_change_rotate_line3.setVisibility(View.GONE);
			travel_mould4_change_rotate_line4.setVisibility(View.GONE);

			travel_mould4_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			travel_mould4_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			travel_mould4_img3.SaveImageDatabase(rotate3, pic_list.get(2).getPath());
			travel_mould4_img4.SaveImageDatabase(rotate4, pic_list.get(3).getPath());
			break;
		// Four mould 5 slots.
		case 5:
		case 10:
		case 15:
			travel_mould5_change_rotate_line1.setVisibility(View.GONE);
			travel_mould5_change_rotate_line2.setVisibility(View.GONE);
			travel_mould5_change_rotate_line3.setVisibility(View.GONE);
			travel_mould5_change_rotate_line4.setVisibility(View.GONE);

			travel_mould5_img1.SaveImageDatabase(rotate1, pic_list.get(0).getPath());
			travel_mould5_img2.SaveImageDatabase(rotate2, pic_list.get(1).getPath());
			travel_mould5_img3.SaveImageDatabase(rotate3, pic_list.get(2).getPath());
			travel_mould5_img4.SaveImageDatabase(rotate4, pic_list.get(3).getPath());
			break;
		   // Unknown index: nothing is saved, but the file deletion below still runs with
		   // pagecreatetime.
		   default:
			break;
		}
		
		// The cover's file is named after the project time and a page's after its page time, both
		// ending in ".jpg" inside Utils.PRINTING_PhotoPath_PIC.
		if (index == 0) {
			File file = new File(Utils.PRINTING_PhotoPath_PIC, projectcreatetime + ".jpg");
			// File.delete returns false rather than throwing when the file does not exist, and the
			// result is ignored, so a repeated save is harmless.
			file.delete();
			
		} else {
			File file = new File(Utils.PRINTING_PhotoPath_PIC, pagecreatetime + ".jpg");
			file.delete();
		}
	}

	/**
	 * Dispatches on the clicked view's id: back and complete close the screen, and each slot has a
	 * change button that opens the chooser and a rotate button that steps the rotation and redraws
	 * the slot.
	 */
	public void click(View v) {
		switch (v.getId()) {
		// Leaves without calling savePicState, so rotate taps since the last save are not handed
		// to the views' save.
		case R.id.button_back:
			finish();
			break;
		// Saves every slot of the current layout, stamps the project with the current time in
		// milliseconds since the epoch, then closes the screen.
		case R.id.button_complete:
			// Runs before the time update, so the saved slot state exists by the time the
			// project's timestamp changes.
			savePicState(index);

			db = new PrintingAlbumDatabase(TravelMouldUpdateActivity.this);

			db.UpdatePrintingProjectTime(
				projectcreatetime,
				System.currentTimeMillis()
			);

			// finish ends the activity without setting a result for its caller.
			finish();
			break;

		// ==============旅行大本-封面===================//
		case R.id.travel_cover_change_button1:
			// Hides the bar before leaving, so it is closed when the chooser returns.
			travel_cover_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			// The chooser receives the slot's current path under "filepath"; the slot is
			// identified to it only by this path.
			intent.putExtra("filepath", pic_list.get(0).getPath());
			// Request code 1024 is what onActivityResult expects as the result code, not as the
			// request code.
			startActivityForResult(intent, 1024);
			break;
		// Rotation is redrawn locally and not saved until savePicState runs, via the complete
		// button or a picture replacement.
		case R.id.travel_cover_rotate_button1:
			travel_cover_change_rotate_line1.setVisibility(View.GONE);
			// Cycle: 0 to 90 to 180 to 270, and a tap at 270 returns to 0.
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 = rotate1 + 90;
			}
			// Redraws with translation 0, 0 and ratio 0 instead of the row's stored values, so
			// after a rotate tap the slot is drawn without its stored offset and zoom.
			BitmapUpdateTool.ShowMouldBitmaps1(travel_cover_img1, pic_list.get(0).getPath(), 0.0f, 0.0f, 0.0f, rotate1);

			break;
		// Cover slot 2 change: same flow as slot 1, using row 1.
		case R.id.travel_cover_change_button2:
			travel_cover_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Cover slot 2 rotate: steps rotate2 through the same cycle and redraws img2 from row 1.
		case R.id.travel_cover_rotate_button2:
			travel_cover_change_rotate_line2.setVisibility(View.GONE);
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 = rotate2 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_cover_img2, pic_list.get(1).getPath(), 0.0f, 0.0f, 0.0f, rotate2);
			break;
		// ==============旅行大本-MOULD-1===================//
		case R.id.travel_mould1_change_button1:
			// Mould 1 slot 1 change: hides bar 1 and sends row 0's path to the chooser.
			travel_mould1_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 1 slot 1 rotate: steps rotate1 and redraws img1 with zero translation and ratio.
		case R.id.travel_mould1_rotate_button1:
			travel_mould1_change_rotate_line1.setVisibility(View.GONE);

			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 = rotate1 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould1_img1, pic_list.get(0).getPath(), 0.0f, 0.0f, 0.0f, rotate1);
			break;
		// Mould 1 slot 2 change, using row 1.
		case R.id.travel_mould1_change_button2:
			travel_mould1_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 1 slot 2 rotate, on rotate2.
		case R.id.travel_mould1_rotate_button2:
			travel_mould1_change_rotate_line2.setVisibility(View.GONE);
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 = rotate2 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould1_img2, pic_list.get(1).getPath(), 0.0f, 0.0f, 0.0f, rotate2);
			break;
		// Mould 1 slot 3 change, using row 2.
		case R.id.travel_mould1_change_button3:
			travel_mould1_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 1 slot 3 rotate, on rotate3.
		case R.id.travel_mould1_rotate_button3:
			travel_mould1_change_rotate_line3.setVisibility(View.GONE);

			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 = rotate3 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould1_img3, pic_list.get(2).getPath(), 0.0f, 0.0f, 0.0f, rotate3);
			break;

		// ==============旅行大本-MOULD-2===================//
		case R.id.travel_mould2_change_button1:
			// Mould 2 slot 1 change; the five mould 2 slots map to rows 0 to 4 in order.
			travel_mould2_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 2 slot 1 rotate, on rotate1.
		case R.id.travel_mould2_rotate_button1:
			travel_mould2_change_rotate_line1.setVisibility(View.GONE);
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 = rotate1 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img1, pic_list.get(0).getPath(), 0.0f, 0.0f, 0.0f, rotate1);

			break;
		// Mould 2 slot 2 change, using row 1.
		case R.id.travel_mould2_change_button2:
			travel_mould2_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 2 slot 2 rotate, on rotate2.
		case R.id.travel_mould2_rotate_button2:
			travel_mould2_change_rotate_line2.setVisibility(View.GONE);
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 = rotate2 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img2, pic_list.get(1).getPath(), 0.0f, 0.0f, 0.0f, rotate2);
			break;
		// Mould 2 slot 3 change, using row 2.
		case R.id.travel_mould2_change_button3:
			travel_mould2_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 2 slot 3 rotate, on rotate3.
		case R.id.travel_mould2_rotate_button3:
			travel_mould2_change_rotate_line3.setVisibility(View.GONE);

			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 = rotate3 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img3, pic_list.get(2).getPath(), 0.0f, 0.0f, 0.0f, rotate3);

			break;
		// Mould 2 slot 4 change, using row 3.
		case R.id.travel_mould2_change_button4:
			travel_mould2_change_rotate_line4.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 2 slot 4 rotate, on rotate4.
		case R.id.travel_mould2_rotate_button4:
			travel_mould2_change_rotate_line4.setVisibility(View.GONE);

			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 = rotate4 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img4, pic_list.get(3).getPath(), 0.0f, 0.0f, 0.0f, rotate4);

			break;
		// Mould 2 slot 5 change, using row 4, the only chooser launch that reads a fifth row.
		case R.id.travel_mould2_change_button5:
			travel_mould2_change_rotate_line5.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(4).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 2 slot 5 rotate, the only button that steps rotate5.
		case R.id.travel_mould2_rotate_button5:
			travel_mould2_change_rotate_line5.setVisibility(View.GONE);

			if (rotate5 == 270) {
				rotate5 = 0;
			} else {
				rotate5 = rotate5 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould2_img5, pic_list.get(4).getPath(), 0.0f, 0.0f, 0.0f, rotate5);

			break;
		// ==============旅行大本-MOULD-3===================//
		case R.id.travel_mould3_change_button1:
			// Mould 3 slot 1 change, using row 0.
			travel_mould3_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 3 slot 1 rotate, on rotate1.
		case R.id.travel_mould3_rotate_button1:
			travel_mould3_change_rotate_line1.setVisibility(View.GONE);
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 = rotate1 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img1, pic_list.get(0).getPath(), 0.0f, 0.0f, 0.0f, rotate1);

			break;
		// Mould 3 slot 2 change, using row 1.
		case R.id.travel_mould3_change_button2:
			travel_mould3_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 3 slot 2 rotate, on rotate2.
		case R.id.travel_mould3_rotate_button2:
			travel_mould3_change_rotate_line2.setVisibility(View.GONE);
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 = rotate2 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img2, pic_list.get(1).getPath(), 0.0f, 0.0f, 0.0f, rotate2);
			break;
		// Mould 3 slot 3 change, using row 2.
		case R.id.travel_mould3_change_button3:
			travel_mould3_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 3 slot 3 rotate, on rotate3.
		case R.id.travel_mould3_rotate_button3:
			travel_mould3_change_rotate_line3.setVisibility(View.GONE);

			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 = rotate3 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img3, pic_list.get(2).getPath(), 0.0f, 0.0f, 0.0f, rotate3);

			break;
		// Mould 3 slot 4 change, using row 3.
		case R.id.travel_mould3_change_button4:
			travel_mould3_change_rotate_line4.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 3 slot 4 rotate, on rotate4.
		case R.id.travel_mould3_rotate_button4:
			travel_mould3_change_rotate_line4.setVisibility(View.GONE);

			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 = rotate4 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould3_img4, pic_list.get(3).getPath(), 0.0f, 0.0f, 0.0f, rotate4);

			break;
		// ==============旅行大本-MOULD-4===================//
		case R.id.travel_mould4_change_button1:
			// Mould 4 slot 1 change, using row 0.
			travel_mould4_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 4 slot 1 rotate, on rotate1.
		case R.id.travel_mould4_rotate_button1:
			travel_mould4_change_rotate_line1.setVisibility(View.GONE);
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 = rotate1 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img1, pic_list.get(0).getPath(), 0.0f, 0.0f, 0.0f, rotate1);

			break;
		// Mould 4 slot 2 change, using row 1.
		case R.id.travel_mould4_change_button2:
			travel_mould4_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 4 slot 2 rotate, on rotate2.
		case R.id.travel_mould4_rotate_button2:
			travel_mould4_change_rotate_line2.setVisibility(View.GONE);
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 = rotate2 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img2, pic_list.get(1).getPath(), 0.0f, 0.0f, 0.0f, rotate2);
			break;
		// Mould 4 slot 3 change, using row 2.
		case R.id.travel_mould4_change_button3:
			travel_mould4_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 4 slot 3 rotate, on rotate3.
		case R.id.travel_mould4_rotate_button3:
			travel_mould4_change_rotate_line3.setVisibility(View.GONE);

			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 = rotate3 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img3, pic_list.get(2).getPath(), 0.0f, 0.0f, 0.0f, rotate3);

			break;
		// Mould 4 slot 4 change, using row 3.
		case R.id.travel_mould4_change_button4:
			travel_mould4_change_rotate_line4.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 4 slot 4 rotate, on rotate4.
		case R.id.travel_mould4_rotate_button4:
			travel_mould4_change_rotate_line4.setVisibility(View.GONE);

			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 = rotate4 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould4_img4, pic_list.get(3).getPath(), 0.0f, 0.0f, 0.0f, rotate4);

			break;
		// ==============旅行大本-MOULD-5===================//
		case R.id.travel_mould5_change_button1:
			// Mould 5 slot 1 change, using row 0.
			travel_mould5_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 5 slot 1 rotate, on rotate1.
		case R.id.travel_mould5_rotate_button1:
			travel_mould5_change_rotate_line1.setVisibility(View.GONE);
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 = rotate1 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img1, pic_list.get(0).getPath(), 0.0f, 0.0f, 0.0f, rotate1);

			break;
		// Mould 5 slot 2 change, using row 1.
		case R.id.travel_mould5_change_button2:
			travel_mould5_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 5 slot 2 rotate, on rotate2.
		case R.id.travel_mould5_rotate_button2:
			travel_mould5_change_rotate_line2.setVisibility(View.GONE);
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 = rotate2 + 90;
			}

			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img2, pic_list.get(1).getPath(), 0.0f, 0.0f, 0.0f, rotate2);
			break;
		// Mould 5 slot 3 change, using row 2.
		case R.id.travel_mould5_change_button3:
			travel_mould5_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 5 slot 3 rotate, on rotate3.
		case R.id.travel_mould5_rotate_button3:
			travel_mould5_change_rotate_line3.setVisibility(View.GONE);
			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 = rotate3 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img3, pic_list.get(2).getPath(), 0.0f, 0.0f, 0.0f, rotate3);

			break;
		// Mould 5 slot 4 change, using row 3.
		case R.id.travel_mould5_change_button4:
			travel_mould5_change_rotate_line4.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Mould 5 slot 4 rotate, on rotate4.
		case R.id.travel_mould5_rotate_button4:
			travel_mould5_change_rotate_line4.setVisibility(View.GONE);
			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 = rotate4 + 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(travel_mould5_img4, pic_list.get(3).getPath(), 0.0f, 0.0f, 0.0f, rotate4);

			break;
		// Any other id reaching this handler does nothing.
		default:
			break;
		}
	}

	/**
	 * Only defers to the platform; the slots are not reloaded on resume, only in onCreate and
	 * after a replacement in onActivityResult.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only defers to the platform; no state is saved here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Back is handed to Tfplx.onBackPressed with this activity, and super.onBackPressed is not
	 * called, so whether the screen closes depends on that call; savePicState does not run on this
	 * path.
	 */
	@Override 
	public void onBackPressed() {
		Tfplx.onBackPressed(TravelMouldUpdateActivity.this);
	}
	
	
	/**
	 * Passes every key to the platform unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
