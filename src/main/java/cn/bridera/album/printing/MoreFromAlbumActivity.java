/*
 * Lets the user pick photos from one album for printing, up to the count in the intent extra
 * "pics", which defaults to 32. Album photos come from PhotoDatabase and earlier picks from
 * PrintingAlbumDatabase. A photo shows as picked when its path equals a pick's old path. Tapping
 * an unpicked photo copies its file into a printing folder on external storage in the background;
 * the main thread then records the pick in the list and the database and starts an in-place
 * compression that a handler counts. Tapping a picked photo deletes the copy and its record, and
 * completing returns result code 1024 with the "isadded" flag.
 */
package cn.bridera.album.printing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap.CompressFormat;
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
import cn.bridera.album.database.PhotoDatabase;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.domian.Photo;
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

/**
 * 从相册中选择冲印照片的页面
 *
 */
public class MoreFromAlbumActivity extends Activity {

	private PhotoDatabase mPhotoDatabase; // 数据库

	private List<Photo> mPhotoList;		  // 获得的数据列表

	private DynamicGridView mGridView;

	private Album album;

	private AlbumApplication app;

	private int position= -1;	//选中的下标

	/**
	 * Flags parallel to mPhotoList and indexed by grid position, filled by getCheckedData and
	 * handed to the adapter; later reads and writes go through the adapter's getSelected and
	 * setSelected.
	 */
	private boolean selected[];	//是否被选中
	// 已选中的图片
	private boolean[] isPicChecked;

	private MoreFromAlbumPhotoAdapter mPhotoAdapter; // 照片适配器

	PrintingAlbumDatabase printingdatabase;

	/**
	 * Each pick holds the copy's path and the source path (old path); its size is the count shown
	 * as "n/pics" and compared with the limit.
	 */
	private List<ChosePrintingPhotodomin> chosePhoto;

