/*
 * Gates navigation behind the password kept in the "setting" preferences. The launching intent's
 * action string is read as an integer code, and an optional Album extra is read with it. Each edit
 * of the text field compares the whole text with the stored "password", and a match calls enter. A
 * successful return from PasswordFindActivity also calls enter. enter opens the screen for that
 * code and finishes this one, and pressing back with code 0 ends the whole process.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.domian.Album;

import java.util.ArrayList;
import java.util.List;

public class TextPasswordVerifyActivity extends Activity {
	private SharedPreferences setting;
	private EditText editText;
	private int action;
	private Album album;
	private AlbumDatabase mAlbumDatebase;
	private List<Album> albumTwo_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_password_verify);
		
		// The intent action must be a decimal string such as "1"; Integer.parseInt throws
		// NumberFormatException on null or any non-numeric action.
		action=Integer.parseInt(getIntent().getAction());
		album=(Album)getIntent().getSerializableExtra("album");
		
		setting=getSharedPreferences("setting", MODE_PRIVATE);
		mAlbumDatebase=new AlbumDatabase(this);
		
		editText=(EditText)findViewById(R.id.text_password);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs after every change, so no submit step is needed: with a stored "1234",
				// enter fires as soon as the fourth digit is typed.
				if(s.toString().equals(setting.getString("password", ""))){
					//密码正确，进入对应页面
					enter(action);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.find_password:		//点击找回密码
			Intent intent=new Intent(this,PasswordFindActivity.class);
			// The request code 1110 must match the case checked in onActivityResult.
			startActivityForResult(intent, 1110);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Code 0 is the one whose target is MainActivity, so backing out here ends the process
			// instead of returning to an earlier screen.
			if (action == 0) {
				finish(); // 退出activity
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0); // 退出java虚拟机
			} else {
				finish();
			}
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1110:
			// Only an extra "find" set to true continues; resultCode is not examined, and a null
			// intent (e.g. the user backed out of recovery) does nothing.
			if(data!=null && data.getBooleanExtra("find",false))
				enter(action);
			break;
		default:
			break;
		}
	}
	
	private void enter(int action){
		Intent intent=null;
		switch (action) {
		case 0:			//进入主页面
			intent=new Intent(this,MainActivity.class);
			break;
		case 1:			//进入一级相册
			mAlbumDatebase=new AlbumDatabase(this);
			albumTwo_list = new ArrayList<Album>();
			// Child albums are looked up by the parent's createtime; a non-empty result, e.g. 3
			// children, opens AlbumFolderActivity, while none opens AlbumActivity.
			albumTwo_list.addAll(mAlbumDatebase.findAllTWOAlbum(album.getCreatetime()));//查询该相册下的相册
			if (albumTwo_list.size() > 0) {
				intent=new Intent(this,AlbumFolderActivity.class);
			}else {
				intent=new Intent(this,AlbumActivity.class);
			}
			intent.putExtra("album", album);// 传递点击的相册
			break;
		case 2:			//进入管理密码页面
			intent=new Intent(this,PasswordManagerActivity.class);
			break;
		case 3:			//进入编辑页面
			intent=new Intent(this,AlbumEditActivity.class);
			intent.putExtra("album", album);// 传递点击的相册
			break;
		default:
			break;
		}
		startActivity(intent);
		// Finishing removes the password prompt from the back stack, so leaving the target screen
		// does not return here.
		finish();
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
