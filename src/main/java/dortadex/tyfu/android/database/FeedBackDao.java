/*
 * Caches feedback messages as ShareMessage rows in tyfo_feed_back through the shared
 * DatabaseManager handle, opening it at the start of each method and closing it in a finally
 * block. saveFeedBacks replaces the whole table in one transaction, save appends a single row,
 * getAllFeedBacks reads every row ordered by msg_id, and deleteFeedBackByIds removes the rows for
 * a comma-separated list of ids. insertFeedBacks parses a JSON response into messages and passes
 * them to saveFeedBacks.
 */
package dortadex.tyfu.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.ShareMessage;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈表数据操作类
 */
public class FeedBackDao {
	
	public static final String TABLE_NAME = "tyfo_feed_back";
	
	public static final String COLUMN_MSG_ID = "msg_id";
	public static final String COLUMN_ARTICLE_ID = "f_article_id";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_TIME = "time";

	private static final String SELECT_FROM = "SELECT * FROM";
	/**
	 * Has no leading space because callers insert " " before it.
	 */
	private static final String ORDER_BY_MSG_ID = "ORDER BY msg_id";

	private Context context;
	private static FeedBackDao instance = null;
	
	private FeedBackDao(Context context){
		this.context = context;
	}
	
	/**
	 * The context from the first call is kept, and later contexts are ignored.
	 */
	public static FeedBackDao getInstance(Context context){
		
		if(instance == null){
			synchronized (FeedBackDao.class) {
				instance = new FeedBackDao(context);
			}
		}
		return instance;
	}
	/**
	 * 查询所有的反馈数据
	 */
	public ArrayList<ShareMessage> getAllFeedBacks() {
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		ArrayList<ShareMessage> shareMessages = new ArrayList<ShareMessage>();
		if (database != null) {
			try {
				// 查询反馈表中的所有数据
				cursor = database.rawQuery(SELECT_FROM + " " + TABLE_NAME + " " + ORDER_BY_MSG_ID, null);
				int i, size = cursor.getCount();
				for (i = 0; i < size; i++) {
					cursor.moveToPosition(i);

					ShareMessage shareMessage = new ShareMessage();
					shareMessage.setContent(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
					shareMessage.setF_article_id(cursor.getInt(cursor.getColumnIndex(COLUMN_ARTICLE_ID)));
					shareMessage.setId(cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID)));
					// The time column is read back as the message's pubdate, matching how it is
					// written.
					shareMessage.setPubdate(cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
					shareMessages.add(shareMessage);
				}
				// Returning inside try still runs the finally block, which closes the cursor and
				// the database.
				return shareMessages;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return shareMessages;
	}

	/**
	 * 保存获取到的反馈数据
	 */
	@Deprecated
	public void insertFeedBacks(Object result) {
		List<ShareMessage> shareMessages = null;
		try {
			// Expects the messages under body.regions. A null result or a malformed response is
			// caught, and nothing is saved.
			shareMessages = JSON.parseArray(JSON.parseObject(result.toString()).getJSONObject("body").getString("regions"), ShareMessage.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (shareMessages != null) {
			saveFeedBacks(shareMessages);
		}
	}
	
	public void saveFeedBacks(List<ShareMessage> shareMessages) {
		int i, size = shareMessages.size();

		// An empty list returns without opening the database, so the cached rows stay in place.
		if (size != 0) {
			// One ContentValues is reused for every row, which is safe because all four keys are
			// overwritten on each pass.
			ContentValues cv = new ContentValues();
			SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

			// 采用事务批量插入
			database.beginTransaction();
			try {
				// Clearing the table inside the transaction means that a failed insert rolls back
				// the delete as well, keeping the old rows.
				deleteAll(database);
				for (i = 0; i < size; i++) {
					ShareMessage shareMessage = shareMessages.get(i);
					cv.put(COLUMN_MSG_ID, shareMessage.getId());
					cv.put(COLUMN_CONTENT, shareMessage.getContent());
					cv.put(COLUMN_TIME, shareMessage.getPubdate());
					cv.put(COLUMN_ARTICLE_ID, shareMessage.getF_article_id());
					database.insert(TABLE_NAME, null, cv);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				DatabaseManager.getInstance().closeDatabase();
			}
		}
	}

	/**
	 * 保存获取到的反馈数据
	 */
	public void save(ShareMessage shareMessage) {
		// No transaction is used here. A null message throws inside the try, and the database is
		// still closed.
		ContentValues cv = new ContentValues();
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

		try {
			cv.put(COLUMN_MSG_ID, shareMessage.getId());
			cv.put(COLUMN_CONTENT, shareMessage.getContent());
			cv.put(COLUMN_TIME, shareMessage.getPubdate());
			cv.put(COLUMN_ARTICLE_ID, shareMessage.getF_article_id());
			database.insert(TABLE_NAME, null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	private void deleteAll(SQLiteDatabase database) {
		database.delete(TABLE_NAME, null, null);
	}

	/**
	 * 删除缓存表中指定的反馈id的数据
	 */
	public int deleteFeedBackByIds(String ids) {
		// Pieces are not trimmed and are bound exactly as split, so "3,5" deletes msg_id "3" and
		// then "5".
		String[] idss = ids.split(",");
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		// 删除
		database.beginTransaction();
		try {
			int res = 0;
			for (String str : idss) {
				res = database.delete(TABLE_NAME, COLUMN_MSG_ID + "=?", new String[]{str});
			}
			database.setTransactionSuccessful();
			// res holds only the count from the last delete, so for "3,5" with just id 3 present,
			// the result is 0.
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
		// Reached only after an exception, when endTransaction has rolled back every delete.
		return 0;
	}

}
