/*
 * Keeps a local record of articles the user has read, in the tyfo_read_article table, through a
 * single shared instance. insert either creates a row or, for an article already recorded under
 * the same urlmd5 and article id, bumps its read count and adds to its reading time. getArticles
 * pages the rows of one a_type back into Article objects, newest readtime first. Every method
 * opens the database from DatabaseManager and calls closeDatabase in its finally block, so each
 * open is paired with a close even when a query fails.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.LinkEntry;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ReadArticleDao {

	/**
	 * Table that every query here targets; cleanReadData names it literally rather than through
	 * this field.
	 */
	private String tableName ="tyfo_read_article";
	private static ReadArticleDao instance=null;

	private ReadArticleDao() {
	}

	/**
	 * Lazily creates the shared instance; synchronized so that two concurrent first calls cannot
	 * each build one.
	 */
	public static synchronized ReadArticleDao getInstance(Context context) {
		if (instance == null) {
			instance = new ReadArticleDao();
		}
		return instance;
	}
	
	/**
	 * Upsert keyed on the pair of urlmd5 and article id. For an existing row, the stored readnum
	 * and readduration are read first and combined with the incoming values: stored readnum 3 and
	 * readduration 120, with an article carrying readduration 30, become readnum 4 and
	 * readduration 150. Any failure is printed, and the transaction then ends without being marked
	 * successful, so no partial write remains.
	 */
	public void insert(Article article) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		db.beginTransaction();
		try {
			c = db.rawQuery("select readnum,readduration from "+tableName+" where urlmd5=? and f_article_id=?", new String[] { article.getUrlmd5()+"",article.getId()});
			if (c!=null && c.moveToNext()) {
				 int readnum = c.getInt(c.getColumnIndexOrThrow("readnum")); 
				 long readduration = c.getLong(c.getColumnIndexOrThrow("readduration"));
				 
				 // The existing row's folder, read time, target, reply and transmit fields are
				 // overwritten with the incoming article's values, while count and duration are
				 // accumulated.
				 db.execSQL("update "+tableName+" set f_folder_id=?,readnum=?,readduration=?,readtime=?,f_article_id=?,target=?,reply=?,transmit=? where urlmd5=? and f_article_id=?",
						 new String[]{article.getF_folder_id()+"",readnum+1+"",readduration+article.getReadduration()+"",article.getReadtime(),article.getId()+"",article.getTarget(),article.getReply(),article.getTransmit(),article.getUrlmd5()+"",article.getId()});
			}else{
				// First read of this article: readnum is taken from the article as given rather
				// than starting at 1. imglinks is stored as its toString text, or as an empty
				// string when absent, which getArticles reads back as null.
				db.execSQL("insert into "+tableName+"(a_type,f_type,f_article_id,f_folder_id,urlmd5,title ,imglinks,url,websitname,pubdate,pubuser,host,isfav,simdoc,readtime,content,readduration,readnum,status,target,reply,transmit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						 new Object[]{article.getA_type(),article.getF_type(),article.getId(),article.getF_folder_id(),article.getUrlmd5(),article.getTitle(),article.getImglinks()==null?"":article.getImglinks().toString(),article.getUrl(),article.getWebsitename(),article.getPubdate(),article.getPubuser(),article.getHost(),article.getIsfav(),article.getSimdoc(),article.getReadtime(),article.getContent(),article.getReadduration(),article.getReadnumber(),article.getStatus(),article.getTarget(),article.getReply(),article.getTransmit()});
			}
			// Marking success here is what lets endTransaction commit; reaching the finally block
			// through the catch rolls the transaction back instead.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if(c!=null){
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * Returns one page of rows for the given a_type, newest readtime first: the query skips offset
	 * rows and returns at most Constants.PAGE_SIZE rows. Errors are printed and whatever was built
	 * so far is returned, so the result is never null, only possibly empty.
	 */
	public List<Article> getArticles(int type,int offset){
		List<Article> articles = new ArrayList<Article>();
		Cursor c = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			c = db.rawQuery("select * from "+tableName+" where a_type=? order by readtime desc limit ?,?",
					new String[]{type+"",offset+"",Constants.PAGE_SIZE+""});
			if(c!=null){
				while(c.moveToNext()){
					Article article = new Article();
					// a_type is set from the argument rather than from the column, which the where
					// clause already makes equal.
					article.setA_type(type);
					article.setF_type(c.getInt(c.getColumnIndexOrThrow("f_type")));
					article.setId(c.getString(c.getColumnIndexOrThrow("f_article_id")));
					article.setF_folder_id(c.getInt(c.getColumnIndexOrThrow("f_folder_id")));
					article.setUrlmd5(c.getString(c.getColumnIndexOrThrow("urlmd5")));
					article.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
					String imglinksStr = c.getString(c.getColumnIndexOrThrow("imglinks"));
					// A null or empty column becomes a null list; otherwise the text must parse as
					// a JSON array of LinkEntry.
					article.setImglinks(TextUtils.isEmpty(imglinksStr)?null:JSON.parseArray(imglinksStr, LinkEntry.class));
					article.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
					article.setWebsitename(c.getString(c.getColumnIndexOrThrow("websitname")));
					article.setPubdate(c.getString(c.getColumnIndexOrThrow("pubdate")));
					article.setPubuser(c.getString(c.getColumnIndexOrThrow("pubuser")));
					article.setHost(c.getInt(c.getColumnIndexOrThrow("host")));
					article.setIsfav(c.getInt(c.getColumnIndexOrThrow("isfav")));
					article.setSimdoc(c.getString(c.getColumnIndexOrThrow("simdoc")));
					article.setReadtime(c.getString(c.getColumnIndexOrThrow("readtime")));
					article.setContent(c.getString(c.getColumnIndexOrThrow("content")));
					article.setReadduration(c.getLong(c.getColumnIndexOrThrow("readduration")));
					article.setReadnumber(c.getInt(c.getColumnIndexOrThrow("readnum")));
					article.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
					article.setTarget(c.getString(c.getColumnIndexOrThrow("target")));
					article.setReply(c.getString(c.getColumnIndexOrThrow("reply")));
					article.setTransmit(c.getString(c.getColumnIndexOrThrow("transmit")));
					
					articles.add(article);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return articles;
		
	}
	/**
	 * Counts the rows stored for one a_type; returns 0 when the query fails.
	 */
	public synchronized int getNumberByType(int type){
		int number = 0;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = null;
		try{
			c = db.rawQuery("select count(*) as number from "+tableName+" where a_type=?", new String[]{type+""});
			if(c.moveToNext()){
				number = c.getInt(c.getColumnIndexOrThrow("number"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return number;
	}
	/**
	 * Sets the isfav flag on rows matching both the article id and the a_type; when no row
	 * matches, nothing changes.
	 */
	public synchronized void chageState(String f_article_id,int type,int isfav){
		 SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		 db.beginTransaction();
		 try{
			 db.execSQL("update "+tableName+" set isfav=? where f_article_id=? and a_type=?", new Object[]{isfav,f_article_id,type});
		     db.setTransactionSuccessful();
		 }catch(Exception e){
			 e.printStackTrace();
		 }finally{
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		 }
	}
	/**
	 * Deletes every row in the table. Unlike the other methods it catches nothing, so a failure is
	 * rolled back in endTransaction and then propagates to the caller.
	 */
	public void cleanReadData() {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from tyfo_read_article");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}

}
