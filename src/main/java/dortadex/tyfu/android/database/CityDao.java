/*
 * Reads and writes a city table held in two SQLite databases. The deprecated name queries and the
 * insert path use the shared DatabaseManager handle, while the lookups by parent type id and by
 * city id use a private read-only handle opened from a file in the app's lib directory. That
 * private handle is reference-counted, so openDatabase2 and releaseDatabase must be called in
 * pairs, with the release in a finally block. saveCitys parses a JSON response and hands the
 * region list to insertCitys, which writes it in one transaction. Each reader turns cursor rows
 * into CityInfo objects and returns an empty list or a blank CityInfo when nothing matches or the
 * query fails.
 */
package dortadex.tyfu.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.CityInfo;
import dortadex.tyfu.android.util.PinyinUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市表数据操作类
 */
public class CityDao {

	public static final String TABLE_CITYS = "citys";

	// 字段名称
	public static final String COLUMN_CITY_ID = "city_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_F_TYPE_ID = "f_type_id";
	/**
	 * 首字母
	 */
	public static final String COLUMN_SORT_LETTERS = "sortLetters";
	public static final String COLUMN_LEVEL = "level";
	/**
	 * Both WHERE prefixes end in "=" with no trailing space, and the id is appended directly, so
	 * city id 12 yields "WHERE city_id =12".
	 */
	public static final String WHERE_CITY_ID = "WHERE city_id =";
	public static final String WHERE_F_TYPE_ID = "WHERE f_type_id =";

	/**
	 * Joined to the parent of the files directory, so a files directory of /data/data/pkg/files
	 * gives /data/data/pkg/lib/libCITYS.db.so.
	 */
	private static final String LIB_DIR = "/lib/";
	private static final String DB_FILE_NAME = "libCITYS.db.so";

	private static final String SELECT_FROM = "SELECT * FROM";
	private static final String ORDER_BY_SORT_LETTERS = "ORDER BY sortLetters";
	/**
	 * Unlike the other fragments, this one carries its own leading space because it is appended
	 * straight after a number, not after a " " separator.
	 */
	private static final String ORDER_BY_CITY_ID= " ORDER BY city_id";
	private static final String WHERE_NAME_LIKE = "WHERE name LIKE ?";

	private Context context;
	/**
	 * Only one instance is expected, so the static count and the instance's database field
	 * describe the same handle; both change only inside the synchronized open and release methods.
	 */
	private static CityDao instance = null;
	private SQLiteDatabase database;
	private static int refCount = 0;

