/*
 * Holds the printing side's local data in printing.db through an anonymous helper that creates all
 * six tables on first open. Rows are tied together by createtime strings rather than ids: a pic
 * row names its project and its page (the cover under "1000"), a pagepostion row names its page,
 * and a project row points through ordercreatetime to its order. findPrintingOrderProjects and
 * findAllPagecreatetime follow those links so that an order's pages can be found. Every method
 * opens the database, runs one statement or query and closes the helper, so no connection stays
 * open between calls.
 */
package cn.bridera.album.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.bridera.album.printing.utils.ChosePrintingPhotodomin;
import cn.bridera.album.printing.utils.PagePostion;
import cn.bridera.album.printing.utils.PrintingAdress;
import cn.bridera.album.printing.utils.PrintingOrder;
import cn.bridera.album.printing.utils.PrintingPic;
import cn.bridera.album.printing.utils.PrintingProject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 冲印: the photos chosen for printing (chosepic), the projects (project), the pictures in their slots (pic:
 * the cover's under the project's createtime and "1000", a page's under the page's createtime) and the Times
 * pages' texts and dates (pagepostion); the shipping addresses (adress) and the orders (printingorder), a
 * project's ordercreatetime naming its last order.
 */
public class PrintingAlbumDatabase {
	/**
	 * One helper serves all the tables; closing it after each call means the next call reopens the
	 * file.
	 */
	private SQLiteOpenHelper helper;

