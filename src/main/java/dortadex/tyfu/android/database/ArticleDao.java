/*
 * Caches server data for the app in a local SQLite database: folder articles and weibo posts,
 * their full text, the user's collected items, search history, message history, unread-notice
 * markers, system messages and alert messages. Each method takes the shared database from
 * DatabaseManager, does its work, and calls closeDatabase when it is done, mostly from a finally
 * block. Writes run inside a transaction that commits only after setTransactionSuccessful, so a
 * batch that fails is rolled back as a whole. Readers turn cursor rows into Article objects and
 * page with Constants.pageSize and a caller offset. Several list writers replace all rows of a
 * table, or of one message type, at once.
 */
package dortadex.tyfu.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.ui.fragment.ArticleTags;
import dortadex.tyfu.android.util.Logger;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleDao {
    /**
     * Table names are joined into SQL text by concatenation or String.format, so they must stay
     * plain identifiers. String values from callers are bound through ? arguments or
     * ContentValues, while some int codes are written straight into the SQL text.
     */
    private final String articleTable = "tyfo_artical";// 知道表
    private final String articleContentTable = "tyfo_artcontent";// 知道内容表
    private final String collectTable = "tyfo_collect";// 收藏表
    private final String weiboArticleTable = "tyfo_weiboartical";// 微博表
    private final String weiboCollectTable = "tyfo_weibocollet";// 微博收藏表
    private final String searchTable = "tyfo_search";// 搜索表
    private final String messageHistoryTable = "tyfo_message_history";// 消息历史表
    private final String noticeTable = "mess_notice";// 消息提醒表
    private final String messageSystemTable = "tyfo_message_system";// 系统消息表
    private final String alertMsgTable = "tyfo_alert_msg";// 预警消息表

    /**
     * Single shared DAO. It holds no per-call state besides the constant table names, so one
     * instance serves every caller.
     */
    private static ArticleDao instance;

    private ArticleDao() {
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static ArticleDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ArticleDao.class) {
                if (instance == null) {
                    instance = new ArticleDao();
                }
            }
        }
        return instance;
    }

    /**
     * 根据文件夹ID更新知道
     */
    public int updateAticalInFolder(int f_folderId, List<Article> articals, String tag) {
        // Upserts each article keyed by the pair (id, f_folder_id), so the same article id can
        // live in several folders as separate rows. For each item a one-column query checks
        // whether the row exists. An existing row has every column except id rewritten; otherwise
        // a new row is inserted with the id. Every row written in this call gets art_tag set to
        // tag, which is how getArticalHomePage and deleteHomeArtical later find the home-page set.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The whole loop runs in one transaction. Nothing is committed until
        // setTransactionSuccessful, so an exception on any item also discards the writes already
        // made for earlier items.
        db.beginTransaction();
        try {
            for (Article atical : articals) {
                // The lookup uses the same two-part key as the update below, so the update branch
                // changes exactly the row this query found.
                Cursor cursor = db.query(articleTable, new String[]{"id"}, "id = ? and f_folder_id = ?", new String[]{String.valueOf(atical.getId()), String.valueOf(f_folderId)}, null, null, null);

                // A null cursor and a cursor with zero rows both lead to the insert branch.
                if (cursor != null && cursor.getCount() > 0) {
                    // 更新
                    ContentValues values = new ContentValues();
                    values.put("title", atical.getTitle());
                    values.put("imglink", atical.getImglink());
                    // A null image list is stored as an empty string. The readers treat that as no
                    // list, because TextUtils.isEmpty short-circuits the JSON parse.
                    values.put("imglinks", atical.getImglinks() == null ? "" : atical.getImglinks().toString());
                    values.put("url", atical.getUrl());
                    values.put("f_folder_id", f_folderId);
                    values.put("websitname", atical.getWebsitename());
                    values.put("pubdate", atical.getPubdate());
                    values.put("iscollect", atical.getIsfav());
                    values.put("isread", atical.getIsread());
                    values.put("sumtext", atical.getSumtext());
                    values.put("simdoc", atical.getSimdoc());
                    values.put("urlmd5", atical.getUrlmd5());
                    values.put("art_tag", tag);

                    // img_url, img_width and img_height are read back only by getArticalHomePage
                    // and getArticleById.
                    values.put("img_url", atical.getImg_url());
                    values.put("img_width", atical.getImg_width());
                    values.put("img_height", atical.getImg_height());

                    ret += db.update(articleTable, values, "id = ? and f_folder_id = ?", new String[]{String.valueOf(atical.getId()), String.valueOf(f_folderId)});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("id", atical.getId());
                    values.put("title", atical.getTitle());
                    values.put("f_folder_id", f_folderId);
                    values.put("imglink", atical.getImglink());
                    values.put("imglinks", atical.getImglinks() == null ? "" : atical.getImglinks().toString());
                    values.put("url", atical.getUrl());
                    values.put("websitname", atical.getWebsitename());
                    values.put("pubdate", atical.getPubdate());
                    values.put("iscollect", atical.getIsfav());
                    values.put("isread", atical.getIsread());
                    values.put("sumtext", atical.getSumtext());
                    values.put("simdoc", atical.getSimdoc());
                    values.put("urlmd5", atical.getUrlmd5());
                    values.put("art_tag", tag);

                    values.put("img_url", atical.getImg_url());
                    values.put("img_width", atical.getImg_width());
                    values.put("img_height", atical.getImg_height());

                    ret += db.insert(articleTable, null, values);
                }
                // Closing the cursor here, inside the loop, keeps only one lookup cursor open at a
                // time even for long lists.
                if (null != cursor) {
                    cursor.close();
                }
            }

            // This must come after the loop and before endTransaction. Without it, endTransaction
            // rolls back every insert and update above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers see only the return value. The
            // finally block still ends the transaction and releases the database.
            e.printStackTrace();

        } finally {
            db.endTransaction();
            // closeDatabase sits in finally so the earlier openDatabase is balanced whether the
            // loop finished or threw.
            DatabaseManager.getInstance().closeDatabase();
        }

        return ret;
    }

    /**
     * 更新知道已读状态
     */
    public int updateAticalReadStatus(String articalId) {
        // Marks every cached row with this id as read, across all folders, because the filter is
        // on id alone. The result is the number of rows update reports as changed, and it stays 0
        // when no row has the id.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            Cursor cursor = db.query(articleTable, new String[]{"id"}, "id = ?", new String[]{String.valueOf(articalId)}, null, null, null);

            // The existence query only gates the update. When the id is absent nothing is written
            // and the transaction commits with no changes.
            if (cursor != null && cursor.getCount() > 0) {
                // 更新
                ContentValues values = new ContentValues();
                values.put("isread", 1);
                ret += db.update(articleTable, values, "id = ?", new String[]{String.valueOf(articalId)});

                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }

        return ret;
    }

    /**
     * 更新文章收藏状态
     */
    public int updateAticalCollectStatus(String articalId, int isfav, boolean isweibo) {
        // isweibo picks the weibo table or the article table for both the lookup and the update,
        // so the two choices must stay in step. isfav is stored as given in iscollect, and all
        // rows with this id, in any folder, change together.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            Cursor cursor = db.query(isweibo ? weiboArticleTable : articleTable, new String[]{"id"}, "id = ?", new String[]{String.valueOf(articalId)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // 更新
                ContentValues values = new ContentValues();
                values.put("iscollect", isfav);
                ret += db.update(isweibo ? weiboArticleTable : articleTable, values, "id = ?", new String[]{String.valueOf(articalId)});
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }

        return ret;
    }

    /**
     * 更新消息文章收藏状态
     */
    public int updatePushAticalCollectStatus(String articalId, int isfav) {
        // Same pattern as updateAticalCollectStatus, but against the message history table. The
        // iscollect flag of message history rows is therefore kept separately from the folder
        // caches, and getMessageList reads it back.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            Cursor cursor = db.query(messageHistoryTable, new String[]{"id"}, "id = ?", new String[]{String.valueOf(articalId)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // 更新
                ContentValues values = new ContentValues();
                values.put("iscollect", isfav);
                ret += db.update(messageHistoryTable, values, "id = ?", new String[]{String.valueOf(articalId)});
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }

        return ret;
    }

    /**
     * Removes every cached weibo row of one folder and returns how many rows were deleted. A
     * folder with no rows returns 0.
     */
    public int deleteWeiboInFolder(int f_folderId) {
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            ret = db.delete(weiboArticleTable, "f_folder_id=?", new String[]{String.valueOf(f_folderId)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }

        return ret;
    }

    /**
     * 根据文件夹ID更新微博
     */
    public int updateWeiboAticalInFolder(int f_folderId, List<Article> weiboDatas) {
        // Weibo counterpart of updateAticalInFolder, using the same (id, f_folder_id) key and
        // per-item existence check. It writes the weibo columns pubuser, host, content, reply and
        // transmit, and leaves out title, images and art_tag. On the update path f_folder_id is
        // not rewritten, since it is already part of the match.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            for (Article weiboData : weiboDatas) {
                // One lookup cursor per item; it is closed at the end of each iteration before the
                // next query runs.
                Cursor cursor = db.query(weiboArticleTable, new String[]{"id"}, "id = ? and f_folder_id = ?", new String[]{String.valueOf(weiboData.getId()), String.valueOf(f_folderId)}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // 更新
                    ContentValues values = new ContentValues();
                    values.put("pubuser", weiboData.getPubuser());
                    values.put("host", weiboData.getHost());
                    values.put("url", weiboData.getUrl());
                    values.put("websitname", weiboData.getWebsitename());
                    values.put("pubdate", weiboData.getPubdate());
                    values.put("iscollect", weiboData.getIsfav());
                    values.put("isread", weiboData.getIsread());
                    values.put("content", weiboData.getContent());
                    values.put("reply", weiboData.getReply());
                    values.put("transmit", weiboData.getTransmit());

                    ret += db.update(weiboArticleTable, values, "id = ? and f_folder_id = ?", new String[]{String.valueOf(weiboData.getId()), String.valueOf(f_folderId)});
                } else {

                    ContentValues values = new ContentValues();
                    values.put("id", weiboData.getId());
                    values.put("pubuser", weiboData.getPubuser());
                    values.put("host", weiboData.getHost());
                    values.put("url", weiboData.getUrl());
                    values.put("f_folder_id", f_folderId);
                    values.put("websitname", weiboData.getWebsitename());
                    values.put("pubdate", weiboData.getPubdate());
                    values.put("iscollect", weiboData.getIsfav());
                    values.put("isread", weiboData.getIsread());
                    values.put("content", weiboData.getContent());
                    values.put("reply", weiboData.getReply());
                    values.put("transmit", weiboData.getTransmit());

                    ret += db.insert(weiboArticleTable, null, values);
                }
                if (null != cursor) {
                    cursor.close();
                }
            }

            // Committing only after the loop makes the batch all-or-nothing, just as in
            // updateAticalInFolder.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }

        return ret;
    }

    /**
     * 根据文件夹ID返回知道列表
     */
    @SuppressWarnings("resource")
    public ArrayList<Article> getArticalInFolder(int f_folderId, int offset) {
        // Returns one page of a folder's articles, newest pubdate first. SQLite's "limit a,b" form
        // takes the offset first and the row count second, so the bind order is folder id, offset,
        // pageSize. With offset 20, the first 20 matching rows are skipped and up to pageSize rows
        // follow.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("select * from " + articleTable + " where f_folder_id=? order by pubdate desc limit ?,?", new String[]{String.valueOf(f_folderId), String.valueOf(offset), String.valueOf(Constants.pageSize)});
        // Returns an empty list when the page lies past the end, and null when the cursor is null
        // or reading a row fails.
        if (cursor != null) {
            ArrayList<Article> datas = null;
            try {
                datas = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article article = new Article();
                    // getColumnIndexOrThrow raises IllegalArgumentException when a column is
                    // missing from the table, and the first catch below turns that into a null
                    // result.
                    String articalId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String articalTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String imageUrl1 = cursor.getString(cursor.getColumnIndexOrThrow("imglink"));
                    String imglinks = cursor.getString(cursor.getColumnIndexOrThrow("imglinks"));
                    String conentUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String wangweiName = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    int iscollect = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    String sumtext = cursor.getString(cursor.getColumnIndexOrThrow("sumtext"));
                    String simdoc = cursor.getString(cursor.getColumnIndexOrThrow("simdoc"));
                    String urlmd5 = cursor.getString(cursor.getColumnIndexOrThrow("urlmd5"));

                    article.setId(articalId);
                    article.setTitle(articalTitle);
                    article.setWebsitename(wangweiName);
                    article.setImglink(imageUrl1);

                    // Backslashes in the stored image-link text become forward slashes before the
                    // JSON parse. The other readers of imglinks in this class parse the stored
                    // text unchanged.
                    if (imglinks != null && imglinks.length() > 0) {
                        imglinks = imglinks.replace("\\", "/");
                    }

                    // A null or empty column gives a null list rather than an empty one, so code
                    // that calls getImglinks on these articles must handle null.
                    List<LinkEntry> links = TextUtils.isEmpty(imglinks) ? null : JSON.parseArray(imglinks, LinkEntry.class);

                    article.setImglinks(links);
                    article.setUrl(conentUrl);
                    article.setPubdate(pubDate);
                    article.setIsfav(iscollect);
                    article.setIsread(isread);
                    article.setSumtext(sumtext);
                    article.setSimdoc(simdoc);
                    article.setUrlmd5(urlmd5);

                    datas.add(article);
                }

                // The cursor is closed on this success path, and the finally below releases the
                // database on every path through the try.
                cursor.close();
                return datas;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // A missing column yields null. Any other exception is printed and falls through
                // to the final return null once the finally has run.
                return null;
            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 根据文件夹ID返回微博列表
     */
    @SuppressWarnings("resource")
    public ArrayList<Article> getWeiboArticalInFolder(int f_folderId, int offset, boolean isCollect) {
        // With isCollect set, the method reads the whole weibo collect table and ignores
        // f_folderId and offset, with no page limit. Otherwise it pages one folder of the weibo
        // cache, newest first, binding offset before pageSize as getArticalInFolder does.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor;
        if (isCollect) {
            cursor = db.rawQuery("select * from " + weiboCollectTable, null);
        } else {
            cursor = db.rawQuery("select * from " + weiboArticleTable + " where f_folder_id=? order by pubdate desc limit ?,?", new String[]{String.valueOf(f_folderId), String.valueOf(offset), String.valueOf(Constants.pageSize)});
        }

        if (cursor != null) {
            ArrayList<Article> datas = null;
            try {
                datas = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article weiboData = new Article();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String pubuser = cursor.getString(cursor.getColumnIndexOrThrow("pubuser"));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    // host is read as an int, while reply and transmit are read as strings.
                    int host = cursor.getInt(cursor.getColumnIndexOrThrow("host"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String websitname = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    int iscollect = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    String reply = cursor.getString(cursor.getColumnIndexOrThrow("reply"));
                    String transmit = cursor.getString(cursor.getColumnIndexOrThrow("transmit"));

                    weiboData.setId(id);
                    weiboData.setPubuser(pubuser);
                    weiboData.setContent(content);
                    weiboData.setWebsitename(websitname);
                    weiboData.setHost(host);
                    weiboData.setUrl(url);
                    weiboData.setPubdate(pubdate);
                    weiboData.setIsfav(iscollect);
                    weiboData.setIsread(isread);
                    weiboData.setReply(reply);
                    weiboData.setTransmit(transmit);
                    datas.add(weiboData);
                }

                cursor.close();
                // Only IllegalArgumentException is caught here. Other exceptions still pass
                // through the finally, which releases the database, and then reach the caller.
                return datas;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {

                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 返回微博收藏列表
     */

    public ArrayList<Article> getWeiboCollectList(int offset) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Pages the weibo collect table with "LIMIT ? OFFSET ?", so unlike the "limit a,b"
            // queries the page size is bound before the offset. There is no ORDER BY, so rows come
            // back in whatever order SQLite scans them.
            Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s LIMIT ? OFFSET ?", weiboCollectTable), new String[]{String.valueOf(Constants.pageSize), String.valueOf(offset)});
            if (cursor != null) {
                ArrayList<Article> list = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article data = new Article();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String pubuser = cursor.getString(cursor.getColumnIndexOrThrow("pubuser"));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    int host = cursor.getInt(cursor.getColumnIndexOrThrow("host"));

                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String websitname = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    String collectime = cursor.getString(cursor.getColumnIndexOrThrow("collectime"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    String reply = cursor.getString(cursor.getColumnIndexOrThrow("reply"));
                    String transmit = cursor.getString(cursor.getColumnIndexOrThrow("transmit"));

                    data.setId(id);
                    data.setPubuser(pubuser);
                    data.setContent(content);
                    data.setWebsitename(websitname);
                    data.setHost(host);
                    data.setUrl(url);
                    // Every row in the collect table is a collected item, so isfav is set to 1
                    // rather than read from a column, and the collect time is exposed through
                    // optime.
                    data.setIsfav(1);
                    data.setPubdate(pubdate);
                    data.setOptime(collectime);
                    data.setIsread(isread);
                    data.setReply(reply);
                    data.setTransmit(transmit);
                    list.add(data);
                }

                cursor.close();

                // A null cursor, or a missing column caught below, makes the method return null
                // instead of a list.
                return list;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 根据文件夹ID将知道表中某一类文件删除
     */
    public int deleteAticalInFolder(int f_folderId) {
        // Deletes every cached article row in one folder, whatever its art_tag, and returns the
        // number of rows removed.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            ret = db.delete(articleTable, "f_folder_id=?", new String[]{String.valueOf(f_folderId)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }

        return ret;
    }

    /**
     * 新增知道内容
     */
    public void updateArticalContent(String articalId, String content, String md5id, String urlmd5) {
        // Stores an article's full content keyed by the pair (id, urlmd5), so the same id with a
        // different urlmd5 gets its own row. An existing row has content, md5id and urlmd5
        // overwritten; otherwise a new row is inserted. Errors are printed and rolled back, and
        // nothing is reported to the caller.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            Cursor cursor = db.query(articleContentTable, new String[]{"id", "urlmd5"}, "id = ? and urlmd5=?", new String[]{String.valueOf(articalId), String.valueOf(urlmd5)}, null,
                    null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // 更新
                ContentValues values = new ContentValues();
                values.put("content", content);
                values.put("md5id", md5id);
                values.put("urlmd5", urlmd5);
                db.update(articleContentTable, values, "id = ? and urlmd5=?", new String[]{String.valueOf(articalId), String.valueOf(urlmd5)});
                // The cursor is closed on both the update and the insert paths.
                cursor.close();
            } else {
                ContentValues values = new ContentValues();
                values.put("id", articalId);
                values.put("content", content);
                values.put("md5id", md5id);
                values.put("urlmd5", urlmd5);

                db.insert(articleContentTable, null, values);
                if (null != cursor) {
                    cursor.close();
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 获取知道内容
     */
    @SuppressWarnings("resource")
    public String getArticalContent(String articalId, String md5id) {
        // Looks up cached content by article id and the urlmd5 column; the md5id argument is the
        // value compared with urlmd5. Returns null when no row matches or an exception occurs. The
        // cursor and database are released in finally.
        String content = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select content from " + articleContentTable + " where id=? and urlmd5=?", new String[]{String.valueOf(articalId), String.valueOf(md5id)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read. updateArticalContent updates in place when
                // the (id, urlmd5) pair already exists, so that method adds at most one row per
                // pair.
                if (cursor.moveToFirst()) {
                    content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }

        return content;
    }

    /**
     * 获取知道内容的md5id
     */
    @SuppressWarnings("resource")
    public String getArticalMd5Id(String articalId, String md5id) {
        // Same lookup as getArticalContent, but it returns the stored md5id column instead of the
        // content. Returns null when no row matches or the query fails.
        String content = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select md5id from " + articleContentTable + " where id=? and urlmd5=?", new String[]{articalId, md5id});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    content = cursor.getString(cursor.getColumnIndexOrThrow("md5id"));
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }

        return content;
    }

    /**
     * 取得知道收藏列表
     */
    public ArrayList<Article> getCollectArticalList(int offset) {
        // Pages the article collect table, binding page size before offset and applying no ORDER
        // BY. Like the weibo collect reader, it forces isfav to 1 and copies collectime into
        // optime.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s LIMIT ? OFFSET ?", collectTable), new String[]{String.valueOf(Constants.pageSize), String.valueOf(offset)});
            if (cursor != null) {
                ArrayList<Article> list = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article data = new Article();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String imglink = cursor.getString(cursor.getColumnIndexOrThrow("imglink"));
                    String imglinks = cursor.getString(cursor.getColumnIndexOrThrow("imglinks"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String websitname = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    String sumtext = cursor.getString(cursor.getColumnIndexOrThrow("sumtext"));
                    String simdoc = cursor.getString(cursor.getColumnIndexOrThrow("simdoc"));
                    String urlmd5 = cursor.getString(cursor.getColumnIndexOrThrow("urlmd5"));
                    String collectime = cursor.getString(cursor.getColumnIndexOrThrow("collectime"));

                    data.setId(id);
                    data.setTitle(title);
                    data.setWebsitename(websitname);
                    data.setImglink(imglink);
                    // The stored text is parsed unchanged here, without the backslash replacement
                    // that getArticalInFolder applies.
                    List<LinkEntry> links = TextUtils.isEmpty(imglinks) ? null : JSON.parseArray(imglinks, LinkEntry.class);
                    data.setImglinks(links);
                    data.setUrl(url);
                    data.setPubdate(pubdate);
                    data.setSumtext(sumtext);
                    data.setIsfav(1);
                    data.setSimdoc(simdoc);
                    data.setUrlmd5(urlmd5);
                    data.setOptime(collectime);

                    list.add(data);
                }

                cursor.close();
                return list;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return null;
    }

    /**
     * 新增知道收藏记录
     *
     * @param ArticalList 更新内容
     */
    public int updateCollectArticals(List<Article> ArticalList) {
        // Replaces the whole article collect table with the given list: it deletes all rows, then
        // inserts each item, all in one transaction. If any insert throws, the delete is rolled
        // back too, so the previous collection survives intact.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.delete(collectTable, null, null);

            for (Article data : ArticalList) {

                ContentValues values = new ContentValues();
                values.put("id", data.getId());
                values.put("title", data.getTitle());
                values.put("imglink", data.getImglink());
                // A null image list is stored as an empty string, which getCollectArticalList
                // reads back as a null list.
                values.put("imglinks", data.getImglinks() == null ? "" : data.getImglinks().toString());
                values.put("url", data.getUrl());
                values.put("websitname", data.getWebsitename());
                values.put("pubdate", data.getPubdate());
                values.put("sumtext", data.getSumtext());
                values.put("simdoc", data.getSimdoc());
                values.put("urlmd5", data.getUrlmd5());
                values.put("collectime", data.getOptime());

                ret += db.insert(collectTable, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * 删除知道收藏记录
     */
    public int removeArticalInCollect(String ArticalId) {
        // Removes one collected article by id and returns the number of rows deleted, which is 0
        // when that id was not collected.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ret = db.delete(collectTable, "id=?", new String[]{String.valueOf(ArticalId)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }

        return ret;
    }

    /**
     * 删除微博收藏记录
     */
    public int removeWeiboInCollect(String WeiboId) {
        // Weibo counterpart of removeArticalInCollect, working on the weibo collect table.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ret = db.delete(weiboCollectTable, "id=?", new String[]{String.valueOf(WeiboId)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * 根据IDS过滤文章
     */
    @SuppressWarnings("resource")
    public ArrayList<Article> FilterArticalIds(String articalIds, int folderId) {
        // Returns the cached articles of one folder whose ids appear in a comma-separated string.
        // splitIds turns the string into bind values, and placeholders builds one ? per value,
        // with the folder id added as the last argument. For "'a1','b2'" and folder 3, the SQL
        // becomes "... where id in (?,?) and f_folder_id = ?" with arguments a1, b2 and 3. Ids
        // that have no cached row are simply absent from the result.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String[] idArgs = splitIds(articalIds);
        // The copy keeps the id values in their positions and adds one extra slot at the end for
        // the folder id, matching the order of the placeholders in the SQL.
        String[] args = Arrays.copyOf(idArgs, idArgs.length + 1);
        args[idArgs.length] = String.valueOf(folderId);
        String wherestr = "select * from " + articleTable + " where id in (" + placeholders(idArgs.length) + ") and f_folder_id = ?";
        Cursor cursor = db.rawQuery(wherestr, args);
        ArrayList<Article> datas = null;
        if (cursor != null) {
            try {
                datas = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article article = new Article();
                    String articalId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String articalTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String imageUrl1 = cursor.getString(cursor.getColumnIndexOrThrow("imglink"));
                    String imglinks = cursor.getString(cursor.getColumnIndexOrThrow("imglinks"));
                    String conentUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String wangweiName = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    int iscollect = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    String sumtext = cursor.getString(cursor.getColumnIndexOrThrow("sumtext"));
                    String simdoc = cursor.getString(cursor.getColumnIndexOrThrow("simdoc"));
                    String urlmd5 = cursor.getString(cursor.getColumnIndexOrThrow("urlmd5"));

                    article.setId(articalId);
                    article.setTitle(articalTitle);
                    article.setWebsitename(wangweiName);
                    article.setImglink(imageUrl1);
                    List<LinkEntry> links = TextUtils.isEmpty(imglinks) ? null : JSON.parseArray(imglinks, LinkEntry.class);
                    article.setImglinks(links);
                    article.setUrl(conentUrl);
                    article.setPubdate(pubDate);
                    article.setIsfav(iscollect);
                    article.setIsread(isread);
                    article.setSumtext(sumtext);
                    article.setSimdoc(simdoc);
                    article.setUrlmd5(urlmd5);

                    datas.add(article);
                }
                cursor.close();
                // No ORDER BY is used, so the result need not follow the order of the ids passed
                // in.
                return datas;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } finally {

                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 根据IDS过滤微博
     */
    @SuppressWarnings("resource")
    public ArrayList<Article> FilterWeiboIds(String weiboIds) {
        // Weibo counterpart of FilterArticalIds without the folder condition, so a matching id
        // from any folder is returned. The id array is passed directly as the bind arguments, one
        // per generated placeholder.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String[] idArgs = splitIds(weiboIds);
        String wherestr = "select * from " + weiboArticleTable + " where id in (" + placeholders(idArgs.length) + ")";
        Cursor cursor = db.rawQuery(wherestr, idArgs);
        ArrayList<Article> datas = null;
        if (cursor != null) {
            try {
                datas = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article data = new Article();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    int host = cursor.getInt(cursor.getColumnIndexOrThrow("host"));
                    String pubuser = cursor.getString(cursor.getColumnIndexOrThrow("pubuser"));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String websitname = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    int iscollect = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    String reply = cursor.getString(cursor.getColumnIndexOrThrow("reply"));
                    String transmit = cursor.getString(cursor.getColumnIndexOrThrow("transmit"));

                    data.setId(id);
                    data.setHost(host);
                    data.setPubuser(pubuser);
                    data.setContent(content);
                    data.setUrl(url);
                    data.setWebsitename(websitname);
                    data.setPubdate(pubdate);
                    data.setIsfav(iscollect);
                    data.setIsread(isread);
                    data.setReply(reply);
                    data.setTransmit(transmit);
                    datas.add(data);
                }

                cursor.close();
                return datas;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } finally {

                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 插入搜索历史
     */
    public synchronized void insertSearch(String keyword) {
        // Adds a search keyword only when no identical name is already stored, so each keyword
        // appears at most once through this path. synchronized means two threads calling it on
        // this instance with the same keyword cannot both see a count of zero. There is no catch:
        // an exception rolls back, the finally closes the cursor and database, and the exception
        // propagates to the caller.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select count(*) from " + searchTable + " where name =?", new String[]{keyword});
            // COUNT(*) always yields one row, so moveToNext lands on it and getInt(0) is the
            // number of matching names.
            cursor.moveToNext();
            if (cursor.getInt(0) <= 0) {
                if (db.isOpen()) {
                    db.execSQL("insert into " + searchTable + "(name) values(?)", new Object[]{keyword});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }

            DatabaseManager.getInstance().closeDatabase();
        }

    }

    /**
     * 返回搜索历史
     */
    public ArrayList<String> findAllList() {
        // Returns the distinct keywords with the highest _id first. It returns null if the
        // database is not open, and an empty list when there is no history. Here getColumnIndex is
        // used rather than the throwing variant.
        ArrayList<String> list = null;
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            if (db.isOpen()) {
                cursor = db.rawQuery("select distinct name from " + searchTable + " order by _id desc", null);
                int size = cursor.getCount();
                list = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    cursor.moveToPosition(i);
                    list.add(cursor.getString(cursor.getColumnIndex("name")));

                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            DatabaseManager.getInstance().closeDatabase();
        }

        return list;
    }

    /**
     * 清空所有搜索历史
     */
    public void dropcacheSearch() {

        // Deletes all search history rows. Exceptions are not caught; they reach the caller after
        // the transaction is ended and the database released.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from " + searchTable);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }
    }

    /**
     * 删除单个搜索历史
     */
    public void dropcacheSearchItem(String item) {

        // Deletes every row whose name equals item exactly. When nothing matches, the table is
        // left unchanged.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from " + searchTable + " where name = ?", new Object[]{item});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 更新消息记录
     *
     * @param MessageList 更新内容
     */
    public int updateMessageHistory(List<Article> MessageList, int msgcode) {
        // Replaces the cached history for one message type: rows with this msgcode are deleted,
        // then each item is inserted, all in one transaction so a failure keeps the old rows. The
        // branches below test the msgcode parameter, while the stored msgcode column comes from
        // each item's getMsgcode.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            // 删除对应消息类型
            db.execSQL("delete from " + messageHistoryTable + " where msgcode= " + msgcode);
            // 添加新的消息记录
            for (Article data : MessageList) {
                ContentValues values = new ContentValues();
                values.put("id", data.getId());
                values.put("f_folder_id", data.getF_folder_id());
                values.put("f_article_id", data.getF_article_id());
                values.put("msgcode", data.getMsgcode());
                values.put("title", data.getTitle());
                values.put("imglink", data.getImglink());
                values.put("imglinks", data.getImglinks() == null ? "" : data.getImglinks().toString());
                values.put("url", data.getUrl());
                values.put("websitname", data.getWebsitename());
                values.put("pubuser", data.getPubuser());
                // The publication date is stored in the optime column, and getMessageList reads
                // optime back into pubdate.
                values.put("optime", data.getPubdate());
                values.put("isread", data.getIsread());

                // Only type 5 stores host, transmit, reply and thumb. getMessageList reads these
                // columns for every row but copies them into the Article only for type 5.
                if ((5 == msgcode)) {
                    values.put("host", data.getHost());
                    values.put("transmit", data.getTransmit());
                    values.put("reply", data.getReply());
                    values.put("thumb", data.getThumb());
                }

                // Type 7 keeps the item's sumtext in the sumtext column, and every other type
                // stores its content there instead. getMessageList reverses this mapping with the
                // same test, so both places must change together. For example, a type 3 item with
                // content "x" is stored with sumtext "x" and read back through setContent.
                if ((7 == msgcode)) {
                    values.put("sumtext", data.getSumtext());
                } else {
                    values.put("sumtext", data.getContent());
                }

                values.put("iscollect", data.getIsfav());
                values.put("msgcode", data.getMsgcode());

                ret += db.insert(messageHistoryTable, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * 返回消息列表
     *
     * @param msgCode 消息type
     */
    public ArrayList<Article> getMessageList(int offset, int msgCode) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // MSGCODE matches the msgcode column because SQLite column names are case-insensitive. The
        // query binds page size before offset and has no ORDER BY. It returns an empty list past
        // the end, and null on a null cursor or a missing column.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE MSGCODE = ? LIMIT ? OFFSET ?", messageHistoryTable), new String[]{String.valueOf(msgCode), String.valueOf(Constants.pageSize), String.valueOf(offset)});
        if (cursor != null) {
            ArrayList<Article> list = null;
            try {
                list = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article data = new Article();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String imglink = cursor.getString(cursor.getColumnIndexOrThrow("imglink"));
                    String imglinks = cursor.getString(cursor.getColumnIndexOrThrow("imglinks"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String websitname = cursor.getString(cursor.getColumnIndexOrThrow("websitname"));
                    String optime = cursor.getString(cursor.getColumnIndexOrThrow("optime"));
                    String sumtext = cursor.getString(cursor.getColumnIndexOrThrow("sumtext"));
                    String pubuser = cursor.getString(cursor.getColumnIndexOrThrow("pubuser"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    int msgcode = cursor.getInt(cursor.getColumnIndexOrThrow("msgcode"));
                    int f_folderid = cursor.getInt(cursor.getColumnIndexOrThrow("f_folder_id"));
                    int f_articleid = cursor.getInt(cursor.getColumnIndexOrThrow("f_article_id"));

                    // iscollect holds the flag written by updateMessageHistory from getIsfav, or
                    // later by updatePushAticalCollectStatus.
                    int isfav = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));

                    int host = cursor.getInt(cursor.getColumnIndexOrThrow("host"));
                    String transmit = cursor.getString(cursor.getColumnIndexOrThrow("transmit"));
                    String reply = cursor.getString(cursor.getColumnIndexOrThrow("reply"));
                    String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));

                    data.setId(id);
                    data.setTitle(title);
                    data.setWebsitename(websitname);
                    data.setImglink(imglink);
                    List<LinkEntry> links = TextUtils.isEmpty(imglinks) ? null : JSON.parseArray(imglinks, LinkEntry.class);
                    data.setImglinks(links);
                    data.setUrl(url);
                    data.setPubdate(optime);
                    // Mirrors the msgcode test in updateMessageHistory: for type 7 the sumtext
                    // column is read as sumtext, and for any other type it is read as content.
                    if ((7 == msgCode)) {
                        data.setSumtext(sumtext);
                    } else {
                        data.setContent(sumtext);
                    }

                    if ((5 == msgCode)) {
                        data.setHost(host);
                        data.setReply(reply);
                        data.setThumb(thumb);
                        data.setTransmit(transmit);
                    }

                    data.setPubuser(pubuser);
                    data.setIsread(isread);
                    data.setMsgcode(msgcode);
                    data.setF_folder_id(f_folderid);
                    data.setF_article_id(f_articleid);
                    data.setIsfav(isfav);
                    data.setMsgcode(msgcode);

                    list.add(data);
                }
                cursor.close();
                return list;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * 获取message记录总数
     */
    @SuppressWarnings("resource")
    public int getMessageCount() {
        // Counts all message history rows, across every msgcode.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // The count row is always present for COUNT(*), so moveToNext succeeds. The cursor is
            // closed before each return.
            Cursor cursor = db.rawQuery(String.format("SELECT COUNT(*) AS ID FROM %s", messageHistoryTable), null);
            if (cursor == null) {
                return 0;
            }
            // 接下来判断cursor中是否存在数据: if(cursor.moveToFirst()){}与if(cursor != null
            // && cursor.moveToNext()){}的判断效果是一致的.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                cursor.close();
                return count;
            }

            cursor.close();
            return 0;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    /**
     * 新增微博收藏记录
     */
    public int updateWeiboCollect(List<Article> ArticalList) {
        // Replaces the weibo collect table with the given list in one transaction, as
        // updateCollectArticals does for articles. optime is stored as collectime, which
        // getWeiboCollectList reads back into optime.
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.delete(weiboCollectTable, null, null);

            for (Article article : ArticalList) {
                ContentValues values = new ContentValues();
                values.put("id", article.getId());
                values.put("pubuser", article.getPubuser());
                values.put("host", article.getHost());
                values.put("url", article.getUrl());
                values.put("websitname", article.getWebsitename());
                values.put("pubdate", article.getPubdate());
                values.put("isread", article.getIsread());
                values.put("content", article.getContent());
                values.put("collectime", article.getOptime());
                values.put("reply", article.getReply());
                values.put("transmit", article.getTransmit());
                ret += db.insert(weiboCollectTable, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * 删除单个知道或者微博
     */
    public void deleteArticleOrWeiboById(String id, int f_folderId, boolean isWeibo) {
        // Deletes one cached item by its (id, f_folder_id) key from the weibo or article table,
        // chosen by isWeibo. The same id in other folders is kept.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            if (isWeibo) {
                db.execSQL("delete from " + weiboArticleTable + " where id=? and f_folder_id=?", new Object[]{id, f_folderId});
            } else {
                db.execSQL("delete from " + articleTable + " where id=? and f_folder_id=?", new Object[]{id, f_folderId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }

    }

    /**
     * 更新文章简介
     */
    public void updateAticalSimdoc(String articleId, String simdoc, boolean isCollect) {
        // isCollect chooses the article collect table or the folder article cache for both the
        // check and the update. All rows with this id in the chosen table get the new simdoc.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            Cursor cursor = db.query(isCollect ? collectTable : articleTable, new String[]{"id"}, "id = ?", new String[]{String.valueOf(articleId)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // 更新简介
                ContentValues values = new ContentValues();
                values.put("simdoc", simdoc);
                db.update(isCollect ? collectTable : articleTable, values, "id = ?", new String[]{String.valueOf(articleId)});
            }
            if (null != cursor) {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 记录未读消息
     */
    public void updateMessageNoice(int msgId, int type) {
        // Records an unread notice once per msgId: if a row with this id already exists, the
        // method returns at once. Otherwise the id and type are inserted.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            Cursor cursor = db.query(noticeTable, new String[]{"id"}, "id = ?", new String[]{String.valueOf(msgId)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // The return still runs the finally, which ends the transaction uncommitted and
                // releases the database; no change has been made at that point.
                return;
            }
            // 插入未读数据
            ContentValues values = new ContentValues();
            values.put("id", msgId);
            values.put("type", type);

            db.insert(noticeTable, null, values);
            if (null != cursor) {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 删除提醒消息
     */
    public void deleteMessageNoice(int msgId, int type) {
        // Deletes the notice row with this msgId. type is used only in the log message.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.delete(noticeTable, "id=?", new String[]{String.valueOf(msgId)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DortadexApp", "deleteMessageNoice:" + "记录不存在，msgid=" + msgId + ",type=" + type);
        } finally {

            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }

    }

    /**
     * 删除推送消息
     */
    public void deleteMessageNoice(String id) {
        // Deletes a notice whose id is given as a string, after checking that the row exists. With
        // no match, nothing is deleted.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(noticeTable, new String[]{"id"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                db.delete(noticeTable, "id=?", new String[]{String.valueOf(id)});
            }
            if (null != cursor) {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }

    }

    /**
     * 删除某类型的提醒消息
     */
    public void deleteMessageNoiceTable(int type) {
        // Removes all notice rows of one type. type is an int written directly into the SQL text.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from " + noticeTable + " where type = " + type);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 获取message提醒总数
     */
    @SuppressWarnings("resource")

    public int getMessageNoticeCount() {
        // Counts all notice rows regardless of type, and returns 0 when the cursor is null.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            Cursor cursor = db.rawQuery(String.format("SELECT COUNT(*) AS ID FROM %s", noticeTable), null);
            if (cursor == null) {
                return 0;
            }

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                cursor.close();
                return count;
            }

            cursor.close();
            return 0;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    /**
     * 获取各类消息提醒条数
     */
    @SuppressWarnings("resource")

    public int getMsgTypeNoticeCount(int type) {
        // Counts the notice rows of one type, with type formatted into the query as a number. A
        // type with no rows gives 0, because COUNT(*) still returns one row.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            Cursor cursor = db.rawQuery(String.format("SELECT COUNT(*) AS ID FROM %s WHERE type = %s", noticeTable, String.valueOf(type)), null);
            if (cursor == null) {
                return 0;
            }

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                cursor.close();
                return count;
            }

            cursor.close();
            return 0;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    /**
     * 返回首页列表
     */
    @SuppressWarnings("resource")
    public ArrayList<Article> getArticalHomePage() {
        // Reads every article row tagged with ArticleTags.HOME_PAGE_NAME, with no paging or
        // ordering. It fills only the fields the home list uses, including the image url and size
        // that updateAticalInFolder stores. Returns an empty list when there are no rows, and null
        // on a null cursor or a missing column.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("select * from " + articleTable + " where art_tag=?", new String[]{ArticleTags.HOME_PAGE_NAME});
        if (cursor != null) {
            ArrayList<Article> datas = null;
            try {
                datas = new ArrayList<Article>();
                while (cursor.moveToNext()) {
                    Article article = new Article();
                    String articalId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String articalTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));

                    String conentUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));

                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    int iscollect = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));

                    String urlmd5 = cursor.getString(cursor.getColumnIndexOrThrow("urlmd5"));
                    String img_url = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
                    int img_width = cursor.getInt(cursor.getColumnIndexOrThrow("img_width"));
                    int img_height = cursor.getInt(cursor.getColumnIndexOrThrow("img_height"));

                    article.setId(articalId);
                    article.setTitle(articalTitle);
                    article.setUrl(conentUrl);
                    article.setPubdate(pubDate);
                    article.setIsfav(iscollect);
                    article.setUrlmd5(urlmd5);

                    article.setImg_url(img_url);
                    article.setImg_width(img_width);
                    article.setImg_height(img_height);

                    datas.add(article);
                }

                cursor.close();
                return datas;

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }

        return null;
    }

    /**
     * Looks up a cached article by id in any folder or tag. Rows are keyed by (id, f_folder_id),
     * so several may match; each pass of the loop replaces article, so the last row returned wins.
     * Returns null when nothing matches.
     */
    @SuppressWarnings("resource")
    public Article getArticleById(String id) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("select * from " + articleTable + " where id = ?", new String[]{id});
        Article article = null;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String articalId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String articalTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));

                    String conentUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));

                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    int iscollect = cursor.getInt(cursor.getColumnIndexOrThrow("iscollect"));

                    String urlmd5 = cursor.getString(cursor.getColumnIndexOrThrow("urlmd5"));
                    String img_url = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
                    int img_width = cursor.getInt(cursor.getColumnIndexOrThrow("img_width"));
                    int img_height = cursor.getInt(cursor.getColumnIndexOrThrow("img_height"));

                    article = new Article();
                    article.setId(articalId);
                    article.setTitle(articalTitle);
                    article.setUrl(conentUrl);
                    article.setPubdate(pubDate);
                    article.setIsfav(iscollect);
                    article.setUrlmd5(urlmd5);

                    article.setImg_url(img_url);
                    article.setImg_width(img_width);
                    article.setImg_height(img_height);
                }

                cursor.close();
                return article;

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }

        return null;
    }

    /**
     * 首页数据清空
     */
    public void deleteHomeArtical() {
        // Clears the home-page set by deleting rows whose art_tag equals HOME_PAGE_NAME. Rows with
        // other tags in the same table are kept.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.delete(articleTable, "art_tag=?", new String[]{ArticleTags.HOME_PAGE_NAME});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();

        }
    }

    /**
     * Replaces the system message table with the given list in one transaction. Old rows are
     * deleted first, so a failure during the inserts restores them on rollback.
     */
    public int updateMessageSystem(List<Article> msgSystem) {
        int ret = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();

        try {
            db.delete(messageSystemTable, null, null);
            for (Article sysMsg :
                    msgSystem) {
                ContentValues values = new ContentValues();
                values.put("id", sysMsg.getId());
                values.put("f_folder_id", sysMsg.getF_folder_id());
                values.put("f_article_id", sysMsg.getF_article_id());
                values.put("msgcode", sysMsg.getMsgcode());
                values.put("pubdate", sysMsg.getPubdate());
                values.put("isread", sysMsg.getIsread());
                values.put("sumtext", sysMsg.getSumtext());
                values.put("content", sysMsg.getContent());
                values.put("simdoc", sysMsg.getSimdoc());
                ret += db.insert(messageSystemTable, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * Replaces the cached alert messages (tyfo_alert_msg) with the given list.
     */
    public void updateAlertMsg(List<Article> alerts) {
        // Deletes the old alerts, then inserts the new ones, in one transaction. There is no
        // catch, so on failure the rollback restores the previous alerts and the exception reaches
        // the caller after the database is released. The item's sumtext goes into the content
        // column, and getAlertMsgList reads it back into sumtext.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            db.delete(alertMsgTable, null, null);
            for (Article alert : alerts) {
                ContentValues values = new ContentValues();
                values.put("id", alert.getId());
                values.put("title", alert.getTitle());
                values.put("status", alert.getStatus());
                values.put("pubdate", alert.getPubdate());
                values.put("content", alert.getSumtext()); // the abstract the alert list shows
                db.insert(alertMsgTable, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * One page of the cached alert messages, newest first.
     */
    public ArrayList<Article> getAlertMsgList(int offset) {
        // Pages alerts ordered by pubdate descending, binding page size before offset. Unlike most
        // readers here it never returns null: it returns an empty list when nothing matches.
        // Errors propagate after the cursor and database are closed in finally.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ArrayList<Article> list = new ArrayList<Article>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format("SELECT * FROM %s ORDER BY pubdate DESC LIMIT ? OFFSET ?", alertMsgTable),
                    new String[]{String.valueOf(Constants.pageSize), String.valueOf(offset)});
            // Every column read here must exist in the alert table; a missing one throws
            // IllegalArgumentException out of the method.
            while (cursor.moveToNext()) {
                Article alert = new Article();
                alert.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                alert.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                alert.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                alert.setPubdate(cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
                alert.setSumtext(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                list.add(alert);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return list;
    }

    /**
     * Pages system messages with page size bound before offset and no ORDER BY. It returns an
     * empty list past the end, and null on a null cursor or a missing column. The fields read here
     * are those that updateMessageSystem writes.
     */
    public ArrayList<Article> getMsgSysList(int offset) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s LIMIT ? OFFSET ?", messageSystemTable), new String[]{String.valueOf(Constants.pageSize), String.valueOf(offset)});
        if (cursor != null) {
            ArrayList<Article> list = null;
            try {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Article sysMsg = new Article();
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    String sumtext = cursor.getString(cursor.getColumnIndexOrThrow("sumtext"));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    String simdoc = cursor.getString(cursor.getColumnIndexOrThrow("simdoc"));
                    int isread = cursor.getInt(cursor.getColumnIndexOrThrow("isread"));
                    int msgcode = cursor.getInt(cursor.getColumnIndexOrThrow("msgcode"));
                    int f_folderid = cursor.getInt(cursor.getColumnIndexOrThrow("f_folder_id"));
                    int f_articleid = cursor.getInt(cursor.getColumnIndexOrThrow("f_article_id"));

                    sysMsg.setId(id);
                    sysMsg.setPubdate(pubdate);
                    sysMsg.setSumtext(sumtext);
                    sysMsg.setIsread(isread);
                    sysMsg.setMsgcode(msgcode);
                    sysMsg.setF_folder_id(f_folderid);
                    sysMsg.setF_article_id(f_articleid);
                    sysMsg.setContent(content);
                    sysMsg.setSimdoc(simdoc);

                    list.add(sysMsg);
                }
                cursor.close();
                return list;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        } else {
            DatabaseManager.getInstance().closeDatabase();
        }
        return null;
    }

    /**
     * Turns a comma-separated id string into bind values: each piece is trimmed, and one pair of
     * surrounding single quotes is removed when present. For " 'a1', b2 ,'c3'" the result is a1,
     * b2, c3. A lone "'" is shorter than two characters and stays as it is, and null gives an
     * empty array.
     */
    private static String[] splitIds(String ids) {
        if (ids == null) {
            return new String[0];
        }
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
                p = p.substring(1, p.length() - 1);
            }
            parts[i] = p;
        }
        return parts;
    }

    /**
     * Builds count question marks joined by commas, so placeholders(3) is "?,?,?" and
     * placeholders(1) is "?". The count must equal the number of bind values passed with the
     * query.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Deletes system messages listed in a comma-separated id string, inside one transaction.
     * Unlike splitIds, the pieces are neither trimmed nor unquoted, so "a, b" targets the ids "a"
     * and " b". On an exception the deletes are rolled back and 0 is returned.
     */
    public int deleteSysMsgByIds(String ids) {
        String[] arr = ids.split(",");
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        int result = 0;
        try {
            for (String item :
                    arr) {
                result = db.delete(messageSystemTable, "id=?", new String[]{item});
            }
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return 0;
    }
}
