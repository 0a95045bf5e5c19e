/*
 * Shows the stored security question and compares the typed answer with the stored one. A match
 * returns RESULT_OK with "find" set to true; anything else marks the field with an error and the
 * screen stays open.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;

/**
 * 找回密码: the security question; the right answer returns "find" = true to the lock.
 */
public class PasswordFindActivity extends Activity {
	private SharedPreferences setting;
	private EditText answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_find);
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		answer = (EditText) findViewById(R.id.edit_answer);
		((TextView) findViewById(R.id.find_question)).setText(setting.getString("question", getString(R.string.no_question)));
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			String saved = setting.getString("answer", "");
			// An empty stored answer never matches, so with no saved answer no input passes; the
			// comparison is exact, including case and spaces.
			if (saved.length() > 0 && saved.equals(answer.getText().toString())) {
				setResult(RESULT_OK, new Intent().putExtra("find", true));
				finish();
			} else {
				answer.setError(getString(R.string.answer_wrong));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Tfplx.onBackPressed(this);
	}
}
