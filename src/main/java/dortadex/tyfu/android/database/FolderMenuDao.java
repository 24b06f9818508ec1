/*
 * Keeps two SQLite tables in step with in-memory Folder lists through one shared instance.
 * tyfo_menutag holds a single flat list that is replaced as a whole, while tyfo_folder holds rows
 * grouped by menuid and ordered by a position column. Each method opens the database through
 * DatabaseManager and closes it again in a finally block, so every open is paired with a close.
 * Writes run inside a transaction and return the summed insert results, or 0 after an exception.
 * Reads build new Folder objects from a cursor and return the list, or null when the query fails.
 */
package dortadex.tyfu.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定栏选中列表数据库操作类
 * 
 */
public class FolderMenuDao {

    /**
     * Created lazily by getInstance and then shared by every caller; the synchronized write
     * methods lock on this one object.
     */
    private static FolderMenuDao instance;
    private final String menuTagTable = "tyfo_menutag";
    private final String folderTable = "tyfo_folder";

    private FolderMenuDao() {
    }

    /**
     * Synchronized on the class so that two threads calling this for the first time at once cannot
     * create two instances.
     */
    public static synchronized FolderMenuDao getInstance(Context context) {
        if (instance == null) {
            instance = new FolderMenuDao();
        }
        return instance;
    }

