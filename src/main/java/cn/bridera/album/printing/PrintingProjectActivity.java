package cn.bridera.album.printing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.utils.BitmapUpdateTool;
import cn.bridera.album.printing.utils.PagePostion;
import cn.bridera.album.printing.utils.PrintingPic;
import cn.bridera.album.printing.utils.PrintingProject;
import cn.bridera.album.util.Utils;
import cn.bridera.album.util.bitmap.MyBitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 照片书: a book's cover and pages, each its picture Utils.PRINTING_PhotoPath_PIC/<createtime>.jpg, drawn
 * from its rows when missing (the editors delete it when they save). A tap opens the mould's editor there;
 * 下单 orders the book (ShoppingPayActivity).
 */
public class PrintingProjectActivity extends Activity {
	/** the slots YouthYear's editor shows round (cut to a circle), on its cover and on page moulds 1-5 */
	private static final int[][] ROUND = { { 0 }, {}, { 0 }, { 1, 2 }, {}, { 3 } };
	private PrintingProject project;
	private int mould;
	/** the createtimes the cover's and the pages' pictures are named by: the book's, then its pages' */
	private List<String> pages;
	private ArrayAdapter<File> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printing_project);
		project = (PrintingProject) getIntent().getSerializableExtra("project");
		getSharedPreferences("setting", MODE_PRIVATE).edit().putString("projectcreatetime", project.getCreatetime())
				.commit();
		mould = Arrays.asList(getResources().getStringArray(R.array.printing_mould)).indexOf(project.getMould());
		((TextView) findViewById(R.id.title)).setText(project.getProjectname());
		adapter = new ArrayAdapter<File>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				image.setAdjustViewBounds(true);
				image.setImageBitmap(MyBitmapUtil.decode(getItem(position).getPath(), 300));
				return image;
			}
		};
		GridView grid = (GridView) findViewById(R.id.printing_pages);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(PrintingProjectActivity.this, PrintingActivity.EDITORS[mould]).putExtra(
						"index", position).putExtra("pagecreatetime", pages.get(position)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		pages = new PrintingAlbumDatabase(this).findAllPagecreatetime(project.getCreatetime());
		pages.add(0, project.getCreatetime());
		adapter.clear();
		for (int index = 0; index < pages.size(); index++) {
			File file = new File(Utils.PRINTING_PhotoPath_PIC, pages.get(index) + ".jpg");
			if (!file.exists()) {
				draw(index, file);
			}
			adapter.add(file);
		}
	}

	/**
	 * Draws the cover (index 0) or a page as its editor lays it out: its slots side by side, each picture placed
	 * as stored (YouthYear's round slots cut to a circle), and on a Times page a last column with the dates and
	 * texts, wrapped within it and made smaller until they fit.
	 */
	private void draw(int index, File file) {
		PrintingAlbumDatabase db = new PrintingAlbumDatabase(this);
		List<PrintingPic> pics = index == 0 ? db.findCoverPicByProjectcreatetime(project.getCreatetime(), "1000")
				: db.findAllPagePicByPagecreatetime(pages.get(index));
		boolean texts = index > 0 && PrintingActivity.EDITORS[mould] == TimesMouldUpdateActivity.class;
		int[] round = PrintingActivity.EDITORS[mould] == YouthYearMouldUpdateActivity.class ? ROUND[index == 0 ? 0
				: (index - 1) % 5 + 1] : new int[0];
		// a quarter of the moulds' 2804 x 1429 (cover) and 2265 x 1183 (page)
		int w = index == 0 ? 701 : 566;
		int h = index == 0 ? 357 : 296;
		Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		canvas.drawColor(Color.WHITE);
		int columns = pics.size() + (texts ? 1 : 0);
		for (int i = 0; i < pics.size(); i++) {
			PrintingPic pic = pics.get(i);
			Bitmap bitmap = BitmapUpdateTool.load(pic.getPath(), pic.getRotate(), w);
			if (bitmap == null) {
				continue;
			}
			int left = w * i / columns;
			int right = w * (i + 1) / columns;
			Matrix matrix = BitmapUpdateTool.place(bitmap.getWidth(), bitmap.getHeight(), right - left, h,
					pic.getTotalTranslateX(), pic.getTotalTranslateY(), pic.getTotalRatio());
			matrix.postTranslate(left, 0);
			canvas.save();
			canvas.clipRect(left, 0, right, h);
			if (Arrays.binarySearch(round, i) >= 0) {
				Path circle = new Path();
				circle.addCircle((left + right) / 2f, h / 2f, Math.min(right - left, h) / 2f, Path.Direction.CW);
				canvas.clipPath(circle);
			}
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		}
		if (texts) {
			PagePostion text = db.findAllPagePostionBypagecreatetime(pages.get(index)).get(0);
			Date date1 = new Date(text.getDatatime1());
			Date date2 = new Date(text.getDatatime2());
			String[] lines = { Utils.d.format(date1) + " " + Utils.yyyyPointMM.format(date1), text.getContent1(),
					Utils.d.format(date2) + " " + Utils.yyyyPointMM.format(date2), text.getContent2() };
			TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			int left = w * pics.size() / columns + 4;
			StaticLayout layout;
			float size = h / 12f;
			do {
				paint.setTextSize(size--);
				layout = new StaticLayout(TextUtils.join("\n", lines), paint, w - 4 - left,
						Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			} while (layout.getHeight() > h && size > 1);
			canvas.translate(left, 0);
			layout.draw(canvas);
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			page.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Utils.e("draw " + file + ": " + e);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.printing_order:
			ArrayList<PrintingProject> slist = new ArrayList<PrintingProject>();
			slist.add(project);
			startActivity(new Intent(this, ShoppingPayActivity.class).putExtra("slist", slist));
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
