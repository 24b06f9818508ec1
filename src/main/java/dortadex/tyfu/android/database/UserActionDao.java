/*
 * Buffers user action records in the user_action table. insert appends one ScheduledUrlEntry,
 * getAllUserActions reads every row back, and delete clears the table. Each method opens the
 * database through DatabaseManager and calls closeDatabase in its finally block.
 */
package dortadex.tyfu.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;

import java.util.ArrayList;
import java.util.List;

public class UserActionDao {
	
	private static UserActionDao instance=null;
	
	private UserActionDao(){
		
	}
	
	/**
	 * Double-checked creation: the class lock is taken only while the instance is still null.
	 */
	public static UserActionDao getInstance(){
		if(instance==null){
			synchronized (UserActionDao.class) {
				if(instance==null){
					instance = new UserActionDao();
				}
			}
		}
		return instance;
	}
	
	public void insert(ScheduledUrlEntry entry){
		
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		db.beginTransaction();
		try {

			// The entry's url value is written into the md5id column.
			db.execSQL("insert into user_action(id,f_folder_id,start_time,end_time,md5id,u_action)values(?,?,?,?,?,?)",
					new Object[] { entry.getId(),entry.getFolder_id(),entry.getStart_time(),
							entry.getEnd_time(), entry.getUrl(), entry.getU_action()});
			
		    db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * Removes every row; a failure is printed and rolled back.
	 */
	public void delete() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from user_action");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}

	}
	/**
	 * Reads every row, mapping the six columns into a ScheduledUrlEntry in the same order that
	 * insert writes them. The read runs inside a transaction that is marked successful. If the
	 * query throws, the method returns null; if reading fails partway, it returns the rows read so
	 * far.
	 */
	public List<ScheduledUrlEntry> getAllUserActions(){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();
		List<ScheduledUrlEntry> list = null;
		Cursor c = null;
		try{
			c = db.rawQuery("select * from user_action", null);
			if(c!=null){
				 list = new ArrayList<ScheduledUrlEntry>();
				 while(c.moveToNext()){
					 list.add(new ScheduledUrlEntry(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("f_folder_id")), c.getString(c.getColumnIndexOrThrow("start_time")), c.getString(c.getColumnIndexOrThrow("end_time")), c.getString(c.getColumnIndexOrThrow("md5id")),c.getString(c.getColumnIndexOrThrow("u_action"))));
				 }
			}
			db.setTransactionSuccessful();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(c!=null){
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return list;
	}
}
