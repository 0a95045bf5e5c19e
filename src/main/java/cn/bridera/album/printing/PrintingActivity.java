package cn.bridera.album.printing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.activity.PhotoFolderActivity;
import cn.bridera.album.database.AlbumDatabase;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.domian.Album;
import cn.bridera.album.printing.utils.ChosePrintingPhotodomin;
import cn.bridera.album.printing.utils.PrintingProject;
import cn.bridera.album.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 照片书: the moulds to make a photo book of, and the books made. A new book of a mould takes as many chosen
 * photos (from an album or a device folder) as its cover and pages have slots.
 */
public class PrintingActivity extends Activity {
	/** each mould's editor, in the order of the printing_* arrays */
	static final Class<?>[] EDITORS = { BabyMouldUpdateActivity.class, TimesMouldUpdateActivity.class,
			TravelMouldUpdateActivity.class, YouthYearMouldUpdateActivity.class };
	/** each mould's photo slots on the cover and on page moulds 1-5, as its editor binds them */
	static final int[][] SLOTS = { { 2, 3, 5, 4, 4, 3 }, { 2, 2, 3, 4, 3, 3 }, { 2, 3, 5, 4, 4, 4 }, { 2, 3, 3, 3, 3, 4 } };
	static final int PAGES = 15;
	private static final int FOLDER = 1;
	private static final int CHOOSE = 2;
	private int mould;
	private List<PrintingProject> projects = new ArrayList<PrintingProject>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printing);
		new File(Utils.PRINTING_PhotoPath_PIC).mkdirs();
		ListView moulds = (ListView) findViewById(R.id.printing_moulds);
		moulds.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources()
				.getStringArray(R.array.printing_goodname)));
		moulds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		ListView list = (ListView) findViewById(R.id.printing_projects);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(projects.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		projects = new PrintingAlbumDatabase(this).findAllPrintingProject();
		adapter.clear();
		for (PrintingProject project : projects) {
			adapter.add(project.getProjectname());
		}
	}

	/** the photos a book of the mould takes: the cover's slots and those of its pages */
	static int pics(int mould) {
		int pics = SLOTS[mould][0];
		for (int page = 1; page <= PAGES; page++) {
			pics += SLOTS[mould][(page - 1) % 5 + 1];
		}
		return pics;
	}

	/** asks where the photos come from: one of the albums or a device folder */
	private void choose(int mould) {
		this.mould = mould;
		final List<Album> albums = new AlbumDatabase(this).findAllAlbum();
		String[] names = new String[albums.size() + 1];
		for (int i = 0; i < albums.size(); i++) {
			names[i] = albums.get(i).getName();
		}
		names[albums.size()] = getString(R.string.photo_folder);
		new AlertDialog.Builder(this).setTitle(R.string.printing_from)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < albums.size()) {
							startActivityForResult(new Intent(PrintingActivity.this, MoreFromAlbumActivity.class)
									.putExtra("album", albums.get(which)).putExtra("pics", pics(PrintingActivity.this.mould)), CHOOSE);
						} else {
							startActivityForResult(new Intent(PrintingActivity.this, PhotoFolderActivity.class), FOLDER);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FOLDER && resultCode == RESULT_OK) {
			startActivityForResult(new Intent(this, MoreFromPhotoActivity.class).putExtra("path",
					data.getStringExtra("path")).putExtra("pics", pics(mould)), CHOOSE);
		} else if (requestCode == CHOOSE && resultCode == 1024 && data.getBooleanExtra("isadded", false)) {
			open(make());
		}
	}

	/**
	 * Makes a book of the mould from the chosen photos, in the order chosen: the cover's slots (stored under the
	 * book's createtime and "1000"), then each page's (under the page's createtime), with a Times page's texts
	 * and dates; the photos are then no longer chosen.
	 */
	private PrintingProject make() {
		PrintingAlbumDatabase db = new PrintingAlbumDatabase(this);
		List<ChosePrintingPhotodomin> photos = db.findAllChosepic();
		long now = System.currentTimeMillis();
		String createtime = String.valueOf(now);
		PrintingProject project = new PrintingProject();
		project.setCreatetime(createtime);
		project.setMould(getResources().getStringArray(R.array.printing_mould)[mould]);
		project.setGoodname(getResources().getStringArray(R.array.printing_goodname)[mould]);
		project.setProjectname(project.getGoodname() + " " + Utils.yyyy_MM_dd.format(new Date(now)));
		project.setProduct_id(getResources().getStringArray(R.array.printing_product_id)[mould]);
		project.setGoods_price(Float.parseFloat(getResources().getStringArray(R.array.printing_goods_price)[mould]));
		project.setProjectpage(String.valueOf(PAGES));
		project.setProjectcover("pic/" + createtime + ".jpg");
		db.insertPrintingProject(project);
		int n = 0;
		for (int page = 0; page <= PAGES; page++) {
			String pagecreatetime = page == 0 ? "1000" : String.valueOf(now + page);
			for (int slot = 0; slot < SLOTS[mould][page == 0 ? 0 : (page - 1) % 5 + 1]; slot++) {
				db.insertPrintingPic(createtime, pagecreatetime, photos.get(n++).getPath());
			}
			if (page > 0 && EDITORS[mould] == TimesMouldUpdateActivity.class) {
				db.insertPagePostion(pagecreatetime, now);
			}
		}
		db.deleteAllChosepic();
		return project;
	}

	private void open(PrintingProject project) {
		startActivity(new Intent(this, PrintingProjectActivity.class).putExtra("project", project));
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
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
