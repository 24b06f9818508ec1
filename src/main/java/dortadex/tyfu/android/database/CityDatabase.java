/*
 * Gives read access to a province, city and district lookup database that ships as a raw resource.
 * The constructor builds a path in the app's data directory, copies the resource there when no
 * file exists yet, and opens it. The three query methods then read from that one handle until
 * closeDatabase is called. Each query decodes the name column from GBK bytes and wraps the rows in
 * Province objects, using pcode to link a city to its province and a district to its city.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import dortadex.tyfu.android.entity.Province;
import dortadex.zhyq.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase {

	private Context context;
	private SQLiteDatabase database;

	public CityDatabase(Context context) {
		this.context = context;
		// With a data directory of /data, this gives /data/data/<package name>/city.s3db.
		String path = "/data" + Environment.getDataDirectory().getAbsolutePath()
						+ "/" + context.getPackageName()
						+ "/" + "city.s3db";
		database = openOrCreateDatabase(path);
	}

	private SQLiteDatabase openOrCreateDatabase(String path) {

		try {
			// 该文件夹下存在数据库（不存在，创建、复制raw目录下的db文件）
			if ( !(new File(path)).exists()) {
				InputStream in = context.getResources().openRawResource(R.raw.city);
				FileOutputStream fos  = new FileOutputStream(path);
				byte[] buf = new byte[1024];
				int count = 0;
				// The file is copied in 1024-byte chunks, and the loop ends when read returns -1
				// at the end of the stream.
				while ((count = in.read(buf)) > 0) {
					fos.write(buf, 0, count);
					fos.flush();
				}
				fos.close();
				in.close();
			}
			// If the copy or the open throws, the field keeps its earlier value, which is null
			// during construction. Each query then fails on isOpen inside its try block and
			// returns an empty list.
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return database;
	}

	// 获取所有省份信息
	public List<Province> getPrivinces() {
		Cursor cursor = null;
		List<Province> provinces = new ArrayList<Province>();
		try {
			if (database.isOpen()) {
				cursor = database.rawQuery("select * from province", null);
				while (cursor.moveToNext()) {
					// Provinces are built with 0 in place of a pcode, because only the city and
					// district tables are read with a pcode column.
					provinces.add(new Province(new String(cursor.getBlob(cursor.getColumnIndex("name")), "gbk"), cursor.getInt(cursor.getColumnIndex("code")), 0));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return provinces;
	}

	// 获取指定省份下的城市信息
	public List<Province> getCitys(final int pcode) {
		List<Province> citys = new ArrayList<Province>();
		Cursor cursor = null;
		try {
			if (database.isOpen()) {
				// The numeric code is bound as a string parameter, so pcode 44 is passed as "44".
				cursor = database.rawQuery("select * from city where pcode = ?", new String[]{pcode + ""});
				while (cursor.moveToNext()) {
					citys.add(new Province(new String(cursor.getBlob(cursor.getColumnIndex("name")), "gbk"), cursor.getInt(cursor.getColumnIndex("code")), cursor.getInt(cursor.getColumnIndex("pcode"))));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return citys;
	}

	// 获取指定城市下的区县信息
	public List<Province> getDirects(final int pcode) {
		List<Province> directs = new ArrayList<Province>();
		Cursor cursor = null;
		try {
			if (database.isOpen()) {
				cursor = database.rawQuery("select * from district where pcode = ?", new String[]{pcode + ""});
				while (cursor.moveToNext()) {
					directs.add(new Province(new String(cursor.getBlob(cursor.getColumnIndex("name")), "gbk"), cursor.getInt(cursor.getColumnIndex("code")), cursor.getInt(cursor.getColumnIndex("pcode"))));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return directs;
	}

	// 关闭cursor
	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	// 关闭db
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
