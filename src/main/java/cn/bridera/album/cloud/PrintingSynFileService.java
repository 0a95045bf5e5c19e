package cn.bridera.album.cloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.util.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传冲印文件: for each order whose cover the server took (order_state 1), sends the pages of the project ordered
 * (Utils.PRINTING_PhotoPath_PIC/<pagecreatetime>.jpg, in page order) with its order_sn; once taken the order is
 * in state 2. An order with a page not drawn stays for the next start. Stops when all are answered.
 */
public class PrintingSynFileService extends Service {
	private static final String FILE_URL = "https://www.printshop.example:8443/AlbumSystem/printingfile.action";
	/** the uploads not answered yet */
	private int sending;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (sending == 0) {
			PrintingAlbumDatabase db = new PrintingAlbumDatabase(this);
			for (Map.Entry<String, String> order : db.findPrintingOrderProjects(1).entrySet()) {
				Map<String, File> pages = new LinkedHashMap<String, File>();
				for (String page : db.findAllPagecreatetime(order.getValue())) {
					pages.put(page, new File(Utils.PRINTING_PhotoPath_PIC, page + ".jpg"));
				}
				if (allExist(pages)) {
					send(order.getKey(), pages);
				}
			}
		}
		if (sending == 0) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private static boolean allExist(Map<String, File> pages) {
		for (File page : pages.values()) {
			if (!page.exists()) {
				return false;
			}
		}
		return true;
	}

	private void send(final String order_sn, Map<String, File> pages) {
		sending++;
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_sn", order_sn);
		CloudUploadUtils.getInstance().upload(0, 0, pages, "img", FILE_URL, params,
				new CloudUploadUtils.OnUploadProcessListener() {
					@Override
					public void onPrepareUpload(long fileSize) {
					}

					@Override
					public void onProcessUpload(int uploadSize) {
					}

					@Override
					public void onFinishUpload(int what, int arg1, int responseCode, String message, File file) {
						try {
							if (responseCode == CloudUploadUtils.UPLOAD_SUCCESS_CODE
									&& new JSONObject(message).getString("message").equals("success")) {
								new PrintingAlbumDatabase(PrintingSynFileService.this).UpdatePrintingOrderState(
										order_sn, 2);
							}
						} catch (Exception e) {
							Utils.e("printing files of " + order_sn + ": " + message);
						}
						if (--sending == 0) {
							stopSelf();
						}
					}
				});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
