/*
 * Shows a gesture-lock screen that checks the drawn pattern against the one stored under
 * "password" in the private "setting" preferences, then forwards to the screen chosen by a numeric
 * code in the launching intent's action. onCreate parses that code once into action. Both a
 * correct gesture (checkedSuccess) and a successful return from PasswordFindActivity
 * (onActivityResult) route through enter with it. A wrong gesture shows a shaking error tip and
 * lets the user retry. The back key ends the whole process when action is 0 and only this screen
 * otherwise.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.gesturelock.GestureContentView;
import cn.bridera.album.gesturelock.GestureDrawline;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证手势密码
 * <p/>
 * action 0:进入主界面 1:进入相册 2:进入密码管理 3:编辑相册
 */
public class GesturePasswordVerifyActivity extends Activity {
    private GestureContentView mGestureContentView;
    private TextView mTextTip;

    /**
     * Set once in onCreate and read again by onKeyUp, so the back-key behaviour and the
     * post-unlock destination always agree.
     */
    private int action;
    private List<Album> albumTwo_list;
    private Album album;
    private AlbumDatabase mAlbumDatebase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_verify);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric action, so every
        // caller must set a digit string such as "1" as the intent action.
        action = Integer.parseInt(getIntent().getAction());
        // Actions 1 and 3 read this album in enter, so callers using those actions must supply the
        // extra.
        album = (Album) getIntent().getSerializableExtra("album");
        mAlbumDatebase = new AlbumDatabase(GesturePasswordVerifyActivity.this);
        mTextTip = (TextView) findViewById(R.id.gesture_text_tip);
        SharedPreferences sharePreferences = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // An empty string is passed when no pattern has been saved; the comparison itself is done
        // inside GestureContentView, which reports through the callbacks below.
        String savedPassword = sharePreferences.getString("password", "");
        mGestureContentView = new GestureContentView(this, true, savedPassword,
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {
                    }

                    @Override
                    public void checkedSuccess() {
                        // The screen is about to be left, so the trace is cleared with 0 here,
                        // while the failure path passes 500 so the wrong pattern stays visible for
                        // a moment before it is cleared.
                        mGestureContentView.clearDrawlineState(0L);
                        enter(action);
                    }

                    @Override
                    public void checkedFail() {
                        mGestureContentView.clearDrawlineState(500L);
                        mTextTip.setVisibility(View.VISIBLE);
                        mTextTip.setText(R.string.gesture_code_error);
                        Animation shakeAnimation = AnimationUtils.loadAnimation(
                                GesturePasswordVerifyActivity.this, R.anim.gesture_error_shake);
                        mTextTip.startAnimation(shakeAnimation);
                    }
                });
        // The gesture view is only shown once it is attached to this container frame.
        mGestureContentView.setParentView((FrameLayout) findViewById(R.id.gesture_container));
    }

    /**
     * Has the public void click(View) shape of a layout onClick handler; both the "forget" text
     * and its surrounding layout open password recovery.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.forget:
            case R.id.gesture_forget_layout:
                Intent mIntent = new Intent(
                        GesturePasswordVerifyActivity.this,
                        PasswordFindActivity.class);
                // Request code 1110 must match the case in onActivityResult, or a successful
                // recovery would not unlock.
                startActivityForResult(mIntent, 1110);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Action 0 is the lock shown before the main screen, so backing out of it ends the
            // process instead of revealing whatever activity lies beneath.
            if (action == 0) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1110:
                if (data != null) {
                    // Recovery reports success with a true "find" extra, which is treated the same
                    // as a correct gesture. A cancelled recovery (null data) or one without the
                    // flag leaves the lock in place.
                    if (data.getBooleanExtra("find", false)) {
                        enter(action);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the action code to a target activity and forwards the album for the album-related
     * codes.
     */
    private void enter(int action) {
        Intent mIntent = null;
        switch (action) {
            case 0:
                mIntent = new Intent(GesturePasswordVerifyActivity.this,
                        MainActivity.class);
                break;
            case 1:
                mAlbumDatebase = new AlbumDatabase(GesturePasswordVerifyActivity.this);
                albumTwo_list = new ArrayList<Album>();
                // Loads the second-level albums filed under this album's createtime. For example,
                // three sub-albums make the list non-empty, so AlbumFolderActivity opens; none
                // opens AlbumActivity directly.
                albumTwo_list.addAll(mAlbumDatebase.findAllTWOAlbum(album.getCreatetime()));
                if (albumTwo_list.size() > 0) {
                    mIntent = new Intent(GesturePasswordVerifyActivity.this,
                            AlbumFolderActivity.class);
                } else {
                    mIntent = new Intent(GesturePasswordVerifyActivity.this,
                            AlbumActivity.class);
                }
                mIntent.putExtra("album", album);
                break;
            case 2:
                mIntent = new Intent(GesturePasswordVerifyActivity.this,
                        PasswordManagerActivity.class);
                break;
            case 3:
                mIntent = new Intent(GesturePasswordVerifyActivity.this,
                        AlbumEditActivity.class);
                mIntent.putExtra("album", album);
                break;
            default:
                break;
        }
        startActivity(mIntent);
        // Finishing after the start keeps the lock screen off the back stack, so Back from the
        // target does not return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Tfplx.onBackPressed(GesturePasswordVerifyActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