	private CityDao(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept, and contexts passed on later calls are ignored.
	 */
	public static CityDao getInstance(Context context) {
		if (instance == null) {
			synchronized (CityDao.class) {
				instance = new CityDao(context);
			}
		}
		return instance;
	}

	/**
	 * 打开数据库
	 */
	private synchronized SQLiteDatabase openDatabase2() {
		// Everything up to the last "/" is kept, stepping from the files directory up to the app's
		// data directory.
		String dir = context.getFilesDir().getAbsolutePath();
		String parent_dir = dir.substring(0, dir.lastIndexOf("/"));
		String libDir = parent_dir + LIB_DIR;
		// It is incremented on every call that leaves a handle open, whether the handle was newly
		// opened or already open.
		if (database == null) {
			// On failure the exception is printed, database stays null and the count is not
			// raised, so callers must check the field before querying.
			try {
				database = SQLiteDatabase.openDatabase(libDir + DB_FILE_NAME, null,
								SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		if (database != null) {
			refCount++;
		}
		return database;
	}

	/**
	 * 关闭数据库
	 */
	private synchronized void releaseDatabase() {
		// The decrement is unconditional, so this must only follow an openDatabase2 call that left
		// a non-null handle, otherwise the count falls below zero.
		refCount--;
		// The handle is closed only when the count drops to exactly zero. Each call decrements the
		// count once, matching the increment made by the open.
		if (refCount == 0 && database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	/**
	 * 查询所有的地址名称列表
	 */
	@Deprecated
	public ArrayList<CityInfo> getAllCityNames() {
		// Only the name and sortLetters columns are copied into each CityInfo. If a row fails, the
		// rows read so far are still returned.
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		ArrayList<CityInfo> citys = new ArrayList<CityInfo>();
		if (database != null) {
			try {
				// 查询citys表中的所有数据
				cursor = database.rawQuery(SELECT_FROM + " " + TABLE_CITYS + " " + ORDER_BY_SORT_LETTERS, null);
				int i, size = cursor.getCount();
				for (i = 0; i < size; i++) {
					cursor.moveToPosition(i);

					CityInfo city = new CityInfo();
					city.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
					city.setSortLetters(cursor.getString(cursor.getColumnIndex(COLUMN_SORT_LETTERS)));
					citys.add(city);
				}
				// Returning inside try still runs the finally block, which closes the cursor and
				// the shared database.
				return citys;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return citys;
	}

	/**
	 * 查询指定城市名
	 */
	@Deprecated
	public ArrayList<CityInfo> queryByName(String name) {
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		ArrayList<CityInfo> citys = new ArrayList<CityInfo>();

		if (database != null) {

			// The name is wrapped for a substring match and bound as a parameter, so "an" becomes
			// "%an%" and matches any name containing it.
			String[] selectionArgs = {"%" + name + "%"};
			System.out.println("*************************" + SELECT_FROM + " " + TABLE_CITYS + " " + WHERE_NAME_LIKE + "**************************");
			try {
				cursor = database.rawQuery(SELECT_FROM + " " + TABLE_CITYS + " " + WHERE_NAME_LIKE, selectionArgs);

				int i, size = cursor.getCount();
				for (i = 0; i < size; i++) {
					cursor.moveToPosition(i);

					CityInfo city = new CityInfo();
					city.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
					city.setSortLetters(cursor.getString(cursor.getColumnIndex(COLUMN_SORT_LETTERS)));
					citys.add(city);
				}
				return citys;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return citys;
	}

	/**
	 * 保存获取到的城市数据
	 */
	public void saveCitys(Object result) {
		List<CityInfo> citys = null;
		// The response must be a JSON object whose body.regions holds an array. A null result, a
		// parse error or a missing key is caught here, leaving citys null so that nothing is
		// written.
		try {
			citys = JSON.parseArray(JSON.parseObject(result.toString()).getJSONObject("body").getString("regions"), CityInfo.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (citys != null) {
			insertCitys(citys);
		}

	}

	private void insertCitys(List<CityInfo> citys) {
		int i, size = citys.size();
		String name;
		// An empty list returns without opening the database.
		if (size != 0) {
			// One ContentValues is reused for every row, which is safe because all three keys are
			// overwritten on each pass.
			ContentValues cv = new ContentValues();
			SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

			// 采用事务批量插入
			database.beginTransaction();
			try {
				for (i = 0; i < size; i++) {
					name = citys.get(i).getName();
					// Rows with this placeholder name are skipped. A null name throws here, and
					// the catch skips setTransactionSuccessful, so endTransaction rolls back every
					// row already inserted.
					if (name.equalsIgnoreCase("市辖区")) {
						continue;
					}
					cv.put(COLUMN_CITY_ID, citys.get(i).getId());
					cv.put(COLUMN_NAME, name);
					cv.put(COLUMN_F_TYPE_ID, citys.get(i).getF_Type_Id());
					database.insert(TABLE_CITYS, null, cv);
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

	@Deprecated
	private String getHeadLetter(String str) {
		String[] py_arr = PinyinUtil.getHeadByString(str);

		// Only the first element of the array from PinyinUtil is returned.
		return py_arr[0];

	}

	/**
	 * 根据城市级别查找
	 */

	public List<CityInfo> queryDataById(int f_city_type_id, String s) {
		Cursor cursor = null;
		// The return value is ignored and the field is checked instead. releaseDatabase runs only
		// inside the same non-null branch, which keeps the open and release counts paired.
		openDatabase2();
		ArrayList<CityInfo> citys = new ArrayList<CityInfo>();
		if (database != null) {
			String str = SELECT_FROM + " " + TABLE_CITYS + " " + s + String.valueOf(f_city_type_id) + ORDER_BY_CITY_ID;
			try {
				cursor = database.rawQuery(str, null);
				int i, size = cursor.getCount();
				for (i = 0; i < size; i++) {
					cursor.moveToPosition(i);
					CityInfo city = new CityInfo();
					city.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
					city.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_CITY_ID)));
					city.setF_Type_Id(cursor.getInt(cursor.getColumnIndex(COLUMN_F_TYPE_ID)));
					city.setIlevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
					citys.add(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				releaseDatabase();
			}
		}
		return citys;
	}

	/*
	 * 以城市id为条件查询City实体
	 */

	public CityInfo queryDataByCityId(int city_id){
		Cursor cursor = null;
		openDatabase2();
		// When no row matches, this CityInfo is returned with none of its fields set.
		CityInfo city = new CityInfo();
		if (database != null) {

			String str = SELECT_FROM + " " + TABLE_CITYS + " " + WHERE_CITY_ID + String.valueOf(city_id) + ORDER_BY_CITY_ID;

			try {
				cursor = database.rawQuery(str, null);
				int size = cursor.getCount();
				// Only the first row is read, so a duplicate city_id yields the row with that id
				// that sorts first.
				if(size>0){
					cursor.moveToPosition(0);
					city.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
					city.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_CITY_ID)));
					city.setF_Type_Id(cursor.getInt(cursor.getColumnIndex(COLUMN_F_TYPE_ID)));
					city.setIlevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				releaseDatabase();
			}
		}
		return city;
	}
}
