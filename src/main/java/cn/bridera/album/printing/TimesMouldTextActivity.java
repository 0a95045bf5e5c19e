/*
 * Edits a single piece of text. The incoming "content" extra fills an EditText, and saving returns
 * the trimmed text with the unchanged "textview_type" extra (default 1) under result code 1026.
 */
package cn.bridera.album.printing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.Hm.Tfplx;
import cn.bridera.album.R;

public class TimesMouldTextActivity extends Activity {

	private String content;
	/**
	 * Passed back as received, so the caller can tell which text the edit belongs to.
	 */
	private int textview_type;
	private EditText add_update_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_times_mould_text);
		Intent intent = this.getIntent();
		content = intent.getStringExtra("content");
		textview_type = intent.getIntExtra("textview_type", 1);
		add_update_tv = (EditText) this.findViewById(R.id.add_update_tv);
		add_update_tv.setText(content);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			// Leaves without setting a result.
			this.finish();
			break;
		case R.id.save:
			content = add_update_tv.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("content", content);
			intent.putExtra("textview_type", textview_type);
			// Callers must check for result code 1026, not RESULT_OK.
			this.setResult(1026, intent);
			this.finish();
			break;
		default:
			break;
		}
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
