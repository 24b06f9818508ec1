/*
 * Hands out one shared writable SQLiteDatabase and counts how many callers currently hold it.
 * initialize must run first to bind the manager to the DatabaseHelper singleton. openDatabase and
 * closeDatabase must be paired: the first open fetches the database and the matching last close
 * closes it. clearManager resets the singletons so that a following initialize binds a new helper.
 */
package dortadex.tyfu.android.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dortadex.tyfu.android.common.ConfigManager;

/**
 * <p>
 * 使用 {@link DatabaseManager}托管 {@link android.database.sqlite.SQLiteDatabase}的操作前,
 * 需要先调用 {@link #initialize(Context)} 进行初始化.
 * 
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    /** 数据库Helper **/
    private static SQLiteOpenHelper helper;

    /** 数据库操作类 **/
    private SQLiteDatabase database;

    /**
     * Number of unreleased openDatabase calls; for example, open, open, close leaves 1 and keeps
     * the handle open.
     */
    private int openCount;

    /**
     * 数据库初始化
     * 
     * @param context
     *            上下文
     */
    public synchronized static void initialize(Context context) {

        // The helper is fetched on every call but only stored when no manager exists yet.
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);

        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = databasehelper;
        }
    }

    /**
     * 得到 {@link DatabaseManager} 单例
     */
    public synchronized static DatabaseManager getInstance() {

        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }

    /**
     * 打开 {@link SQLiteDatabase}
     */
    public synchronized SQLiteDatabase openDatabase() {

        openCount++;
        if (openCount == 1) {
            // Only the first opener fetches the handle; later callers reuse the same object until
            // the count drops back to 0.
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 关闭数据库操作
     */
    public synchronized void closeDatabase() {

        openCount--;
        // The last close closes the handle, and the next open fetches a fresh one from the helper.
        if (openCount == 0) {
            database.close();
        }
    }

    public void clearManager(Context context) {

        // Nothing here closes the current database; getInstance throws until initialize runs
        // again.
        instance = null;
        DatabaseHelper.getInstance(context).clearHelper();
        ConfigManager.getInstance().clearSPFInstance();
    }

}
