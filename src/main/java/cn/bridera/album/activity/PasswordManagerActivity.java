/*
 * Writes the lock settings into the "setting" preferences that MainActivity and the verify screens
 * read. The type radio switches between a text field and a gesture pad, and a drawn gesture is
 * held only in gestureCode until confirm. Confirm saves password, type and object together, then
 * opens the question screen if no question exists. In that case this screen finishes only when the
 * question screen returns HINT.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.gesturelock.GestureContentView;
import cn.bridera.album.gesturelock.GestureDrawline;
import cn.bridera.album.util.Utils;

/**
 * 密码管理: sets or clears the password (text or a drawn gesture), what it locks (the app or the
 * albums), and the security question.
 */
public class PasswordManagerActivity extends Activity {
	/**
	 * Used both as the request code and as the result code the hint screen must return.
	 */
	static final int HINT = 1302;
	private SharedPreferences setting;
	private RadioGroup type;
	private RadioGroup object;
	private EditText text;
	private FrameLayout gesture;
	private GestureContentView gestureContentView;
	/**
	 * Null until a gesture is drawn; each new drawing replaces it.
	 */
	private String gestureCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_manager);
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		type = (RadioGroup) findViewById(R.id.password_type);
		object = (RadioGroup) findViewById(R.id.password_object);
		text = (EditText) findViewById(R.id.text_password);
		gesture = (FrameLayout) findViewById(R.id.gesture_container);
		// The defaults match MainActivity's: type 1 (gesture) and object 1 (app).
		type.check(setting.getInt("password_type", 1) == 0 ? R.id.password_type_text : R.id.password_type_gesture);
		object.check(setting.getInt("password_object", 1) == 1 ? R.id.password_object_app : R.id.password_object_album);
		type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showType();
			}
		});
		// Only onGestureCodeInput acts on the pad: each drawing is stored as the new code, while
		// the check callbacks do nothing.
		gestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
			@Override
			public void onGestureCodeInput(String inputCode) {
				gestureCode = inputCode;
				Utils.toast(PasswordManagerActivity.this, R.string.gesture_code_set);
				// Clears the drawn lines after 500 ms so the pad can be drawn on again.
				gestureContentView.clearDrawlineState(500L);
			}

			@Override
			public void checkedSuccess() {
			}

			@Override
			public void checkedFail() {
			}
		});
		gestureContentView.setParentView(gesture);
		showType();
	}

	private boolean isText() {
		return type.getCheckedRadioButtonId() == R.id.password_type_text;
	}

	private void showType() {
		text.setVisibility(isText() ? View.VISIBLE : View.GONE);
		gesture.setVisibility(isText() ? View.GONE : View.VISIBLE);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			// Only the visible mode's value is used; a gesture drawn before switching to text is
			// ignored.
			String password = isText() ? text.getText().toString() : gestureCode;
			if (TextUtils.isEmpty(password)) {
				Utils.toast(this, isText() ? R.string.password_can_not_be_blank : R.string.gesture_code_draw);
				break;
			}
			setting.edit().putString("password", password).putInt("password_type", isText() ? 0 : 1)
					.putInt("password_object", object.getCheckedRadioButtonId() == R.id.password_object_app ? 1 : 2)
					.commit();
			if (TextUtils.isEmpty(setting.getString("question", ""))) {
				startActivityForResult(new Intent(this, PasswordHintActivity.class), HINT);
			} else {
				finish();
			}
			break;
		case R.id.password_clear:
			// Removing only the password turns the lock off, since every check in these screens
			// tests for a non-empty password; type, object and question stay stored.
			setting.edit().remove("password").commit();
			finish();
			break;
		case R.id.password_question:
			startActivityForResult(new Intent(this, PasswordHintActivity.class), HINT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including going back, leaves this screen open.
		if (requestCode == HINT && resultCode == HINT) {
			Utils.toast(this, R.string.question_saved);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
