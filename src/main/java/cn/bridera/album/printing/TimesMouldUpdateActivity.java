/*
 * Edits one album page in place: the cover when index is 0, or one of five page layouts picked
 * from the "index" intent extra, drawn inside a container that keeps a fixed width-to-height
 * ratio. onCreate binds the views of the one visible layout, fills its captions and dates from the
 * page-position record keyed by pagecreatetime, then loads each slot's picture with its stored
 * pan, zoom and rotation. A tap on a picture toggles that slot's change/rotate bar. Edits stay in
 * fields until savePicState writes them to the database, on Complete and after a picture is
 * replaced.
 */
package cn.bridera.album.printing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.changephoto.PrintingChosePicActivity;
import cn.bridera.album.printing.utils.BitmapUpdateTool;
import cn.bridera.album.printing.utils.PagePostion;
import cn.bridera.album.printing.utils.PrintingPic;
import cn.bridera.album.printing.utils.ZoomImageUpdateView;
import cn.bridera.album.printing.utils.ZoomImageUpdateView.onViewClick;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.WheelDataInitManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One activity serves sixteen index values. Index 0 is the cover, and 1–15 map onto five layouts
 * by ((index-1) % 5) + 1, so index 12 gives (11 % 5) + 1 = 2 and uses mould2. Every switch below
 * groups the values this way; the caption, date and bar-hiding switches have no cover case. Other
 * values bind no views and load no pictures. Adding a layout means adding a matching case to each
 * switch.
 */
public class TimesMouldUpdateActivity extends Activity {
	/**
	 * projectcreatetime keys the cover pictures, the project timestamp update on Complete and the
	 * cover's cached jpg. pagecreatetime keys the page pictures, the page-position row and the
	 * page's cached jpg.
	 */
	String projectcreatetime,pagecreatetime;
	/**
	 * A fresh PrintingAlbumDatabase is built before each query or update; this field only holds
	 * the most recent one.
	 */
	PrintingAlbumDatabase db;
	/**
	 * Pictures of the current page in slot order: slot n of a layout always reads element n-1. The
	 * query must return at least as many rows as the layout has slots (cover 2, moulds 2, 3, 4, 3,
	 * 3). Otherwise get throws IndexOutOfBoundsException.
	 */
	List<PrintingPic> pic_list;
	
	/**
	 * One include per layout. initview makes only the one that matches index visible.
	 */
	View include_times_cover,include_times_mould1,include_times_mould2,include_times_mould3,include_times_mould4,include_times_mould5;
	/**
	 * Shared by every chooser or text-editor launch in click. The local variable of the same name
	 * in onCreate shadows it there.
	 */
	Intent intent;
	SharedPreferences setting;
	/**
	 * Container of the visible layout. Its width is recomputed from its height on the first
	 * pre-draw after each showAllView call.
	 */
	LinearLayout mould_update_rel;
	
	//封面Mould
	ZoomImageUpdateView times_cover_img1,times_cover_img2;
	/**
	 * Each bar holds the change and rotate buttons for one image. The tap callbacks toggle them,
	 * and click hides them again once a button is used.
	 */
	LinearLayout times_cover_change_rotate_line1,times_cover_change_rotate_line2;
	
	//MOULD1
    ZoomImageUpdateView times_mould1_img1,times_mould1_img2;
    /**
     * Suffix numbers match slots: bar n belongs to image n, and image n reads pic_list element n-1
     * and rotation field rotaten.
     */
    LinearLayout times_mould1_change_rotate_line1,times_mould1_change_rotate_line2;
    /**
     * Each page layout has two date blocks (a day label plus a year/month label) and two captions.
     * Suffix 1 pairs with datetimes1 and content1, suffix 2 with datetimes2 and content2.
     */
    TextView times_mould1_day1,times_mould1_year1,times_mould1_textview1;
    TextView times_mould1_day2,times_mould1_year2,times_mould1_textview2;
	
    //MOULD2
    ZoomImageUpdateView times_mould2_img1,times_mould2_img2,times_mould2_img3;
    LinearLayout times_mould2_change_rotate_line1,times_mould2_change_rotate_line2,times_mould2_change_rotate_line3;
    TextView times_mould2_day1,times_mould2_year1,times_mould2_textview1;
    TextView times_mould2_day2,times_mould2_year2,times_mould2_textview2;
    
    //MOULD3
    ZoomImageUpdateView times_mould3_img1,times_mould3_img2,times_mould3_img3,times_mould3_img4;
    LinearLayout times_mould3_change_rotate_line1,times_mould3_change_rotate_line2,times_mould3_change_rotate_line3,times_mould3_change_rotate_line4;
    TextView times_mould3_day1,times_mould3_year1,times_mould3_textview1;
    TextView times_mould3_day2,times_mould3_year2,times_mould3_textview2;
    
    //MOULD4
    ZoomImageUpdateView times_mould4_img1,times_mould4_img2,times_mould4_img3;
    LinearLayout times_mould4_change_rotate_line1,times_mould4_change_rotate_line2,times_mould4_change_rotate_line3;
    TextView times_mould4_day1,times_mould4_year1,times_mould4_textview1;
    TextView times_mould4_day2,times_mould4_year2,times_mould4_textview2;
    
    //MOULD5
    ZoomImageUpdateView times_mould5_img1,times_mould5_img2,times_mould5_img3;
    LinearLayout times_mould5_change_rotate_line1,times_mould5_change_rotate_line2,times_mould5_change_rotate_line3;
    TextView times_mould5_day1,times_mould5_year1,times_mould5_textview1;
    TextView times_mould5_day2,times_mould5_year2,times_mould5_textview2;
    
    /**
     * Page-position rows for pagecreatetime. Only element 0 is read, for both captions and both
     * dates.
     */
    List<PagePostion> page_list;
    /**
     * The two page dates, in epoch milliseconds. showTextViewAllView loads them, showDatatime1/2
     * change them, and savePicState stores them. On the cover they stay 0 and are never written.
     */
    long datetimes1,datetimes2;
    
