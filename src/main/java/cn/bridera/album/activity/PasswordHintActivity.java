/*
 * A form that asks for a password security question and its answer. The confirm button requires
 * both fields to be non-empty. It then writes them under "question" and "answer" in the private
 * preferences file "setting" and finishes with result code PasswordManagerActivity.HINT. The back
 * button finishes without saving.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.Hm.Tfplx;
import cn.bridera.album.R;

public class PasswordHintActivity extends Activity {

	private EditText edit_question;
	private EditText edit_answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_hint);

		edit_question = (EditText) findViewById(R.id.edit_question);
		edit_answer = (EditText) findViewById(R.id.edit_answer);

	}

	/**
	 * 监听事件
	 * 
	 * @param view
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			// The question is checked first; if both fields are empty, only the question field
			// shows an error.
			if (TextUtils.isEmpty(edit_question.getText().toString())) {
				edit_question.setError(getResources().getString(R.string.question_can_not_be_blank));
			} else if (TextUtils.isEmpty(edit_answer.getText().toString())) {
				edit_answer.setError(getResources().getString(R.string.answer_can_not_be_blank));
			} else {
				// Values in "setting" are overwritten, so only the latest question and answer are
				// kept.
				SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = setting.edit();
				// 保存密码密保问题
				editor.putString("question", edit_question.getText().toString());
				editor.putString("answer", edit_answer.getText().toString());
				// commit writes synchronously, so the values are stored before the result is
				// returned to the caller.
				editor.commit();
				Intent data = new Intent();
				// Result code HINT is set only after a successful save. Leaving through the back
				// button sets no result here.
				setResult(PasswordManagerActivity.HINT, data);
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// The back key goes to Tfplx.onBackPressed.
		Tfplx.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