	public PrintingAlbumDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "printing.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Rows are read back by id, so chosepic keeps the order the photos were added in.
				db.execSQL("CREATE TABLE chosepic (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, oldpath TEXT,"
						+ " createtime TEXT, time INTEGER)");
				// updatetime orders the project list; ordercreatetime stays null until
				// UpdatePrintingProject links an order.
				db.execSQL("CREATE TABLE project (id INTEGER PRIMARY KEY AUTOINCREMENT, createtime TEXT, name TEXT,"
						+ " mould TEXT, goodname TEXT, product_id TEXT, goods_price REAL, projectpage TEXT,"
						+ " projectcover TEXT, updatetime INTEGER, ordercreatetime TEXT)");
				// translatex, translatey, ratio and rotate keep how a picture sits in its slot;
				// insertPrintingPic and updatePrintingPicPath set them to 0.
				db.execSQL("CREATE TABLE pic (id INTEGER PRIMARY KEY AUTOINCREMENT, projectcreatetime TEXT,"
						+ " pagecreatetime TEXT, path TEXT, translatex REAL, translatey REAL, ratio REAL, rotate INTEGER)");
				db.execSQL("CREATE TABLE pagepostion (id INTEGER PRIMARY KEY AUTOINCREMENT, pagecreatetime TEXT,"
						+ " content1 TEXT, datatime1 INTEGER, content2 TEXT, datatime2 INTEGER)");
				// The UNIQUE createtime lets insertAdress skip a second address with the same
				// createtime.
				db.execSQL("CREATE TABLE adress (id INTEGER PRIMARY KEY AUTOINCREMENT, createtime TEXT UNIQUE,"
						+ " consignee TEXT, ship_mobile TEXT, province TEXT, city TEXT, district TEXT, ship_addr TEXT,"
						+ " shipping_id INTEGER)");
				// order_state is what findPrintingOrderProjects filters on and
				// UpdatePrintingOrderState sets; the order has its own columns for the project and
				// address fields.
				db.execSQL("CREATE TABLE printingorder (id INTEGER PRIMARY KEY AUTOINCREMENT, ordercreatetime TEXT,"
						+ " order_sn TEXT, projectname TEXT, projectcover TEXT, projectpage TEXT, goodname TEXT,"
						+ " shipping_id INTEGER, goods_number TEXT, goods_price REAL, consignee TEXT, ship_mobile TEXT,"
						+ " province TEXT, city TEXT, district TEXT, ship_addr TEXT, order_data TEXT, order_state INTEGER)");
			}

			// Empty; with the version fixed at 1, it never runs.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** the chosen photos, in the order they were chosen */
	public List<ChosePrintingPhotodomin> findAllChosepic() {
		List<ChosePrintingPhotodomin> list = new ArrayList<ChosePrintingPhotodomin>();
		Cursor cursor = helper.getReadableDatabase().query("chosepic", null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			ChosePrintingPhotodomin photo = new ChosePrintingPhotodomin();
			photo.setPath(cursor.getString(cursor.getColumnIndex("path")));
			photo.setOldPath(cursor.getString(cursor.getColumnIndex("oldpath")));
			photo.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
			photo.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			list.add(photo);
		}
		cursor.close();
		helper.close();
		return list;
	}

	public void insertChosepic(ChosePrintingPhotodomin photo) {
		ContentValues values = new ContentValues();
		values.put("path", photo.getPath());
		values.put("oldpath", photo.getOldPath());
		values.put("createtime", photo.getCreatetime());
		values.put("time", photo.getTime());
		helper.getWritableDatabase().insert("chosepic", null, values);
		helper.close();
	}

	/** drops the choice of the photo at that original path */
	public void deletePrintingChosePictures(String oldPath) {
		// Every choice with that oldpath is removed, duplicates included.
		delete("chosepic", "oldpath=?", oldPath);
	}

	/** drops every choice, once a project holds them */
	public void deleteAllChosepic() {
		// A null selection deletes every row and binds no args.
		delete("chosepic", null);
	}

	public void insertPrintingProject(PrintingProject project) {
		ContentValues values = new ContentValues();
		values.put("createtime", project.getCreatetime());
		values.put("name", project.getProjectname());
		values.put("mould", project.getMould());
		values.put("goodname", project.getGoodname());
		values.put("product_id", project.getProduct_id());
		values.put("goods_price", project.getGoods_price());
		values.put("projectpage", project.getProjectpage());
		values.put("projectcover", project.getProjectcover());
		// A new project counts as changed at its creation; createtime must be a decimal number, or
		// parseLong throws NumberFormatException before anything is written.
		values.put("updatetime", Long.parseLong(project.getCreatetime()));
		helper.getWritableDatabase().insert("project", null, values);
		helper.close();
	}

	/** the projects, the last changed first */
	public List<PrintingProject> findAllPrintingProject() {
		List<PrintingProject> list = new ArrayList<PrintingProject>();
		// updatetime desc puts the latest change first; updatetime and ordercreatetime are not
		// read into the project.
		Cursor cursor = helper.getReadableDatabase().query("project", null, null, null, null, null, "updatetime desc");
		while (cursor.moveToNext()) {
			PrintingProject project = new PrintingProject();
			project.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
			project.setProjectname(cursor.getString(cursor.getColumnIndex("name")));
			project.setMould(cursor.getString(cursor.getColumnIndex("mould")));
			project.setGoodname(cursor.getString(cursor.getColumnIndex("goodname")));
			project.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
			project.setGoods_price(cursor.getFloat(cursor.getColumnIndex("goods_price")));
			project.setProjectpage(cursor.getString(cursor.getColumnIndex("projectpage")));
			project.setProjectcover(cursor.getString(cursor.getColumnIndex("projectcover")));
			list.add(project);
		}
		cursor.close();
		helper.close();
		return list;
	}

	/** stamps the project as changed at that time */
	public void UpdatePrintingProjectTime(String projectcreatetime, long time) {
		ContentValues values = new ContentValues();
		values.put("updatetime", time);
		// Every project with that createtime is stamped, and none if it is absent.
		update("project", values, "createtime=?", projectcreatetime);
	}

	/** marks the project as ordered at ordercreatetime */
	public void UpdatePrintingProject(String ordercreatetime, String createtime) {
		ContentValues values = new ContentValues();
		// The order's time comes first and the project's second; this link is what
		// findPrintingOrderProjects joins on.
		values.put("ordercreatetime", ordercreatetime);
		update("project", values, "createtime=?", createtime);
	}

	/** an address, unless one of its createtime is there already */
	public void insertAdress(PrintingAdress adress) {
		// CONFLICT_IGNORE leaves an existing row unchanged, so an edited address must go through
		// UpdateAdress.
		helper.getWritableDatabase().insertWithOnConflict("adress", null, values(adress), SQLiteDatabase.CONFLICT_IGNORE);
		helper.close();
	}

	/** the address of the same createtime takes these values */
	public void UpdateAdress(PrintingAdress adress) {
		// createtime is written too, with the same value it is matched on.
		update("adress", values(adress), "createtime=?", adress.getCreatetime());
	}

	/** the addresses, in the order they were added */
	public List<PrintingAdress> findAllPrintingAdress() {
		List<PrintingAdress> list = new ArrayList<PrintingAdress>();
		Cursor cursor = helper.getReadableDatabase().query("adress", null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			PrintingAdress adress = new PrintingAdress();
			adress.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
			adress.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
			adress.setShip_mobile(cursor.getString(cursor.getColumnIndex("ship_mobile")));
			adress.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			adress.setCity(cursor.getString(cursor.getColumnIndex("city")));
			adress.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
			adress.setShip_addr(cursor.getString(cursor.getColumnIndex("ship_addr")));
			adress.setShipping_id(cursor.getInt(cursor.getColumnIndex("shipping_id")));
			list.add(adress);
		}
		cursor.close();
		helper.close();
		return list;
	}

	private static ContentValues values(PrintingAdress adress) {
		ContentValues values = new ContentValues();
		values.put("createtime", adress.getCreatetime());
		values.put("consignee", adress.getConsignee());
		values.put("ship_mobile", adress.getShip_mobile());
		values.put("province", adress.getProvince());
		values.put("city", adress.getCity());
		values.put("district", adress.getDistrict());
		values.put("ship_addr", adress.getShip_addr());
		values.put("shipping_id", adress.getShipping_id());
		return values;
	}

	public void insertPrintingOrders(PrintingOrder order) {
		// The row's columns come from the order's own getValues.
		helper.getWritableDatabase().insert("printingorder", null, order.getValues());
		helper.close();
	}

	/** the orders in that state: order_sn -> the createtime of the project ordered */
	public Map<String, String> findPrintingOrderProjects(int state) {
		Map<String, String> orders = new LinkedHashMap<String, String>();
		// The join drops orders with no project whose ordercreatetime matches. If two projects
		// match one order_sn, the map keeps the last one's createtime at the order's first
		// position. For example, order sn1 in state 1 whose ordercreatetime equals project P's
		// gives sn1 -> P's createtime.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT o.order_sn, p.createtime FROM printingorder o"
				+ " JOIN project p ON p.ordercreatetime = o.ordercreatetime WHERE o.order_state = ? ORDER BY o.id",
				new String[] { "" + state });
		while (cursor.moveToNext()) {
			orders.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		helper.close();
		return orders;
	}

	public void UpdatePrintingOrderState(String order_sn, int state) {
		ContentValues values = new ContentValues();
		values.put("order_state", state);
		// Every row with that order_sn changes.
		update("printingorder", values, "order_sn=?", order_sn);
	}

	/** a slot's picture, placed as it is (no pan, zoom or rotation) */
	public void insertPrintingPic(String projectcreatetime, String pagecreatetime, String path) {
		ContentValues values = new ContentValues();
		values.put("projectcreatetime", projectcreatetime);
		values.put("pagecreatetime", pagecreatetime);
		values.put("path", path);
		values.put("translatex", 0f);
		values.put("translatey", 0f);
		values.put("ratio", 0f);
		values.put("rotate", 0);
		helper.getWritableDatabase().insert("pic", null, values);
		helper.close();
	}

	/** the cover's pictures in slot order; page is "1000", the key the cover's rows are stored under */
	public List<PrintingPic> findCoverPicByProjectcreatetime(String projectcreatetime, String page) {
		return findPic("projectcreatetime=? and pagecreatetime=?", projectcreatetime, page);
	}

	/** the page's pictures in slot order */
	public List<PrintingPic> findAllPagePicByPagecreatetime(String pagecreatetime) {
		return findPic("pagecreatetime=?", pagecreatetime);
	}

	/** the createtimes of the project's pages, in page order */
	public List<String> findAllPagecreatetime(String projectcreatetime) {
		List<String> list = new ArrayList<String>();
		// distinct=true gives each page once, even when a page holds several pictures, and "1000"
		// is left out as the cover's key. The ordering is by text, so createtimes of equal length
		// come in numeric order, e.g. "1700" before "1800", but "999" sorts after "1000".
		Cursor cursor = helper.getReadableDatabase().query(true, "pic", new String[] { "pagecreatetime" },
				"projectcreatetime=? and pagecreatetime<>?", new String[] { projectcreatetime, "1000" }, null, null,
				"pagecreatetime", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		helper.close();
		return list;
	}

	/** keeps how the picture at path is placed */
	public void updatePrintingPic(String path, float translateX, float translateY, float ratio, int rotate) {
		ContentValues values = new ContentValues();
		values.put("translatex", translateX);
		values.put("translatey", translateY);
		values.put("ratio", ratio);
		values.put("rotate", rotate);
		// Matched by path alone, so every slot in any project that holds that path takes the same
		// placement.
		update("pic", values, "path=?", path);
	}

	/** puts another picture in the slot of the one at oldPath, placed as it is */
	public void updatePrintingPicPath(String oldPath, String newPath) {
		ContentValues values = new ContentValues();
		values.put("path", newPath);
		values.put("translatex", 0f);
		values.put("translatey", 0f);
		values.put("ratio", 0f);
		values.put("rotate", 0);
		// Every row at oldPath switches to newPath, with its placement reset to 0.
		update("pic", values, "path=?", oldPath);
	}

	public void insertPagePostion(String pagecreatetime, long datatime) {
		ContentValues values = new ContentValues();
		values.put("pagecreatetime", pagecreatetime);
		// Both texts start empty and both dates start at datatime.
		values.put("content1", "");
		values.put("datatime1", datatime);
		values.put("content2", "");
		values.put("datatime2", datatime);
		helper.getWritableDatabase().insert("pagepostion", null, values);
		helper.close();
	}

	public List<PagePostion> findAllPagePostionBypagecreatetime(String pagecreatetime) {
		List<PagePostion> list = new ArrayList<PagePostion>();
		Cursor cursor = helper.getReadableDatabase().query("pagepostion", null, "pagecreatetime=?",
				new String[] { pagecreatetime }, null, null, "id");
		while (cursor.moveToNext()) {
			PagePostion page = new PagePostion();
			page.setContent1(cursor.getString(cursor.getColumnIndex("content1")));
			page.setDatatime1(cursor.getLong(cursor.getColumnIndex("datatime1")));
			page.setContent2(cursor.getString(cursor.getColumnIndex("content2")));
			page.setDatatime2(cursor.getLong(cursor.getColumnIndex("datatime2")));
			list.add(page);
		}
		cursor.close();
		helper.close();
		return list;
	}

	public void UpdatePagepostionContentAndDatetime(long datatime1, String content1, long datatime2, String content2,
			String pagecreatetime) {
		ContentValues values = new ContentValues();
		values.put("datatime1", datatime1);
		values.put("content1", content1);
		values.put("datatime2", datatime2);
		values.put("content2", content2);
		// Every pagepostion row of that page takes both texts and both dates.
		update("pagepostion", values, "pagecreatetime=?", pagecreatetime);
	}

	private List<PrintingPic> findPic(String selection, String... args) {
		List<PrintingPic> list = new ArrayList<PrintingPic>();
		// Ordered by id, the order the slots were added, which gives the slot order.
		Cursor cursor = helper.getReadableDatabase().query("pic", null, selection, args, null, null, "id");
		while (cursor.moveToNext()) {
			PrintingPic pic = new PrintingPic();
			pic.setPath(cursor.getString(cursor.getColumnIndex("path")));
			pic.setTotalTranslateX(cursor.getFloat(cursor.getColumnIndex("translatex")));
			pic.setTotalTranslateY(cursor.getFloat(cursor.getColumnIndex("translatey")));
			pic.setTotalRatio(cursor.getFloat(cursor.getColumnIndex("ratio")));
			pic.setRotate(cursor.getInt(cursor.getColumnIndex("rotate")));
			list.add(pic);
		}
		cursor.close();
		helper.close();
		return list;
	}

	private void update(String table, ContentValues values, String selection, String arg) {
		// Binds the single arg; every matching row changes, and then the helper closes.
		helper.getWritableDatabase().update(table, values, selection, new String[] { arg });
		helper.close();
	}

	private void delete(String table, String selection, String... args) {
		// A null selection removes all rows and binds no args.
		helper.getWritableDatabase().delete(table, selection, selection == null ? null : args);
		helper.close();
	}
}
