/*
 * Lets the user choose one of nine music-album styles from a grid and passes the chosen index on
 * to MusicAlbumAddActivity. getData fills list from StyleName before the adapter is built. The
 * adapter receives that list, the size from the application object and the current index. Each tap
 * stores the tapped position in style and has the adapter redraw with it. Confirming starts the
 * add screen with "style" and a "jumps" value of 1, then closes this screen.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.adapter.MusicAlbumStyleAdapter;
import cn.bridera.album.domian.Musicalbum;
import cn.bridera.album.util.AlbumApplication;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class MusicAlbumChoseStyleActivity extends Activity {

    List<String> list;
    DynamicGridView mGridView;
    private MusicAlbumStyleAdapter mPhotoAdapter;
    private AlbumApplication app;
    String[] StyleName = new String[]{"春花浪漫", "冬日飘雪", "海底世界", "蓝天白云", "绿意盎然", "魔幻色彩", "午夜繁星",
            "雨天心情", "水墨山水"};
    /**
     * Zero-based grid position, and therefore also an index into StyleName (0 to 8). It starts at
     * 0, so the first style is preselected and is sent if the user confirms without tapping.
     */
    int style = 0;
    Musicalbum musicalbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_album_chose_style);
        list = new ArrayList<String>();
        getData();
        mGridView = (DynamicGridView) findViewById(R.id.photo_manage_gridview);
        app = (AlbumApplication) getApplication();
        mPhotoAdapter = new MusicAlbumStyleAdapter(MusicAlbumChoseStyleActivity.this, list,
                app.getSize(), style);
        mGridView.setAdapter(mPhotoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third tile sets style to 2, and that index is what the
                // confirm button later sends as "style".
                style = position;
                mPhotoAdapter.setStyle(style);
                mPhotoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        // The bound 9 matches the length of StyleName, so adding or removing a style needs this
        // bound changed too, or the loop throws or drops entries.
        for (int i = 0; i < 9; i++)
            list.add(StyleName[i]);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.style_sure:
                Intent mIntent = new Intent(
                        MusicAlbumChoseStyleActivity.this,
                        MusicAlbumAddActivity.class);
                mIntent.putExtra("style", style);
                mIntent.putExtra("jumps", 1);
                startActivity(mIntent);
                // Finishing here means Back from the add screen skips this picker.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Tfplx.onBackPressed(MusicAlbumChoseStyleActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
