package cn.bridera.album.cloud;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传到服务器: each upload is a POST on its own thread; the listener hears of it on the main thread,
 * onPrepareUpload first, then onFinishUpload with the server's answer.
 */
public class CloudUploadUtils {
	/** onFinishUpload's responseCode when the server answered 200 */
	public static final int UPLOAD_SUCCESS_CODE = 1001;
	/** onFinishUpload's responseCode when the server answered otherwise or could not be reached */
	private static final int UPLOAD_FAILED_CODE = 1002;
	/** takes a music album's albumjson */
	private static final String MUSIC_ALBUM_URL = "https://www.photo-studio.example/AlbumMovie/MusicAlbumServlet";

	private static CloudUploadUtils instance;

	public static synchronized CloudUploadUtils getInstance() {
		if (instance == null) {
			instance = new CloudUploadUtils();
		}
		return instance;
	}

	/** sends the music album's texts (albumjson) as a form */
	public void makeMusicAlbum(Map<String, String> texts, OnUploadProcessListener listener) {
		upload(0, 0, null, null, MUSIC_ALBUM_URL, texts, listener);
	}

	/**
	 * sends the texts to url: as a form, or with files (each under fileKey) as multipart; what and arg1 come back
	 * in onFinishUpload
	 */
	public void upload(int what, int arg1, Map<String, File> files, String fileKey, String url,
			Map<String, String> texts, OnUploadProcessListener listener) {
		if (files == null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> text : texts.entrySet()) {
				pairs.add(new BasicNameValuePair(text.getKey(), text.getValue()));
			}
			post(what, arg1, url, new UrlEncodedFormEntity(pairs, Consts.UTF_8), listener);
			return;
		}
		MultipartEntityBuilder multipart = MultipartEntityBuilder.create();
		for (Map.Entry<String, String> text : texts.entrySet()) {
			multipart.addTextBody(text.getKey(), text.getValue(), ContentType.create("text/plain", Consts.UTF_8));
		}
		for (File file : files.values()) {
			multipart.addBinaryBody(fileKey, file);
		}
		post(what, arg1, url, multipart.build(), listener);
	}

	private void post(final int what, final int arg1, final String url, final HttpEntity entity,
			final OnUploadProcessListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPrepareUpload(entity.getContentLength());
			}
		});
		new Thread() {
			@Override
			public void run() {
				int code = UPLOAD_FAILED_CODE;
				String message;
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(entity);
					HttpResponse response = CloudUtils.getNewHttpClient().execute(post);
					if (response.getStatusLine().getStatusCode() == 200) {
						code = UPLOAD_SUCCESS_CODE;
					}
					message = EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (Exception e) {
					message = e.toString();
				}
				final int responseCode = code;
				final String answer = message;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFinishUpload(what, arg1, responseCode, answer, null);
					}
				});
			}
		}.start();
	}

	public interface OnUploadProcessListener {
		void onPrepareUpload(long fileSize);

		void onProcessUpload(int uploadSize);

		void onFinishUpload(int what, int arg1, int responseCode, String message, File file);
	}
}
