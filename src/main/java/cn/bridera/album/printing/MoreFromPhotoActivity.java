/*
 * Lets the user pick photos for printing from one MediaStore bucket, which is named by the "path"
 * extra, up to a quota given by the "pics" extra. onCreate lists the bucket's non-empty images by
 * DATE_TAKEN descending, marks those already recorded in PrintingAlbumDatabase, and shows them in
 * a grid. Tapping an unmarked photo copies it in the background; then, on the main thread, the
 * copy is added to chosePhoto and the database and a compression task starts. Tapping a marked
 * photo deletes its copy and record. compressingCount, changed only through mHandler, keeps the
 * complete button from finishing while compressions run, and every exit returns result code 1024
 * with an "isadded" flag.
 */
package cn.bridera.album.printing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.utils.BitmapTool;
import cn.bridera.album.printing.utils.ChosePrintingPhotodomin;
import cn.bridera.album.util.AlbumApplication;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.MyBitmapUtil;
import cn.bridera.album.util.bitmap.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class MoreFromPhotoActivity extends Activity {
	
	private DynamicGridView mGridView;
	private MoreFromPhotoPhotoAdapter mPhotoAdapter;
	private List<ChosePrintingPhotodomin> mImageList;
	private boolean[] selected;
	private AlbumApplication app;
	private int position = -1 ;
	private String name ;
	PrintingAlbumDatabase printingdatabase;
	/**
	 * Photos already copied for printing, loaded from the database and matched to grid items by
	 * original path; its size is the count shown against pics.
	 */
	private List<ChosePrintingPhotodomin> chosePhoto;
	TextView count_title;
	/**
	 * Selection quota, 32 when the intent has no "pics" extra.
	 */
	int pics;
	private boolean[] isPicChecked;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_photo_chose_printing);
	        mImageList = new ArrayList<ChosePrintingPhotodomin>();
	        Intent intent = getIntent();
	        name = intent.getStringExtra("path");
	        pics = intent.getIntExtra("pics", 32);
	        printingdatabase = new PrintingAlbumDatabase(this);
	        chosePhoto = new ArrayList<ChosePrintingPhotodomin>();
	        chosePhoto = printingdatabase.findAllChosepic();
	        // getData must fill mImageList before the flag arrays are sized from it; if the bucket
	        // is empty or the query fails, both arrays have length zero.
	        getData();
	        selected = new boolean[mImageList.size()];
	        isPicChecked = new boolean[mImageList.size()];
	    	if(position != -1){
	    		selected[position] = true;
	    	}
	    	// Marks every grid item whose original path is already in chosePhoto.
	    	getCheckedData();
	    	count_title = (TextView) findViewById(R.id.count_title);
	        mGridView = (DynamicGridView) findViewById(R.id.photo_manage_gridview);
	        app = (AlbumApplication) getApplication();
	        mPhotoAdapter = new MoreFromPhotoPhotoAdapter(MoreFromPhotoActivity.this, mImageList, selected, app.getSize(), 3, isPicChecked);
	        mGridView.setAdapter(mPhotoAdapter);
	        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				// The adapter's flag for the tapped cell decides between adding and removing, so
				// the grid and chosePhoto have to stay in step.
				if(!mPhotoAdapter.getSelected()[pos]){
					// The count only grows when a copy ends; a copy that ends past the quota, or
					// after another of the same photo, is not recorded.
					if(chosePhoto.size() == pics){
						Utils.toast(MoreFromPhotoActivity.this, "最多选择" + pics + "张照片");
					}else{
						saveAlbum(pos,mImageList.get(pos).getOldPath());
					}
				}else{			
					// The copy is found by its original path, not by the grid position.
					deleteChosePhoto(pos,mImageList.get(pos).getOldPath());
				}
			}

	        });
		// With 5 photos restored from the database and the default quota, this shows "5/32".
		count_title.setText(chosePhoto.size() + "/" + pics);
	 }
	 /**
	  * Copies the photo at oldPath into a "printing" folder under ".bridera" on external storage.
	  * The new name is the current time in milliseconds followed by the old file name, so a.jpg
	  * copied at 123456789 ms becomes 123456789a.jpg.
	  */
	 private void saveAlbum(final int postions, final String oldPath) {
			new AsyncTask<Void,Void,Integer>(){     
				File newFile = null;
				ChosePrintingPhotodomin photo = null;
			   @Override    
			   protected void onPreExecute() {         
				   super.onPreExecute();     
			   }  
			   
				@Override  
				protected Integer doInBackground(Void... params) {    	
					Utils.i("doInBackground : " + System.currentTimeMillis());
					try {
						File oldFile = new File(oldPath);
						FileInputStream fis =  new FileInputStream(oldFile);
						byte[] buffer = new byte[1024*100];
						int length = -1;
						// Both times stay Long.MIN_VALUE when MediaStore has no row whose DATA
						// equals oldPath.
						long createtime = Long.MIN_VALUE;
						long modifytime = Long.MIN_VALUE;
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID,MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.DATE_MODIFIED}, MediaStore.Images.Media.DATA + "=?", new String[] {oldPath}, null);
						if(cursor != null && cursor.moveToFirst()){
							createtime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
							// DATE_MODIFIED is stored in seconds and DATE_TAKEN in milliseconds,
							// so only this one is scaled to match.
							modifytime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) * 1000L;
						}
						if (cursor != null) {
							cursor.close();
						}
						Calendar calendar = Calendar.getInstance();
						Calendar.getInstance().setTimeInMillis(createtime);
						// The name uses calendar, which holds the current time, so two copies of
						// one photo taken at different moments get distinct names.
						newFile = new File(Environment
	        					.getExternalStorageDirectory().getPath()
	        					+ File.separator
	        					+ ".bridera" + File.separator + "printing"
	        					+ File.separator +calendar.getTimeInMillis() + oldFile.getName());
						// No directory is created here; if the printing folder is absent, this
						// constructor throws and the task returns 0.
						FileOutputStream fos = new FileOutputStream(newFile);
						 photo = new ChosePrintingPhotodomin();
						 photo.setPath(newFile.getPath());
						 photo.setOldPath(oldPath);
						 photo.setCreatetime(String.valueOf(createtime));
						 photo.setTime(modifytime);
						 // The entry goes into the list and the database on the main thread once the
						 // bytes are copied. If the copy throws, the method returns 0 and nothing is
						 // recorded.
						while((length = fis.read(buffer)) != -1){
							fos.write(buffer, 0 ,length);
						}
						fos.flush();
						fos.close();
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
						Utils.i("发现异常 " + e.toString());
						return 0;
					}
					// 1 tells onPostExecute that the bytes were fully written.
					return 1;	
				}  
				  
				@Override
				protected void onPostExecute(Integer result) {
					// These checks run again on the main thread because other copies may have
					// finished during this one, filling the quota or marking this cell.
					if(result == 1 && chosePhoto.size() < pics && !mPhotoAdapter.getSelected()[postions]){
						chosePhoto.add(photo);
						printingdatabase = new PrintingAlbumDatabase(MoreFromPhotoActivity.this);
						printingdatabase.insertChosepic(photo);
						mPhotoAdapter.setSelected(postions, true);
						mPhotoAdapter.notifyDataSetChanged();
						count_title.setText(chosePhoto.size() + "/" + pics);
						Log.e("msgs", "PicChecked:"+chosePhoto.size());
						// Compression starts only after the entry is recorded, so the complete
						// button can see it through compressingCount.
						compressPhoto(newFile);
					}
				}  

		    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}
	 /**
	  * Compressions begun minus those finished; the complete button requires it to be zero.
	  */
	 int compressingCount = 0;
	 /**
	  * Created with the activity on the main thread, so the counter changes run there in the order
	  * the messages were sent.
	  */
	 private Handler mHandler = new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 
			 // 1 marks a compression starting and 0 one ending; other codes are ignored.
			 switch (msg.what) {
			case 0:
				compressingCount--;
				break;
				
			case 1:
				compressingCount++;
				break;
			default:
				break;
			}
			
			 super.handleMessage(msg);
		 }
	 };

	 /**
	  * Runs CompressPhoto on the thread pool. Because any exception is caught inside
	  * doInBackground, onPostExecute always runs and sends the decrement.
	  */
	 private void compressPhoto(final File newFile) {
			new AsyncTask<Void, Void, Void>(){
				
				@Override
				protected void onPreExecute() {
					
					super.onPreExecute();
					// compressingCount counts this compression from here until onPostExecute. Both
					// changes go through mHandler, so the field is written on the main thread.
					Message m = new Message();
					m.what = 1;
					mHandler.sendMessage(m);
				}

				@Override
				protected Void doInBackground(Void... params) {
					
					try {
						CompressPhoto(newFile);
						
					} catch (Exception e) {
						Log.e("msgs", "压缩异常");
					}
					
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					Message m = new Message();
					m.what = 0;
					mHandler.sendMessage(m);

					super.onPostExecute(result);
				}

				
				
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}
	/**
	 * Picks PNG only for .png and JPEG for every other extension, then compresses only large
	 * images. A copy 2000 px wide and 600 KB passes; one of 2000 px and 511,999 bytes gives 499
	 * after integer division and is skipped.
	 */
	private void CompressPhoto(File newFile) {
			Bitmap.CompressFormat mformat;
	    	//根据扩展名选择压缩格式,只压缩宽度不小于1800且不小于500KB的图片
			if(newFile.getPath().toLowerCase().endsWith(".jpg") || newFile.getPath().toLowerCase().endsWith(".jpeg") || newFile.getPath().toLowerCase().endsWith(".gif") || newFile.getPath().toLowerCase().endsWith(".bmp")){
				mformat = Bitmap.CompressFormat.JPEG;
			}else if(newFile.getPath().toLowerCase().endsWith(".png")){
				mformat = Bitmap.CompressFormat.PNG;
			}else{
				mformat = Bitmap.CompressFormat.JPEG;
			}
	    	Size size = MyBitmapUtil.getBitMapSize(newFile.getPath());
			if(size.getWidth() >= 1800 && newFile.length()/1024 >= 500){
				// The copy's path is passed as both source and target, so the original under
				// oldPath is not handed to the compressor.
				BitmapTool.PrintingcompressPhoto(MoreFromPhotoActivity.this, newFile.getPath(), newFile.getPath(), mformat);
			}else{
				Log.e("msgs", "不压缩-Width："+size.getWidth());
			}
		}
	 /**
	  * Undoes one pick: it deletes the copied file, the database row keyed by the original path
	  * and the list entry, then unmarks the grid cell and updates the counter. Any exception is
	  * only logged.
	  */
	 private void deleteChosePhoto(int position ,String oldpath) {
		 try {
			// If chosePhoto is empty, num is 0 and get(0) throws, which the catch below logs.
			int num = indexOfOldPath(chosePhoto,oldpath);
			File file = new File(chosePhoto.get(num).getPath());
			if (file.exists()){
				file.delete();
			}
			printingdatabase = new PrintingAlbumDatabase(MoreFromPhotoActivity.this);
			printingdatabase.deletePrintingChosePictures(oldpath);
			chosePhoto.remove(num);
			mPhotoAdapter.setSelected(position, false);
			mPhotoAdapter.notifyDataSetChanged();
			Log.e("msgs", "PicChecked-delete:"+chosePhoto.size());
			count_title.setText(chosePhoto.size() + "/" + pics);
		 } catch (Exception e) {
				e.printStackTrace();
				Utils.i("发现异常 " + e.toString());
			}
	}
	/**
	 * Returns the index of the first entry whose original path equals old, and 0 when no entry
	 * matches.
	 */
	private int indexOfOldPath(List<ChosePrintingPhotodomin> chosePhoto, String old) {
		 int num = 0;
		 for (int i = 0; i < chosePhoto.size(); i++) {
			if(chosePhoto.get(i).getOldPath().equals(old)){
				num = i;
				break;
			}
		}
		 return num;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK){
				Intent intent = new Intent();
				intent.putExtra("isadded", false);
				setResult(1024, intent);
				finish();
				return true;
			}
		return super.onKeyUp(keyCode, event);
	}
	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			Intent intent = new Intent();
			intent.putExtra("isadded", false);
			setResult(1024, intent);
			finish();
			break;
		case R.id.button_complete:
			// Finishing needs exactly pics photos; with fewer, a toast asks the user to pick them
			// all.
			if (chosePhoto.size() == pics) {
				// Finishing waits while any pick is still being compressed.
				if (compressingCount > 0) {
					Utils.toast(MoreFromPhotoActivity.this,getString(R.string.processing));
				} else {
					Intent intents = new Intent();
					intents.putExtra("isadded", true);
					// "isadded" true tells the caller that the full set is chosen and compressed.
					setResult(1024, intents);
					finish();
				}
			} else {
				Utils.toast(MoreFromPhotoActivity.this, "请选完" + pics + "张照片");
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Matching compares whole paths, so a same-named photo of another folder is not marked
	 * selected.
	 */
	private void getCheckedData() {
		for(int i = 0; i<mImageList.size();i++){
    		selected[i] = false;
    		for(int j = 0; j<chosePhoto.size(); j++){
    			String chosenOldPath = chosePhoto.get(j).getOldPath();
    			String imageOldPath =  mImageList.get(i).getOldPath();
    			if(imageOldPath.equals(chosenOldPath)){
    				selected[i] = true;
    				break;
    			}
    		}
    	}
	}
	 /**
	  * Lists images whose bucket display name equals name, sorted by DATE_TAKEN descending. Files
	  * with zero length are skipped, and File.length() also gives 0 for a missing file. A null
	  * cursor leaves the list empty.
	  */
	 private void getData() {
		 String[] tempProj = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
	        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
	        Cursor tempCur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                tempProj,
	                selection,
	                new String[]{name},
	                MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
	        if(null == tempCur){
	            return;
	        }
	        if (tempCur.getCount() > 0) {
	            while (tempCur.moveToNext() ) {
	                String oldpath = tempCur.getString(tempCur
	                        .getColumnIndex(MediaStore.Images.Media.DATA));
	                if(new File(oldpath).length() > 0){
	                	 ChosePrintingPhotodomin photo = new ChosePrintingPhotodomin();
		                 photo.setOldPath(oldpath);
		                 mImageList.add(photo);
	                }
	            }
	        }
	        tempCur.close();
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