    /**
     * Defaults to 0 when the extra is missing, which selects the cover.
     */
    int index=0;
    /**
     * Per-slot rotation in degrees, stepped by click through 0, 90, 180, 270 and back to 0.
     * showAllView loads them from pic_list. rotate4 is used only by the four-slot mould3.
     */
    int rotate1=0,rotate2=0,rotate3=0,rotate4=0;
	/**
	 * Setup runs in a fixed order: read keys, bind the visible layout, fill captions and dates,
	 * then load pictures. The later steps write into views that initview looks up.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_times_mould_update);
        setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // An empty string is used when the preference was never written. The cover query and the
        // cover cache file name then use that empty key.
        projectcreatetime = setting.getString("projectcreatetime", "");
        // Both lists start empty and non-null, so showAllView's clear has a list to act on on the
        // first call.
        pic_list= new ArrayList<PrintingPic>();
        page_list= new ArrayList<PagePostion>();
        
        mould_update_rel = (LinearLayout) findViewById(R.id.mould_update_rel);
        include_times_cover = findViewById(R.id.include_times_cover);
        include_times_mould1 = findViewById(R.id.include_times_mould1);
        include_times_mould2 = findViewById(R.id.include_times_mould2);
        include_times_mould3 = findViewById(R.id.include_times_mould3);
        include_times_mould4 = findViewById(R.id.include_times_mould4);
        include_times_mould5 = findViewById(R.id.include_times_mould5);
        
        // This local shadows the intent field. It reads the launching intent, not the one used for
        // child activities.
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // May be null if the extra is absent. Only the page layouts query with it, but
        // savePicState also builds a cache file name from it for any non-zero index.
        pagecreatetime = intent.getStringExtra("pagecreatetime");
        
        // Must come before the two following calls, because they read the view fields that this
        // call assigns for the current index.
        initview();
        // Runs before showAllView. This fixes datetimes1 and datetimes2 from the stored record
        // before any save can write them back.
        showTextViewAllView();
        showAllView();
	}
	
    /**
     * For the selected index, makes one include visible, looks up its views into the fields, and
     * installs a tap callback on each image slot. Fields of other layouts stay null, so only the
     * visible layout's views may be touched later.
     */
    private void initview() {
        switch (index) {
        case 0:
        	include_times_cover.setVisibility(View.VISIBLE);
        	times_cover_img1 = (ZoomImageUpdateView) findViewById(R.id.times_cover_img1);
        	times_cover_img2 = (ZoomImageUpdateView) findViewById(R.id.times_cover_img2);
        	times_cover_change_rotate_line1 = (LinearLayout) findViewById(R.id.times_cover_change_rotate_line1);
        	times_cover_change_rotate_line2 = (LinearLayout) findViewById(R.id.times_cover_change_rotate_line2);
        	
			// ZoomImageUpdateView reports each gesture as the total scroll in x and y plus the
			// pointer count. The callbacks use these three values to tell a plain tap from a drag
			// or a pinch.
			times_cover_img1.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
		            // A single pointer with no movement counts as a tap. Anything else is treated
		            // as panning or zooming the picture.
		            if (pointcount==1) {
		            	if (scrollX==0&&scrollY==0) {
		            		// A tap flips this slot's bar between VISIBLE and GONE and hides the
		            		// other slot's bar, so at most one bar shows at a time. Tapping the
		            		// same picture twice shows its bar and then hides it.
		            		times_cover_change_rotate_line1.setVisibility(times_cover_change_rotate_line1.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
		            		times_cover_change_rotate_line2.setVisibility(View.GONE);	
						}else {
							times_cover_change_rotate_line1.setVisibility(View.GONE);
							times_cover_change_rotate_line2.setVisibility(View.GONE);
						} 
					}else {
						times_cover_change_rotate_line1.setVisibility(View.GONE);
						times_cover_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
			
			// Same tap, drag and pinch rules for the second cover slot, with the roles of the two
			// bars swapped.
			times_cover_img2.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
		            if (pointcount==1) {
		            	if (scrollX==0&&scrollY==0) {
		            		times_cover_change_rotate_line1.setVisibility(View.GONE);
		            		times_cover_change_rotate_line2.setVisibility(times_cover_change_rotate_line2.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
						}else {
							times_cover_change_rotate_line1.setVisibility(View.GONE);
							times_cover_change_rotate_line2.setVisibility(View.GONE);
						}
					}else {
						times_cover_change_rotate_line1.setVisibility(View.GONE);
						times_cover_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
        	break;
        // Indexes 1, 6 and 11 share the two-picture mould1 layout.
        case 1:
        case 6:
        case 11:
        	// Besides the two images and bars, this layout also binds the two date blocks and two
        	// captions that the date and caption code fills.
        	include_times_mould1.setVisibility(View.VISIBLE);
        	times_mould1_img1 = (ZoomImageUpdateView) findViewById(R.id.times_mould1_img1);
        	times_mould1_img2 = (ZoomImageUpdateView) findViewById(R.id.times_mould1_img2);
        	times_mould1_change_rotate_line1 = (LinearLayout) findViewById(R.id.times_mould1_change_rotate_line1);
        	times_mould1_change_rotate_line2 = (LinearLayout) findViewById(R.id.times_mould1_change_rotate_line2);
        	times_mould1_day1 = (TextView) findViewById(R.id.times_mould1_day1);
        	times_mould1_year1 = (TextView) findViewById(R.id.times_mould1_year1);
        	times_mould1_day2 = (TextView) findViewById(R.id.times_mould1_day2);
        	times_mould1_year2 = (TextView) findViewById(R.id.times_mould1_year2);
        	times_mould1_textview1 = (TextView) findViewById(R.id.times_mould1_textview1);
        	times_mould1_textview2 = (TextView) findViewById(R.id.times_mould1_textview2);
			
			// Same gesture rule as the cover: a tap toggles bar 1 and hides bar 2, any movement or
			// a second pointer hides both.
			times_mould1_img1.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
		            if (pointcount==1) {
		            	if (scrollX==0&&scrollY==0) {
		            		times_mould1_change_rotate_line1.setVisibility(times_mould1_change_rotate_line1.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
		            		times_mould1_change_rotate_line2.setVisibility(View.GONE);	
						}else {
							times_mould1_change_rotate_line1.setVisibility(View.GONE);
							times_mould1_change_rotate_line2.setVisibility(View.GONE);
						}
					}else {
						times_mould1_change_rotate_line1.setVisibility(View.GONE);
						times_mould1_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould1_img2.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
		            if (pointcount==1) {
		            	if (scrollX==0&&scrollY==0) {
		            		times_mould1_change_rotate_line1.setVisibility(View.GONE);
		            		times_mould1_change_rotate_line2.setVisibility(times_mould1_change_rotate_line2.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
						}else {
							times_mould1_change_rotate_line1.setVisibility(View.GONE);
							times_mould1_change_rotate_line2.setVisibility(View.GONE);
						}
					}else {
						times_mould1_change_rotate_line1.setVisibility(View.GONE);
						times_mould1_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
			
        	break;
        // Indexes 2, 7 and 12 share the three-picture mould2 layout.
        case 2:
        case 7:
        case 12:
        	include_times_mould2.setVisibility(View.VISIBLE);
        	times_mould2_img1 = (ZoomImageUpdateView) findViewById(R.id.times_mould2_img1);
        	times_mould2_img2 = (ZoomImageUpdateView) findViewById(R.id.times_mould2_img2);
        	times_mould2_img3 = (ZoomImageUpdateView) findViewById(R.id.times_mould2_img3);
        	times_mould2_change_rotate_line1 = (LinearLayout) findViewById(R.id.times_mould2_change_rotate_line1);
        	times_mould2_change_rotate_line2 = (LinearLayout) findViewById(R.id.times_mould2_change_rotate_line2);
        	times_mould2_change_rotate_line3 = (LinearLayout) findViewById(R.id.times_mould2_change_rotate_line3);
        	times_mould2_day1 = (TextView) findViewById(R.id.times_mould2_day1);
        	times_mould2_year1 = (TextView) findViewById(R.id.times_mould2_year1);
        	times_mould2_day2 = (TextView) findViewById(R.id.times_mould2_day2);
        	times_mould2_year2 = (TextView) findViewById(R.id.times_mould2_year2);
        	times_mould2_textview1 = (TextView) findViewById(R.id.times_mould2_textview1);
        	times_mould2_textview2 = (TextView) findViewById(R.id.times_mould2_textview2);
			
			// With three slots, a tap toggles this slot's bar and hides the other two. Drags and
			// pinches hide all three.
			times_mould2_img1.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould2_change_rotate_line1.setVisibility(times_mould2_change_rotate_line1.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould2_change_rotate_line2.setVisibility(View.GONE);
							times_mould2_change_rotate_line3.setVisibility(View.GONE);
						}else {
							times_mould2_change_rotate_line1.setVisibility(View.GONE);
							times_mould2_change_rotate_line2.setVisibility(View.GONE);
							times_mould2_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould2_change_rotate_line1.setVisibility(View.GONE);
						times_mould2_change_rotate_line2.setVisibility(View.GONE);
						times_mould2_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould2_img2.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					// Logs the gesture totals before handling them; handling is the same as in the
					// other slots.
					Log.e("msgs", "x轴移动了:" + scrollX + " px,y轴移动了:" + scrollY + " px--pointcount:" + pointcount);
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould2_change_rotate_line1.setVisibility(View.GONE);
							times_mould2_change_rotate_line2.setVisibility(times_mould2_change_rotate_line2.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould2_change_rotate_line3.setVisibility(View.GONE);
						}else {
							times_mould2_change_rotate_line1.setVisibility(View.GONE);
							times_mould2_change_rotate_line2.setVisibility(View.GONE);
							times_mould2_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould2_change_rotate_line1.setVisibility(View.GONE);
						times_mould2_change_rotate_line2.setVisibility(View.GONE);
						times_mould2_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			// The third slot follows the same rule, toggling bar 3 only.
			times_mould2_img3.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould2_change_rotate_line1.setVisibility(View.GONE);
							times_mould2_change_rotate_line2.setVisibility(View.GONE);
							times_mould2_change_rotate_line3.setVisibility(times_mould2_change_rotate_line3.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
						}else {
							times_mould2_change_rotate_line1.setVisibility(View.GONE);
							times_mould2_change_rotate_line2.setVisibility(View.GONE);
							times_mould2_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould2_change_rotate_line1.setVisibility(View.GONE);
						times_mould2_change_rotate_line2.setVisibility(View.GONE);
						times_mould2_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
        	break;
        // Indexes 3, 8 and 13 share mould3, the only layout with four picture slots and so the
        // only user of rotate4.
        case 3:
        case 8:
        case 13:
        	include_times_mould3.setVisibility(View.VISIBLE);
        	times_mould3_img1 = (ZoomImageUpdateView) findViewById(R.id.times_mould3_img1);
        	times_mould3_img2 = (ZoomImageUpdateView) findViewById(R.id.times_mould3_img2);
        	times_mould3_img3 = (ZoomImageUpdateView) findViewById(R.id.times_mould3_img3);
        	times_mould3_img4 = (ZoomImageUpdateView) findViewById(R.id.times_mould3_img4);
        	times_mould3_change_rotate_line1 = (LinearLayout) findViewById(R.id.times_mould3_change_rotate_line1);
        	times_mould3_change_rotate_line2 = (LinearLayout) findViewById(R.id.times_mould3_change_rotate_line2);
        	times_mould3_change_rotate_line3 = (LinearLayout) findViewById(R.id.times_mould3_change_rotate_line3);
        	times_mould3_change_rotate_line4 = (LinearLayout) findViewById(R.id.times_mould3_change_rotate_line4);
        	times_mould3_day1 = (TextView) findViewById(R.id.times_mould3_day1);
        	times_mould3_year1 = (TextView) findViewById(R.id.times_mould3_year1);
        	times_mould3_day2 = (TextView) findViewById(R.id.times_mould3_day2);
        	times_mould3_year2 = (TextView) findViewById(R.id.times_mould3_year2);
        	times_mould3_textview1 = (TextView) findViewById(R.id.times_mould3_textview1);
        	times_mould3_textview2 = (TextView) findViewById(R.id.times_mould3_textview2);
        	
			// Each of the four callbacks toggles its own bar and forces the other three to GONE.
			times_mould3_img1.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould3_change_rotate_line1.setVisibility(times_mould3_change_rotate_line1.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}else {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					}else {
						times_mould3_change_rotate_line1.setVisibility(View.GONE);
						times_mould3_change_rotate_line2.setVisibility(View.GONE);
						times_mould3_change_rotate_line3.setVisibility(View.GONE);
						times_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould3_img2.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(times_mould3_change_rotate_line2.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}else {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					}else {
						times_mould3_change_rotate_line1.setVisibility(View.GONE);
						times_mould3_change_rotate_line2.setVisibility(View.GONE);
						times_mould3_change_rotate_line3.setVisibility(View.GONE);
						times_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould3_img3.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					Log.e("msgs", "x轴移动了:" + scrollX + " px,y轴移动了:" + scrollY + " px--pointcount:" + pointcount);
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(times_mould3_change_rotate_line3.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}else {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					}else {
						times_mould3_change_rotate_line1.setVisibility(View.GONE);
						times_mould3_change_rotate_line2.setVisibility(View.GONE);
						times_mould3_change_rotate_line3.setVisibility(View.GONE);
						times_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould3_img4.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					Log.e("msgs", "x轴移动了:" + scrollX + " px,y轴移动了:" + scrollY + " px--pointcount:" + pointcount);
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(times_mould3_change_rotate_line4.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
						}else {
							times_mould3_change_rotate_line1.setVisibility(View.GONE);
							times_mould3_change_rotate_line2.setVisibility(View.GONE);
							times_mould3_change_rotate_line3.setVisibility(View.GONE);
							times_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
					}else {
						times_mould3_change_rotate_line1.setVisibility(View.GONE);
						times_mould3_change_rotate_line2.setVisibility(View.GONE);
						times_mould3_change_rotate_line3.setVisibility(View.GONE);
						times_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
        	break;
        // Indexes 4, 9 and 14 share the three-picture mould4 layout.
        case 4:
        case 9:
        case 14:
        	include_times_mould4.setVisibility(View.VISIBLE);
        	times_mould4_img1 = (ZoomImageUpdateView) findViewById(R.id.times_mould4_img1);
        	times_mould4_img2 = (ZoomImageUpdateView) findViewById(R.id.times_mould4_img2);
        	times_mould4_img3 = (ZoomImageUpdateView) findViewById(R.id.times_mould4_img3);
        	times_mould4_change_rotate_line1 = (LinearLayout) findViewById(R.id.times_mould4_change_rotate_line1);
        	times_mould4_change_rotate_line2 = (LinearLayout) findViewById(R.id.times_mould4_change_rotate_line2);
        	times_mould4_change_rotate_line3 = (LinearLayout) findViewById(R.id.times_mould4_change_rotate_line3);
        	times_mould4_day1 = (TextView) findViewById(R.id.times_mould4_day1);
        	times_mould4_year1 = (TextView) findViewById(R.id.times_mould4_year1);
        	times_mould4_day2 = (TextView) findViewById(R.id.times_mould4_day2);
        	times_mould4_year2 = (TextView) findViewById(R.id.times_mould4_year2);
        	times_mould4_textview1 = (TextView) findViewById(R.id.times_mould4_textview1);
        	times_mould4_textview2 = (TextView) findViewById(R.id.times_mould4_textview2);
        	
			// Same three-slot toggle pattern as mould2.
			times_mould4_img1.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould4_change_rotate_line1.setVisibility(times_mould4_change_rotate_line1.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould4_change_rotate_line2.setVisibility(View.GONE);
							times_mould4_change_rotate_line3.setVisibility(View.GONE);
						}else {
							times_mould4_change_rotate_line1.setVisibility(View.GONE);
							times_mould4_change_rotate_line2.setVisibility(View.GONE);
							times_mould4_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould4_change_rotate_line1.setVisibility(View.GONE);
						times_mould4_change_rotate_line2.setVisibility(View.GONE);
						times_mould4_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould4_img2.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould4_change_rotate_line1.setVisibility(View.GONE);
							times_mould4_change_rotate_line2.setVisibility(times_mould4_change_rotate_line2.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould4_change_rotate_line3.setVisibility(View.GONE);
						}else {
							times_mould4_change_rotate_line1.setVisibility(View.GONE);
							times_mould4_change_rotate_line2.setVisibility(View.GONE);
							times_mould4_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould4_change_rotate_line1.setVisibility(View.GONE);
						times_mould4_change_rotate_line2.setVisibility(View.GONE);
						times_mould4_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould4_img3.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould4_change_rotate_line1.setVisibility(View.GONE);
							times_mould4_change_rotate_line2.setVisibility(View.GONE);
							times_mould4_change_rotate_line3.setVisibility(times_mould4_change_rotate_line3.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
						}else {
							times_mould4_change_rotate_line1.setVisibility(View.GONE);
							times_mould4_change_rotate_line2.setVisibility(View.GONE);
							times_mould4_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould4_change_rotate_line1.setVisibility(View.GONE);
						times_mould4_change_rotate_line2.setVisibility(View.GONE);
						times_mould4_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
        	break;
        // Indexes 5, 10 and 15 share the three-picture mould5 layout.
        case 5:
        case 10:
        case 15:
        	include_times_mould5.setVisibility(View.VISIBLE);
        	times_mould5_img1 = (ZoomImageUpdateView) findViewById(R.id.times_mould5_img1);
        	times_mould5_img2 = (ZoomImageUpdateView) findViewById(R.id.times_mould5_img2);
        	times_mould5_img3 = (ZoomImageUpdateView) findViewById(R.id.times_mould5_img3);
        	times_mould5_change_rotate_line1 = (LinearLayout) findViewById(R.id.times_mould5_change_rotate_line1);
        	times_mould5_change_rotate_line2 = (LinearLayout) findViewById(R.id.times_mould5_change_rotate_line2);
        	times_mould5_change_rotate_line3 = (LinearLayout) findViewById(R.id.times_mould5_change_rotate_line3);
        	times_mould5_day1 = (TextView) findViewById(R.id.times_mould5_day1);
        	times_mould5_year1 = (TextView) findViewById(R.id.times_mould5_year1);
        	times_mould5_day2 = (TextView) findViewById(R.id.times_mould5_day2);
        	times_mould5_year2 = (TextView) findViewById(R.id.times_mould5_year2);
        	times_mould5_textview1 = (TextView) findViewById(R.id.times_mould5_textview1);
        	times_mould5_textview2 = (TextView) findViewById(R.id.times_mould5_textview2);
        	
			// Same three-slot toggle pattern as mould2.
			times_mould5_img1.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould5_change_rotate_line1.setVisibility(times_mould5_change_rotate_line1.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould5_change_rotate_line2.setVisibility(View.GONE);
							times_mould5_change_rotate_line3.setVisibility(View.GONE);
						}else {
							times_mould5_change_rotate_line1.setVisibility(View.GONE);
							times_mould5_change_rotate_line2.setVisibility(View.GONE);
							times_mould5_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould5_change_rotate_line1.setVisibility(View.GONE);
						times_mould5_change_rotate_line2.setVisibility(View.GONE);
						times_mould5_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould5_img2.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould5_change_rotate_line1.setVisibility(View.GONE);
							times_mould5_change_rotate_line2.setVisibility(times_mould5_change_rotate_line2.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
							times_mould5_change_rotate_line3.setVisibility(View.GONE);
						}else {
							times_mould5_change_rotate_line1.setVisibility(View.GONE);
							times_mould5_change_rotate_line2.setVisibility(View.GONE);
							times_mould5_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould5_change_rotate_line1.setVisibility(View.GONE);
						times_mould5_change_rotate_line2.setVisibility(View.GONE);
						times_mould5_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			times_mould5_img3.setOnViewClick(new onViewClick() {
				@Override
				public void onClick(float scrollX, float scrollY, int pointcount) {
					if (pointcount==1) {
						if (scrollX==0&&scrollY==0) {
							times_mould5_change_rotate_line1.setVisibility(View.GONE);
							times_mould5_change_rotate_line2.setVisibility(View.GONE);
							times_mould5_change_rotate_line3.setVisibility(times_mould5_change_rotate_line3.getVisibility()== View.VISIBLE?View.GONE: View.VISIBLE);
						}else {
							times_mould5_change_rotate_line1.setVisibility(View.GONE);
							times_mould5_change_rotate_line2.setVisibility(View.GONE);
							times_mould5_change_rotate_line3.setVisibility(View.GONE);
						}
					}else {
						times_mould5_change_rotate_line1.setVisibility(View.GONE);
						times_mould5_change_rotate_line2.setVisibility(View.GONE);
						times_mould5_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
        	break;
        // Any other index binds nothing. Later calls find no matching case either, except the
        // pre-draw resize and the cache-file deletion, which still run.
        default:
        	break;
        }
    }

    
    
	/**
	 * Queries the slot pictures for the current index, copies their stored rotations into
	 * rotate1–rotate4, draws each slot, then adds a one-shot pre-draw listener that fixes the
	 * container's aspect ratio. It is called at start-up and again after a picture is replaced.
	 */
	private void showAllView() {
		// Empties whatever list is held now. The matching branch then replaces the reference with
		// the query result; the default branch leaves it empty.
		pic_list.clear();
		switch (index) {
        case 0:
        	db = new PrintingAlbumDatabase(this);
        	// The cover reads its pictures by project key, passing the second argument "1000"
        	// exactly as written. Two rows are expected.
        	pic_list = db.findCoverPicByProjectcreatetime(projectcreatetime, "1000");
        	
        	// Loading rotations here overwrites rotate1 and rotate2 with the stored values. Any
        	// rotation made since the last save is lost unless savePicState ran before this call.
        	this.rotate1 = pic_list.get(0).getRotate();
        	this.rotate2 = pic_list.get(1).getRotate();
			
        	// Drawing reads the rotate fields just set, not the rows, so both stay in step.
        	ShowCoverView();
        	break;
        case 1:
        case 6:
        case 11:
        	db = new PrintingAlbumDatabase(this);
        	// Page pictures are looked up by the page key from the intent, not by the project key.
        	pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
        	
			this.rotate1 = pic_list.get(0).getRotate();
			this.rotate2 = pic_list.get(1).getRotate();
			
			ShowMould1View();
        	break;
        case 2:
        case 7:
        case 12:
        	db = new PrintingAlbumDatabase(this);
        	pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
        	
			this.rotate1 = pic_list.get(0).getRotate();
			this.rotate2 = pic_list.get(1).getRotate();
			// Three-slot layouts also load rotate3; rotate4 keeps its old value.
			this.rotate3 = pic_list.get(2).getRotate();
			
			ShowMould2View();
        	break;
        case 3:
        case 8:
        case 13:
        	db = new PrintingAlbumDatabase(this);
        	pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
        	
			this.rotate1 = pic_list.get(0).getRotate();
			this.rotate2 = pic_list.get(1).getRotate();
			this.rotate3 = pic_list.get(2).getRotate();
			// Only mould3 fills all four rotation fields.
			this.rotate4 = pic_list.get(3).getRotate();
			
			ShowMould3View();
        	break;
        case 4:
        case 9:
        case 14:
        	db = new PrintingAlbumDatabase(this);
        	pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
        	
			this.rotate1 = pic_list.get(0).getRotate();
			this.rotate2 = pic_list.get(1).getRotate();
			this.rotate3 = pic_list.get(2).getRotate();
			
			ShowMould4View();
        	break;
        case 5:
        case 10:
        case 15:
        	db = new PrintingAlbumDatabase(this);
        	pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
        	
			this.rotate1 = pic_list.get(0).getRotate();
			this.rotate2 = pic_list.get(1).getRotate();
			this.rotate3 = pic_list.get(2).getRotate();
			
			ShowMould5View();
        	break;
        default:
        	break;
        }
		
    	// Layout is not done when showAllView runs, so the height is read just before the first
    	// draw. Each call to showAllView adds one listener, and each listener runs once.
    	mould_update_rel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing the listener first stops the resize from running again on every later
				// frame, including the frame that the new layout params trigger.
				mould_update_rel.getViewTreeObserver().removeOnPreDrawListener(this);
				// Turns on and builds the container's drawing cache at its current, not yet
				// resized, size.
				mould_update_rel.setDrawingCacheEnabled(true);
				mould_update_rel.buildDrawingCache();
				
		        // Height is kept and width is derived. Multiplying before dividing keeps integer
		        // precision, and the product stays in int range while the height is below about
		        // 765,000 px for the cover ratio.
		        if (index==0) {
		        	ViewGroup.LayoutParams lp = mould_update_rel.getLayoutParams();
		        	int height = mould_update_rel.getHeight();
		        	// Cover ratio 2804:1429. For a height of 700 px, 700*2804 = 1,962,800, and
		        	// dividing by 1429 truncates to a width of 1373.
		        	lp.width = height * 2804 / 1429;
		        	lp.height = height;
		        	mould_update_rel.setLayoutParams(lp);
				}else {
					ViewGroup.LayoutParams lp = mould_update_rel.getLayoutParams();
		        	int height = mould_update_rel.getHeight();
		        	// Page ratio 2265:1183. For a height of 700 px, 700*2265 = 1,585,500, and
		        	// dividing by 1183 truncates to a width of 1340.
		        	lp.width = height * 2265 / 1183;
		        	lp.height = height;
		        	mould_update_rel.setLayoutParams(lp);
				}
		        
				// Returning true lets the current frame draw. The changed layout params cause a
				// new layout at the new width.
				return true;
			}
		});
	}
	
	/**
	 * Draws both cover slots from their stored path, total translate x and y, total ratio and
	 * current rotation. Rows 0 and 1 must exist.
	 */
	private void ShowCoverView() {
		BitmapUpdateTool.ShowMouldBitmaps1(times_cover_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(),pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(times_cover_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(),pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
	}

    /**
     * Two-slot page draw. Each slot passes its row's stored pan and zoom along with the rotation
     * field of the same number.
     */
    private void ShowMould1View() {
    	BitmapUpdateTool.ShowMouldBitmaps1(times_mould1_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(),pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
    	BitmapUpdateTool.ShowMouldBitmaps1(times_mould1_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(),pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
	}
    
    /**
     * Three-slot draw for mould2: rows 0–2 with rotate1–rotate3.
     */
    private void ShowMould2View() {
    	BitmapUpdateTool.ShowMouldBitmaps1(times_mould2_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(),pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
    	BitmapUpdateTool.ShowMouldBitmaps1(times_mould2_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(),pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
    	BitmapUpdateTool.ShowMouldBitmaps1(times_mould2_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(),pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
	}
    
	/**
	 * Four-slot draw for mould3: rows 0–3 with rotate1–rotate4.
	 */
	private void ShowMould3View() {
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(),pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(),pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(),pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(),pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
	}
	
	/**
	 * Three-slot draw for mould4: rows 0–2 with rotate1–rotate3.
	 */
	private void ShowMould4View() {
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould4_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(),pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould4_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(),pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould4_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(),pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
	}
	
	/**
	 * Three-slot draw for mould5: rows 0–2 with rotate1–rotate3.
	 */
	private void ShowMould5View() {
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould5_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(),pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould5_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(),pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		BitmapUpdateTool.ShowMouldBitmaps1(times_mould5_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(),pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
	}
	
	/**
	 * Both child activities are told apart by resultCode, not requestCode. The chooser must reply
	 * with 1024 and the text editor with 1026; any other code is ignored. A matching code expects
	 * a non-null data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reply from PrintingChosePicActivity after a change button.
		if (resultCode == 1024) {
			boolean isadded = data.getBooleanExtra("isadded", false);
			// The slots are saved, so rotations not yet saved are kept, and the list is reloaded
			// before saving again, so the saved state uses the pictures as now stored. Without
			// isadded nothing is reloaded or saved.
			if (isadded) {
				savePicState(index);
				showAllView();
				savePicState(index);
			}
		}else if (resultCode == 1026) {
			// Type 1 or a missing extra goes to the first caption; any other value goes to the
			// second.
			int textview_type = data.getIntExtra("textview_type", 1);
			if (textview_type==1) {
				showContent1(index,data.getStringExtra("content"));
			}else {
				showContent2(index,data.getStringExtra("content"));
			}
		}
		
	}

	/**
	 * Handles clicks for every layout in one switch by view id. Only ids of the visible layout can
	 * arrive, so each case touches fields that initview bound for the current index.
	 */
	public void click(View v) {
		switch (v.getId()) {
		// Leaves without saving. Rotations, dates and captions changed since the last savePicState
		// are dropped, but a picture replaced earlier was already saved.
		case R.id.button_back:
			finish();
			break;
		// Saves the page, then stamps the project with the current time, then closes. Saving must
		// come first so the stored state is complete before the project time changes.
		case R.id.button_complete:
			savePicState(index);
			
			db = new PrintingAlbumDatabase(this);
			db.UpdatePrintingProjectTime(projectcreatetime, System.currentTimeMillis());
			
			finish();
			break;
			
		// Change button for a slot: hides its bar and opens the chooser. The current picture's
		// path goes along as "filepath". The reply is handled under result code 1024.
		case R.id.times_cover_change_button1:
			times_cover_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		// Rotate button for a slot. It hides the bar, advances the rotation by 90 degrees and
		// redraws that slot at once. The rotation is kept only in the field until savePicState.
		case R.id.times_cover_rotate_button1:
			times_cover_change_rotate_line1.setVisibility(View.GONE);
			// Wrap check: 0 → 90 → 180 → 270 → 0. The reset happens only when the value is exactly
			// 270.
			if(rotate1==270){
				rotate1=0;
			}else {
				rotate1 = rotate1+90;
			}
			// The redraw passes zero translate and zero ratio in place of the stored totals, so
			// the rotated picture is drawn without its earlier pan and zoom.
			BitmapUpdateTool.ShowMouldBitmaps1(times_cover_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			break;
			
		case R.id.times_cover_change_button2:
			times_cover_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_cover_rotate_button2:
			times_cover_change_rotate_line2.setVisibility(View.GONE);
			if(rotate2==270){
				rotate2=0;
			}else {
				rotate2 = rotate2+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_cover_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			break;
			
		// Date rows hide any open bar first, then open the dialog preset to the current first
		// date. The picked date comes back through showDatatime1.
		case R.id.times_mould1_datatime_line1:
			hide_change_rotate(index);
			showDateTimePicker(1,datetimes1);
			break;
			
		// Caption rows send the visible text to the editor, including any padding spaces that
		// showContent added.
		case R.id.times_mould1_textview_line1:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould1_textview1.getText().toString());
			// The type travels to the editor and comes back in its result. That is how
			// onActivityResult knows which caption to update.
			intent.putExtra("textview_type", 1);
			startActivityForResult(intent, 1026);
			break;
			
		case R.id.times_mould1_datatime_line2:
			hide_change_rotate(index);
			// Second date row: preset to datetimes2, result through showDatatime2.
			showDateTimePicker(2,datetimes2);
			break;
		case R.id.times_mould1_textview_line2:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			// This caption is shown with side quotes and a space on each side, so the editor
			// receives " text " with those spaces.
			intent.putExtra("content", times_mould1_textview2.getText().toString());
			intent.putExtra("textview_type", 2);
			startActivityForResult(intent, 1026);
			break;
			
		// Same change-and-rotate pattern as the cover, for mould1's two slots.
		case R.id.times_mould1_change_button1:
			times_mould1_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould1_rotate_button1:
			times_mould1_change_rotate_line1.setVisibility(View.GONE);
			if(rotate1==270){
				rotate1=0;
			}else {
				rotate1 = rotate1+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould1_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			break;
			
		case R.id.times_mould1_change_button2:
			times_mould1_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;	
		case R.id.times_mould1_rotate_button2:
			times_mould1_change_rotate_line2.setVisibility(View.GONE);
			if(rotate2==270){
				rotate2=0;
			}else {
				rotate2 = rotate2+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould1_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			break;

			
		// mould2's rows and buttons repeat the mould1 handling. The chooser path and redraw use
		// the slot's own row and rotation field.
		case R.id.times_mould2_datatime_line1:
			hide_change_rotate(index);
			showDateTimePicker(1,datetimes1);
			break;
		case R.id.times_mould2_textview_line1:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould2_textview1.getText().toString());
			intent.putExtra("textview_type", 1);
			startActivityForResult(intent, 1026);
			break;	
		case R.id.times_mould2_change_button1:
			times_mould2_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould2_rotate_button1:
			times_mould2_change_rotate_line1.setVisibility(View.GONE);
			if(rotate1==270){
				rotate1=0;
			}else {
				rotate1 = rotate1+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould2_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			break;
			
		case R.id.times_mould2_datatime_line2:
			hide_change_rotate(index);
			showDateTimePicker(2,datetimes2);
			break;
		case R.id.times_mould2_textview_line2:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould2_textview2.getText().toString());
			intent.putExtra("textview_type", 2);
			startActivityForResult(intent, 1026);
			break;
		case R.id.times_mould2_change_button2:
			times_mould2_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould2_rotate_button2:
			times_mould2_change_rotate_line2.setVisibility(View.GONE);
			if(rotate2==270){
				rotate2=0;
			}else {
				rotate2 = rotate2+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould2_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			break;
			
		// Third slot of mould2 uses row 2 and rotate3.
		case R.id.times_mould2_change_button3:
			times_mould2_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould2_rotate_button3:
			times_mould2_change_rotate_line3.setVisibility(View.GONE);
			if(rotate3==270){
				rotate3=0;
			}else {
				rotate3 = rotate3+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould2_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			break;
			
		// mould3 repeats the same handling across four slots.
		case R.id.times_mould3_datatime_line1:
			hide_change_rotate(index);
			showDateTimePicker(1,datetimes1);
			break;
		case R.id.times_mould3_textview_line1:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould3_textview1.getText().toString());
			intent.putExtra("textview_type", 1);
			startActivityForResult(intent, 1026);
			break;
		case R.id.times_mould3_change_button1:
			times_mould3_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould3_rotate_button1:
			times_mould3_change_rotate_line1.setVisibility(View.GONE);
			if(rotate1==270){
				rotate1=0;
			}else {
				rotate1 = rotate1+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			break;
		case R.id.times_mould3_change_button2:
			times_mould3_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould3_rotate_button2:
			times_mould3_change_rotate_line2.setVisibility(View.GONE);
			if(rotate2==270){
				rotate2=0;
			}else {
				rotate2 = rotate2+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			break;
			
		case R.id.times_mould3_datatime_line2:
			hide_change_rotate(index);
			showDateTimePicker(2,datetimes2);
			break;
		case R.id.times_mould3_textview_line2:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould3_textview2.getText().toString());
			intent.putExtra("textview_type", 2);
			startActivityForResult(intent, 1026);
			break;	
		case R.id.times_mould3_change_button3:
			times_mould3_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould3_rotate_button3:
			times_mould3_change_rotate_line3.setVisibility(View.GONE);
			if(rotate3==270){
				rotate3=0;
			}else {
				rotate3 = rotate3+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			break;
			
		// Fourth slot exists only in mould3 and uses row 3 and rotate4.
		case R.id.times_mould3_change_button4:
			times_mould3_change_rotate_line4.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould3_rotate_button4:
			times_mould3_change_rotate_line4.setVisibility(View.GONE);
			if(rotate4==270){
				rotate4=0;
			}else {
				rotate4 = rotate4+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould3_img4, pic_list.get(3).getPath(), 0, 0, 0, rotate4);
			break;
			
		// mould4 repeats the same handling across three slots.
		case R.id.times_mould4_datatime_line1:
			hide_change_rotate(index);
			showDateTimePicker(1,datetimes1);
			break;
		case R.id.times_mould4_textview_line1:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould4_textview1.getText().toString());
			intent.putExtra("textview_type", 1);
			startActivityForResult(intent, 1026);
			break;	
			
		case R.id.times_mould4_change_button1:
			times_mould4_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould4_rotate_button1:
			times_mould4_change_rotate_line1.setVisibility(View.GONE);
			if(rotate1==270){
				rotate1=0;
			}else {
				rotate1 = rotate1+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould4_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			break;	
			
		case R.id.times_mould4_datatime_line2:
			hide_change_rotate(index);
			showDateTimePicker(2,datetimes2);
			break;
		case R.id.times_mould4_textview_line2:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould4_textview2.getText().toString());
			intent.putExtra("textview_type", 2);
			startActivityForResult(intent, 1026);
			break;	
			
		case R.id.times_mould4_change_button2:
			times_mould4_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			break;	
		case R.id.times_mould4_rotate_button2:
			times_mould4_change_rotate_line2.setVisibility(View.GONE);
			if(rotate2==270){
				rotate2=0;
			}else {
				rotate2 = rotate2+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould4_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			break;	
			
			
		case R.id.times_mould4_change_button3:
			times_mould4_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			break;
		case R.id.times_mould4_rotate_button3:
			times_mould4_change_rotate_line3.setVisibility(View.GONE);
			if(rotate3==270){
				rotate3=0;
			}else {
				rotate3 = rotate3+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould4_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			break;
			
		// mould5 repeats the same handling across three slots.
		case R.id.times_mould5_datatime_line1:
			hide_change_rotate(index);
			showDateTimePicker(1,datetimes1);
			break;
		case R.id.times_mould5_textview_line1:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould5_textview1.getText().toString());
			intent.putExtra("textview_type", 1);
			startActivityForResult(intent, 1026);
			break;	
			
		case R.id.times_mould5_change_button1:
			times_mould5_change_rotate_line1.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);	
			break;
		case R.id.times_mould5_rotate_button1:
			times_mould5_change_rotate_line1.setVisibility(View.GONE);
			if(rotate1==270){
				rotate1=0;
			}else {
				rotate1 = rotate1+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould5_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);break;
			
		case R.id.times_mould5_datatime_line2:
			hide_change_rotate(index);
			showDateTimePicker(2,datetimes2);
			break;
		case R.id.times_mould5_textview_line2:
			hide_change_rotate(index);
			
			intent = new Intent(this, TimesMouldTextActivity.class);
			intent.putExtra("content", times_mould5_textview2.getText().toString());
			intent.putExtra("textview_type", 2);
			startActivityForResult(intent, 1026);
			break;	
			
		case R.id.times_mould5_change_button2:
			times_mould5_change_rotate_line2.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);	
			break;
		case R.id.times_mould5_rotate_button2:
			times_mould5_change_rotate_line2.setVisibility(View.GONE);
			if(rotate2==270){
				rotate2=0;
			}else {
				rotate2 = rotate2+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould5_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);break;
			
		case R.id.times_mould5_change_button3:
			times_mould5_change_rotate_line3.setVisibility(View.GONE);
			intent = new Intent(this, PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);	
			break;
		case R.id.times_mould5_rotate_button3:
			times_mould5_change_rotate_line3.setVisibility(View.GONE);
			if(rotate3==270){
				rotate3=0;
			}else {
				rotate3 = rotate3+90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(times_mould5_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);break;
			
		// Unmatched ids are ignored.
		default:
			break;
		}
	}
	
    /**
     * Writes the current page back: hides every bar, has each image view store its slot's rotation
     * against that slot's picture path, and for page layouts stores both dates and trimmed
     * captions in the page-position row. It then deletes the page's cached jpg. The rotate fields
     * and pic_list must match the visible slots when this runs.
     */
    private void savePicState(int index) {
		switch (index) {
        case 0:
        	// Bars are hidden before saving, so none stay open after a save or a picture change.
        	times_cover_change_rotate_line1.setVisibility(View.GONE);
        	times_cover_change_rotate_line2.setVisibility(View.GONE);
        	
        	// The path comes from pic_list, so a slot is saved against the picture that was last
        	// loaded for it.
        	times_cover_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
        	times_cover_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
        	break;
        case 1:
        case 6:
        case 11:
        	times_mould1_change_rotate_line1.setVisibility(View.GONE);
        	times_mould1_change_rotate_line2.setVisibility(View.GONE);
        	
        	times_mould1_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
        	times_mould1_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
        	
        	
        	db = new PrintingAlbumDatabase(this);
        	// trim drops the padding spaces that showContent adds, so " Hi " is stored as "Hi" and
        	// is not padded twice on reload. It also removes any spaces the user typed at either
        	// end.
        	db.UpdatePagepostionContentAndDatetime(datetimes1, times_mould1_textview1.getText().toString().trim(), datetimes2, times_mould1_textview2.getText().toString().trim(), pagecreatetime);
        	
        	break;
        case 2:
        case 7:
        case 12:
        	times_mould2_change_rotate_line1.setVisibility(View.GONE);
        	times_mould2_change_rotate_line2.setVisibility(View.GONE);
        	times_mould2_change_rotate_line3.setVisibility(View.GONE);
        	
        	times_mould2_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
        	times_mould2_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
        	times_mould2_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
        	
        	db = new PrintingAlbumDatabase(this);
        	// mould2 stores the same four values; only the caption views differ.
        	db.UpdatePagepostionContentAndDatetime(datetimes1, times_mould2_textview1.getText().toString().trim(), datetimes2, times_mould2_textview2.getText().toString().trim(), pagecreatetime);
        	
        	break;
        case 3:
        case 8:
        case 13:
        	times_mould3_change_rotate_line1.setVisibility(View.GONE);
        	times_mould3_change_rotate_line2.setVisibility(View.GONE);
        	times_mould3_change_rotate_line3.setVisibility(View.GONE);
        	times_mould3_change_rotate_line4.setVisibility(View.GONE);
        	
        	times_mould3_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
        	times_mould3_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
        	times_mould3_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
        	times_mould3_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());

        	db = new PrintingAlbumDatabase(this);
        	// mould3 stores its four slots, then the shared dates and captions.
        	db.UpdatePagepostionContentAndDatetime(datetimes1, times_mould3_textview1.getText().toString().trim(), datetimes2, times_mould3_textview2.getText().toString().trim(), pagecreatetime);
        	
        	break;
        case 4:
        case 9:
        case 14:
        	times_mould4_change_rotate_line1.setVisibility(View.GONE);
        	times_mould4_change_rotate_line2.setVisibility(View.GONE);
        	times_mould4_change_rotate_line3.setVisibility(View.GONE);
        	
        	times_mould4_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
        	times_mould4_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
        	times_mould4_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
            
        	db = new PrintingAlbumDatabase(this);
        	// mould4: three slots, then dates and captions.
        	db.UpdatePagepostionContentAndDatetime(datetimes1, times_mould4_textview1.getText().toString().trim(), datetimes2, times_mould4_textview2.getText().toString().trim(), pagecreatetime);
        	
        	break;
        case 5:
        case 10:
        case 15:
        	times_mould5_change_rotate_line1.setVisibility(View.GONE);
        	times_mould5_change_rotate_line2.setVisibility(View.GONE);
        	times_mould5_change_rotate_line3.setVisibility(View.GONE);
        	
        	times_mould5_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
        	times_mould5_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
        	times_mould5_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
            
        	db = new PrintingAlbumDatabase(this);
        	// mould5: three slots, then dates and captions.
        	db.UpdatePagepostionContentAndDatetime(datetimes1, times_mould5_textview1.getText().toString().trim(), datetimes2, times_mould5_textview2.getText().toString().trim(), pagecreatetime);
           	
        	break;
        // Other indexes save nothing, but the cache deletion below still runs.
        default:
        	break;
        }
    	
		//清除缓存图片
		if (index==0) {
			// The cover's cached image is named after the project key. Deleting it forces a fresh
			// one to be made from the saved state; a missing file is skipped.
			File file = new File(Utils.PRINTING_PhotoPath_PIC, projectcreatetime+".jpg");
			if (file.exists()) {
				file.delete();
			}
		}else {
			// Page caches are named after the page key, for example "<pagecreatetime>.jpg".
			File file = new File(Utils.PRINTING_PhotoPath_PIC, pagecreatetime+".jpg");
			if (file.exists()) {
				file.delete();
			}
		}
    }

	/**
	 * Fills both captions and both date blocks of the visible page layout from the first
	 * page-position row, and sets datetimes1 and datetimes2. The cover has no case, so for index 0
	 * the dates stay 0 and nothing is queried.
	 */
	private void showTextViewAllView() {
		// A fresh empty list is set before the switch, so page_list is never null even when no
		// case matches.
		page_list = new ArrayList<PagePostion>();
		// Two calendars, so each date is formatted on its own.
		Calendar mCalendar1 = Calendar.getInstance();
		Calendar mCalendar2 = Calendar.getInstance();
		switch (index) {
		case 1:
		case 6:
		case 11:
			db = new PrintingAlbumDatabase(this);
			// The record for this page must exist. With an empty result, get(0) below throws.
			page_list = db.findAllPagePostionBypagecreatetime(pagecreatetime);
        	// TextUtils.isEmpty is true for null as well as "". An empty caption clears both text
        	// and quote marks, so no quotes hang around empty space.
        	if (TextUtils.isEmpty(page_list.get(0).getContent1())) {
				times_mould1_textview1.setText("");
				times_mould1_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				// Argument order is left, top, right, bottom. This puts an opening quote above the
				// text and a closing quote below it.
				times_mould1_textview1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould1_textview1.setText(page_list.get(0).getContent1());
			}
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent2())) {
				times_mould1_textview2.setText("");
				times_mould1_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				// Side style: the quotes sit left and right of the text, and a space is added on
				// each side to keep the text off them.
				times_mould1_textview2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould1_textview2.setText(" "+page_list.get(0).getContent2()+" ");
			}
        	
        	// Both labels come from one timestamp: Utils.d gives the day label and
        	// Utils.yyyyPointMM the year/month label. A stored value of 0 formats as the epoch
        	// date in the device's zone.
        	datetimes1 = page_list.get(0).getDatatime1();
        	mCalendar1.setTimeInMillis(datetimes1);
        	times_mould1_day1.setText(Utils.d.format(mCalendar1.getTime()));
        	times_mould1_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
        	
        	datetimes2 = page_list.get(0).getDatatime2();
        	mCalendar2.setTimeInMillis(datetimes2);
        	times_mould1_day2.setText(Utils.d.format(mCalendar2.getTime()));
        	times_mould1_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 2:
		case 7:
		case 12:
			// mould2 swaps the styles relative to mould1: caption 1 gets side quotes with padding,
			// and caption 2 gets quotes above and below.
			db = new PrintingAlbumDatabase(this);
			page_list = db.findAllPagePostionBypagecreatetime(pagecreatetime);
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent1())) {
				times_mould2_textview1.setText("");
				times_mould2_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould2_textview1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould2_textview1.setText(" "+page_list.get(0).getContent1()+" ");
			}
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent2())) {
				times_mould2_textview2.setText("");
				times_mould2_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould2_textview2.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould2_textview2.setText(page_list.get(0).getContent2());
			}
			
        	datetimes1 = page_list.get(0).getDatatime1();
        	mCalendar1.setTimeInMillis(datetimes1);
        	times_mould2_day1.setText(Utils.d.format(mCalendar1.getTime()));
        	times_mould2_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
        	
        	datetimes2 = page_list.get(0).getDatatime2();
        	mCalendar2.setTimeInMillis(datetimes2);
        	times_mould2_day2.setText(Utils.d.format(mCalendar2.getTime()));
        	times_mould2_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 3:
		case 8:
		case 13:
			// mould3 uses mould1's styles: caption 1 top and bottom, caption 2 on the sides.
			db = new PrintingAlbumDatabase(this);
			page_list = db.findAllPagePostionBypagecreatetime(pagecreatetime);
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent1())) {
				times_mould3_textview1.setText("");
				times_mould3_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould3_textview1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould3_textview1.setText(page_list.get(0).getContent1());
			}
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent2())) {
				times_mould3_textview2.setText("");
				times_mould3_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould3_textview2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould3_textview2.setText(" "+page_list.get(0).getContent2()+" ");
			}
			
        	datetimes1 = page_list.get(0).getDatatime1();
        	mCalendar1.setTimeInMillis(datetimes1);
        	times_mould3_day1.setText(Utils.d.format(mCalendar1.getTime()));
        	times_mould3_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
        	
        	datetimes2 = page_list.get(0).getDatatime2();
        	mCalendar2.setTimeInMillis(datetimes2);
        	times_mould3_day2.setText(Utils.d.format(mCalendar2.getTime()));
        	times_mould3_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 4:
		case 9:
		case 14:
			// mould4 uses side quotes with padding on both captions.
			db = new PrintingAlbumDatabase(this);
			page_list = db.findAllPagePostionBypagecreatetime(pagecreatetime);
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent1())) {
				times_mould4_textview1.setText("");
				times_mould4_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould4_textview1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould4_textview1.setText(" "+page_list.get(0).getContent1()+" ");
			}
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent2())) {
				times_mould4_textview2.setText("");
				times_mould4_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould4_textview2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould4_textview2.setText(" "+page_list.get(0).getContent2()+" ");
			}
			
        	datetimes1 = page_list.get(0).getDatatime1();
        	mCalendar1.setTimeInMillis(datetimes1);
        	times_mould4_day1.setText(Utils.d.format(mCalendar1.getTime()));
        	times_mould4_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
        	
        	datetimes2 = page_list.get(0).getDatatime2();
        	mCalendar2.setTimeInMillis(datetimes2);
        	times_mould4_day2.setText(Utils.d.format(mCalendar2.getTime()));
        	times_mould4_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
			
		case 5:
		case 10:
		case 15:
			// mould5 uses quotes above and below on both captions, with no padding.
			db = new PrintingAlbumDatabase(this);
			page_list = db.findAllPagePostionBypagecreatetime(pagecreatetime);
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent1())) {
				times_mould5_textview1.setText("");
				times_mould5_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould5_textview1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould5_textview1.setText(page_list.get(0).getContent1());
			}
        	
			if (TextUtils.isEmpty(page_list.get(0).getContent2())) {
				times_mould5_textview2.setText("");
				times_mould5_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould5_textview2.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould5_textview2.setText(page_list.get(0).getContent2());
			}
			
        	datetimes1 = page_list.get(0).getDatatime1();
        	mCalendar1.setTimeInMillis(datetimes1);
        	times_mould5_day1.setText(Utils.d.format(mCalendar1.getTime()));
        	times_mould5_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
        	
        	datetimes2 = page_list.get(0).getDatatime2();
        	mCalendar2.setTimeInMillis(datetimes2);
        	times_mould5_day2.setText(Utils.d.format(mCalendar2.getTime()));
        	times_mould5_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;

		default:
			break;
		}
		
	}
	

	/**
	 * Opens a wheel date dialog preset to timeInMillis. On confirm it builds the chosen date and
	 * sends it to showDatatime1 or showDatatime2 according to datatime_style. Cancel only closes
	 * the dialog and leaves the stored date unchanged.
	 */
	@SuppressLint("InflateParams")
	private void showDateTimePicker(final int datatime_style,long timeInMillis) {
		 // Final so the confirm listener can update it. Its time of day comes from timeInMillis
		 // and is kept, because only year, month and day are set later.
		 final Calendar mCalendar = Calendar.getInstance();
		 mCalendar.setTimeInMillis(timeInMillis);
		 
        // 时间选择对话框
        final Dialog dialog = new Dialog(this,R.style.date_picker_dialog);
        // The title feature must be requested before setContentView on the dialog below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.view_time, null);
        
        final WheelDataInitManager mWheelDataInitManger = new WheelDataInitManager();
        // The manager fills the year, month and day wheels from the calendar. Its wheel fields are
        // read back on confirm.
        mWheelDataInitManger.init(view, mCalendar, WheelDataInitManager.TIME, this);
        
        
        // 时间选择后点击确定按钮
        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wheel positions become calendar fields. The year is position + START_YEAR, and
				// the month position is used as is because Calendar months start at 0. The day is
				// position + 1, so position 0 means the 1st.
				mCalendar.set(mWheelDataInitManger.wv_year.getCurrentItem()+WheelDataInitManager.START_YEAR, 
						mWheelDataInitManger.wv_month.getCurrentItem(), 
						mWheelDataInitManger.wv_day.getCurrentItem()+1);
				
				// Style 1 updates the first date; any other value updates the second.
				if (datatime_style==1) {
					showDatatime1(mCalendar.getTimeInMillis());
				}else {
					showDatatime2(mCalendar.getTimeInMillis());
				}
				// Dismissed only after the date has been applied, so the labels are already
				// updated when the dialog closes.
				dialog.dismiss();
			}
		});
        // Cancel makes no change to datetimes or labels.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.setContentView(view);
        dialog.show();
    }

	
	/**
	 * Shows an edited first caption in the current layout using the same quote style as
	 * showTextViewAllView, so a caption looks the same after editing as after loading. The two
	 * methods must be changed together. An empty value clears text and quotes.
	 */
	private void showContent1(int index,String content) {
		switch (index) {
		case 1:
		case 6:
		case 11:
			if (TextUtils.isEmpty(content)) {
				times_mould1_textview1.setText("");
				times_mould1_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould1_textview1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould1_textview1.setText(content);
			}
			break;
		case 2:
		case 7:
		case 12:
			if (TextUtils.isEmpty(content)) {
				times_mould2_textview1.setText("");
				times_mould2_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould2_textview1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				// Side-quote layouts add the padding spaces here as well; savePicState trims them
				// off again.
				times_mould2_textview1.setText(" "+content+" ");
			}
			break;
		case 3:
		case 8:
		case 13:
			if (TextUtils.isEmpty(content)) {
				times_mould3_textview1.setText("");
				times_mould3_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould3_textview1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould3_textview1.setText(content);
			}
			break;
		case 4:
		case 9:
		case 14:
			if (TextUtils.isEmpty(content)) {
				times_mould4_textview1.setText("");
				times_mould4_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould4_textview1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould4_textview1.setText(" "+content+" ");
			}
			break;
		case 5:
		case 10:
		case 15:
			if (TextUtils.isEmpty(content)) {
				times_mould5_textview1.setText("");
				times_mould5_textview1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould5_textview1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould5_textview1.setText(content);
			}
			break;
		// The cover has no captions, so index 0 does nothing.
		default:
			break;
		}
	}
	
	/**
	 * Second-caption counterpart of showContent1. Each case must match the second-caption style
	 * that showTextViewAllView uses for that layout.
	 */
	private void showContent2(int index,String content) {
		switch (index) {
		case 1:
		case 6:
		case 11:
			if (TextUtils.isEmpty(content)) {
				times_mould1_textview2.setText("");
				times_mould1_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould1_textview2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould1_textview2.setText(" "+content+" ");
			}
			break;
		case 2:
		case 7:
		case 12:
			if (TextUtils.isEmpty(content)) {
				times_mould2_textview2.setText("");
				times_mould2_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould2_textview2.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould2_textview2.setText(content);
			}
			break;
		case 3:
		case 8:
		case 13:
			if (TextUtils.isEmpty(content)) {
				times_mould3_textview2.setText("");
				times_mould3_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould3_textview2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould3_textview2.setText(" "+content+" ");
			}
			break;
		case 4:
		case 9:
		case 14:
			if (TextUtils.isEmpty(content)) {
				times_mould4_textview2.setText("");
				times_mould4_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould4_textview2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.times_quotes_left_top),null,getResources().getDrawable(R.drawable.times_quotes_right_top),null);
				times_mould4_textview2.setText(" "+content+" ");
			}
			break;
		case 5:
		case 10:
		case 15:
			if (TextUtils.isEmpty(content)) {
				times_mould5_textview2.setText("");
				times_mould5_textview2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}else {
				times_mould5_textview2.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.times_quotes_left),null,getResources().getDrawable(R.drawable.times_quotes_right));
				times_mould5_textview2.setText(content);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes every change/rotate bar of the current page layout before a date or caption editor
	 * opens. There is no cover case, since only page layouts have those rows.
	 */
	private void hide_change_rotate(int index) {
		switch (index) {
		case 1:
		case 6:
		case 11:
        	times_mould1_change_rotate_line1.setVisibility(View.GONE);
        	times_mould1_change_rotate_line2.setVisibility(View.GONE);
			break;
		case 2:
		case 7:
		case 12:
        	times_mould2_change_rotate_line1.setVisibility(View.GONE);
        	times_mould2_change_rotate_line2.setVisibility(View.GONE);
        	times_mould2_change_rotate_line3.setVisibility(View.GONE);
			break;
		case 3:
		case 8:
		case 13:
        	times_mould3_change_rotate_line1.setVisibility(View.GONE);
        	times_mould3_change_rotate_line2.setVisibility(View.GONE);
        	times_mould3_change_rotate_line3.setVisibility(View.GONE);
        	times_mould3_change_rotate_line4.setVisibility(View.GONE);
			break;
		case 4:
		case 9:
		case 14:
        	times_mould4_change_rotate_line1.setVisibility(View.GONE);
        	times_mould4_change_rotate_line2.setVisibility(View.GONE);
        	times_mould4_change_rotate_line3.setVisibility(View.GONE);
			break;
		case 5:
		case 10:
		case 15:
        	times_mould5_change_rotate_line1.setVisibility(View.GONE);
        	times_mould5_change_rotate_line2.setVisibility(View.GONE);
        	times_mould5_change_rotate_line3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes a picked timestamp and makes it the first page date. It sets the field savePicState
	 * writes, then reformats the day and year/month labels of the visible layout.
	 */
	private void showDatatime1(long times) {
		Calendar mCalendar1 = Calendar.getInstance();
		mCalendar1.setTimeInMillis(times);
		
		// The field is set before the switch, so the new date is kept for saving even when no
		// label case matches.
		datetimes1=times;
		
		switch (index) {
		case 1:
		case 6:
		case 11:
			times_mould1_day1.setText(Utils.d.format(mCalendar1.getTime()));
	    	times_mould1_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
			break;
		case 2:
		case 7:
		case 12:
			times_mould2_day1.setText(Utils.d.format(mCalendar1.getTime()));
	    	times_mould2_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
			break;
		case 3:
		case 8:
		case 13:
			times_mould3_day1.setText(Utils.d.format(mCalendar1.getTime()));
	    	times_mould3_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
			break;
		case 4:
		case 9:
		case 14:
			times_mould4_day1.setText(Utils.d.format(mCalendar1.getTime()));
	    	times_mould4_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
			break;
		case 5:
		case 10:
		case 15:
			times_mould5_day1.setText(Utils.d.format(mCalendar1.getTime()));
	    	times_mould5_year1.setText(Utils.yyyyPointMM.format(mCalendar1.getTime()));
			break;
		default:
			break;
		}
	}
		
	
	/**
	 * Second-date counterpart of showDatatime1: sets datetimes2 and refreshes the second date
	 * block's labels.
	 */
	private void showDatatime2(long times) {
		Calendar mCalendar2 = Calendar.getInstance();
		mCalendar2.setTimeInMillis(times);
		
		// Set first, as in showDatatime1, so savePicState always writes the last picked value.
		datetimes2=times;
		
		switch (index) {
		case 1:
		case 6:
		case 11:
			times_mould1_day2.setText(Utils.d.format(mCalendar2.getTime()));
			times_mould1_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 2:
		case 7:
		case 12:
			times_mould2_day2.setText(Utils.d.format(mCalendar2.getTime()));
			times_mould2_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 3:
		case 8:
		case 13:
			times_mould3_day2.setText(Utils.d.format(mCalendar2.getTime()));
			times_mould3_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 4:
		case 9:
		case 14:
			times_mould4_day2.setText(Utils.d.format(mCalendar2.getTime()));
			times_mould4_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		case 5:
		case 10:
		case 15:
			times_mould5_day2.setText(Utils.d.format(mCalendar2.getTime()));
			times_mould5_year2.setText(Utils.yyyyPointMM.format(mCalendar2.getTime()));
			break;
		default:
			break;
		}
	}

	/**
	 * Adds nothing to the default resume behavior.
	 */
	@Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds nothing to the default teardown; no state is saved here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	/**
	 * The back key is passed to Tfplx.onBackPressed with this activity instead of the default
	 * handling. Nothing is saved on this path.
	 */
	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
	
	/**
	 * Defers to Activity's default key handling, which is how the back key reaches onBackPressed
	 * above.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
