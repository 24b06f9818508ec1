/*
 * Defines and migrates the app's SQLite schema through SQLiteOpenHelper, with the database file
 * chosen by the saved phone number. The schema lives in create-table strings: onCreate runs all of
 * them plus tb_contacts for a new file, while onUpgrade walks an older file forward one version at
 * a time, adding tables and columns and sometimes clearing rows, with checkColumnExists skipping
 * columns already present. One shared instance is kept. cleanDBdata borrows the open database from
 * DatabaseManager, so DatabaseManager must be initialized first, and clearHelper drops the
 * instance so a later call can open a file under a new name.
 */
package dortadex.tyfu.android.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.util.Logger;

/**
 * <p>
 * 使用 {@link DatabaseHelper}需要注意 {@link #onCreate(SQLiteDatabase)} ,创建表结构,
 * 以及 {@link #onUpgrade(SQLiteDatabase, int, int)},数据库升级.
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name used when no phone number is stored; a stored number N gives N.db instead.
     */
    public static final String DEFAULT_DB_NAME = "benguotyfo.db";
    /**
     * Shared helper handed out by getInstance and reset by clearHelper; it keeps the file name
     * that was read when it was built.
     */
    private static DatabaseHelper instance;

    /**
     * These column lists are the current schema that onCreate uses for new files, so a column
     * added here also needs an onUpgrade step, or upgraded files will lack it. SQLite does not
     * enforce char(n) lengths, so the sizes do not cut longer values.
     */
    String createMenuTagSql = "create table if not exists tyfo_menutag ("

            + "id integer,"

            + "name char(12)," + "tsource integer," + "isadd integer,"
            + "tagname char(10)," + "maxkeyword integer,"
            + "maxkeyperson integer," + "remark char(300)," + "isprivate integer,"
            + "noteditapp integer," + "ispublic integer," + "addweibo integer,"

    + "isevent integer" + ")";

    /**
     * newfolder defaults to 0, and upgrade step 24 adds it with the same default, so existing rows
     * read 0 rather than null.
     */
    String createFolderSql = "create table if not exists tyfo_folder ("

            + "id integer," + "name char(20)," + "menuid integer,"
            + "type char(10)," + "position integer," + "subscribe integer,"
            + "recommend integer," + "hostids char(20),"
            + "subjectids char(20)," + "f_folder_id integer,"
            + "matchpattern integer," + "offset integer," + "version integer,"
            + "newfolder integer DEFAULT 0, status integer," + "subtype char(20)"
            + ")";

    /**
     * Older files receive sumtext, imglinks, urlmd5, simdoc and the art_tag and img columns
     * through upgrade steps 6 to 19 instead of from this list.
     */
    String createArticalSql = "create table if not exists tyfo_artical ("

            + "id integer," + "title char(100)," + "f_folder_id integer,"
            + "imglink char(100)," + "imglinks char(300)," + "url char(100),"
            + "websitname char(30)," + "pubdate char(24),"
            + "iscollect integer," + "isread integer," + "sumtext char(256),"
            + "simdoc char(10)," + "urlmd5 char(100)," + "art_tag char(20),"
            + "img_url char(256)," + "img_width char(10)," + "img_height char(10)"
            + ")";

    /**
     * content is declared char with no size, which in SQLite gives text affinity with no length
     * cap.
     */
    String createArtContentSql = "create table if not exists tyfo_artcontent ("

            + "id integer," + "content char," + "md5id char(100),"
            + "urlmd5 char(100)" + ")";

    String createWebsiteListSql = "create table if not exists tyfo_websitelist ("

            + "id integer," + "name char(32)" + ")";

    String createWebsiteCatSql = "create table if not exists tyfo_websitecat ("

            + "id integer," + "name char(32)," + "url char(100),"
            + "f_classfy_id integer," + "status integer," + "siterank integer,"
            + "disporder integer" + ",showimg integer"

            + ")";

    String createCollectSql = "create table if not exists tyfo_collect ("

            + "id integer," + "title char(100)," + "imglink char(100),"
            + "imglinks char(300)," + "url char(100),"
            + "websitname char(30)," + "pubdate char(24),"
            + "isread integer," + "sumtext char(256),"
            + "simdoc char(10)," + "urlmd5 char(100)," + "collectime char(20)"
            + ")";

    /**
     * reply, transmit and thumb are stored as char(20) text, and upgrade step 25 adds them to
     * older files with the same type when they are missing.
     */
    String createWeiboArticalSql = "create table if not exists tyfo_weiboartical ("

            + "id integer," + "host integer," + "pubuser char(100),"
            + "f_folder_id integer," + "content char(1024),"
            + "url char(100),"
            + "websitname char(30)," + "pubdate char(24),"            + "iscollect integer," + "isread integer,reply char(20),transmit char(20),thumb char(20)"
            + ")";

    /**
     * Older files get visitcount in upgrade step 20 and releasestatus and html_url in step 25,
     * each added only when checkColumnExists finds it absent.
     */
    String createReportSql = "create table if not exists tyfo_report ("

            + "id integer," + "f_module_id integer," + "f_user_id integer,"
            + "name char(100)," + "optime char(100)," + "title char(100),"
            + "url char(100)," + "type char(100)," + "content char,"
            + "imglink char," + "summary char," + "visitcount integer"
            + ",releasestatus integer" + ",html_url char(100)" + ")";

    /**
     * Rows get an autoincrement _id primary key and name has no unique constraint, so repeated
     * names are stored as separate rows.
     */
    String createSearchSql = "create table if not exists tyfo_search ("

            + "_id integer primary key autoincrement, name text, user text" + ")";

    /**
     * msgid, iscollect, pubuser, f_article_id and the trailing host, reply, transmit and thumb
     * columns are added by upgrade steps 8 to 26 only when an older file lacks them.
     */
    String createMessageHistorySql = "create table if not exists tyfo_message_history ("

            + "msgid integer," + "id integer," + "f_folder_id integer,"
            + "title char(100)," + "websitname char(30)," + "optime char(24),"
            + "imglink char(100)," + "imglinks char(300)," + "msgcode integer,"
            + "isread integer," + "url char(100)," + "sumtext char(256),"
            + "iscollect integer," + "pubuser char(50)," + "f_article_id integer, host integer, reply char(20),transmit char(20),thumb char(20)"
            + ")";

    /**
     * Upgrade step 8 creates this table, and steps 13 and 25 add collectime and the three count
     * columns only when missing.
     */
    String createWeiboCollectSql = "create table if not exists tyfo_weibocollet ("

            + "id integer," + "host integer," + "pubuser char(100),"
            + "f_folder_id integer," + "content char(1024),"
            + "url char(100),"
            + "websitname char(30)," + "pubdate char(24)," + "isread integer,collectime char(20),reply char(20),transmit char(20),thumb char(20)"
            + ")";

    String createReadArticleSql = "create table if not exists tyfo_read_article ("

            + "a_type integer," + "f_type integer," + "f_article_id integer,"
            + "f_folder_id integer," + "urlmd5 char(100),"
            + "title char(100)," + "imglinks char(300)," + "url char(100),"
            + "websitname char(30)," + "pubdate char(24)," + "pubuser char(50),"
            + "host integer," + "isfav integer," + "simdoc char(10),"
            + "readtime char(24)," + "content char,"
            + "readduration long," + "readnum integer," + "status integer,"
            + "target char,reply char(20),transmit char(20),thumb char(20)" + ")";
    
    /**
     * start_time, end_time and tyfo_read_article's readduration are declared long, a type name
     * SQLite maps to numeric affinity, so whole numbers are stored as integers.
     */
    String createUserActionSql = "create table if not exists user_action("
    		+"id char(20),f_folder_id integer,start_time long,end_time long,md5id char(100),u_action char(10)"
    		+ ")"; 
    
    /**
     * Upgrade step 19 creates this table and step 21 adds type only when it is missing.
     */
    String createMessNoticeSql = "create table if not exists mess_notice("
    		+"id char(20),type integer"
    		+ ")";
    
    /**
     * This table and tyfo_alert_msg below are created for older files in upgrade step 21.
     */
    String createMessageSystemSql = "create table if not exists tyfo_message_system (id integer,f_folder_id integer,pubdate char(24),msgcode integer,isread integer,sumtext char(256),"
    								+"f_article_id integer,simdoc char(10),content char(256)"
    								+")";
    
    String createAlertMsgSql = "create table if not exists tyfo_alert_msg (id char(20),title char(256),status integer,pubdate char(24),content char(256)"
    							+")";
    
    /**
     * Created for older files in upgrade step 22; cleanDBdata leaves its rows in place.
     */
    String createFeedBackSql = "create table if not exists tyfo_feed_back (msg_id TEXT,f_article_id TEXT,time TEXT,content TEXT"
    							+")";
  
    
    /**
     * SQLiteOpenHelper compares version 28 with the file's stored version to choose onCreate,
     * onUpgrade or nothing, so raising it needs a matching onUpgrade block. A file stored at a
     * higher version hits the default downgrade handling, which throws. The file name is read once
     * here, so a new phone number only takes effect through a new instance.
     */
    public DatabaseHelper(Context context) {

        super(context, getDBName(), null, 28);
    }

    /**
     * 用于动态加载数据库名称,如果保存了当前手机号则使用手机号作为数据库名称,否则使用默认名称.
     */
    public static String getDBName() {

        // Reads the saved number from ConfigStore with an empty default, so an unset key falls
        // back to the default name.
        String phoneNumber = ConfigStore
                .getInstance()
                .getStringKey("dortadex_conf_current_phonenumber", "");
        // Example: a stored value 123 gives 123.db, while an empty string or null gives
        // benguotyfo.db.
        return TextUtils.isEmpty(phoneNumber) ? DEFAULT_DB_NAME : phoneNumber + ".db";
    }

    /**
     * 单例模式
     */
    public synchronized static DatabaseHelper getInstance(Context context) {

        // Synchronized so that two threads cannot build two helpers; once an instance exists, the
        // context passed on later calls is ignored.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Deletes the rows of most tables in one transaction and keeps every table and the schema
     * version; tyfo_read_article, user_action, mess_notice and tyfo_feed_back keep their rows.
     */
    public void cleanDBdata() {

        // Uses DatabaseManager's counted open so it shares the handle other callers may hold; the
        // finally block gives that count back.
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        database.beginTransaction();
        try {
            // 删除Table数据
            database.execSQL("delete from tyfo_menutag");
            // Order does not matter here because the tables have no foreign keys, and all the
            // deletes commit or roll back together.
            database.execSQL("delete from tyfo_folder");
            database.execSQL("delete from tyfo_artical");
            database.execSQL("delete from tyfo_artcontent");
            database.execSQL("delete from tyfo_websitelist");
            database.execSQL("delete from tyfo_websitecat");
            database.execSQL("delete from tyfo_weiboartical");
            database.execSQL("delete from tyfo_report");
            database.execSQL("delete from tyfo_search");
            database.execSQL("delete from tyfo_message_history");
            database.execSQL("delete from tyfo_collect");
            database.execSQL("delete from tyfo_weibocollet");
            database.execSQL("delete from tyfo_message_system");
            database.execSQL("delete from tyfo_alert_msg");
            database.execSQL("delete from  tb_contacts ");
            // Reached only if every delete succeeded; without this mark, endTransaction rolls all
            // the deletes back.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // A failing delete, for example on a table absent from this file, is only printed, so
            // every delete is rolled back and the caller sees no error.
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure, so the transaction always ends and the open count
            // is always returned before the shared handle may close.
            database.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public void clearHelper() {

        // Only drops the shared reference and does not close the old helper; the next getInstance
        // builds a new one with a freshly read file name.
        instance = null;
    }

    /**
     * Runs only when the file has no schema yet and builds the whole current schema in one pass,
     * so no upgrade block is replayed for new files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // An exception from any statement stops the remaining creates and is only printed, not
        // rethrown to SQLiteOpenHelper.
        try {
            db.execSQL(createMenuTagSql);
            db.execSQL(createFolderSql);
            db.execSQL(createArticalSql);
            db.execSQL(createArtContentSql);
            db.execSQL(createWebsiteListSql);
            db.execSQL(createWebsiteCatSql);
            db.execSQL(createCollectSql);
            db.execSQL(createWeiboArticalSql);
            db.execSQL(createReportSql);
            db.execSQL(createMessageHistorySql);
            db.execSQL(createSearchSql);
            db.execSQL(createWeiboCollectSql);
            db.execSQL(createReadArticleSql);
            db.execSQL(createUserActionSql);
            db.execSQL(createMessNoticeSql);
            db.execSQL(createMessageSystemSql);
            db.execSQL(createAlertMsgSql);
            db.execSQL(createFeedBackSql);
            // tb_contacts is written inline here and again in upgrade block 27 instead of in a
            // field, so both copies need to stay the same.
            db.execSQL("create table if not exists  "
                    + "tb_contacts (_id integer primary key autoincrement,"
                    + "avatar varchar(100),"
                    + "initialLetter char(1),"
                    + "nick varchar(32),"
                    + "username varchar(16)"
                    + ");");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The blocks are chained: each one moves oldVersion up by one so the next block runs in the
     * same call. Example: upgrading from 20 runs blocks 20 through 27 in order, adding visitcount,
     * the system and alert message tables, the count columns and finally tb_contacts. Blocks must
     * stay in ascending order, because a block placed above its predecessor would be skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion == 1) {
            oldVersion = 2;
            // 升级2加入tyfo_folder表的recommend字段,同时清空tyfo_folder表的数据
            db.execSQL("alter table tyfo_folder add recommend integer");
            db.execSQL("delete from tyfo_folder");
        }

        // Create-table-if-not-exists makes a block that only creates a table harmless when the
        // table already exists.
        if (oldVersion == 2) {
            oldVersion = 3;
            // 升级3加入weibo表
            db.execSQL(createWeiboArticalSql);
        }

        if (oldVersion == 3) {
            oldVersion = 4;
            // 升级4加入report表
            db.execSQL(createReportSql);
        }

        if (oldVersion == 4) {
            oldVersion = 5;
            // 升级5加入menutag标签字段
            db.execSQL("alter table tyfo_menutag add tagname char(10)");
        }

        if (oldVersion == 5) {
            // This block changes no schema and only stores false under the
            // dortadex_conf_is_auto_login key in ConfigStore.
            oldVersion = 6;
            // 升级6修改自动登陆标识
            ConfigStore
                    .getInstance()
                    .setBooleanKey("dortadex_conf_is_auto_login", false);
        }

        if (oldVersion == 6) {
            oldVersion = 7;
            // 升级7加入sumtext摘要字段
            db.execSQL("alter table tyfo_artical add sumtext char(256)");
            db.execSQL("alter table tyfo_collect add sumtext char(256)");
        }

        if (oldVersion == 7) {
            oldVersion = 8;
            // 升级8加入消息历史记录表
            db.execSQL(createMessageHistorySql);
            db.execSQL(createSearchSql);
        }

        if (oldVersion == 8) {
            oldVersion = 9;
            // 升级9 消息历史记录表增加消息id字段
            db.execSQL(createWeiboCollectSql);
            // Block 7 created tyfo_message_history from the current column list, which already has
            // msgid and imglinks, so an unguarded add would fail with a duplicate-column error.
            if (!checkColumnExists(db, "tyfo_message_history", "msgid")) {
                db.execSQL("alter table tyfo_message_history add msgid integer");
            }
            // 升级文章表，收藏表和消息表别名字段
            db.execSQL("alter table tyfo_artical add imglinks char(300)");
            db.execSQL("alter table tyfo_collect add imglinks char(300)");
            db.execSQL("alter table tyfo_artical add urlmd5 char(100)");
            if (!checkColumnExists(db, "tyfo_message_history", "imglinks")) {
                db.execSQL("alter table tyfo_message_history add imglinks char(300)");
            }
        }

        if (oldVersion == 9) {
            oldVersion = 10;
            // 升级10加入相似度字段 simdoc char(10)
            db.execSQL("alter table tyfo_artical add simdoc char(10)");
            db.execSQL("alter table tyfo_collect add simdoc char(10)");
        }

        if (oldVersion == 10) {
            oldVersion = 11;
            // 升级11加入maxkeyword integer 动态关键词的key
            db.execSQL("alter table tyfo_menutag add maxkeyword integer");
            // Existing tag rows are removed after the add so that no kept row has a null
            // maxkeyword; block 11 repeats this for maxkeyperson.
            db.execSQL("delete from tyfo_menutag");
        }

        if (oldVersion == 11) {
            oldVersion = 12;
            // 升级12加入collect表的md5字段
            db.execSQL("alter table tyfo_collect add urlmd5 char(100)");

            // 升级12加入动态关键人物的key maxkeyperson integer
            db.execSQL("alter table tyfo_menutag add maxkeyperson integer");
            db.execSQL("delete from tyfo_menutag");

            // 升级12加入内置来源(人物)
            db.execSQL("alter table tyfo_folder add hostids char(20)");
        }

        if (oldVersion == 12) {
            oldVersion = 13;
            // 升级13加入消息表的收藏标识
            if (!checkColumnExists(db, "tyfo_message_history", "iscollect")) {
                db.execSQL("alter table tyfo_message_history add iscollect integer");
            }
            // 升级13加入内置来源(专题)
            db.execSQL("alter table tyfo_folder add subjectids char(20)");
        }

        if (oldVersion == 13) {
            oldVersion = 14;
            // 升级14加入收藏的时间字段
            db.execSQL("alter table tyfo_collect add collectime char(20)");
            // Block 8 creates tyfo_weibocollet from the current column list, which already has
            // collectime, hence the check.
            if (!checkColumnExists(db, "tyfo_weibocollet", "collectime")) {
                db.execSQL("alter table tyfo_weibocollet add collectime char(20)");
            }
        }

        if (oldVersion == 14) {
            oldVersion = 15;
            // 升级15为消息表加入用户名和文章id
            db.execSQL("delete from tyfo_message_history");
            if (!checkColumnExists(db, "tyfo_message_history", "pubuser")) {
                db.execSQL("alter table tyfo_message_history add pubuser char(50)");
            }
            if (!checkColumnExists(db, "tyfo_message_history", "f_article_id")) {
                db.execSQL("alter table tyfo_message_history add f_article_id integer");
            }
        }

        if (oldVersion == 15) {
            oldVersion = 16;
            // Created from the current column list, which is why block 16's target column and
            // block 25's count columns are guarded.
            db.execSQL(createReadArticleSql);
        }
        
        if (oldVersion == 16) {
            oldVersion = 17;
            // tyfo_artcontent rows are cleared between the two adds, so no kept row lacks md5id or
            // urlmd5.
            db.execSQL("alter table tyfo_artcontent add md5id char(100)");
            db.execSQL("delete from tyfo_artcontent");
            if (!checkColumnExists(db, "tyfo_read_article", "target")) {
                db.execSQL("alter table tyfo_read_article add target char");
            }
            db.execSQL("alter table tyfo_artcontent add urlmd5 char(100)");
        }
       
        if(oldVersion == 17){
        	oldVersion = 18;
        	db.execSQL(createUserActionSql);
        }
        
        if(oldVersion == 18){
        	oldVersion = 19;
        	db.execSQL("alter table tyfo_artcontent add f_folder_id integer");
        	db.execSQL("alter table tyfo_menutag add remark char(300)");
        }
        
        if (oldVersion == 19) {
            oldVersion = 20;
            db.execSQL("alter table tyfo_artical add art_tag char(20)");
            db.execSQL("alter table tyfo_artical add img_url char(256)");
            db.execSQL("alter table tyfo_artical add img_width integer");
            db.execSQL("alter table tyfo_artical add img_height integer");
            db.execSQL("alter table tyfo_menutag add isprivate integer");
            // Block 3 creates tyfo_report from the current column list, which already has imglink
            // and summary, hence these checks.
            if (!checkColumnExists(db, "tyfo_report", "imglink")) {
                db.execSQL("alter table tyfo_report add imglink char");
            }
            if (!checkColumnExists(db, "tyfo_report", "summary")) {
                db.execSQL("alter table tyfo_report add summary char");
            }
            db.execSQL("alter table tyfo_folder add matchpattern integer");
            // mess_notice is created here with its current columns, including type, so block 21's
            // check then skips the add.
            db.execSQL(createMessNoticeSql);
        }
        
        if (oldVersion == 20) {
            oldVersion = 21;
            if (!checkColumnExists(db, "tyfo_report", "visitcount")) {
                db.execSQL("alter table tyfo_report add visitcount integer");
            }
        }

        if (oldVersion == 21) {
            oldVersion = 22;
            db.execSQL(createMessageSystemSql);
            db.execSQL(createAlertMsgSql);
            if (!checkColumnExists(db, "mess_notice", "type")) {
                db.execSQL("alter table mess_notice add type integer");
            }
            db.execSQL("alter table tyfo_folder add offset integer");
            db.execSQL("alter table tyfo_menutag add noteditapp integer");
        }
        
        if (oldVersion == 22) {
            oldVersion = 23;
            db.execSQL(createFeedBackSql);
            db.execSQL("alter table tyfo_menutag add ispublic integer");
        }
        
        
        if (oldVersion == 23) {
            oldVersion = 24;
            db.execSQL("alter table tyfo_folder add version integer");
        }
        if (oldVersion == 24) {
            oldVersion = 25;
            if (!checkColumnExists(db, "tyfo_menutag", "addweibo")) {
                db.execSQL("alter table tyfo_menutag add addweibo integer");
            }
            // The default 0 fills existing folder rows, which matches the DEFAULT 0 that
            // createFolderSql gives new files.
            db.execSQL("alter table tyfo_folder add newfolder int DEFAULT 0");
        }
        if (oldVersion == 25) {
            // tyfo_read_article (block 15), tyfo_weibocollet (block 8) and tyfo_weiboartical
            // (block 2) are each created from current lists that already include these columns, so
            // every add here is guarded.
            oldVersion = 26;
            // 给tyfo_read_article表格中添加评论数，转发数，点赞数。
            if (!checkColumnExists(db, "tyfo_read_article", "reply")) {
                db.execSQL("alter table tyfo_read_article add reply char(20)");
            }
            if (!checkColumnExists(db, "tyfo_read_article", "transmit")) {
                db.execSQL("alter table tyfo_read_article add transmit char(20)");
            }
            if (!checkColumnExists(db, "tyfo_read_article", "thumb")) {
                db.execSQL("alter table tyfo_read_article add thumb char(20)");
            }
            if (!checkColumnExists(db, "tyfo_report", "releasestatus")) {
                db.execSQL("alter table tyfo_report add releasestatus integer");
            }
            if (!checkColumnExists(db, "tyfo_report", "html_url")) {
                db.execSQL("alter table tyfo_report add html_url char(100)");
            }
            if (!checkColumnExists(db, "tyfo_weibocollet", "reply")) {
                db.execSQL("alter table tyfo_weibocollet add reply char(20)");
            }
            if (!checkColumnExists(db, "tyfo_weibocollet", "transmit")) {
                db.execSQL("alter table tyfo_weibocollet add transmit char(20)");
            }
            if (!checkColumnExists(db, "tyfo_weibocollet", "thumb")) {
                db.execSQL("alter table tyfo_weibocollet add thumb char(20)");
            }
            if (!checkColumnExists(db, "tyfo_weiboartical", "reply")) {
                db.execSQL("alter table tyfo_weiboartical add reply char(20)");
            }
            if (!checkColumnExists(db, "tyfo_weiboartical", "transmit")) {
                db.execSQL("alter table tyfo_weiboartical add transmit char(20)");
            }
            if (!checkColumnExists(db, "tyfo_weiboartical", "thumb")) {
                db.execSQL("alter table tyfo_weiboartical add thumb char(20)");
            }
        }
        // Column names are kept in locals and joined into the SQL; with reply, for example, the
        // statement reads alter table tyfo_message_history add reply char(20).
        if (oldVersion == 26) {
            oldVersion = 27;
            String tableName = "tyfo_message_history";
            String reply = "reply";  // 评论数；
            String transmit = "transmit"; // 转发数；
            String thumb = "thumb"; // 点赞数；
            String host = "host";
			//给tyfo_message_history表格中添加评论数，转发数，点赞数。
            if (!checkColumnExists(db, tableName, reply)) {
                db.execSQL("alter table " + tableName + " add " + reply + " char(20)");
            }
            if (!checkColumnExists(db, tableName, transmit)) {
                db.execSQL("alter table " + tableName + " add " + transmit + " char(20)");
            }
            if (!checkColumnExists(db, tableName, thumb)) {
                db.execSQL("alter table " + tableName + " add " + thumb + " char(20)");
            }
            if (!checkColumnExists(db, tableName, host)) {
                db.execSQL("alter table " + tableName + " add " + host + " integer");
            }
            
            //给tyfo_folder表格中添加状态字段
            String tableFolder = "tyfo_folder";
            String status = "status";
            if (!checkColumnExists(db, tableFolder, status)) {
                db.execSQL("alter table " + tableFolder + " add " + status + " integer");
            }
        }
        // Brings version 27 files to the constructor's version 28 and creates tb_contacts with the
        // same if-not-exists statement that onCreate uses.
        if (oldVersion == 27) {
            //联系人表
            db.execSQL("create table if not exists  "
                    + "tb_contacts (_id integer primary key autoincrement,"
                    + "avatar varchar(100),"
                    + "initialLetter char(1),"
                    + "nick varchar(32),"
                    + "username varchar(16)"
                    + ");");
            // isevent and subtype are already in the current menutag and folder lists, so they are
            // added only when missing.
            String tagName = "isevent";
            String subtype = "subtype";
            if (!checkColumnExists(db, "tyfo_menutag", tagName)) {
                db.execSQL("alter table tyfo_menutag add " + tagName + " integer");
            }
            if (!checkColumnExists(db, "tyfo_folder", subtype)) {
                db.execSQL("alter table tyfo_folder add " + subtype + " char(20)");
            }
        }
    }

    /**
     * 从Db Table中判断某一列是否存在
     */
    public boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {

        // Reads the table's stored CREATE statement from sqlite_master and reports true when that
        // text contains the column name anywhere; tyfo_report with summary, for example, becomes
        // the pattern %summary%. ALTER TABLE ADD COLUMN rewrites that stored statement, so added
        // columns are found too.
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] {
                    tableName, "%" + columnName + "%"
            });
            // moveToFirst is true only when a row matched, so a missing table or an absent name
            // gives false.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // After a query error the result stays false, so callers go on to attempt the add.
            Logger.error("DortadexApp", e.getMessage());
        } finally {
            // Closes the cursor on both paths so that the many checks during one upgrade do not
            // leave cursors open.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
