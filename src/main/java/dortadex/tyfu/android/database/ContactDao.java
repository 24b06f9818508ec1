/*
 * Stores chat contacts as EaseUser rows in tb_contacts through the shared DatabaseManager handle,
 * opening it at the start of each method and closing it in a finally block. insertUsers replaces
 * the whole table with a new list in one transaction. update rewrites the avatar, initial letter
 * and nick of rows matched by username, while getUsers and getUser read rows back into EaseUser
 * objects. Failures are printed and swallowed, leaving an empty list, null, or an unchanged table.
 */
package dortadex.tyfu.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.database2.DatabaseManager;

import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Define User Table
 */
public class ContactDao {
	
	/**
	 * The surrounding spaces let the name be concatenated into SQL such as "select * from" +
	 * TABLE_NAME without adding separators.
	 */
	public static final String TABLE_NAME = " tb_contacts ";
	/**
	 * username has no unique constraint, so several rows can share one username.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists " + " tb_contacts " + "(_id integer primary key autoincrement,avatar varchar(100),initialLetter char(1),nick varchar(32),username varchar(16));";
	
	private static final String COLUMN_ID = "_id";
	
	private static final String COLUMN_AVATAR = "avatar";
	
	private static final String COLUMN_INITIAL_LETTER = "initialLetter";
	
	private static final String COLUMN_NICK = "nick";
	
	private static final String COLUMN_USERNAME = "username";
	
	private static ContactDao instance = null;
	
	private ContactDao(){
	}
	
	public static ContactDao getInstance(){
		
		if(instance == null){
			synchronized (ContactDao.class) {
				instance = new ContactDao();
			}
		}
		return instance;
	}
	/**
	 * insert User into tb_contact
	 */
	public void insertUsers(List<EaseUser> users){
		// A null or empty list returns before the delete, so it leaves the stored contacts in
		// place rather than clearing them.
		if(users == null || users.size() == 0)
			return;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		database.beginTransaction();
		try{
			// The delete runs inside the transaction, so if any insert throws, the rollback also
			// restores the old contacts.
			database.delete(TABLE_NAME, null, null);
			for(EaseUser user : users){
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_AVATAR, user.getAvatar());
				cv.put(COLUMN_INITIAL_LETTER, user.getInitialLetter());
				cv.put(COLUMN_NICK, user.getNick());
				cv.put(COLUMN_USERNAME, user.getUsername());
				database.insert(TABLE_NAME, null, cv);
			}
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * insert into User
	 */
	@Deprecated
	public void insert(EaseUser easeUser){
		if(easeUser == null)
			return;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		database.beginTransaction();
		try{
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_AVATAR, easeUser.getAvatar());
			cv.put(COLUMN_INITIAL_LETTER, easeUser.getInitialLetter());
			cv.put(COLUMN_NICK, easeUser.getNick());
			cv.put(COLUMN_USERNAME, easeUser.getUsername());
			database.insert(TABLE_NAME, null, cv);
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * update User with its username
	 */
	public void update(EaseUser user){
		if(user == null)
			return;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		database.beginTransaction();
		try{
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_AVATAR, user.getAvatar());
			cv.put(COLUMN_INITIAL_LETTER, user.getInitialLetter());
			cv.put(COLUMN_NICK, user.getNick());
			// Every row with this username is updated, and if none matches, the call changes
			// nothing.
			String where = COLUMN_USERNAME + "=?";
			String[] arg = new String[]{user.getUsername()};
			database.update(TABLE_NAME, cv, where, arg);
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Get All Users
	 */
	public ArrayList<EaseUser> getUsers(){
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		ArrayList<EaseUser> users = new ArrayList<EaseUser>();
		if(database != null){
			try{
				String sql = "select * from " + TABLE_NAME;
				cursor = database.rawQuery(sql, null);
				// An empty result skips the loop, and the empty list is returned.
				if(cursor != null && cursor.getCount() > 0){
					while(cursor.moveToNext()){
						EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
						user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
						user.setInitialLetter(cursor.getString(cursor.getColumnIndex(COLUMN_INITIAL_LETTER)));
						user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NICK)));
						users.add(user);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null)
					cursor.close();
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return users;
	}
	
	/**
	 * get user by username
	 */
	public EaseUser getUser(String username){
		// Stays null when no row matches, the database is null, or the query throws.
		EaseUser easeUser = null;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		if(database != null){
			Cursor cursor = null;
			try{
				String sql = "select * from " + TABLE_NAME + " where " + COLUMN_USERNAME + "=?";
				cursor = database.rawQuery(sql, new String[]{username});
				if(cursor != null && cursor.getCount() > 0){
					// Only the first matching row is used when several rows share the username.
					cursor.moveToFirst();
					easeUser = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
					easeUser.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
					easeUser.setInitialLetter(cursor.getString(cursor.getColumnIndex(COLUMN_INITIAL_LETTER)));
					easeUser.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NICK)));
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null)
					cursor.close();
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return easeUser;
	}

}
