/*
 * Lets the user pick background music for an existing music album, previewing each tapped song in
 * a loop. If the choice differs from the one on entry, leaving uploads the album with the new
 * music and updates the local database. The song catalogue is a JSON text cached in the "setting"
 * preferences under "song_list_cache". getMusicData shows the cached copy at once and refreshes
 * the cache in the background. The three radio buttons re-parse the cache to show Chinese, English
 * or children's songs. music holds the current choice and First_music the value on entry; the back
 * button and the back key compare the two to decide between finishing straight away and calling
 * UpdateWebMusicAlbum, which finishes when the server replies.
 */
package cn.bridera.album.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.adapter.MusicAlbumSongAdapter;
import cn.bridera.album.cloud.CloudUploadUtils;
import cn.bridera.album.cloud.CloudUtils;
import cn.bridera.album.database.MusicAlbumDatabase;
import cn.bridera.album.domian.Musicalbum;
import cn.bridera.album.domian.MusicalbumSong;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicAlbumMusicActivity extends Activity {
    ListView mListView;
    MusicAlbumSongAdapter mAdapter;
    ProgressDialog progressDialog;
    private List<MusicalbumSong> song_list;
    private MediaPlayer mediaPlayer;
    private RadioButton chinese_song, english_song, child_song;
    private MusicAlbumDatabase mAlbumDatebase;
    private SharedPreferences cloudSetting;
    /**
     * 1 selects the Chinese list, 2 English and 3 children's songs; parseJson treats any other
     * value as Chinese.
     */
    int Checked_postion = 1;
    /**
     * Set by onPrepareUpload; while true, further back presses do not start a second upload or
     * dialog. Every reply path finishes the activity.
     */
    boolean isduring = false;

    private SharedPreferences setting;
    private SharedPreferences.Editor editor;

    private String userId;
    String music;
    String First_music;
    Musicalbum musicalbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_album_music);
        setting = getSharedPreferences("setting", MODE_PRIVATE);
        editor = setting.edit();
        // Makes the hardware volume keys control the music stream that the previews play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mAlbumDatebase = new MusicAlbumDatabase(MusicAlbumMusicActivity.this);
        // The musicalbum extra is required, because its music is read immediately below.
        musicalbum = (Musicalbum) getIntent().getSerializableExtra("musicalbum");
        music = musicalbum.getMusic();
        // 记录原来的music来判断跳转
        First_music = music;
        chinese_song = (RadioButton) findViewById(R.id.radiobutton_chinese_song);
        english_song = (RadioButton) findViewById(R.id.radiobutton_english_song);
        child_song = (RadioButton) findViewById(R.id.radiobutton_child_song);
        mListView = (ListView) findViewById(R.id.musicalbum_music_listview);
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        song_list = new ArrayList<MusicalbumSong>();
        // The adapter holds the same song_list object, so parseJson can refill that list in place
        // and call notifyDataSetChanged. The adapter also receives the current music so it can
        // mark the chosen song.
        mAdapter = new MusicAlbumSongAdapter(MusicAlbumMusicActivity.this, song_list,
                music);
        mListView.setAdapter(mAdapter);
        chinese_song.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Checked_postion = 1;
                    // The listeners re-parse the cached catalogue instead of fetching it. With an
                    // empty cache, new JSONObject("") throws a JSONException that parseJson
                    // catches, and the list stays as it was.
                    parseJson(setting.getString("song_list_cache", ""));
                }
            }
        });
        english_song.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Checked_postion = 2;
                    parseJson(setting.getString("song_list_cache", ""));
                }
            }
        });
        child_song.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Checked_postion = 3;
                    parseJson(setting.getString("song_list_cache", ""));
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A song's postion string is both appended to the music folder URL for the preview
                // and kept as the album's new music value, which UpdateWebMusicAlbum later
                // uploads.
                music = song_list.get(position).getPostion();
                mAdapter.setMuisc(music);
                mAdapter.notifyDataSetChanged();
                PlayMusic("https://www.photo-studio.example/AlbumMovie/musics/" + music);
            }
        });
        // Runs after the adapter and listeners exist, because it may fill song_list synchronously
        // from the cache.
        getMusicData();
        cloudSetting = CloudUtils.getCloudSetting(MusicAlbumMusicActivity.this);
        // The user id comes from the "numbers" field of the cloud user_information JSON. If that
        // text is empty or lacks the field, the exception is only printed and userId stays null.
        String userInfo = cloudSetting.getString("user_information", "");
        try {
            JSONObject json = new JSONObject(userInfo);
            userId = json.getString("numbers");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void PlayMusic(String music_url) {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        // Resetting lets one player be reused for every tapped song. The preview loops until the
        // user leaves, and starts once the song is prepared off the main thread.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(MusicAlbumMusicActivity.this, Uri.parse(music_url));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setLooping(true);

    }

    private void getMusicData() {
        // The cached catalogue is parsed on the main thread before the network request, so the
        // list appears without waiting for the network.
        getDataCache();
        new AsyncTask<Void, Double, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpGet httpRequest = new HttpGet("https://www.photo-studio.example/PM2D5/song.txt");
                    HttpClient httpclient = CloudUtils.getNewHttpClient();
                    HttpResponse httpResponse = httpclient.execute(httpRequest);
                    // Only an HTTP 200 reply overwrites the cache. The fresh text is stored but
                    // not parsed here, so it shows up only when a radio button is checked or the
                    // screen is next opened.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                        // 缓存歌曲信息
                        saveDataCache(result);
                        Log.e("msgs", "result：" + result);
                    } else {
                        Log.e("msgs", "result：空数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.i("上传string异常" + e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void parseJson(String str) {
        // All three category lists are built on every call, and only the one matching
        // Checked_postion is copied into song_list. A missing array or field throws before
        // song_list.clear(), so a bad catalogue leaves the previous list on screen.
        List<MusicalbumSong> ChineseJsonData = new ArrayList<MusicalbumSong>();
        List<MusicalbumSong> ChildJsonData = new ArrayList<MusicalbumSong>();
        List<MusicalbumSong> EnglishJsonData = new ArrayList<MusicalbumSong>();
        try {
            JSONObject json = new JSONObject(str);
            JSONArray chinese_array = json.getJSONArray("ChineseJson");
            for (int i = 0; i < chinese_array.length(); i++) {
                MusicalbumSong musicalbum_song = new MusicalbumSong();
                JSONObject songJson = chinese_array.getJSONObject(i);
                musicalbum_song.setName(songJson.getString("chinesesong"));
                musicalbum_song.setPostion(songJson.getString("postion"));
                ChineseJsonData.add(musicalbum_song);
            }
            JSONArray child_array = json.getJSONArray("ChildJson");
            for (int i = 0; i < child_array.length(); i++) {
                MusicalbumSong musicalbum_song = new MusicalbumSong();
                JSONObject songJson = child_array.getJSONObject(i);
                musicalbum_song.setName(songJson.getString("childsong"));
                musicalbum_song.setPostion(songJson.getString("postion"));
                ChildJsonData.add(musicalbum_song);
            }
            JSONArray english_array = json.getJSONArray("EnglishJson");
            for (int i = 0; i < english_array.length(); i++) {
                MusicalbumSong musicalbum_song = new MusicalbumSong();
                JSONObject songJson = english_array.getJSONObject(i);
                musicalbum_song.setName(songJson.getString("englishsong"));
                musicalbum_song.setPostion(songJson.getString("postion"));
                EnglishJsonData.add(musicalbum_song);
            }

            song_list.clear();
            if (Checked_postion == 2)
                song_list.addAll(EnglishJsonData);
            else if (Checked_postion == 3)
                song_list.addAll(ChildJsonData);
            else
                song_list.addAll(ChineseJsonData);

            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveDataCache(String str) {
        editor.putString("song_list_cache", str);
        // commit writes synchronously; it runs on the AsyncTask thread, not the UI thread.
        editor.commit();
    }

    private void getDataCache() {
        // Skips parsing when nothing is cached yet, as on first launch, where the empty default
        // would only raise a JSONException.
        if (!TextUtils.isEmpty(setting.getString("song_list_cache", ""))) {
            parseJson(setting.getString("song_list_cache", ""));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The music is unchanged, so there is nothing to upload: the preview is stopped and
            // the screen closes.
            if (First_music.equals(music)) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                finish();
            } else {
                // The music changed: a non-cancellable dialog blocks the screen while the album is
                // re-uploaded, and the activity finishes from the upload callback instead of here.
                if (!isduring) {
                    progressDialog = new ProgressDialog(MusicAlbumMusicActivity.this);
                    progressDialog.setMessage(getString(R.string.cloud_data_removing));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    UpdateWebMusicAlbum(music);
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                if (First_music.equals(music)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    finish();
                } else {
                    if (!isduring) {
                        progressDialog = new ProgressDialog(MusicAlbumMusicActivity.this);
                        progressDialog.setMessage(getString(R.string.cloud_data_removing));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        UpdateWebMusicAlbum(music);
                    }
                }
                break;
        }
    }

    /**
     * Builds the album JSON with the chosen music and operation code 3, and sends it as the single
     * form field "albumjson". If the stored image string is not a valid JSON array, imagejson is
     * left out and the upload still proceeds.
     */
    private void UpdateWebMusicAlbum(String music) {
        JSONObject albumObj = new JSONObject();
        try {
            albumObj.put("numbers", Utils.convertNullStr(userId));
            albumObj.put("phonema", Utils.convertNullStr(musicalbum.getPhonema()));
            albumObj.put("createtime", musicalbum.getCreatetime());
            albumObj.put("title", musicalbum.getTitle());
            albumObj.put("style", musicalbum.getStyle());
            albumObj.put("cover", musicalbum.getCover());
            albumObj.put("music", music);
            albumObj.put("operation", 3);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            albumObj.put("imagejson", new JSONArray(musicalbum.getImagestring()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> texts = new HashMap<String, String>();
        texts.put("albumjson", albumObj.toString());
        CloudUploadUtils uploadUtils = CloudUploadUtils.getInstance();
        uploadUtils.makeMusicAlbum(texts, new CloudUploadUtils.OnUploadProcessListener() {

            @Override
            public void onProcessUpload(int uploadSize) {
            }

            @Override
            public void onPrepareUpload(long fileSize) {
                isduring = true;
            }

            @Override
            public void onFinishUpload(int index, int length, int responseCode, String message, File file) {
                Log.e("msgs", "成功后返回来的值message：" + message);
                try {
                    JSONObject json = new JSONObject(message);
                    // The local database is updated only when the reply's "message" equals
                    // "success". The field music is named through the outer class because the
                    // parameter shadows it; both hold the same value here. Any other reply, or an
                    // unparseable one, dismisses the dialog, shows a toast and closes without
                    // changing local data.
                    if (json.getString("message").equals("success")) {
                        progressDialog.dismiss();
                        mAlbumDatebase
                                .updateMusicAlbumPicMicSty(musicalbum.getImagestring(),
                                        MusicAlbumMusicActivity.this.music,
                                        musicalbum.getStyle(), musicalbum.getCreatetime());
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Utils.toast(MusicAlbumMusicActivity.this, "操作失败，请稍后再试！");
                        finish();
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                    Utils.toast(MusicAlbumMusicActivity.this, "操作失败，请稍后再试！");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player if it is still held, for example when finishing happened while no
        // song was playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Tfplx.onBackPressed(MusicAlbumMusicActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