    /**
     * replace the data of tyfo_menutag with the given list
     * 
     * @return int sum of the insert results, 0 on failure
     */
    public synchronized int updateMenuTag(List<Folder> list) {
        // Each openDatabase call here is matched by the closeDatabase call in the finally block,
        // including the early return from the catch.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int insertNum = 0;
        db.beginTransaction();
        try {
            // With a null list nothing is deleted, the empty transaction still commits, and the
            // method returns 0, so the stored rows are kept.
            if (list != null) {
                // Deletes every row (there is no where clause) before re-inserting. Because this
                // runs inside the transaction, an exception in the loop rolls the delete back and
                // the old rows return.
                db.delete(menuTagTable, null, new String[] {});
                for (Folder folder : list) {
                    ContentValues values = new ContentValues();
                    values.put("id", folder.getId());
                    values.put("name", folder.getName());
                    values.put("tsource", folder.getTsource());
                    values.put("isadd", folder.getIsadd());
                    values.put("tagname", folder.getTagname());
                    values.put("maxkeyword", folder.getMaxkeyword());
                    values.put("maxkeyperson", folder.getMaxkeyperson());
                    values.put("remark", folder.getRemark());
                    values.put("isprivate", folder.getIsprivate());
                    values.put("noteditapp", folder.getNotEditApp());
                    values.put("ispublic", folder.getIspublic());
                    values.put("addweibo", folder.getAddWeibo());
                    values.put("isevent", folder.getIsEvent());
                    // insert returns the new row ID as a long, or -1 on failure, and the compound
                    // assignment narrows the total to int. For example, row IDs 1, 2 and 3 give 6,
                    // and one failed insert subtracts 1.
                    insertNum += db.insert(menuTagTable, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, ending the transaction without the
            // success mark, so SQLite rolls back the delete and the inserts.
            return 0;
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return insertNum;
    }

    /**
     * Obtain data from the table of menu tag in database
     * 
     * @return ArrayList menu tag information list
     */
    public ArrayList<Folder> getMenuTag() {
        // Unlike the writers, this read is not synchronized on the instance.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;

        ArrayList<Folder> list = null;
        try {
            cursor = db.rawQuery("select * from " + menuTagTable, null);
            if (cursor != null) {
                Folder folder;
                list = new ArrayList<Folder>();
                int id, tsource, isadd, maxkeyword, maxkeyperson, isprivate, noteditapp, ispublic, addweibo, isevent;
                String name, tagname, remark;
                while (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    tsource = cursor.getInt(cursor.getColumnIndexOrThrow("tsource"));
                    isadd = cursor.getInt(cursor.getColumnIndexOrThrow("isadd"));
                    tagname = cursor.getString(cursor.getColumnIndexOrThrow("tagname"));
                    maxkeyword = cursor.getInt(cursor.getColumnIndexOrThrow("maxkeyword"));
                    // column index of maxkeyperson; the column may be missing
                    maxkeyperson = cursor.getColumnIndex("maxkeyperson");
                    remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                    isprivate = cursor.getInt(cursor.getColumnIndexOrThrow("isprivate"));
                    noteditapp = cursor.getInt(cursor.getColumnIndexOrThrow("noteditapp"));
                    ispublic = cursor.getInt(cursor.getColumnIndexOrThrow("ispublic"));
                    addweibo = cursor.getInt(cursor.getColumnIndexOrThrow("addweibo"));
                    isevent = cursor.getInt(cursor.getColumnIndexOrThrow("isevent"));

                    int index = 0;
                    // getColumnIndex returns -1 for a missing column, and only a positive index is
                    // read, so a missing column leaves index at 0.
                    if (maxkeyperson > 0) {
                        index = cursor.getInt(maxkeyperson);
                    }

                    folder = new Folder();
                    folder.setId(id);
                    folder.setName(name);
                    folder.setTsource(tsource);
                    folder.setIsadd(isadd);
                    folder.setTagname(tagname);
                    folder.setMaxkeyword(maxkeyword);
                    folder.setRemark(remark);
                    folder.setIsprivate(isprivate);
                    folder.setNotEditApp(noteditapp);
                    folder.setIspublic(ispublic);
                    folder.setAddWeibo(addweibo);
                    folder.setIsEvent(isevent);
                    // A stored value of zero or less is not copied, so the Folder keeps whatever
                    // maxkeyperson value it had on construction.
                    if (index > 0) {
                        folder.setMaxkeyperson(index);
                    }
                    list.add(folder);
                }
            }
        } catch (Exception e) {
            // An exception inside the loop returns the rows built so far, while an exception from
            // rawQuery returns null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return list;
    }

    /*
     * 将用户选择的数据存放到数据库中
     */
    public synchronized int updateFolderInMenu(List<Folder> list, int tag_type) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int insertNum = 0;
        db.beginTransaction();
        try {
            // The rows for this menu are cleared before the null check, so passing null empties
            // the menu and returns 0.
            db.delete(folderTable, "menuid=?", new String[] { String.valueOf(tag_type) });
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Folder folder = list.get(i);
                    // Entries with id -5 are skipped, but position still comes from the list
                    // index, so they leave a gap. For example, the list [A, -5, B] stores A at
                    // position 0 and B at position 2.
                    if (-5 == folder.getId()) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("id", folder.getId());
                    values.put("name", folder.getName());
                    values.put("menuid", tag_type);
                    values.put("type", folder.getType());
                    // getFolderInMenu sorts on this value, so the list order is what comes back
                    // when the menu is read.
                    values.put("position", i);
                    values.put("subscribe", folder.getSubscribe());
                    values.put("recommend", folder.getRecommend());
                    values.put("hostids", folder.getHostids());
                    values.put("subjectids", folder.getSubjectids());
                    values.put("matchpattern", folder.getMatchpattern());
                    values.put("offset", folder.getOffset());
                    values.put("version", folder.getVersion());
                    values.put("newfolder", folder.isShowNew() ? 1 : 0);
                    values.put("status", folder.getStatus());
                    values.put("subtype", folder.getSubtype());

                    insertNum += db.insert(folderTable, null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return insertNum;

    }

    /**
     * Appends rows without deleting first. Position is Integer.MAX_VALUE, so these rows sort after
     * the ones saved by updateFolderInMenu. Columns not put here take the table's defaults, and
     * nothing prevents a second row with the same id unless the table itself rejects it.
     */
    public synchronized int updateKeyManFolderInMenu(List<Folder> list, int tag_type) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int insertNum = 0;
        db.beginTransaction();
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Folder folder = list.get(i);
                    ContentValues values = new ContentValues();
                    values.put("id", folder.getId());
                    values.put("name", folder.getName());
                    values.put("menuid", tag_type);
                    values.put("type", folder.getType());
                    values.put("position", Integer.MAX_VALUE);
                    values.put("subscribe", folder.getSubscribe());
                    values.put("newfolder", folder.isShowNew() ? 1 : 0);
                    insertNum += db.insert(folderTable, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return insertNum;

    }

    /*
     * 将用户的文件夹存放到数据库中(未选择的)
     */
    public synchronized int updateUnSubFolderInMenu(List<Folder> list, int tag_type) {
        // The list is not null-checked, so a null list throws inside the try, is caught, and makes
        // the method return 0.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int insertNum = 0;
        db.beginTransaction();
        try {
            for (Folder folder : list) {
                // The existence check matches on tag_type, but the row it inserts takes its menuid
                // from folder.getModuletype(). A folder therefore counts as already present only
                // when an existing row matches both its id and tag_type.
                Cursor cursor = db.query(folderTable, new String[] { "id" }, "id = ? and menuid = ?", new String[] {
                        String.valueOf(folder.getId()), String.valueOf(tag_type) }, null, null, null);
                if (cursor == null || cursor.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put("id", folder.getId());
                    values.put("name", folder.getName());
                    values.put("menuid", folder.getModuletype());
                    values.put("type", folder.getType());
                    values.put("subscribe", folder.getSubscribe());
                    values.put("recommend", folder.getRecommend());
                    values.put("hostids", folder.getHostids());
                    values.put("subjectids", folder.getSubjectids());
                    values.put("matchpattern", folder.getMatchpattern());
                    values.put("subtype", folder.getSubtype());
                    values.put("newfolder", folder.isShowNew() ? 1 : 0);
                    insertNum += db.insert(folderTable, null, values);
                }
                // Each loop pass opens its own cursor, so it is closed here before the next query.
                if (cursor != null) {
                    cursor.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return insertNum;
    }

    /*
     * 将已删除的文件夹从数据库中删除
     */
    public int deleteFolderInMenu(int id, int menuid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int insertNum;
        db.beginTransaction();
        try {
            insertNum = db.delete(folderTable, "id=? and menuid = ? ", new String[] { String.valueOf(id),
                    String.valueOf(menuid) });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return insertNum;
    }

    /**
     * 获取特定的栏目下的数据，如微文、新闻...
     * 
     * @param menuId
     *            int
     * @return ArrayList
     */
    public ArrayList<Folder> getFolderInMenu(int menuId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ArrayList<Folder> list = null;
        try {
            // Sorts ascending by position, so rows from updateKeyManFolderInMenu
            // (Integer.MAX_VALUE) come last. Rows inserted by updateUnSubFolderInMenu without a
            // position have NULL, which SQLite places first.
            String sql = "select * from " + folderTable + " where menuid=? order by position";
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(menuId) });
            if (cursor != null) {
                Folder folder;
                list = new ArrayList<Folder>();
                int id, menuid, subscribe, recommend, matchpattern, offset, version, position, status;
                String name, type, hostids, subjectids, subtype;
                boolean isNew;
                while (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    menuid = cursor.getInt(cursor.getColumnIndexOrThrow("menuid"));
                    type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    subscribe = cursor.getInt(cursor.getColumnIndexOrThrow("subscribe"));
                    recommend = cursor.getInt(cursor.getColumnIndexOrThrow("recommend"));
                    hostids = cursor.getString(cursor.getColumnIndexOrThrow("hostids"));
                    subjectids = cursor.getString(cursor.getColumnIndexOrThrow("subjectids"));
                    matchpattern = cursor.getInt(cursor.getColumnIndexOrThrow("matchpattern"));
                    offset = cursor.getInt(cursor.getColumnIndexOrThrow("offset"));
                    version = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
                    position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    subtype = cursor.getString(cursor.getColumnIndexOrThrow("subtype"));
                    // Only a stored 1 maps to true; 0 or any other value reads as false.
                    isNew = cursor.getInt(cursor.getColumnIndexOrThrow("newfolder")) == 1 ? true : false;

                    folder = new Folder();
                    folder.setId(id);
                    folder.setName(name);
                    // The menuid column is read back into moduletype, which is the same field
                    // updateUnSubFolderInMenu writes into menuid.
                    folder.setModuletype(menuid);
                    folder.setType(type);
                    folder.setSubscribe(subscribe);
                    folder.setRecommend(recommend);
                    folder.setHostids(hostids);
                    folder.setSubjectids(subjectids);
                    folder.setMatchpattern(matchpattern);
                    folder.setOffset(offset);
                    folder.setVersion(version);
                    folder.setShowNew(isNew);
                    folder.setPosition(position);
                    folder.setStatus(status);
                    folder.setSubtype(subtype);
                    list.add(folder);
                }
                // The cursor is closed only on this normal path, not when an exception leaves the
                // loop early.
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            list = null;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return list;
    }
}
