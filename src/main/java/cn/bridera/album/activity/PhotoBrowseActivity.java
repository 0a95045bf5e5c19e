/*
 * Shows the photos passed in the intent as full-screen pages in a pager, with a possible native ad
 * page added as the last page. Tapping a page toggles a top and bottom popup menu, which shows an
 * "n/total" counter and runs actions on the current photo: info, favorite toggle, copy to the
 * camera folder, album cover, wallpaper crop, delete, slideshow, edit and share. The activity and
 * the adapter share one pathList, so every removal or replacement there, followed by
 * notifyDataSetChanged, rebuilds the pages. The field index holds the current page; onPageSelected
 * sets it, and every action reads it. While the adapter's hasAds flag is set, the last list entry
 * is a placeholder Photo, and all counters and index limits leave it out.
 */
package cn.bridera.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Encryption;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.BitmapUtil;
import cn.bridera.album.util.bitmap.MyBitmapLRU;
import cn.bridera.album.view.CircleImageView;
import cn.bridera.album.view.PhotoViewPager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.roisoleil.gifview.GifView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoBrowseActivity extends Activity{
	
	
	public static final int PLAY_INDEX = 1;
	public static final int PHOTO_EDIT = 10001;
	public static final int PHOTO_INFO = 10002;
	/**
	 * Hidden folder under external storage for album cover thumbnails; each thumbnail keeps the
	 * file name of its source photo.
	 */
	private String thumbnail_dir = Environment.getExternalStorageDirectory()
			.getPath()
			+ File.separator
			+ ".bridera"
			+ File.separator
			+ "thumbnail";
	
	private PopupWindow popup_menu_top;
	private PopupWindow popup_menu_bottom;
	private TextView popup_progress;
	private View parent;
	private PhotoViewPager viewPager;
	private MyOwnPagerAdapter pagerAdapter;
	private PhotoDatabase mPhotoDatabase;
	private SharedPreferences setting;
	
	/**
	 * The same list instance is handed to the adapter, so changes here set the page count after
	 * notifyDataSetChanged; it may end with an ad placeholder Photo.
	 */
	private ArrayList<Photo> pathList;
	/**
	 * Copy taken in onCreate before any ad placeholder is added; deletions remove from it too, and
	 * the PHOTO_EDIT result rebuilds pathList from it.
	 */
	private ArrayList<Photo> tempPathList;
	private String updatePath = null;
	private Album album;
	private AlbumApplication app;
	/**
	 * Position of the current page; it is set by onPageSelected, clamped after deletions and moved
	 * to the last real photo when the ad page goes away.
	 */
	private int index = 0;
	/**
	 * Selects the table that gets the cover update: 1 is "album", 2 is "albumtwo" and 3 is
	 * "albumthree"; any other value skips the cover update.
	 */
	private int album_index = 1;
	
	public static final int CROP = 123456;
	private static final String TEMP_PHOTO_PATH = "tempPhoto.jpg";

	/**
	 * Background choices for the ad page; instantiateItem picks one with (int)(Math.random() * 3),
	 * which yields 0, 1 or 2.
	 */
	int[] ads_bg = new int[]{R.drawable.gdtad_photo_browse_bg1,R.drawable.gdtad_photo_browse_bg2,R.drawable.gdtad_photo_browse_bg3,R.drawable.gdtad_photo_browse_bg4};
	@SuppressLint("InflateParams") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_browse);
		setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
		mPhotoDatabase = new PhotoDatabase(this);
		app = (AlbumApplication) getApplication();
		parent = findViewById(R.id.photo_browse_layout_main);

		View popup_view_top = LayoutInflater.from(this).inflate(
				R.layout.photo_browse_popup_menu_top, null);
		popup_menu_top = new PopupWindow(popup_view_top,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Utils.dipToPX(this, 80));
		popup_menu_top.setAnimationStyle(R.style.popup_window_animation_style);
		popup_progress = (TextView) popup_view_top.findViewById(R.id.popup_progress);

		View popup_view_bottom = LayoutInflater.from(this).inflate(
				R.layout.photo_browse_popup_menu_bottom, null);
		popup_menu_bottom = new PopupWindow(popup_view_bottom,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Utils.dipToPX(this, 80));
		popup_menu_bottom
				.setAnimationStyle(R.style.popup_window_animation_style_bottom);

		Intent intent = getIntent();
		// The "photos" extra must be present, because addAll on the next copy step would fail on a
		// null list.
		pathList = (ArrayList<Photo>) intent.getSerializableExtra("photos");
		tempPathList = new ArrayList<Photo>();
		tempPathList.addAll(pathList);
		index = intent.getIntExtra("index", 0);
		album = (Album) intent.getSerializableExtra("album");
		album_index = intent.getIntExtra("album_index", 1);
		viewPager = (PhotoViewPager) findViewById(R.id.photo_browse_viewpager);
		// The adapter must exist before getNativeAdsNotify runs, since that method sets its hasAds
		// flag and notifies it.
		pagerAdapter = new MyOwnPagerAdapter(PhotoBrowseActivity.this, pathList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(50);
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			@Override
			public void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {
				// The counter is built from index, the last selected page, not from the scroll
				// position argument.
				Log.e("msgs", "onPageScrolled-index:"+index);
				// With an ad page, one is subtracted from the total; for example, 5 photos plus
				// the placeholder give size 6, shown as "k/5".
				if(pagerAdapter.isHasAds()){
					popup_progress.setText((index + 1) + "/"
							+ (pathList.size() - 1));
				}else{
					popup_progress.setText((index + 1) + "/"
							+ (pathList.size()));
				}
				// Any scroll closes the menus and restores the current page's remark overlay, but
				// only if remarks are enabled and the remark stored for that position is not
				// empty.
				if (popup_menu_top != null && popup_menu_top.isShowing()) {
					popup_menu_top.dismiss();
					popup_menu_bottom.dismiss();
					if(setting.getBoolean("extra_remarks", true) && !TextUtils.isEmpty(pagerAdapter.remarks.get(viewPager.getCurrentItem()))){
						pagerAdapter.views.get(viewPager.getCurrentItem()).setVisibility(View.VISIBLE);
					}else{
						pagerAdapter.views.get(viewPager.getCurrentItem()).setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onPageSelected(int position) {
				// Flag 0 makes pages built from now on show their remark overlay.
				pagerAdapter.setFlag(0);
				Log.e("msgs", "onPageSelected-index:"+index);
				index = position;
			}
		});
		getNativeAdsNotify();
	}
	
	/**
	 * Adds the ad placeholder and refreshes the pager. The preference "photo_browse_native" holds
	 * the day an ad was clicked; its default, "first" plus today, never equals today, so a first
	 * run may show an ad. A value equal to today means no ad page. Only ad type 2 appends a
	 * placeholder: a Photo with an empty path and createtime 123.
	 */
	private void getNativeAdsNotify(){
		if(setting.getBoolean("isAdsShow", true) && Utils.isNetworkConnected(this)){
			pagerAdapter.hasAds(false);
			Calendar today = Calendar.getInstance();
			String msgDateStr = setting.getString("photo_browse_native", "first"+Utils.yMd.format(today.getTime()));
			if(Utils.yMd.format(today.getTime()).equals(msgDateStr)){
				Log.e("msgs", "没有广告！");
			}else{
				Log.e("msgs", "有广告！");
				if(setting.getInt("ads_native_type", 0) == 2){
					Photo photo = new Photo();
					photo.setCreatetime(123);
					photo.setPath("");
					pathList.add(photo);
					pagerAdapter.hasAds(true);
				}
			}
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same steps as getNativeAdsNotify but without notifyDataSetChanged; the PHOTO_EDIT result
	 * calls it on a freshly rebuilt list and then notifies the adapter itself.
	 */
	private void getNativeAds(){
		if(setting.getBoolean("isAdsShow", true) && Utils.isNetworkConnected(this)){
			pagerAdapter.hasAds(false);
			Calendar today = Calendar.getInstance();
			String msgDateStr = setting.getString("photo_browse_native", "first"+Utils.yMd.format(today.getTime()));
			if(Utils.yMd.format(today.getTime()).equals(msgDateStr)){
				Log.e("msgs", "没有广告！");
			}else{
				Log.e("msgs", "有广告！");
				if(setting.getInt("ads_native_type", 0) == 2){
					Photo photo = new Photo();
					photo.setCreatetime(123);
					photo.setPath("");
					pathList.add(photo);
					pagerAdapter.hasAds(true);
				}
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("InflateParams") public void click(View view) {
		Intent intent;
		// Dispatches the popup menu buttons by view id; every photo action works on
		// pathList.get(index).
		switch (view.getId()) {
		case R.id.popup_button_back:
			finish();
			break;
		case R.id.popup_button_info:
			Photo mPhoto = pathList.get(index);
			intent = new Intent(this, PhotoInfoActivity.class);
			// The index is passed along so that the PHOTO_INFO result can put the returned photo
			// back into the same slot.
			intent.putExtra("index", index);
			intent.putExtra("photo", mPhoto);
			startActivityForResult(intent, PHOTO_INFO);
			break;

		case R.id.popup_button_export:
			// The favorite state is read fresh from the database rather than from the list item; a
			// value of 1 selects the popup_export_2 item array.
			final int favorite = mPhotoDatabase.findPhotoById(pathList.get(index).getId()).getFavorite();
			final Dialog dialog = new Dialog(this,R.style.MyDialog);
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_export, null);
	        ListView dialog_export_listview = (ListView) dialogView.findViewById(R.id.dialog_export_listview);
	        dialog_export_listview.setAdapter(ArrayAdapter.createFromResource(this,favorite == 1 ? R.array.popup_export_2 : R.array.popup_export_1,
							R.layout.item_export_list));
	        dialog.setContentView(dialogView);
			dialog.show();
			dialog_export_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					// Positions: 0 toggles favorite, 1 copies the photo to the camera folder and
					// removes it here, 2 makes it the album cover, and 3 crops it for the
					// wallpaper.
					switch (position) {
					case 1:
						deletePhoto(true);
						break;
					case 2:
						Photo mPhoto = pathList.get(index);
						File photoFile = new File(mPhoto.getPath());
						// For example, a photo at /x/IMG.jpg gets the thumbnail
						// thumbnail_dir/IMG.jpg, which is stored on the photo row and as the album
						// cover.
						String thumbnail = thumbnail_dir + File.separator
								+ photoFile.getName();
						saveThumbnail(mPhoto.getPath(), thumbnail,
								app.getImage_width(), app.getImage_height());
						mPhoto.setThumbnail(thumbnail);
						mPhotoDatabase.updatePhoto(mPhoto);
						AlbumDatabase mAlbumDatebase = new AlbumDatabase(
								PhotoBrowseActivity.this);
						if (album_index == 1) {
							mAlbumDatebase.updateAlbumCover("album",
									album.getCreatetime(), thumbnail,
									album.getId());
						} else if (album_index == 2) {
							mAlbumDatebase
									.updateAlbumCover("albumtwo",
											album.getCreatetime(), thumbnail,
											album.getId());
						} else if (album_index == 3) {
							mAlbumDatebase
									.updateAlbumCover("albumthree",
											album.getCreatetime(), thumbnail,
											album.getId());
						}
						break;
					case 3:
						// The cropper writes its result to the temporary file given as
						// EXTRA_OUTPUT, with return-data false; the CROP result case reads that
						// file back.
						Intent crop = new Intent("com.android.camera.action.CROP");
						crop.setDataAndType(Uri.fromFile(new File(pathList.get(index).getPath())), "image/*");
						WallpaperManager mWallpaperManager = WallpaperManager.getInstance(PhotoBrowseActivity.this);
					    int width = mWallpaperManager.getDesiredMinimumWidth();
					    int height = mWallpaperManager.getDesiredMinimumHeight();
					    Utils.i("width : " + width + " | " + "height : " + height);
					    // gcd returns the greatest common divisor, so the aspect ratio is
					    // reduced. For example, 1080x1920 gives 120, so the ratio is 9:16.
					    int r = gcd(width,height);//求出最大公约数，为下面设置宽高比做准备
					    crop.putExtra("aspectX", width / r);
					    crop.putExtra("aspectY", height / r);
					    // The output size is the wallpaper manager's desired minimum size, and
					    // aspectX and aspectY are its reduced ratio.
					    crop.putExtra("outputX", width);
					    crop.putExtra("outputY", height);
					    crop.putExtra("crop", "true");  
					    crop.putExtra("scale", true);
					    crop.putExtra("return-data", false);
						crop.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
						crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						startActivityForResult(crop, CROP);
						break;
					case 0:
						// The new value is 0 when the current one is 1; otherwise it is 1.
						mPhotoDatabase.updatePhotoFavorite(pathList.get(index).getId(), favorite == 1 ? 0 : 1);
						Utils.toast(PhotoBrowseActivity.this, favorite == 1 ? R.string.favorite_cancel : R.string.favorite_success);
						break;
					default:
						break;
					}
				}
			});
			break;
			
		case R.id.popup_button_delete:
			new AlertDialog.Builder(this)
					.setTitle(R.string.confirm_delelte)
					.setPositiveButton(R.string.delete_delete,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deleting without restoring removes both the file and its
									// database row.
									deletePhoto(false);
								}
							}).setNegativeButton(R.string.cancel, null)
					.create().show();
			break;

		case R.id.popup_button_play:
			intent = new Intent(this, PhotoPlayActivity.class);
			intent.putExtra("photos", pathList);
			intent.putExtra("index", index);
			// The album_index value travels under the key "postions"; the slideshow hands back
			// "index" in the PLAY_INDEX result.
			intent.putExtra("postions", album_index);
			startActivityForResult(intent, PLAY_INDEX);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			break;

		case R.id.popup_button_edit:
			intent = new Intent(this, PhotoEditActivity.class);
			// The cached bitmap for this path at the app's size is dropped before editing, so the
			// page shows the edited file when it is rebuilt.
			updatePath = pathList.get(index).getPath();
			MyBitmapLRU.deleteCache(updatePath, app.getWidth(), app.getHeight());
			intent.putExtra("photo", pathList.get(index));
			startActivityForResult(intent, PHOTO_EDIT);
			break;

		case R.id.popup_button_share:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);        
			// The share text is the photo's remark from the database, and the image goes as a file
			// URI in EXTRA_STREAM.
			emailIntent.putExtra(Intent.EXTRA_TEXT, mPhotoDatabase.findPhotoById(pathList.get(index).getId()).getRemarks());//邮件内容      
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");//邮件主题        
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathList.get(index).getPath())));      
			emailIntent.setType("image/*");     
			startActivity(emailIntent);  
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("resource")
	@SuppressLint("InflateParams") private void deletePhoto(boolean restore_photo){
		// Target folder for restored photos, DCIM/Camera on external storage; it is created if it
		// is absent.
		File dirfile = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ Environment.DIRECTORY_DCIM
				+ File.separator
				+ "Camera");
		if (!dirfile.exists()) {
			dirfile.mkdirs();
		}

		Photo photo = pathList.get(index);
		File oldFile = new File(photo.getPath());
		// A name without a dot is renamed on disk to Encryption.desEncrypt of that name, and the
		// database path is updated to match; the steps after this work on the renamed file.
		if(!oldFile.getName().contains(".")){
			File newFile = new File(oldFile.getParent(), Encryption.desEncrypt(oldFile.getName()));
			oldFile.renameTo(newFile);
			mPhotoDatabase.updatePhoto(newFile.getPath(), photo.getPath());
			oldFile = new File(newFile.getPath());
		}
		
		if(restore_photo){
			File camernewFile = new File(dirfile, oldFile.getName());
			// When a file with this name already exists in the camera folder, the copy gets
			// System.currentTimeMillis() in front of the name.
			if (camernewFile.exists())
			camernewFile = new File(dirfile, System.currentTimeMillis()
					+ oldFile.getName());
			FileInputStream fis;
			try {
				fis = new FileInputStream(oldFile);
				FileOutputStream fos = new FileOutputStream(camernewFile);
				// Copies in chunks of 100 KB; a read of -1 ends the loop.
				byte[] buffer = new byte[1024 * 100];
				int length;
				while ((length = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
				fos.close();
				fis.close();
				File sameNameFile = new File(dirfile, oldFile.getName());
				// The original file and its row are removed only when a non-empty file with the
				// original name exists in the camera folder.
				if (sameNameFile.exists() && sameNameFile.length() > 0) {
					mPhotoDatabase = new PhotoDatabase(PhotoBrowseActivity.this);
					mPhotoDatabase.deletePhotoByPath(oldFile.getPath());
					oldFile.delete();
				}
				// The media scanner broadcast makes the gallery index the new copy.
				refreshAlbum(camernewFile);
			} catch (Exception e) {
				e.printStackTrace();
				return; // not moved: the photo stays
			}
		}else{
			oldFile.delete();
			mPhotoDatabase = new PhotoDatabase(PhotoBrowseActivity.this);
			mPhotoDatabase.deletePhotoByPath(oldFile.getPath());
		}
		
		Utils.toast(PhotoBrowseActivity.this, R.string.complete_moving);
		// The photo is removed from both lists, so a later PHOTO_EDIT rebuild does not bring it
		// back.
		tempPathList.remove(pathList.get(index));
		pathList.remove(index);
		// The viewer closes once no real photo is left: the list is empty, or only the ad
		// placeholder remains.
		if(pathList.size() == 0 || (pathList.size() == 1 && pagerAdapter.isHasAds())){//如果删除的是最后一张照片，关闭查看界面
			finish();
		}else{
			if(pagerAdapter.isHasAds()){
				// Clamps to the last real photo, which sits at size-2 when there is an ad page.
				// For example, photos A, B and C plus the ad: deleting C at index 2 leaves size 3,
				// so index becomes 1 and the counter shows "2/2".
				index = index > pathList.size()-2 ? pathList.size()-2 : index;
				popup_progress.setText((index+1) + "/" + (pathList.size()-1));
				pagerAdapter.notifyDataSetChanged();
			}else{
				// With no ad, for example, deleting the last of three photos leaves size 2, so
				// index becomes 1 and the counter shows "2/2"; getItemPosition makes the pager
				// rebuild its pages.
				index = index > pathList.size()-1 ? pathList.size()-1 : index;
				popup_progress.setText((index+1) + "/" +pathList.size());
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	private void refreshAlbum(File file) {
		Uri uri = Uri.fromFile(file);
		Intent scanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		sendBroadcast(scanIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PLAY_INDEX:
			if (data == null) break; // a slideshow left by Home finishes with no result
			// This local index shadows the field; the field follows through onPageSelected when
			// setCurrentItem moves to a different page.
			int index = data.getIntExtra("index", 0);
			if(pagerAdapter.isHasAds()){
				popup_progress.setText((index + 1) + "/"
						+ (pathList.size() - 1));
			}else{
				popup_progress.setText((index + 1) + "/"
						+ (pathList.size()));
			}
			viewPager.setCurrentItem(index);
			break;

		case PHOTO_EDIT:
			if (data != null) {
				// Rebuilds the list with the edited photo, looked up by its returned path, first,
				// followed by every entry of tempPathList, then possibly an ad page; the pager
				// then jumps to position 0.
				pathList.clear();
				String path = data.getStringExtra("path");
				pathList.add(mPhotoDatabase.findPhotoByPath(path));
				pathList.addAll(tempPathList);
				getNativeAds();
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0);
			}
			break;

		case PHOTO_INFO:
			if (data != null) {
				int infoIndex = data.getIntExtra("index", 0);
				Photo infoPhoto = (Photo) data.getSerializableExtra("photo");
				// Replaces the slot at the returned position with the photo from
				// PhotoInfoActivity.
				pathList.remove(infoIndex);
				pathList.add(infoIndex, infoPhoto);
				pagerAdapter.notifyDataSetChanged();
			}
			break;
		case CROP:
			if(data != null){
				Bundle extras = data.getExtras();
		        if (extras != null) {
					try{
						// Decodes the cropped image from the temporary file and sets it as the
						// wallpaper; any failure is only printed.
						InputStream in = getContentResolver().openInputStream(getTempUri());
						Bitmap bm = BitmapFactory.decodeStream(in);
						in.close();
						WallpaperManager mWallpaperManager = WallpaperManager.getInstance(this);
						
						mWallpaperManager.setBitmap(bm);
				  	}catch(Exception e){
			  			e.printStackTrace();
			  		}
		        }
			}else{
				Utils.i("data is null");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The range check guards against an index left past the end of the list; the current
		// page's cached bitmap is then dropped.
		if(index < pathList.size()){
			MyBitmapLRU.deleteCache(pathList.get(index).getPath(),
					app.getWidth(), app.getHeight());
		}
		// The popup windows are dismissed so they do not outlive the activity's window.
		if(popup_menu_top.isShowing() && popup_menu_bottom.isShowing()){
			popup_menu_top.dismiss();
			popup_menu_bottom.dismiss();
		}
	}

	/**
	 * Saves today's date under "photo_browse_native", so both ad checks skip the ad page for the
	 * rest of that day.
	 */
	private void setAdsIsShown() {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("photo_browse_native",Utils.yMd.format(Calendar.getInstance().getTime()));
		editor.commit();
	}
	
	
	/**
	 * Builds every page from scratch. The views and remarks maps hold each position's remark
	 * overlay and remark text for the scroll listener and showPopupWindow. The movies map holds
	 * decoded GIFs by path; it is synchronized because background tasks write to it.
	 */
	@SuppressLint("UseSparseArrays") class MyOwnPagerAdapter extends PagerAdapter{
		private Map<Integer,View> views = new HashMap<Integer,View>();
		private View view;
		private Map<Integer,String> remarks = new HashMap<Integer,String>();
		private Map<String, Movie> movies = Collections.synchronizedMap(new HashMap<String, Movie>());
		private BitmapDisplayConfig mConfig;
		private boolean hasAds = false;
		/**
		 * While this is 0, a newly built page shows its remark overlay; setFlag is called only
		 * with 0 in this class.
		 */
		private int flag;
		
		public void setFlag(int flag){
			this.flag = flag;
		}

		public int getFlag(int flag){
			return flag;
		}
		
		private LayoutInflater inflater;
		private BitmapUtils mUtils;
		
		public MyOwnPagerAdapter(Context context, List<Photo> pathList) {
			this.pathList = pathList;
			inflater = LayoutInflater.from(context);
			mUtils = new BitmapUtils(PhotoBrowseActivity.this);
			mConfig = new BitmapDisplayConfig();
			mConfig.setAutoRotation(true);
		}

		/**
		 * Same list object as the activity's pathList.
		 */
		private List<Photo> pathList;
		@Override
		public int getCount() {
			return pathList.size();
		}
		
		public void hasAds(boolean hasAds){
			this.hasAds = hasAds;
		}
		
		public boolean isHasAds(){
			return hasAds;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressLint("InflateParams") 
		@Override
		public Object instantiateItem(View container, final int position) {
			// Each call inflates a new page; the view field then points to the remark overlay of
			// the page built last.
			View layout = inflater.inflate(R.layout.item_viewpager, null, false);
			view = layout.findViewById(R.id.photo_browse_extra_layout);
			final PhotoView imageView = (PhotoView)layout.findViewById(R.id.photo_browse_viewpager_imageview);
			final ProgressBar progress = (ProgressBar)layout.findViewById(R.id.photo_browse_viewpager_pb);
			final GifView gifView = (GifView)layout.findViewById(R.id.photo_browse_viewpager_gif);
			
			FrameLayout framelayout_image = (FrameLayout) layout.findViewById(R.id.framelayout_image);
			final FrameLayout framelayout_ads = (FrameLayout) layout.findViewById(R.id.framelayout_ads);
			final RelativeLayout ads_image_rel = (RelativeLayout) layout.findViewById(R.id.ads_image_rel);
			final RelativeLayout ads_change_bg = (RelativeLayout) layout.findViewById(R.id.ads_image_rel);
			final CircleImageView headerImg = (CircleImageView) layout.findViewById(R.id.ads_head_photo);
			final TextView ads_title = (TextView) layout.findViewById(R.id.ads_title);
			final TextView ads_content = (TextView) layout.findViewById(R.id.ads_content);
			final Button go_ads_button = (Button) layout.findViewById(R.id.go_ads_button);
			int bg_index = (int) (Math.random() * 3);
			ads_change_bg.setBackgroundResource(ads_bg[bg_index]);
			final ImageView gdtads_img = (ImageView) layout.findViewById(R.id.gdtads_img);
			
			// With hasAds set, the last position is the placeholder, so this page shows the ad
			// layout instead of a photo.
			if(hasAds && position == (pathList.size() - 1)){
				framelayout_ads.setVisibility(View.VISIBLE);
				framelayout_image.setVisibility(View.GONE);
				NativeAD gdtnativead = new NativeAD(PhotoBrowseActivity.this, "YOUR_APP_ID", "YOUR_PLACEMENT_ID",
				    new NativeAD.NativeAdListener() {

						@Override
						public void onADLoaded(List<NativeADDataRef> refs) {
							if (refs.size() > 0) {
								// Picks one of the loaded ads at random.
								int random = (int) (Math.random() * refs.size());  
								final NativeADDataRef adItem = refs.get(random);
								
								// A click reports the ad, stores today's date and drops the
								// placeholder, then moves index to the last real photo; the
								// counter total no longer subtracts one.
								gdtads_img.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(adItem != null){
											adItem.onClicked(v);
										}
										setAdsIsShown();
										pathList.remove(pathList.size()-1);
										pagerAdapter.hasAds(false);
										index = pathList.size() - 1;
										popup_progress.setText((index + 1) + "/"
												+ (pathList.size()));
										pagerAdapter.notifyDataSetChanged();
									}
								});
								
								go_ads_button.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(adItem != null){
											adItem.onClicked(v);
										}
										setAdsIsShown();
										pathList.remove(pathList.size()-1);
										pagerAdapter.hasAds(false);
										index = pathList.size() - 1;
										popup_progress.setText((index + 1) + "/"
												+ (pathList.size()));
										pagerAdapter.notifyDataSetChanged();
									}
								});
								
								if(this != null){
									// The ad image is the screen width less 4 × 5dp, at 16:9. For
									// example, 1080 px with 5dp = 15 px gives width 1020 and
									// height 9 × 1020 / 16 = 573 under integer division.
									int width = Utils.getWidth(PhotoBrowseActivity.this) - Utils.dipToPX(PhotoBrowseActivity.this,  5) * 4;
									int height = 9 * width / 16;
									Picasso.with(PhotoBrowseActivity.this).load(adItem.getImgUrl())
										.placeholder(R.drawable.transparent)
										.error(R.drawable.transparent)
										.resize(width, height)
										.centerCrop()
										.into(gdtads_img);
							
									Picasso.with(PhotoBrowseActivity.this).load(adItem.getIconUrl())
											.error(R.drawable.transparent)
											.into(headerImg);
									ads_title.setText(adItem.getTitle());
									ads_content.setText(adItem.getDesc());
								}
								
								// Reports the ad as shown, against the ad image layout.
								adItem.onExposured(ads_image_rel);
							}
						}

						@Override
						public void onADStatusChanged(NativeADDataRef adRef) {
							
						}

						@Override
						public void onNoAD(int errorCode) {
							Log.e("msgs", "onNoAD");
							// When no ad can be loaded, the placeholder is removed so it never
							// shows as an empty page, once: a page made again may load again.
							if (!hasAds) return;
							pathList.remove(pathList.size()-1);
							pagerAdapter.hasAds(false);
							index = pathList.size() - 1;
							popup_progress.setText((index + 1) + "/"
									+ (pathList.size()));
							pagerAdapter.notifyDataSetChanged();
						}

						@Override
						public void onADError(NativeADDataRef adRef, int errorCode) {
							Log.e("msgs", "onADError");
							if (!hasAds) return;
							pathList.remove(pathList.size()-1);
							pagerAdapter.hasAds(false);
							index = pathList.size() - 1;
							popup_progress.setText((index + 1) + "/"
									+ (pathList.size()));
							pagerAdapter.notifyDataSetChanged();
						}

				});
				
				gdtnativead.loadAD(10);
			}else{
				framelayout_image.setVisibility(View.VISIBLE);
				framelayout_ads.setVisibility(View.GONE);
				// A real photo page; its path also serves as the GIF cache key.
				final String path = pathList.get(position).getPath();
				
				
				gifView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopupWindow();
					}
				});
				imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						showPopupWindow();
					}
				});
				
				// The remark is read from the database for each page, not from the list item, and
				// is stored in remarks at the end of this branch.
				String remark = mPhotoDatabase.findPhotoById(pathList.get(position).getId()).getRemarks();
				if(setting.getBoolean("extra_remarks", true)){
					if(TextUtils.isEmpty(remark)){
						view.setVisibility(View.GONE);
					}else{
						final TextView remarksTextView= (TextView) layout.findViewById(R.id.photo_browse_extra_remarks_textview);
						final TextView timeTextView= (TextView) layout.findViewById(R.id.photo_browse_extra_time_textview);
						Calendar time = Calendar.getInstance();
						// The time line under the remark comes from the photo's createtime,
						// formatted with Utils.getYYYYMMDD.
						time.setTimeInMillis(pathList.get(position).getCreatetime());
						if(flag == 0){
							view.setVisibility(View.VISIBLE);
						}else{
							view.setVisibility(View.GONE);
						}
						
						remarksTextView.setText(remark);
						timeTextView.setText(Utils.getYYYYMMDD(PhotoBrowseActivity.this).format(time.getTime()));
					}
				}else{
					view.setVisibility(View.GONE);
				}
				
				// The extension is taken from the name; a name without a dot first goes through
				// Encryption.desEncrypt. For example, "a.gif" yields "GIF".
				String name = new File(path).getName();
				if(!name.contains("."))
					name = Encryption.desEncrypt(name);
				
				// The still image is loaded with automatic rotation; for a GIF, the GifView
				// replaces it once decoding ends.
				mUtils.display(imageView, path, mConfig);
				if(name.substring(name.lastIndexOf(".")+1).toUpperCase().equals("GIF")){
					// Runs on the thread pool executor, so several GIF pages can decode at the
					// same time instead of queueing one after another.
					new AsyncTask<Void, Void, Movie>() {
						@Override
						protected void onPreExecute(){ }
						
						@Override
						protected Movie doInBackground(Void... params) {
							// Decoded GIFs are cached by path, so a page that is recreated does
							// not decode the file again, whatever position it has now.
							Movie movie = movies.get(path);
							if (movie == null) {
								movie = Movie.decodeFile(path);
								movies.put(path, movie);
							}
							return movie;
						}
						@Override
						protected void onPostExecute(Movie result) {
							super.onPostExecute(result);

							gifView.setMovie(result);
							
							imageView.setVisibility(View.GONE);
							progress.setVisibility(View.GONE);
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					gifView.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
				}
				remarks.put(position, remark);
			}
			
			((ViewPager)container).addView(layout, 0);

			// Keyed by position, so after a rebuild each entry points to the newest page at that
			// position.
			views.put(position, view);
			return layout;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, which
			// is how removals and replacements in pathList show up.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; after re-creation, pages come only from the intent data.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public void startUpdate(View container) {}
		
	}
	/**
	 * Toggles the menus. When both are showing, it closes them and restores the remark overlay.
	 * Otherwise it shows both menus, refreshes the counter and hides the current page's overlay.
	 */
	private void showPopupWindow() {
		if (popup_menu_top.isShowing() && popup_menu_bottom.isShowing()) {
			popup_menu_top.dismiss();
			popup_menu_bottom.dismiss();
			if(setting.getBoolean("extra_remarks", true) && !TextUtils.isEmpty(pagerAdapter.remarks.get(viewPager.getCurrentItem()))){
				pagerAdapter.views.get(viewPager.getCurrentItem()).setVisibility(View.VISIBLE);
			}else{
				pagerAdapter.views.get(viewPager.getCurrentItem()).setVisibility(View.GONE);
			}
		} else {
			popup_menu_top.showAtLocation(parent, Gravity.TOP, 0, 0);
			if(pagerAdapter.isHasAds()){
				popup_progress.setText((index + 1) + "/"
						+ (pathList.size() - 1));
			}else{
				popup_progress.setText((index + 1) + "/"
						+ (pathList.size()));
			}
			
			popup_menu_bottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			pagerAdapter.views.get(viewPager.getCurrentItem()).setVisibility(View.GONE);
		}
	}
	/**
	 * A fixed file at the root of external storage, shared by the crop request and the CROP
	 * result.
	 */
	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}
	
	private File getTempFile() {
		File file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_PATH);
		return file;
	}
	//取两数的最大公约数
	private int gcd(int m, int n){
	    // Euclid's algorithm: for example, gcd(720, 1280) goes through (1280, 720), (720, 560),
	    // (560, 160) and (160, 80), then 160 % 80 = 0, so it returns 80.
	    int r;
	    do {
	        r = m % n;
	        m = n;
	        n = r;
	    } while (r != 0);
	    return m;
	}
	
	/**
	 * Thin wrapper; BitmapUtil.createThumbnail writes the thumbnail file.
	 */
	private void saveThumbnail(String path , String thumbnail , int width , int height) {
		BitmapUtil.createThumbnail(path, thumbnail, width, height);
	}
	
	/**
	 * Back is handed to Tfplx.onBackPressed with this activity; super.onBackPressed is not called
	 * here.
	 */
	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
