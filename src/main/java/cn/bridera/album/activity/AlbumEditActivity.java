/*
 * Edits an existing album or builds a new one, then writes it on save with an insert or an update.
 * A new album gets default settings, and its level and parent come from the optional parent. Its
 * createtime stays 0 until the first save, which marks it as unsaved. Music is stored as the
 * chosen string's text and animation as the spinner position minus one, and the form maps both
 * back through the same offsets when it opens.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.domian.Album;

/**
 * 编辑相册: name, music, transition and loop of an album (extra "album"), or a new album, at the top
 * level or under the album in extra "parent".
 */
public class AlbumEditActivity extends Activity {
	/** the music choices, in the order of the music spinner */
	private static final int[] MUSICS = { R.string.music_daybyday, R.string.music_bird, R.string.music_breeze,
			R.string.music_none };
	private Album album;
	private EditText name;
	private Spinner music;
	private Spinner animation;
	private CheckBox loop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_edit);
		name = (EditText) findViewById(R.id.album_edit_name);
		music = (Spinner) findViewById(R.id.album_edit_music);
		animation = (Spinner) findViewById(R.id.album_edit_animation);
		loop = (CheckBox) findViewById(R.id.album_edit_loop);
		album = (Album) getIntent().getSerializableExtra("album");
		if (album == null) {
			Album parent = (Album) getIntent().getSerializableExtra("parent");
			album = new Album();
			// -1 maps to spinner position 0 through the +1 offset applied below.
			album.setAnimation(-1);
			album.setIsloop(1);
			album.setLevel(parent == null ? 1 : parent.getLevel() + 1);
			// Top-level albums have parent 0; child albums point at the parent's createtime.
			album.setParent(parent == null ? 0 : parent.getCreatetime());
		} else {
			name.setText(album.getName());
		}
		for (int i = 0; i < MUSICS.length; i++) {
			// If the stored music matches no choice, the spinner keeps its default selection.
			if (getString(MUSICS[i]).equals(album.getMusic())) {
				music.setSelection(i);
			}
		}
		// Example: animation 2 selects position 3, and -1 selects the first entry.
		animation.setSelection(album.getAnimation() + 1);
		loop.setChecked(album.getIsloop() == 1);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			if (TextUtils.isEmpty(name.getText().toString().trim())) {
				name.setError(getString(R.string.album_name_can_not_be_blank));
				break;
			}
			album.setName(name.getText().toString().trim());
			album.setMusic(getString(MUSICS[music.getSelectedItemPosition()]));
			album.setAnimation(animation.getSelectedItemPosition() - 1);
			album.setIsloop(loop.isChecked() ? 1 : 0);
			AlbumDatabase database = new AlbumDatabase(this);
			// createtime 0 means never saved; it is set just before the insert and from then on is
			// the album's key.
			if (album.getCreatetime() == 0) {
				album.setCreatetime(System.currentTimeMillis());
				database.insertAlbum(album);
			} else {
				database.updateAlbum(album);
			}
			finish();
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
