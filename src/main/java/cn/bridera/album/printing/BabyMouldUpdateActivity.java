/*
 * Lets the user edit the photos on one page of a printed album: the cover (index 0) or one of five
 * page layouts, each chosen by index modulo five. onCreate reads the page index and creation
 * times, then initview reveals the matching layout, finds its photo slots and wires tap handling,
 * and showAllView loads the slot records from PrintingAlbumDatabase and draws them. The rotateN
 * fields and pic_list are shared by every path: the rotate buttons change the rotations, the
 * change buttons open PrintingChosePicActivity, and savePicState writes every slot back. initview
 * must run before showAllView, click or savePicState, since those use the views it finds.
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
import cn.bridera.album.printing.utils.ZoomImageUpdateView.onViewClick;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One activity serves all six layouts. The index decides which group of view fields is filled in;
 * the groups for the other layouts stay null.
 */
public class BabyMouldUpdateActivity extends Activity {

	
	/**
	 * Root container. showAllView's pre-draw listener builds its drawing cache and sets its width
	 * from its measured height.
	 */
	LinearLayout mould_update_rel;

	
	// 封面内容容器
	View include_baby_cover;
	
	//baby_cover
	ZoomImageUpdateView baby_cover_img1;
	/**
	 * The two cover photo slots. They are looked up only when index is 0.
	 */
	ZoomImageUpdateView baby_cover_img2;
	
	/**
	 * Each cover slot's change/rotate panel. The slot taps show or hide it, and the panel's
	 * buttons hide it again.
	 */
	LinearLayout baby_cover_change_rotate_line1;
	LinearLayout baby_cover_change_rotate_line2;
	
	
	// 模板1内容容器
	View include_baby_mould1;
	
	//baby_mould1
	ZoomImageUpdateView baby_mould1_img1;
	/**
	 * Three photo slots, bound when index is 1, 6 or 11. They are filled from pic_list entries 0
	 * to 2.
	 */
	ZoomImageUpdateView baby_mould1_img2;
	ZoomImageUpdateView baby_mould1_img3;
	
	/**
	 * Change/rotate panels for those three slots. At most one of them is left visible by the tap
	 * handlers.
	 */
	LinearLayout baby_mould1_change_rotate_line1;
	LinearLayout baby_mould1_change_rotate_line2;
	LinearLayout baby_mould1_change_rotate_line3;
	
	// 模板2内容容器
	View include_baby_mould2;
	
	
	//baby_mould2
	ZoomImageUpdateView baby_mould2_img1;
	/**
	 * Five photo slots, bound for index 2, 7 or 12. This is the only layout that uses rotate4 and
	 * rotate5 together with a fifth list entry.
	 */
	ZoomImageUpdateView baby_mould2_img2;
	ZoomImageUpdateView baby_mould2_img3;
	ZoomImageUpdateView baby_mould2_img4;
	ZoomImageUpdateView baby_mould2_img5;
	
	/**
	 * Panels for the five-slot layout. Each tap handler sets all five of them.
	 */
	LinearLayout baby_mould2_change_rotate_line1;
	LinearLayout baby_mould2_change_rotate_line2;
	LinearLayout baby_mould2_change_rotate_line3;
	LinearLayout baby_mould2_change_rotate_line4;
	LinearLayout baby_mould2_change_rotate_line5;
	
	// 模板3内容容器
	View include_baby_mould3;
	
	//baby_mould3
	ZoomImageUpdateView baby_mould3_img1;
	/**
	 * Four photo slots, bound for index 3, 8 or 13.
	 */
	ZoomImageUpdateView baby_mould3_img2;
	ZoomImageUpdateView baby_mould3_img3;
	ZoomImageUpdateView baby_mould3_img4;
	
	/**
	 * Panels for the four-slot layout bound for index 3, 8 or 13.
	 */
	LinearLayout baby_mould3_change_rotate_line1;
	LinearLayout baby_mould3_change_rotate_line2;
	LinearLayout baby_mould3_change_rotate_line3;
	LinearLayout baby_mould3_change_rotate_line4;
	
	// 模板4内容容器
	View include_baby_mould4;
	
	//baby_mould4
	ZoomImageUpdateView baby_mould4_img1;
	/**
	 * Four photo slots, bound for index 4, 9 or 14. They are handled the same way as the layout
	 * above but come from a different included view.
	 */
	ZoomImageUpdateView baby_mould4_img2;
	ZoomImageUpdateView baby_mould4_img3;
	ZoomImageUpdateView baby_mould4_img4;
	
	/**
	 * Panels for the layout bound for index 4, 9 or 14.
	 */
	LinearLayout baby_mould4_change_rotate_line1;
	LinearLayout baby_mould4_change_rotate_line2;
	LinearLayout baby_mould4_change_rotate_line3;
	LinearLayout baby_mould4_change_rotate_line4;
	
	// 模板5内容容器
	View include_baby_mould5;
	
	//baby_mould5
	ZoomImageUpdateView baby_mould5_img1;
	/**
	 * Three photo slots, bound for index 5, 10 or 15.
	 */
	ZoomImageUpdateView baby_mould5_img2;
	ZoomImageUpdateView baby_mould5_img3;
	
	/**
	 * Panels for the layout bound for index 5, 10 or 15.
	 */
	LinearLayout baby_mould5_change_rotate_line1;
	LinearLayout baby_mould5_change_rotate_line2;
	LinearLayout baby_mould5_change_rotate_line3;
	
	
	/**
	 * Page position from the launching intent. 0 selects the cover; 1 to 15 select a page layout
	 * by (index - 1) % 5 + 1, so 7 gives layout 2. Any other value matches no case, so nothing is
	 * bound or loaded.
	 */
	int index = 0;
	
	/**
	 * Rotation in degrees for slot 1, paired with pic_list.get(0). Each rotateN field is loaded
	 * from the database in showAllView, stepped by 90 in click and passed to SaveImageDatabase in
	 * savePicState.
	 */
	int rotate1 = 0;
	int rotate2 = 0;
	int rotate3 = 0;
	int rotate4 = 0;
	int rotate5 = 0;
	
	/**
	 * Replaced by a new PrintingAlbumDatabase in each showAllView case and in the complete button
	 * handler.
	 */
	PrintingAlbumDatabase db;
	
