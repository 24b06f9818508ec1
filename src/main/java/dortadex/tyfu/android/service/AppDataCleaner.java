/*
 * Wipes this app's stored data on disk: the cache and files directories, the database through
 * DatabaseHelper plus the webview.db file, the ConfigManager preferences and their file, and any
 * directories the caller names. The cleanApplicationData and cleanFileData entry points differ
 * only in which clean steps they run and in what order. Every directory step goes through
 * clearDirectory, which removes only direct children, while deleteDirectory is the separate
 * recursive delete.
 */
package dortadex.tyfu.android.service;

import android.content.Context;
import android.os.Environment;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.database2.DatabaseHelper;

import java.io.File;

public class AppDataCleaner {

	/**
	 * * 清除本应用所有的数据 * * @param context * @param filepath
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		cleanInternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		for (String filePath : filepath) {
			cleanCustomCache(filePath);
		}
	}

	public static void cleanApplicationData(Context context) {
		cleanSharedPreference(context);
		cleanInternalCache(context);
		cleanDatabases(context);
		cleanFiles(context);
	}

	public static void cleanFileData(Context context) {
		cleanInternalCache(context);
		cleanFiles(context);
		cleanSharedPreference(context);
	}

	/**
	 * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache) * * @param context
	 */
	public static void cleanInternalCache(Context context) {
		clearDirectory(context.getCacheDir());
	}

	/**
	 * * 清除本应用数据库数据及 webview.db(/data/data/com.xxx.xxx/databases) * * @param context
	 */
	public static void cleanDatabases(Context context) {
		DatabaseHelper.getInstance(context).cleanDBdata();
		File file = new File("/data/data/" + context.getPackageName() + "/databases/webview.db");
		deleteFile(file);
	}

	public static void cleanSharedPreference(Context context) {
		ConfigManager.getInstance().clearSharedPreferences();
		File filePath = new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + ConfigManager.getInstance().getName());
		deleteFile(filePath);
	}

	
	/** * 按名字清除本应用数据库 * * @param context * @param dbName */
	 
	public static void cleanDatabaseByName(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * * 清除/data/data/com.xxx.xxx/files下的内容 * * @param context
	 */
	public static void cleanFiles(Context context) {
		clearDirectory(context.getFilesDir());
	}

	/**
	 * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache) * * @param context
	 */
	public static void cleanExternalCache(Context context) {
		// This runs only while external storage is mounted; a null external cache dir is absorbed
		// by clearDirectory's null check.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			clearDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除 * * @param filePath
	 */
	public static void cleanCustomCache(String filePath) {
		clearDirectory(new File(filePath));
	}

	/** 删除目录下的文件（不递归） */
	private static void clearDirectory(File directory) {
		if (directory == null || !directory.exists() || !directory.isDirectory()) {
			return;
		}

		File[] files = directory.listFiles();
		// This is not recursive: File.delete fails on a non-empty subdirectory, so such
		// subdirectories and their contents remain.
		for (File file : files) {
			file.delete();
		}
	}

	private static void deleteFile(File file) {
		if (file == null || !file.exists() || !file.isFile()) {
			return;
		} else {
			file.delete();
		}
	}

	// 递归删除文件或文件夹
	public static void deleteDirectory(File file) {
		// The delete goes depth first: a directory's children are each deleted before the
		// directory itself, because File.delete removes only empty directories.
		if (file.exists()) {
			if (file.isFile()) {
				boolean flag = file.delete();
				System.out.println(flag + "  " + file.getPath());
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteDirectory(files[i]);
				}
			}
			boolean flag = file.delete();
			System.out.println(flag + "  " + file.getPath());
		}
	}

	// 修改文件夹名
	public static void reNameFile(File file) {
		// The target is the Plat directory at the root of external storage. An existing one is
		// deleted first, which succeeds only if it is empty, so that renameTo can take its name.
		File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Plat/");
		if (file1.exists()) {
			file1.delete();
		}
		System.out.println(file1.exists());
		boolean flag = file.renameTo(file1);
		System.out.println(flag);
	}

}
