/*
 * Keeps website groups and their site entries in two SQLite tables and reads them back as entity
 * objects. Each data-access method opens the database through DatabaseManager and closes it again
 * in its finally block. Writes run inside a transaction, so an exception rolls back the whole
 * batch and is only printed, never passed to the caller. insertWebSiteList replaces both tables
 * wholesale, getWeb filters entries by status and orders them by disporder, and getFolderList
 * joins the two reads by matching each entry's classify id to a group id.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.FolderGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址数据库操作
 */
public class WebSiteDao {
    /**
     * Created lazily on first request and then shared by all callers; the DAO holds no other
     * state.
     */
    private static WebSiteDao instance;

    private WebSiteDao() {}

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized WebSiteDao getInstance(Context context) {
        if (instance == null) {
            instance = new WebSiteDao();
        }
        return instance;
    }

    public synchronized void insertWebSiteList(List<FolderGroup> folderlist) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction(); // 开始事务
        try {
            // Both tables are emptied inside the transaction, so a failure later in the loop
            // restores the old rows instead of leaving them half replaced.
            db.execSQL("delete from tyfo_websitelist");
            db.execSQL("delete from tyfo_websitecat");
            // One counter spans all groups and advances only for entries whose status is 1; for
            // statuses 1, 0, 1 the stored disporder values are 1, 0, 2.
            int disporder = 1;
            for (FolderGroup folderGroup : folderlist) {
                db.execSQL("insert into tyfo_websitelist(id,name) values(?,?)",
                        new Object[]{folderGroup.getId(), folderGroup.getName()});
                // A group with null data still gets its group row but no entry rows.
                if(folderGroup.getData() != null){
                    for (Folder folder : folderGroup.getData()) {
                        db.execSQL(
                                "insert into tyfo_websitecat(id,name,url,f_classfy_id,status,siterank,disporder,showimg) values(?,?,?,?,?,?,?,?)",
                                new Object[]{folder.getId(),folder.getName(),folder.getUrl(),folder.getF_classify_id(),
                                folder.getStatus(),folder.getSiterank(),folder.getStatus() == 1?disporder++:0,folder.isShowNew()?1:0});
                    }
                }
            }
            // Skipped when an exception is thrown, in which case endTransaction rolls back every
            // delete and insert above.
            db.setTransactionSuccessful(); // 设置事务处理成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 结束事务
            // Balances the openDatabase call at the top of the method, whether or not the work
            // succeeded.
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Appends rows without deleting existing ones, stores every entry with status 1, and numbers
     * disporder from 1 in list order.
     */
    public synchronized void insertFocusWeb(List<Folder> focusList) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction(); // 开始事务
        try {
            int disporder = 1;
            for (Folder folder : focusList) {
                db.execSQL(
                        "insert into tyfo_websitecat(id,name,url,f_classfy_id,status,siterank,disporder,showimg) values(?,?,?,?,?,?,?,?)",
                        new Object[]{folder.getId(),folder.getName(),folder.getUrl(),folder.getF_classify_id(),
                        1,folder.getSiterank(),disporder++,folder.isShowNew()?1:0});
            }
            db.setTransactionSuccessful(); // 设置事务处理成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 结束事务
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 获取所有分类
     */
    public List<FolderGroup> getAllWebList(){
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Stays null only if the cursor is null or the query throws; otherwise an empty table
        // gives an empty list, and an error while reading returns the rows read so far.
        List<FolderGroup> mlist = null;
        Cursor cursor = null;
        try {
            String sql = "select * from tyfo_websitelist";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                mlist = new ArrayList<FolderGroup>();
                while (cursor.moveToNext()) {
                    FolderGroup group = new FolderGroup();
                    group.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    group.setName(cursor.getString(cursor.getColumnIndex("name")));
                    mlist.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return mlist;
    }

    /**
     * 根据状态查询网址数据
     * @param status 状态(-1:全部)
     */
    public List<Folder> getWeb(int status){
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        List<Folder> mlist = null;
        Cursor cursor = null;
        try {
            // The value -1 returns every row in unspecified order; any other value returns only
            // rows with that status, sorted by disporder.
            if(status == -1){
                String sql = "select * from tyfo_websitecat";
                cursor = db.rawQuery(sql, null);
            }else{
                String sql = "select * from tyfo_websitecat where status=? order by disporder";
                cursor = db.rawQuery(sql, new String[] { String.valueOf(status) });
            }
            if (cursor != null) {
                mlist = new ArrayList<Folder>();
                while (cursor.moveToNext()) {
                    Folder folder = new Folder();
                    folder.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    folder.setName(cursor.getString(cursor.getColumnIndex("name")));
                    folder.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    folder.setF_classify_id(cursor.getInt(cursor.getColumnIndex("f_classfy_id")));
                    folder.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    folder.setSiterank(cursor.getInt(cursor.getColumnIndex("siterank")));
                    // Any nonzero showimg value is read as true.
                    folder.setShowNew(cursor.getInt(cursor.getColumnIndex("showimg")) == 0? false:true);
                    mlist.add(folder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return mlist;
    }

    /**
     * 更新网址状态
     */
    public synchronized void updateWebByStatus(int id, int status) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction(); // 开始事务
        try {
            // An id with no matching row updates nothing and raises no error.
            db.execSQL("update tyfo_websitecat set status = ? where id = ?", new Object[]{status,id});
            db.setTransactionSuccessful(); // 设置事务处理成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 结束事务
            DatabaseManager.getInstance().closeDatabase();
        }
    }
    
    /**
     * 更新网址排序
     */
    public synchronized void updateWebByDisporder(List<Folder> folderlist, int hintId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction(); // 开始事务
        try {
            // With -1, every entry's disporder and showimg is reset to 0, then the listed entries
            // are numbered 1 to n in list order; entries missing from the list keep disporder 0.
            if(hintId == -1){
                db.execSQL("update tyfo_websitecat set disporder = 0,showimg = 0");
                int i = 1;
                for(Folder folder : folderlist){
                    int showNew = folder.isShowNew() ? 1:0;
                    db.execSQL("update tyfo_websitecat set disporder = ?,showimg = ? where id = ?", new Object[]{i,showNew,folder.getId()});
                    i = i + 1;
                }
            }else{
                // Any other hintId ignores the list and clears showimg for that one entry only.
                db.execSQL("update tyfo_websitecat set showimg = ? where id = ?", new Object[]{0,hintId});
            }
            db.setTransactionSuccessful(); // 设置事务处理成功
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 结束事务
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Runs two separate reads, each opening and closing the database, so the groups and the
     * entries are not read as one consistent snapshot.
     */
    public List<FolderGroup> getFolderList() {
        List<FolderGroup> groupList = getAllWebList();
        List<Folder> folderList = getWeb(-1);
        // If either read returned null, the groups are returned without data lists attached; the
        // result can itself be null.
        if(groupList != null && folderList != null){
        	for(FolderGroup group : groupList){
        		List<Folder> list = new ArrayList<Folder>();
        		for(Folder folder : folderList){
        			// Each group scans the full entry list, and an entry whose classify id matches
        			// no group appears in no group.
        			if(folder.getF_classify_id() == group.getId()){
        				list.add(folder);
        			}
        		}
        		group.setData(list);
        	}
        	return groupList;
        }
        return groupList;
    }


}