	/**
	 * Slot records for the current page, in slot order. Its size must cover the layout's slot
	 * count, because later code indexes it directly.
	 */
	List<PrintingPic> pic_list;
	
	/**
	 * Only the change buttons assign this field. onCreate reads the launch intent into a local of
	 * the same name.
	 */
	Intent intent;
	
	/**
	 * Private preferences file named "setting". It is read once, for projectcreatetime.
	 */
	SharedPreferences setting;
	
	/**
	 * Project key used for the cover lookup, the cover's cached .jpg name and the project
	 * timestamp update on completion.
	 */
	String projectcreatetime;
	/**
	 * Page key used to load page slots and to name the page's cached .jpg. Only the page layouts
	 * read it.
	 */
	String pagecreatetime;

	/**
	 * Order matters here: the layout is inflated before any findViewById, and index and the
	 * creation times are read before initview and showAllView use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_mould_update);
		
		// The project time comes from preferences, while the page time comes from the intent.
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		// An absent key gives an empty string, which is then used as the project key as is.
		projectcreatetime = setting.getString("projectcreatetime", "");
		
		// Starts empty. showAllView replaces it with the database result when the index matches a
		// layout.
		pic_list = new ArrayList<PrintingPic>();
		
		mould_update_rel = (LinearLayout) findViewById(R.id.mould_update_rel);
		
		// All six layout containers are found up front. initview makes only the one for the
		// current index visible.
		include_baby_cover = findViewById(R.id.include_baby_cover);
		include_baby_mould1 = findViewById(R.id.include_baby_mould1);
		include_baby_mould2 = findViewById(R.id.include_baby_mould2);
		include_baby_mould3 = findViewById(R.id.include_baby_mould3);
		include_baby_mould4 = findViewById(R.id.include_baby_mould4);
		include_baby_mould5 = findViewById(R.id.include_baby_mould5);
		
		Intent intent = getIntent();
		// A missing extra falls back to 0, which opens the cover layout.
		index = intent.getIntExtra("index", 0);
		// This is null when the extra is absent. The cover path never reads it.
		pagecreatetime = intent.getStringExtra("pagecreatetime");
		
		// Must come before showAllView, whose drawing methods pass the slot views bound here.
		initview();
		
		showAllView();
	}
	
	/**
	 * Reveals the container for index, binds its slot and panel views to fields, and gives every
	 * slot a tap callback. Each callback shows or hides its own panel and hides the sibling
	 * panels. Indexes outside 0 to 15 bind nothing.
	 */
	private void initview(){
		
		// Cases 1, 6 and 11 (and the other groups of three) share one layout, so the pages repeat
		// five designs.
		switch (index) {
		case 0:
			//封面
			include_baby_cover.setVisibility(View.VISIBLE);
			
			baby_cover_img1 = (ZoomImageUpdateView)findViewById(R.id.baby_cover_img1);
			baby_cover_img2 = (ZoomImageUpdateView)findViewById(R.id.baby_cover_img2);
			
			baby_cover_change_rotate_line1 = (LinearLayout)findViewById(R.id.baby_cover_change_rotate_line1);
			baby_cover_change_rotate_line2 = (LinearLayout)findViewById(R.id.baby_cover_change_rotate_line2);
			
			// The callback receives movement dx, dy and the pointer count. One pointer with zero
			// movement counts as a tap, and anything else (a drag or a multi-finger gesture)
			// counts as editing the photo.
			baby_cover_img1.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							// A tap toggles this slot's panel between VISIBLE and GONE (any other
							// state becomes VISIBLE). It also hides the other slot's panel, so at
							// most one panel is open.
							baby_cover_change_rotate_line1.setVisibility(baby_cover_change_rotate_line1.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_cover_change_rotate_line2.setVisibility(View.GONE);
						}else{
							// Dragging the photo hides both panels, so a panel never stays over a
							// slot being moved.
							baby_cover_change_rotate_line1.setVisibility(View.GONE);
							baby_cover_change_rotate_line2.setVisibility(View.GONE);
						}
						
					}
					else{
						// A multi-pointer gesture, such as a pinch, also hides both panels.
						baby_cover_change_rotate_line1.setVisibility(View.GONE);
						baby_cover_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
			
			// Same as the first cover slot, with the roles of the two panels swapped.
			baby_cover_img2.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_cover_change_rotate_line1.setVisibility(View.GONE);
							baby_cover_change_rotate_line2.setVisibility(baby_cover_change_rotate_line2.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
						}else{
							baby_cover_change_rotate_line1.setVisibility(View.GONE);
							baby_cover_change_rotate_line2.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_cover_change_rotate_line1.setVisibility(View.GONE);
						baby_cover_change_rotate_line2.setVisibility(View.GONE);
					}
				}
			});
			
			break;
			
		case 1:
		case 6:
		case 11:
			// Layout 1: three slots. Each slot's handler toggles its own panel and forces the
			// other two to GONE.
			include_baby_mould1.setVisibility(View.VISIBLE);
			
			baby_mould1_img1 = (ZoomImageUpdateView)findViewById(R.id.baby_mould1_img1);
			baby_mould1_img2 = (ZoomImageUpdateView)findViewById(R.id.baby_mould1_img2);
			baby_mould1_img3 = (ZoomImageUpdateView)findViewById(R.id.baby_mould1_img3);
			
			baby_mould1_change_rotate_line1 = (LinearLayout)findViewById(R.id.baby_mould1_change_rotate_line1);
			baby_mould1_change_rotate_line2 = (LinearLayout)findViewById(R.id.baby_mould1_change_rotate_line2);
			baby_mould1_change_rotate_line3 = (LinearLayout)findViewById(R.id.baby_mould1_change_rotate_line3);
			
			// Tapping slot 1 toggles panel 1. Any drag or multi-touch on it closes all three
			// panels.
			baby_mould1_img1.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould1_change_rotate_line1.setVisibility(baby_mould1_change_rotate_line1.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould1_change_rotate_line2.setVisibility(View.GONE);
							baby_mould1_change_rotate_line3.setVisibility(View.GONE);
						}else{
							baby_mould1_change_rotate_line1.setVisibility(View.GONE);
							baby_mould1_change_rotate_line2.setVisibility(View.GONE);
							baby_mould1_change_rotate_line3.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould1_change_rotate_line1.setVisibility(View.GONE);
						baby_mould1_change_rotate_line2.setVisibility(View.GONE);
						baby_mould1_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 2 handler. It toggles panel 2 only when the touch is a single-pointer tap
			// without movement.
			baby_mould1_img2.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould1_change_rotate_line1.setVisibility(View.GONE);
							baby_mould1_change_rotate_line2.setVisibility(baby_mould1_change_rotate_line2.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould1_change_rotate_line3.setVisibility(View.GONE);
						}else{
							baby_mould1_change_rotate_line1.setVisibility(View.GONE);
							baby_mould1_change_rotate_line2.setVisibility(View.GONE);
							baby_mould1_change_rotate_line3.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould1_change_rotate_line1.setVisibility(View.GONE);
						baby_mould1_change_rotate_line2.setVisibility(View.GONE);
						baby_mould1_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 3 handler, built the same way as the other two.
			baby_mould1_img3.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould1_change_rotate_line1.setVisibility(View.GONE);
							baby_mould1_change_rotate_line2.setVisibility(View.GONE);
							baby_mould1_change_rotate_line3.setVisibility(baby_mould1_change_rotate_line3.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
						}else{
							baby_mould1_change_rotate_line1.setVisibility(View.GONE);
							baby_mould1_change_rotate_line2.setVisibility(View.GONE);
							baby_mould1_change_rotate_line3.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould1_change_rotate_line1.setVisibility(View.GONE);
						baby_mould1_change_rotate_line2.setVisibility(View.GONE);
						baby_mould1_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			
			break;
			
		case 2:
		case 7:
		case 12:
			// Layout 2: five slots, and every handler writes all five panel visibilities.
			include_baby_mould2.setVisibility(View.VISIBLE);
			
			baby_mould2_img1 = (ZoomImageUpdateView)findViewById(R.id.baby_mould2_img1);
			baby_mould2_img2 = (ZoomImageUpdateView)findViewById(R.id.baby_mould2_img2);
			baby_mould2_img3 = (ZoomImageUpdateView)findViewById(R.id.baby_mould2_img3);
			baby_mould2_img4 = (ZoomImageUpdateView)findViewById(R.id.baby_mould2_img4);
			baby_mould2_img5 = (ZoomImageUpdateView)findViewById(R.id.baby_mould2_img5);
			
			baby_mould2_change_rotate_line1 = (LinearLayout)findViewById(R.id.baby_mould2_change_rotate_line1);
			baby_mould2_change_rotate_line2 = (LinearLayout)findViewById(R.id.baby_mould2_change_rotate_line2);
			baby_mould2_change_rotate_line3 = (LinearLayout)findViewById(R.id.baby_mould2_change_rotate_line3);
			baby_mould2_change_rotate_line4 = (LinearLayout)findViewById(R.id.baby_mould2_change_rotate_line4);
			baby_mould2_change_rotate_line5 = (LinearLayout)findViewById(R.id.baby_mould2_change_rotate_line5);
			
			
			// Slot 1 toggles panel 1 and closes panels 2 to 5. Movement or more pointers close all
			// five.
			baby_mould2_img1.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould2_change_rotate_line1.setVisibility(baby_mould2_change_rotate_line1.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}else{
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould2_change_rotate_line1.setVisibility(View.GONE);
						baby_mould2_change_rotate_line2.setVisibility(View.GONE);
						baby_mould2_change_rotate_line3.setVisibility(View.GONE);
						baby_mould2_change_rotate_line4.setVisibility(View.GONE);
						baby_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 2 handler. It also logs the gesture's movement and pointer count under the
			// "msgs" tag before acting.
			baby_mould2_img2.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					Log.e("msgs", "x轴移动了:"+dx+" px,y轴移动了:"+dy+" px--pointcount:"+pointcount);
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(baby_mould2_change_rotate_line2.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}else{
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould2_change_rotate_line1.setVisibility(View.GONE);
						baby_mould2_change_rotate_line2.setVisibility(View.GONE);
						baby_mould2_change_rotate_line3.setVisibility(View.GONE);
						baby_mould2_change_rotate_line4.setVisibility(View.GONE);
						baby_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 3 handler. It toggles panel 3 on a still single-pointer tap.
			baby_mould2_img3.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(baby_mould2_change_rotate_line3.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}else{
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould2_change_rotate_line1.setVisibility(View.GONE);
						baby_mould2_change_rotate_line2.setVisibility(View.GONE);
						baby_mould2_change_rotate_line3.setVisibility(View.GONE);
						baby_mould2_change_rotate_line4.setVisibility(View.GONE);
						baby_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 4 handler. It toggles panel 4 on a still single-pointer tap.
			baby_mould2_img4.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(baby_mould2_change_rotate_line4.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}else{
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould2_change_rotate_line1.setVisibility(View.GONE);
						baby_mould2_change_rotate_line2.setVisibility(View.GONE);
						baby_mould2_change_rotate_line3.setVisibility(View.GONE);
						baby_mould2_change_rotate_line4.setVisibility(View.GONE);
						baby_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 5 handler. It toggles panel 5 on a still single-pointer tap.
			baby_mould2_img5.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(baby_mould2_change_rotate_line5.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
						}else{
							baby_mould2_change_rotate_line1.setVisibility(View.GONE);
							baby_mould2_change_rotate_line2.setVisibility(View.GONE);
							baby_mould2_change_rotate_line3.setVisibility(View.GONE);
							baby_mould2_change_rotate_line4.setVisibility(View.GONE);
							baby_mould2_change_rotate_line5.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould2_change_rotate_line1.setVisibility(View.GONE);
						baby_mould2_change_rotate_line2.setVisibility(View.GONE);
						baby_mould2_change_rotate_line3.setVisibility(View.GONE);
						baby_mould2_change_rotate_line4.setVisibility(View.GONE);
						baby_mould2_change_rotate_line5.setVisibility(View.GONE);
					}
				}
			});
			
			break;
			
		case 3:
		case 8:
		case 13:
			// Layout 3: four slots, with panels handled the same way as the other layouts.
			include_baby_mould3.setVisibility(View.VISIBLE);
			
			baby_mould3_img1 = (ZoomImageUpdateView)findViewById(R.id.baby_mould3_img1);
			baby_mould3_img2 = (ZoomImageUpdateView)findViewById(R.id.baby_mould3_img2);
			baby_mould3_img3 = (ZoomImageUpdateView)findViewById(R.id.baby_mould3_img3);
			baby_mould3_img4 = (ZoomImageUpdateView)findViewById(R.id.baby_mould3_img4);
			
			baby_mould3_change_rotate_line1 = (LinearLayout)findViewById(R.id.baby_mould3_change_rotate_line1);
			baby_mould3_change_rotate_line2= (LinearLayout)findViewById(R.id.baby_mould3_change_rotate_line2);
			baby_mould3_change_rotate_line3 = (LinearLayout)findViewById(R.id.baby_mould3_change_rotate_line3);
			baby_mould3_change_rotate_line4 = (LinearLayout)findViewById(R.id.baby_mould3_change_rotate_line4);
			
			
			// Slot 1 toggles panel 1 on a still tap. Otherwise all four panels close.
			baby_mould3_img1.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould3_change_rotate_line1.setVisibility(baby_mould3_change_rotate_line1.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}else{
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould3_change_rotate_line1.setVisibility(View.GONE);
						baby_mould3_change_rotate_line2.setVisibility(View.GONE);
						baby_mould3_change_rotate_line3.setVisibility(View.GONE);
						baby_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 2 handler for layout 3.
			baby_mould3_img2.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(baby_mould3_change_rotate_line2.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}else{
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould3_change_rotate_line1.setVisibility(View.GONE);
						baby_mould3_change_rotate_line2.setVisibility(View.GONE);
						baby_mould3_change_rotate_line3.setVisibility(View.GONE);
						baby_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 3 handler. It logs the movement and pointer count under "msgs" before deciding.
			baby_mould3_img3.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					Log.e("msgs", "x轴移动了:"+dx+" px,y轴移动了:"+dy+" px--pointcount:"+pointcount);
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(baby_mould3_change_rotate_line3.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}else{
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould3_change_rotate_line1.setVisibility(View.GONE);
						baby_mould3_change_rotate_line2.setVisibility(View.GONE);
						baby_mould3_change_rotate_line3.setVisibility(View.GONE);
						baby_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 4 handler. It also logs the gesture before deciding.
			baby_mould3_img4.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					Log.e("msgs", "x轴移动了:"+dx+" px,y轴移动了:"+dy+" px--pointcount:"+pointcount);
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(baby_mould3_change_rotate_line4.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
						}else{
							baby_mould3_change_rotate_line1.setVisibility(View.GONE);
							baby_mould3_change_rotate_line2.setVisibility(View.GONE);
							baby_mould3_change_rotate_line3.setVisibility(View.GONE);
							baby_mould3_change_rotate_line4.setVisibility(View.GONE);
						}
						
					}
					else{
						baby_mould3_change_rotate_line1.setVisibility(View.GONE);
						baby_mould3_change_rotate_line2.setVisibility(View.GONE);
						baby_mould3_change_rotate_line3.setVisibility(View.GONE);
						baby_mould3_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			break;
			
		case 4:
		case 9:
		case 14:
			// Layout 4: four slots in its own included container.
			include_baby_mould4.setVisibility(View.VISIBLE);
			
			baby_mould4_img1 = (ZoomImageUpdateView)findViewById(R.id.baby_mould4_img1);
			baby_mould4_img2 = (ZoomImageUpdateView)findViewById(R.id.baby_mould4_img2);
			baby_mould4_img3 = (ZoomImageUpdateView)findViewById(R.id.baby_mould4_img3);
			baby_mould4_img4 = (ZoomImageUpdateView)findViewById(R.id.baby_mould4_img4);
			
			baby_mould4_change_rotate_line1 = (LinearLayout)findViewById(R.id.baby_mould4_change_rotate_line1);
			baby_mould4_change_rotate_line2 = (LinearLayout)findViewById(R.id.baby_mould4_change_rotate_line2);
			baby_mould4_change_rotate_line3 = (LinearLayout)findViewById(R.id.baby_mould4_change_rotate_line3);
			baby_mould4_change_rotate_line4 = (LinearLayout)findViewById(R.id.baby_mould4_change_rotate_line4);
			
			// Slot 1 toggles panel 1 on a still tap. Drags and multi-touch close all four panels.
			baby_mould4_img1.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould4_change_rotate_line1.setVisibility(baby_mould4_change_rotate_line1.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}else{
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					}
					else{
						baby_mould4_change_rotate_line1.setVisibility(View.GONE);
						baby_mould4_change_rotate_line2.setVisibility(View.GONE);
						baby_mould4_change_rotate_line3.setVisibility(View.GONE);
						baby_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 2 handler for layout 4.
			baby_mould4_img2.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(baby_mould4_change_rotate_line2.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}else{
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					}
					else{
						baby_mould4_change_rotate_line1.setVisibility(View.GONE);
						baby_mould4_change_rotate_line2.setVisibility(View.GONE);
						baby_mould4_change_rotate_line3.setVisibility(View.GONE);
						baby_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 3 handler for layout 4.
			baby_mould4_img3.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(baby_mould4_change_rotate_line3.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}else{
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					}else{
						baby_mould4_change_rotate_line1.setVisibility(View.GONE);
						baby_mould4_change_rotate_line2.setVisibility(View.GONE);
						baby_mould4_change_rotate_line3.setVisibility(View.GONE);
						baby_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 4 handler for layout 4.
			baby_mould4_img4.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(baby_mould4_change_rotate_line4.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
						}else{
							baby_mould4_change_rotate_line1.setVisibility(View.GONE);
							baby_mould4_change_rotate_line2.setVisibility(View.GONE);
							baby_mould4_change_rotate_line3.setVisibility(View.GONE);
							baby_mould4_change_rotate_line4.setVisibility(View.GONE);
						}
					}else{
						baby_mould4_change_rotate_line1.setVisibility(View.GONE);
						baby_mould4_change_rotate_line2.setVisibility(View.GONE);
						baby_mould4_change_rotate_line3.setVisibility(View.GONE);
						baby_mould4_change_rotate_line4.setVisibility(View.GONE);
					}
				}
			});
			
			break;
			
		case 5:
		case 10:
		case 15:
			// Layout 5: three slots.
			include_baby_mould5.setVisibility(View.VISIBLE);
			
			
			baby_mould5_img1 = (ZoomImageUpdateView)findViewById(R.id.baby_mould5_img1);
			baby_mould5_img2 = (ZoomImageUpdateView)findViewById(R.id.baby_mould5_img2);
			baby_mould5_img3 = (ZoomImageUpdateView)findViewById(R.id.baby_mould5_img3);
			
			baby_mould5_change_rotate_line1 = (LinearLayout)findViewById(R.id.baby_mould5_change_rotate_line1);
			baby_mould5_change_rotate_line2 = (LinearLayout)findViewById(R.id.baby_mould5_change_rotate_line2);
			baby_mould5_change_rotate_line3 = (LinearLayout)findViewById(R.id.baby_mould5_change_rotate_line3);
			
			// Slot 1 toggles panel 1 on a still tap. Otherwise all three panels close.
			baby_mould5_img1.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould5_change_rotate_line1.setVisibility(baby_mould5_change_rotate_line1.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould5_change_rotate_line2.setVisibility(View.GONE);
							baby_mould5_change_rotate_line3.setVisibility(View.GONE);
						}else{
							baby_mould5_change_rotate_line1.setVisibility(View.GONE);
							baby_mould5_change_rotate_line2.setVisibility(View.GONE);
							baby_mould5_change_rotate_line3.setVisibility(View.GONE);
						}
					}
					else{
						baby_mould5_change_rotate_line1.setVisibility(View.GONE);
						baby_mould5_change_rotate_line2.setVisibility(View.GONE);
						baby_mould5_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 2 handler for layout 5.
			baby_mould5_img2.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould5_change_rotate_line1.setVisibility(View.GONE);
							baby_mould5_change_rotate_line2.setVisibility(baby_mould5_change_rotate_line2.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
							baby_mould5_change_rotate_line3.setVisibility(View.GONE);
						}else{
							baby_mould5_change_rotate_line1.setVisibility(View.GONE);
							baby_mould5_change_rotate_line2.setVisibility(View.GONE);
							baby_mould5_change_rotate_line3.setVisibility(View.GONE);
						}
					}
					else{
						baby_mould5_change_rotate_line1.setVisibility(View.GONE);
						baby_mould5_change_rotate_line2.setVisibility(View.GONE);
						baby_mould5_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			// Slot 3 handler for layout 5.
			baby_mould5_img3.setOnViewClick(new onViewClick() {
				
				@Override
				public void onClick(float dx, float dy, int pointcount) {
					
					if(pointcount == 1){
						if(dx == 0 && dy == 0){
							baby_mould5_change_rotate_line1.setVisibility(View.GONE);
							baby_mould5_change_rotate_line2.setVisibility(View.GONE);
							baby_mould5_change_rotate_line3.setVisibility(baby_mould5_change_rotate_line3.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
						}else{
							baby_mould5_change_rotate_line1.setVisibility(View.GONE);
							baby_mould5_change_rotate_line2.setVisibility(View.GONE);
							baby_mould5_change_rotate_line3.setVisibility(View.GONE);
						}
					}
					else{
						baby_mould5_change_rotate_line1.setVisibility(View.GONE);
						baby_mould5_change_rotate_line2.setVisibility(View.GONE);
						baby_mould5_change_rotate_line3.setVisibility(View.GONE);
					}
				}
			});
			
			
			
			
			break;
		}
		
	}
	
	/**
	 * Reloads the slot records for the current index, copies each record's rotation into rotateN,
	 * and draws every slot with its stored path, pan, zoom ratio and rotation. It also queues a
	 * one-shot pre-draw step that fixes the container's aspect ratio. It runs from onCreate and
	 * again after a replacement photo is chosen.
	 */
	private void showAllView(){
		
		// Clears the list held so far. The switch below then points pic_list at a fresh database
		// result.
		pic_list.clear();
		
		switch (index) {
		case 0:
			db = new PrintingAlbumDatabase(this);	
			// The cover is looked up by project time plus the literal "1000" argument. Entries 0
			// and 1 are then read, so the result needs at least two records.
			pic_list = db.findCoverPicByProjectcreatetime(projectcreatetime, "1000");
			
			// Rotations are copied into the fields here, so any unsaved rotation is overwritten by
			// the stored value when this method runs.
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			
			ShowCoverView();
			break;
			
		case 1:
		case 6:
		case 11:
			db = new PrintingAlbumDatabase(this);	
			// Page slots are looked up by the page's creation time. This layout reads three
			// entries, so fewer than three records would make get fail.
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			
			ShowMould1View();
			break;
			
		case 2:
		case 7:
		case 12:
			db = new PrintingAlbumDatabase(this);	
			// This layout reads five entries from the page's records.
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			rotate5 = pic_list.get(4).getRotate();
			
			ShowMould2View();
			break;
			
		case 3:
		case 8:
		case 13:
			db = new PrintingAlbumDatabase(this);	
			// This layout reads four entries.
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			
			ShowMould3View();
			break;
			
		case 4:
		case 9:
		case 14:
			db = new PrintingAlbumDatabase(this);	
			// This layout also reads four entries.
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			rotate4 = pic_list.get(3).getRotate();
			
			ShowMould4View();
			break;
			
		case 5:
		case 10:
		case 15:
			db = new PrintingAlbumDatabase(this);	
			// This layout reads three entries.
			pic_list = db.findAllPagePicByPagecreatetime(pagecreatetime);
			
			rotate1 = pic_list.get(0).getRotate();
			rotate2 = pic_list.get(1).getRotate();
			rotate3 = pic_list.get(2).getRotate();
			
			ShowMould5View();
			break;
		}
		
		// A listener is added on every call, and each one removes itself on first use. So the
		// reload after a photo change runs the resize once more from the container's current
		// height.
		mould_update_rel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// Removed before any work so the resize runs on a single frame; otherwise the
				// layout change below would trigger it on every draw.
				mould_update_rel.getViewTreeObserver().removeOnPreDrawListener(this);
				// Enables and builds the drawing cache of the container as laid out for this
				// frame.
				mould_update_rel.setDrawingCacheEnabled(true);
				mould_update_rel.buildDrawingCache();

				if (index == 0) {
					int tempheight;
					ViewGroup.LayoutParams lp = mould_update_rel
							.getLayoutParams();
					tempheight = mould_update_rel.getHeight();
					// The cover keeps a 2804:1429 width-to-height ratio with integer division; a
					// height of 1000 px gives 2804000 / 1429 = 1962 px wide.
					lp.width = tempheight * 2804 / 1429;
					lp.height = tempheight;
					mould_update_rel.setLayoutParams(lp);
				} else {
					int tempheight;
					ViewGroup.LayoutParams lp = mould_update_rel
							.getLayoutParams();
					tempheight = mould_update_rel.getHeight();
					// Pages use 2265:1183; a height of 1000 px gives 2265000 / 1183 = 1914 px
					// wide, with the remainder dropped.
					lp.width = tempheight * 2265 / 1183;
					lp.height = tempheight;
					mould_update_rel.setLayoutParams(lp);
				}

				// Returning true lets the current frame draw after the size change.
				return true;
			}
		});
		
	}
	
	/**
	 * Draws each cover slot from its record: path, total X and Y translation, total ratio, and the
	 * rotation held in the field rather than the record.
	 */
	private void ShowCoverView(){
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_cover_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_cover_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
	}
	
	/**
	 * Draws layout 1's three slots from entries 0 to 2, paired with rotate1 to rotate3.
	 */
	private void ShowMould1View(){
		
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould1_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould1_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould1_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
	}
	
	/**
	 * Draws layout 2's five slots from entries 0 to 4, paired with rotate1 to rotate5.
	 */
	private void ShowMould2View(){
		
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould2_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould2_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould2_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould2_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould2_img5, pic_list.get(4).getPath(), pic_list.get(4).getTotalTranslateX(), pic_list.get(4).getTotalTranslateY(), pic_list.get(4).getTotalRatio(), rotate5);
	}
	
	/**
	 * Draws layout 3's four slots from entries 0 to 3.
	 */
	private void ShowMould3View(){
		
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould3_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould3_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould3_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould3_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
		
	}
	
	/**
	 * Draws layout 4's four slots from entries 0 to 3.
	 */
	private void ShowMould4View(){
		
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould4_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould4_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould4_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould4_img4, pic_list.get(3).getPath(), pic_list.get(3).getTotalTranslateX(), pic_list.get(3).getTotalTranslateY(), pic_list.get(3).getTotalRatio(), rotate4);
		
	}
	
	/**
	 * Draws layout 5's three slots from entries 0 to 2.
	 */
	private void ShowMould5View(){
		
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould5_img1, pic_list.get(0).getPath(), pic_list.get(0).getTotalTranslateX(), pic_list.get(0).getTotalTranslateY(), pic_list.get(0).getTotalRatio(), rotate1);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould5_img2, pic_list.get(1).getPath(), pic_list.get(1).getTotalTranslateX(), pic_list.get(1).getTotalTranslateY(), pic_list.get(1).getTotalRatio(), rotate2);
		
		BitmapUpdateTool.ShowMouldBitmaps1(baby_mould5_img3, pic_list.get(2).getPath(), pic_list.get(2).getTotalTranslateX(), pic_list.get(2).getTotalTranslateY(), pic_list.get(2).getTotalRatio(), rotate3);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The result code, not the request code, is checked against 1024, the same number the
		// change buttons use as their request code.
		if(resultCode == 1024){
			// Nothing is saved or reloaded unless the picker reports isadded as true, so a
			// cancelled pick leaves the page as it was.
			if(data.getBooleanExtra("isadded", false)){
				// The slots are saved first, so rotations not yet saved are kept (the replaced
				// slot's old path is no longer stored), then reloaded so the replaced picture
				// and the stored rotations are on screen, then saved again.
				savePicState(index);
				showAllView();
				savePicState(index);
			}
		}
	}
	
	/**
	 * Closes every panel of the current layout, then hands each slot view its rotateN and the path
	 * from pic_list so it can store that slot's state. Finally it deletes the page's cached .jpg
	 * so no file built from the earlier state remains. It reads the same slot fields that initview
	 * bound, so it needs the same index.
	 */
	private void savePicState(int index){
		//修改状态 
		
		Log.e("msgss", "index:"+index);
		
		// The index groups here mirror initview and showAllView. An index outside 0 to 15 saves
		// nothing but still reaches the file deletion below.
		switch (index) {
		case 0:
			
			baby_cover_change_rotate_line1.setVisibility(View.GONE);
			baby_cover_change_rotate_line2.setVisibility(View.GONE);
			
			// Slot views are paired with list entries by position: the first view with entry 0,
			// and so on.
			baby_cover_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			baby_cover_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			
			
			break;
			
		case 1:
		case 6:
		case 11:
			
			baby_mould1_change_rotate_line1.setVisibility(View.GONE);
			baby_mould1_change_rotate_line2.setVisibility(View.GONE);
			baby_mould1_change_rotate_line3.setVisibility(View.GONE);
			
			baby_mould1_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			baby_mould1_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			baby_mould1_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			
			break;
			
		case 2:
		case 7:
		case 12:
			
			baby_mould2_change_rotate_line1.setVisibility(View.GONE);
			baby_mould2_change_rotate_line2.setVisibility(View.GONE);
			baby_mould2_change_rotate_line3.setVisibility(View.GONE);
			baby_mould2_change_rotate_line4.setVisibility(View.GONE);
			baby_mould2_change_rotate_line5.setVisibility(View.GONE);
			
			baby_mould2_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			baby_mould2_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			baby_mould2_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			baby_mould2_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());
			baby_mould2_img5.SaveImageDatabase(rotate5,pic_list.get(4).getPath());
			
			break;
			
			
		case 3:
		case 8:
		case 13:
			
			baby_mould3_change_rotate_line1.setVisibility(View.GONE);
			baby_mould3_change_rotate_line2.setVisibility(View.GONE);
			baby_mould3_change_rotate_line3.setVisibility(View.GONE);
			baby_mould3_change_rotate_line4.setVisibility(View.GONE);
			
			baby_mould3_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			baby_mould3_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			baby_mould3_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			baby_mould3_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());
			
			break;
			
		case 4:
		case 9:
		case 14:
			
			baby_mould4_change_rotate_line1.setVisibility(View.GONE);
			baby_mould4_change_rotate_line2.setVisibility(View.GONE);
			baby_mould4_change_rotate_line3.setVisibility(View.GONE);
			baby_mould4_change_rotate_line4.setVisibility(View.GONE);
			
			baby_mould4_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			baby_mould4_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			baby_mould4_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			baby_mould4_img4.SaveImageDatabase(rotate4,pic_list.get(3).getPath());
			
			break;
			
		case 5:
		case 10:
		case 15:
			baby_mould5_change_rotate_line1.setVisibility(View.GONE);
			baby_mould5_change_rotate_line2.setVisibility(View.GONE);
			baby_mould5_change_rotate_line3.setVisibility(View.GONE);
			
			baby_mould5_img1.SaveImageDatabase(rotate1,pic_list.get(0).getPath());
			baby_mould5_img2.SaveImageDatabase(rotate2,pic_list.get(1).getPath());
			baby_mould5_img3.SaveImageDatabase(rotate3,pic_list.get(2).getPath());
			
			break;
		}
		
		// The cover's cached image is named after the project time, and a page's cached image
		// after the page time, both inside Utils.PRINTING_PhotoPath_PIC.
		if(index == 0){
			File file = new File(Utils.PRINTING_PhotoPath_PIC,
					projectcreatetime + ".jpg");
			// Deletion only happens if the file exists; the delete call's result is not checked.
			if (file.exists()) {
				file.delete();
			}
		}else{
			File file = new File(Utils.PRINTING_PhotoPath_PIC,
					pagecreatetime + ".jpg");
			if (file.exists()) {
				file.delete();
			}
		}
		
	}
	
	/**
	 * Handles every button of every layout through the view id. Only the buttons in the visible
	 * layout can be pressed, so each case touches the fields that initview bound for the current
	 * index.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			
			// Leaves without calling savePicState, so rotations made since the last save are not
			// passed to SaveImageDatabase.
			finish();
			break;
			
		case R.id.button_complete:
			// Saves all slots first. It then stamps the project with the current time in
			// milliseconds before closing.
			savePicState(index);
			
			db = new PrintingAlbumDatabase(this);
			db.UpdatePrintingProjectTime(projectcreatetime, System.currentTimeMillis());
			
			finish();
			break;
			
		// Each change button closes its panel and opens PrintingChosePicActivity with that slot's
		// current path as "filepath", using request code 1024. The result comes back through
		// onActivityResult.
		case R.id.baby_cover_change_button1:
			baby_cover_change_rotate_line1.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Each rotate button closes its panel and advances the slot's angle by 90 degrees,
		// wrapping 270 back to 0. Starting from 0, the sequence is 0, 90, 180, 270, 0.
		case R.id.baby_cover_rotate_button1:
			baby_cover_change_rotate_line1.setVisibility(View.GONE);
			
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 += 90;
			}
			// Redraws the slot with 0 for both translations and the ratio, not the stored values,
			// together with the new rotation.
			BitmapUpdateTool.ShowMouldBitmaps1( baby_cover_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			
			break;
			
			
		// Second cover slot: opens the picker for entry 1.
		case R.id.baby_cover_change_button2:
			baby_cover_change_rotate_line2.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Second cover slot: turns rotate2 by 90 degrees and redraws from entry 1.
		case R.id.baby_cover_rotate_button2:
			baby_cover_change_rotate_line2.setVisibility(View.GONE);
			
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_cover_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			
			break;
			
		// Layout 1, slot 1: opens the picker for entry 0.
		case R.id.baby_mould1_change_button1:
			baby_mould1_change_rotate_line1.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 1, slot 1: turns rotate1 and redraws with zero offsets and ratio.
		case R.id.baby_mould1_rotate_button1:
			baby_mould1_change_rotate_line1.setVisibility(View.GONE);
			
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould1_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			
			break;
			
			
		// Layout 1, slot 2: opens the picker for entry 1.
		case R.id.baby_mould1_change_button2:
			baby_mould1_change_rotate_line2.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 1, slot 2: turns rotate2 and redraws.
		case R.id.baby_mould1_rotate_button2:
			baby_mould1_change_rotate_line2.setVisibility(View.GONE);
			
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_mould1_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			
			break;
			
		// Layout 1, slot 3: opens the picker for entry 2.
		case R.id.baby_mould1_change_button3:
			baby_mould1_change_rotate_line3.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 1, slot 3: turns rotate3 and redraws.
		case R.id.baby_mould1_rotate_button3:
			baby_mould1_change_rotate_line3.setVisibility(View.GONE);
			
			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_mould1_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			
			break;
			
			
			
			
		// Layout 2, slot 1: opens the picker for entry 0.
		case R.id.baby_mould2_change_button1:
			baby_mould2_change_rotate_line1.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 2, slot 1: turns rotate1 and redraws.
		case R.id.baby_mould2_rotate_button1:
			baby_mould2_change_rotate_line1.setVisibility(View.GONE);
			
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould2_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			
			break;

		// Layout 2, slot 2: opens the picker for entry 1.
		case R.id.baby_mould2_change_button2:
			baby_mould2_change_rotate_line2.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 2, slot 2: turns rotate2 and redraws.
		case R.id.baby_mould2_rotate_button2:
			baby_mould2_change_rotate_line2.setVisibility(View.GONE);
			
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_mould2_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			
			break;
			
		// Layout 2, slot 3: opens the picker for entry 2.
		case R.id.baby_mould2_change_button3:
			baby_mould2_change_rotate_line3.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 2, slot 3: turns rotate3 and redraws.
		case R.id.baby_mould2_rotate_button3:
			baby_mould2_change_rotate_line3.setVisibility(View.GONE);
			
			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_mould2_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			
			break;
			
		// Layout 2, slot 4: opens the picker for entry 3.
		case R.id.baby_mould2_change_button4:
			baby_mould2_change_rotate_line4.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 2, slot 4: turns rotate4 and redraws.
		case R.id.baby_mould2_rotate_button4:
			baby_mould2_change_rotate_line4.setVisibility(View.GONE);
			
			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_mould2_img4, pic_list.get(3).getPath(), 0, 0, 0, rotate4);
			
			break;
			
		// Layout 2, slot 5: opens the picker for entry 4, the last entry this layout needs.
		case R.id.baby_mould2_change_button5:
			baby_mould2_change_rotate_line5.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(4).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 2, slot 5: turns rotate5 and redraws.
		case R.id.baby_mould2_rotate_button5:
			baby_mould2_change_rotate_line5.setVisibility(View.GONE);
			
			if (rotate5 == 270) {
				rotate5 = 0;
			} else {
				rotate5 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1(  baby_mould2_img5, pic_list.get(4).getPath(), 0, 0, 0, rotate5);
			
			break;
			
			
			
		// Layout 3, slot 1: opens the picker for entry 0.
		case R.id.baby_mould3_change_button1:
			baby_mould3_change_rotate_line1.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 3, slot 1: turns rotate1 and redraws.
		case R.id.baby_mould3_rotate_button1:
			baby_mould3_change_rotate_line1.setVisibility(View.GONE);
			
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould3_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			
			break;
			
		// Layout 3, slot 2: opens the picker for entry 1.
		case R.id.baby_mould3_change_button2:
			baby_mould3_change_rotate_line2.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 3, slot 2: turns rotate2 and redraws.
		case R.id.baby_mould3_rotate_button2:
			baby_mould3_change_rotate_line2.setVisibility(View.GONE);
			
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould3_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			
			break;
			
		// Layout 3, slot 3: opens the picker for entry 2.
		case R.id.baby_mould3_change_button3:
			baby_mould3_change_rotate_line3.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 3, slot 3: turns rotate3 and redraws.
		case R.id.baby_mould3_rotate_button3:
			baby_mould3_change_rotate_line3.setVisibility(View.GONE);
			
			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould3_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			
			break;
			
		// Layout 3, slot 4: opens the picker for entry 3.
		case R.id.baby_mould3_change_button4:
			baby_mould3_change_rotate_line4.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 3, slot 4: turns rotate4 and redraws.
		case R.id.baby_mould3_rotate_button4:
			baby_mould3_change_rotate_line4.setVisibility(View.GONE);
			
			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould3_img4, pic_list.get(3).getPath(), 0, 0, 0, rotate4);
			
			break;
			
			
			
		// Layout 4, slot 1: opens the picker for entry 0.
		case R.id.baby_mould4_change_button1:
			baby_mould4_change_rotate_line1.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 4, slot 1: turns rotate1 and redraws.
		case R.id.baby_mould4_rotate_button1:
			baby_mould4_change_rotate_line1.setVisibility(View.GONE);
			
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould4_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			
			break;
			
		// Layout 4, slot 2: opens the picker for entry 1.
		case R.id.baby_mould4_change_button2:
			baby_mould4_change_rotate_line2.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 4, slot 2: turns rotate2 and redraws.
		case R.id.baby_mould4_rotate_button2:
			baby_mould4_change_rotate_line2.setVisibility(View.GONE);
			
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould4_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			
			break;
			
		// Layout 4, slot 3: opens the picker for entry 2.
		case R.id.baby_mould4_change_button3:
			baby_mould4_change_rotate_line3.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 4, slot 3: turns rotate3 and redraws.
		case R.id.baby_mould4_rotate_button3:
			baby_mould4_change_rotate_line3.setVisibility(View.GONE);
			
			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould4_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			
			break;
			
		// Layout 4, slot 4: opens the picker for entry 3.
		case R.id.baby_mould4_change_button4:
			baby_mould4_change_rotate_line4.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(3).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 4, slot 4: turns rotate4 and redraws.
		case R.id.baby_mould4_rotate_button4:
			baby_mould4_change_rotate_line4.setVisibility(View.GONE);
			
			if (rotate4 == 270) {
				rotate4 = 0;
			} else {
				rotate4 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould4_img4, pic_list.get(3).getPath(), 0, 0, 0, rotate4);
			
			break;
			
			
			
		// Layout 5, slot 1: opens the picker for entry 0.
		case R.id.baby_mould5_change_button1:
			baby_mould5_change_rotate_line1.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(0).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 5, slot 1: turns rotate1 and redraws.
		case R.id.baby_mould5_rotate_button1:
			baby_mould5_change_rotate_line1.setVisibility(View.GONE);
			
			if (rotate1 == 270) {
				rotate1 = 0;
			} else {
				rotate1 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould5_img1, pic_list.get(0).getPath(), 0, 0, 0, rotate1);
			
			break;
			
		// Layout 5, slot 2: opens the picker for entry 1.
		case R.id.baby_mould5_change_button2:
			baby_mould5_change_rotate_line2.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(1).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 5, slot 2: turns rotate2 and redraws.
		case R.id.baby_mould5_rotate_button2:
			baby_mould5_change_rotate_line2.setVisibility(View.GONE);
			
			if (rotate2 == 270) {
				rotate2 = 0;
			} else {
				rotate2 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould5_img2, pic_list.get(1).getPath(), 0, 0, 0, rotate2);
			
			break;
			
		// Layout 5, slot 3: opens the picker for entry 2.
		case R.id.baby_mould5_change_button3:
			baby_mould5_change_rotate_line3.setVisibility(View.GONE);
			
			intent = new Intent(
					this,
					PrintingChosePicActivity.class);
			intent.putExtra("filepath", pic_list.get(2).getPath());
			startActivityForResult(intent, 1024);
			
			break;
		// Layout 5, slot 3: turns rotate3 and redraws.
		case R.id.baby_mould5_rotate_button3:
			baby_mould5_change_rotate_line3.setVisibility(View.GONE);
			
			if (rotate3 == 270) {
				rotate3 = 0;
			} else {
				rotate3 += 90;
			}
			BitmapUpdateTool.ShowMouldBitmaps1( baby_mould5_img3, pic_list.get(2).getPath(), 0, 0, 0, rotate3);
			
			break;
			
			
			
		}
	}


	/**
	 * Only defers to the superclass. No state is reloaded on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Only defers to the superclass. No state is saved when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The back key goes only to Tfplx.onBackPressed; super is not called, so the base Activity's
	 * default back handling does not run here.
	 */
	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
	
	/**
	 * Passes every key straight to the superclass. The back key is still routed to onBackPressed
	 * above.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