	//已选中的图片值
	TextView count_title;
	int index;
	int pics;
	/**
	 * Compressions started and not yet ended, changed only in mHandler on the main thread and read
	 * by the complete button.
	 */
	int compressingCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_chose_printing);
		
		mPhotoDatabase = new PhotoDatabase(this);
		mPhotoList = new ArrayList<>();
		Intent intent = getIntent();
		album = (Album) intent.getSerializableExtra("album");
		// This value is both the upper limit for taps and the exact count the complete button
		// requires.
		pics = intent.getIntExtra("pics",32);

		mPhotoList.clear();
		// The album's creation time is the key for its photos, so the intent must carry "album";
		// without it getSerializableExtra gives null and this line throws.
		mPhotoList.addAll(mPhotoDatabase.findPhotoByAlbum(album.getCreatetime()));
		printingdatabase = new PrintingAlbumDatabase(this);
		chosePhoto = new ArrayList<>();
		chosePhoto = printingdatabase.findAllChosepic();
		
		// Both flag arrays are sized after the photo list is loaded, so their indexes match grid
		// positions.
		selected = new boolean[mPhotoList.size()];
		isPicChecked = new boolean[mPhotoList.size()];
		if (position != -1) {
			selected[position] = true;
		}
		// Must run after chosePhoto is loaded and selected is allocated, because it sets the flags
		// from the picks.
		getCheckedData();
		
		count_title = (TextView)findViewById(R.id.count_title);
		mGridView =  (DynamicGridView)findViewById(R.id.photo_manage_gridview);
		app = (AlbumApplication) getApplication();
		mPhotoAdapter = new MoreFromAlbumPhotoAdapter(this, mPhotoList,selected, app.getSize(),3,isPicChecked);
		mGridView.setAdapter(mPhotoAdapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!mPhotoAdapter.getSelected()[position]){
					// The limit is checked against chosePhoto, which grows when a copy ends; a copy
					// that ends past the limit, or after another of the same photo, is not recorded.
					if(chosePhoto.size()==pics){//到达上限
						Utils.toast(MoreFromAlbumActivity.this, "最多选择"+pics+"张照片");
					}else{
					saveAlbum(position,mPhotoList.get(position).getPath());//选中
					}
				}else{
					deleteChosePhoto(position,mPhotoList.get(position).getPath());//取消选中
				}
			}
		});
		count_title.setText(chosePhoto.size() + "/" + pics);
		
	}
	
	/**
	 * 加入本地文件夹
	 * @param postions
	 * @param oldPath
	 */
	private void saveAlbum(final int postions,final String oldPath) {
		new AsyncTask<Void, Void, Integer>() {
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
					FileInputStream fis = new FileInputStream(oldFile);
					byte[] buffer = new byte[1024 * 100];
					int length = -1;
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] {
									MediaStore.Images.ImageColumns._ID,
									MediaStore.Images.ImageColumns.DATE_TAKEN,
									MediaStore.Images.ImageColumns.DATE_MODIFIED },
							MediaStore.Images.Media.DATA + "=?",
							new String[] { oldPath }, null);
					// Both times stay Long.MIN_VALUE when MediaStore has no row for the path.
					// DATE_TAKEN is read as milliseconds, while DATE_MODIFIED is in seconds, hence
					// the factor 1000: 1,000 s becomes 1,000,000 ms.
					long createtime = Long.MIN_VALUE;
					long modifytime = Long.MIN_VALUE;
					if (cursor != null && cursor.moveToFirst()) {
						createtime = cursor.getLong(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
						modifytime = cursor
								.getLong(cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)) * 1000;
					}
					if (cursor != null) {
						cursor.close();
					}
					Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(createtime);

					// The current time in milliseconds is put before the source name, so IMG_1.jpg
					// is copied to .bridera/printing/<millis>IMG_1.jpg under external storage.
					// FileOutputStream does not create that folder; if it is missing, the copy
					// throws and returns 0.
					String path = Environment.getExternalStorageDirectory()
							.getPath()
							+ File.separator
							+ ".bridera"
							+ File.separator
							+ "printing"
							+ File.separator
							+ c.getTimeInMillis() + oldFile.getName();
					newFile = new File(path);
					FileOutputStream fos = new FileOutputStream(newFile);
					// 用来保存printing中已选照片的相关信息
					photo = new ChosePrintingPhotodomin();
					photo.setPath(newFile.getPath());
					photo.setOldPath(oldPath);
					photo.setCreatetime(createtime + "");
					photo.setTime(modifytime);
					// The choice is added to the list and the database on the main thread once the
					// bytes are copied, so a failed copy leaves no record.
					while ((length = fis.read(buffer)) != -1) {
						fos.write(buffer, 0, length);
					}
					fos.flush();
					fos.close();
					fis.close();
					return 1;
				} catch (Exception e) {
					e.printStackTrace();
					Utils.i("发现异常 " + e.toString());
					return 0;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Runs on the main thread after copies that may overlap on the thread pool. For
				// example, with pics 2 and one pick, two quick taps on different photos start two
				// copies; the first brings the count to 2/2, and the second fails the size check.
				if (result == 1 && chosePhoto.size() < pics && !mPhotoAdapter.getSelected()[postions]) {
					chosePhoto.add(photo);
					printingdatabase = new PrintingAlbumDatabase(MoreFromAlbumActivity.this);
					printingdatabase.insertChosepic(photo);
					mPhotoAdapter.setSelected(postions,true);
					mPhotoAdapter.notifyDataSetChanged();
					count_title.setText(chosePhoto.size() + "/" + pics);
					Log.e("msgs","PicChecked:"+chosePhoto.size() );
					// Compression rewrites the copy that was just recorded, so the stored path
					// still points to the final file.
					compressPhoto(newFile);		//压缩

				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Created on the main thread, so its messages are handled there one at a time: what 1 adds one
	 * to the counter and what 0 subtracts one.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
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
	 * 压缩照片
	 */
	private void compressPhoto(final File newFile){
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Each compression counts in compressingCount, through the main-thread handler, from
				// here until onPostExecute, so the complete button is held back until all end.
				Message m = new Message();
				m.what = 1;
				mHandler.sendMessage(m);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
										
					// Exceptions are caught here, so a failing compression still reaches
					// onPostExecute and sends the decrement.
					CompressPhoto(newFile);//压缩
					
				} catch (Exception e) {// 压缩发生异常时仅记录日志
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
	 * 具体压缩
	 * @param newFile
	 */
	private void CompressPhoto(File newFile){
		CompressFormat format;
		// GIF and BMP are re-encoded as JPEG; ".png" in any case stays PNG.
		if (newFile.getPath().toLowerCase().endsWith(".jpg")
				|| newFile.getPath().toLowerCase().endsWith(".jpeg")
				|| newFile.getPath().toLowerCase().endsWith(".gif")
				|| newFile.getPath().toLowerCase().endsWith(".bmp")) {
			format = CompressFormat.JPEG;
			
		} else if (newFile.getPath().toLowerCase().endsWith(".png")) {
			format = CompressFormat.PNG;
			
		} else {
			format = CompressFormat.JPEG;
		}
		Size size = MyBitmapUtil.getBitMapSize(newFile.getPath());
		// Only images at least 1800 pixels wide and at least 500 KB are compressed, with the
		// copy's own path as both source and target. Integer division means a 2000-pixel file of
		// 511,999 bytes gives 499 and is left as is.
		if (size.getWidth() >= 1800 && newFile.length() / 1024 >= 500) {
			BitmapTool.PrintingcompressPhoto(this,newFile.getPath(), newFile.getPath(), format);
		}else{
			Log.e("msgs","不压缩-Width："+size.getWidth());
		}
	}
	/**
	 * 删除已选照片(已选中图点击)
	 * @param position
	 * @param oldPath
	 */
	private void deleteChosePhoto(int position,String oldPath){
		try {
			// Both the list and the database are keyed on the source path, which is what the grid
			// photo's path matches. An exception before setSelected leaves the photo shown as
			// picked.
			int index = indexOfOldPath(chosePhoto,oldPath);
			File filepath = new File(chosePhoto.get(index).getPath());
			if (filepath.exists()) {
				filepath.delete();
			}
            printingdatabase = new PrintingAlbumDatabase(this);
			printingdatabase.deletePrintingChosePictures(oldPath);
			chosePhoto.remove(index);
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
	 * 返回下标
	 * @param chosePhoto
	 * @param oldPath
	 * @return
	 */
	private int indexOfOldPath(List<ChosePrintingPhotodomin> chosePhoto,String oldPath){
		// Linear search that stops at the first entry whose old path equals oldPath.
		int pos = 0;
		for(int i=0;i<chosePhoto.size();i++){
			if(chosePhoto.get(i).getOldPath().equals(oldPath)){
				pos=i;
				break;
			}
		}
		return pos;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back on key release returns 1024 with isadded false. Picks already written to disk and
		// the database stay, since each one is saved when it is tapped.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent data = new Intent();
			data.putExtra("isadded", false);
			setResult(1024, data);
			finish();
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
	}



	/**
	 * 点击事件
	 * @param view
	 */
	public void click(View view){
		switch (view.getId()) {
		case R.id.button_back:
			Intent data = new Intent();
			data.putExtra("isadded", false);
			setResult(1024, data);
			finish();
			break;

		case R.id.button_complete:
			// Exactly pics picks are needed, not merely up to the limit. If the picks are complete
			// but a compression is still counted, the user gets the processing toast and stays on
			// the page.
			if(chosePhoto.size() == pics){

				if(compressingCount > 0){
					Utils.toast(this, getString(R.string.processing));
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("isadded", true);
				setResult(1024,intent);
				finish();
				break;
			}else{
				Utils.toast(this, "请选完" + pics + "张照片");
			}

			break;

		default:
			break;
		}
	}
	/**
	 * 将已选择下标设为true
	 */
	private void getCheckedData(){
		// Compares each photo path with every pick's old path, so 30 photos and 4 picks take up to
		// 120 comparisons; photos with no matching pick are reset to false.
		for (int i = 0; i < mPhotoList.size(); i++) {
			Log.e("msgs","mPhotoList:"+mPhotoList.get(i).getPath());
			selected[i]=false;
			for(int j = 0;j<chosePhoto.size();j++){
				if(mPhotoList.get(i).getPath().equals(chosePhoto.get(j).getOldPath())){
					selected[i] = true;
					break;
				}
			}
		}
	}
	
	
	/**
	 * The back key's result is set in onKeyUp; this override passes the press to Tfplx and does
	 * not call the default handling.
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
