/*
 * Caches reports in the local tyfo_report table. Lists of report metadata are saved and paged back
 * out, while each report's body text is stored and fetched separately by its id. A single shared
 * instance is handed out, and every public method is synchronized on it, so calls through that
 * instance run one at a time. Each method opens the database from DatabaseManager and calls
 * closeDatabase in its finally block.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportDao {

	private static ReportDao instance = null;

	public static synchronized ReportDao getInstance(Context context) {
		if (instance == null) {
			instance = new ReportDao();
		}
		return instance;
	}

	/**
	 * Pages reports: all of them when type is "all", otherwise only that type. Under SQLite's
	 * LIMIT offset,count form, start rows are skipped and end is the maximum number returned, so
	 * start 10 with end 10 gives rows 11 to 20. Returns null if the query itself throws.
	 */
	public synchronized ArrayList<Report> getReportList(String type, int start, int end) {
		ArrayList<Report> reportlist = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		try {
			if ("all".equals(type)) {
				c = db.rawQuery("select * from tyfo_report limit ?,?", new String[] { start + "", end + "" });
			} else {
				c = db.rawQuery("select * from tyfo_report where type=? limit ?,?", new String[] { type, start + "",
						end + "" });
			}
			if (c != null) {
				reportlist = new ArrayList<Report>();
				while (c.moveToNext()) {
					reportlist.add(new Report(c.getInt(c.getColumnIndex("f_module_id")), c.getInt(c
							.getColumnIndex("f_user_id")), c.getInt(c.getColumnIndex("id")), c.getString(c
							.getColumnIndex("name")), c.getString(c.getColumnIndex("optime")), c.getString(c
							.getColumnIndex("title")), c.getString(c.getColumnIndex("url")), c.getString(c
							.getColumnIndex("type")), c.getString(c.getColumnIndex("imglink")), c.getString(c
							.getColumnIndex("summary")), c.getInt(c.getColumnIndex("visitcount")), c.getString(c
							.getColumnIndex("html_url")), c.getInt(c.getColumnIndex("releasestatus"))));

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return reportlist;
	}

	@SuppressWarnings("resource")
	public synchronized void saveReportLists(List<Report> reports) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		db.beginTransaction();
		try {
			if (reports != null) {
				for (Report report : reports) {
					// release the previous lookup before running the next one
					if (c != null) {
						c.close();
					}
					c = db.rawQuery("select * from tyfo_report where id=?",
							new String[] { report.getId() + "" });
					if (!c.moveToNext()) {
						db.execSQL(
								"insert into tyfo_report(id,f_module_id,f_user_id,name,optime,title,url,type,imglink,summary,html_url,releasestatus) values (?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { report.getId(), report.getF_module_id(), report.getF_user_id(),
										report.getName(), report.getOptime(), report.getTitle(), report.getUrl(),
										report.getType(), report.getImglink(), report.getSummary(),
										report.getHtml_url(), report.getReleasestatus() });
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if(c!=null){
				c.close();
			}
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * Returns null when no row has this id, when its content is null, or when the query fails.
	 */
	public synchronized String getContentByReport(int id) {
		String content = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select content from tyfo_report where id = ?",
					new String[] { id + "" });
			if (c.moveToNext()) {
				content = c.getString(c.getColumnIndex("content"));
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();

		}

		return content;

	}

	/**
	 * A null content skips the update but still commits the empty transaction; an unknown id
	 * updates no row.
	 */
	public synchronized void saveReportContentById(String content, int id) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();

		try {
			if (content != null) {
				db.execSQL("update tyfo_report set content = ? where id = ?", new Object[] { content, id });
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * Removes the report row for this id, including any content saved for it.
	 */
	public synchronized void deleteReportById(int id) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();

		try {
			db.execSQL("delete from tyfo_report where id = ?", new Object[] { id });
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}

}
