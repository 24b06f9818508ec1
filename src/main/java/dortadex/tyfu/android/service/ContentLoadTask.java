/*
 * Runs one local-database operation off the calling thread and hands any result back through a
 * Handler. The constructor fixes an action code, a context and a params receiver. execute wraps
 * its own arguments in a Job queued on TaskExecutor2, whose run picks a DAO by action and casts
 * the positional arguments. It either only writes, or stores a result in one of the task's fields
 * and then posts a message code. ResultHandler reads that field through its owner reference and
 * passes it to params if params has the type that code expects.
 */
package dortadex.tyfu.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.CityDao;
import dortadex.tyfu.android.database.FeedBackDao;
import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.database.ReportDao;
import dortadex.tyfu.android.database.WebSiteDao;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.CityInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.FolderGroup;
import dortadex.tyfu.android.entity.Report;

import java.util.ArrayList;
import java.util.List;

public class ContentLoadTask {
	private FolderMenuDao menuDao;
	private Context context;
	private ArticleDao articleDao;
	private WebSiteDao webSiteDao;
	private ReportDao reportDao;
	private CityDao cityDao;
	private ReadArticleDao historyDao;
	
	// 1：获取本地栏目数组
	// 2：更新本地栏目数组
	// 3：得到本地返回刷新数据
	// 4：得到文件夹下的列表
	// 5：本地及时更新列表
	// 6：缓存多页列表的时候
	// 7: 读取本地文章信息
	// 8：更新文章详细信息
	// 9：插入栏目数据
	/** Deletes one search history entry: execute(String record). */
	public static final int ACTION_LOAD_DELETE_SINGLE_SEARCH_HISTORY = 46;
	/**
	 * Selects the branch of Job.run; values without a case, such as 20, run nothing and post
	 * nothing.
	 */
	int action;
	/**
	 * This is the result receiver, not the Job's arguments: ResultHandler casts it by message
	 * code, and a result whose receiver is of another type is dropped.
	 */
	Object params;
	/**
	 * Result fields are written by Job.run on the executor thread just before it posts.
	 * ResultHandler reads them from here when it handles the message, since most messages carry
	 * only their code.
	 */
	ArrayList<Folder> menu;
	ArrayList<Article> articles;
	List<FolderGroup> folderList;
	List<Report> reports;
	String content;
	List<CityInfo> cities;
	Article article;
	ArrayList<String> searchKeywords;
	
	public ContentLoadTask(Context context, int action, Object params) {
		this.context = context;
		this.action = action;
		this.params = params;
	}
	
	/**
	 * The arguments reach the Job by position and each action casts them to fixed types. A wrong
	 * type, a null unboxed to int, or too few arguments fails on the executor thread.
	 */
	public void execute(Object... params) {
		TaskExecutor2.getInstance().addTask(new Job(params));
	}
	
	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}
	
	/**
	 * Carries a result in obj; action 41 uses this.
	 */
	public void sendMessage(Object obj, int what) {
		Message message = handler.obtainMessage();
		message.obj = obj;
		message.what = what;
		handler.sendMessage(message);
	}
	
	/**
	 * Carries a caller value in arg1. The Integer is unboxed, so it must be non-null; action 38
	 * uses this to pass its args[1] through to the receiver.
	 */
	public void sendMessage(int what, Integer arg) {
		Message message = handler.obtainMessage();
		message.arg1 = arg;
		message.what = what;
		handler.sendMessage(message);
	}
	
	/**
	 * Built with Handler's no-argument constructor during field initialization, so it binds to the
	 * Looper of the thread that constructs this task. Results are delivered on that thread, which
	 * must have a Looper.
	 */
	private Handler handler = new ResultHandler(this);
	
	/**
	 * Holds one execute call's arguments; run reads the task's action and context and writes the
	 * task's result fields.
	 */
	class Job implements Runnable {
		private Object[] args;
		private int index;
		
		public Job(Object... args) {
			this.args = args;
		}
		
		@Override
		public void run() {
			
			// The login forms save the menu before the main screen opens the database; the module
			// screen loads its folders before its fragment is attached (no context then).
			if (context != null) {
				DatabaseManager.initialize(context.getApplicationContext());
			}
			// Write-only actions post nothing. Read actions store a result field and then post a
			// code, which is the action number except where noted below.
			switch (action) {
			case 0:
				menuDao = FolderMenuDao.getInstance(context);
				ArrayList<Folder> upList = (ArrayList<Folder>) args[0];
				menuDao.updateMenuTag(upList);
				break;
			case 1:
				menuDao = FolderMenuDao.getInstance(context);
				menu = menuDao.getMenuTag();
				sendMessage(1);
				break;
			case 2:
				menuDao = FolderMenuDao.getInstance(context);
				ArrayList<Folder> new_folders = (ArrayList<Folder>) args[0];
				// args[1] is the caller's count of local folders and goes to the DAO with the new
				// list; action 17 has the same shape for updateKeyManFolderInMenu.
				int local_folders_size = (Integer) args[1];
				menuDao.updateFolderInMenu(new_folders, local_folders_size);
				break;
			case 3:
				menuDao = FolderMenuDao.getInstance(context);
				int id = (Integer) args[0];
				menu = menuDao.getFolderInMenu(id);
				sendMessage(3);
				break;
			case 4:
				articleDao = ArticleDao.getInstance(context);
				int offset = (Integer) args[0];
				int user_group_id = (Integer) args[1];
				articles = articleDao.getArticalInFolder(offset, user_group_id);
				sendMessage(4);
				break;
			case 5:
				articleDao = ArticleDao.getInstance(context);
				List<Article> articals = (List<Article>) args[0];
				int user_group = (Integer) args[1];
				// Actions 5 and 6 pass args[1] as the first DAO argument with an empty key string,
				// whereas action 36 passes a key.
				articleDao.updateAticalInFolder(user_group, articals, "");
				break;
			case 6:
				articleDao = ArticleDao.getInstance(context);
				List<Article> more_articals = (List<Article>) args[0];
				int next_set_size = (Integer) args[1];
				articleDao.updateAticalInFolder(next_set_size, more_articals, "");
				break;
			case 7:
				articleDao = ArticleDao.getInstance(context);
				String folder_id = (String) args[0];
				String article_id = (String) args[1];
				content = articleDao.getArticalContent(folder_id, article_id);
				sendMessage(7);
				break;
			case 8:
				articleDao = ArticleDao.getInstance(context);
				Article readArticle = (Article) args[0];
				// Stores the article's content and its two md5 values, then marks it read; args[0]
				// must be a non-null Article.
				articleDao.updateArticalContent(readArticle.getId(), readArticle.getContent(), readArticle.getMd5id(), readArticle.getUrlmd5());
				articleDao.updateAticalReadStatus(readArticle.getId());
				break;
			case 9:
				webSiteDao = WebSiteDao.getInstance(context);
				List<FolderGroup> folders = (List<FolderGroup>) args[0];
				webSiteDao.insertWebSiteList(folders);
				break;
			case 10:
				webSiteDao = WebSiteDao.getInstance(context);
				folderList = webSiteDao.getFolderList();
				sendMessage(10);
				break;
			case 11:
				webSiteDao = WebSiteDao.getInstance(context);
				// Loads with a fixed argument of 1 and casts the result to ArrayList, so the DAO
				// must return one.
				menu = (ArrayList<Folder>) webSiteDao.getWeb(1);
				sendMessage(11);
				break;
			case 12:
				webSiteDao = WebSiteDao.getInstance(context);
				int status = (Integer) args[0];
				int id1 = (Integer) args[1];
				webSiteDao.updateWebByStatus(status, id1);
				break;
			case 13:
				webSiteDao = WebSiteDao.getInstance(context);
				List<Folder> focus = (List<Folder>) args[0];
				webSiteDao.insertFocusWeb(focus);
				break;
			case 14:
				webSiteDao = WebSiteDao.getInstance(context);
				List<Folder> manageList = (List<Folder>) args[0];
				int size = (Integer) args[1];
				webSiteDao.updateWebByDisporder(manageList, size);
				sendMessage(14);
				break;
			case 15:
				index = (Integer) args[0];
				articleDao = ArticleDao.getInstance(context);
				articles = articleDao.getCollectArticalList(index);
				sendMessage(15);
				break;
			case 16:
				articleDao = ArticleDao.getInstance(context);
				List<Article> articleCollects = (List<Article>) args[0];
				articleDao.updateCollectArticals(articleCollects);
				break;
			case 17:
				menuDao = FolderMenuDao.getInstance(context);
				ArrayList<Folder> new_folders1 = (ArrayList<Folder>) args[0];
				int local_folders_size1 = (Integer) args[1];
				menuDao.updateKeyManFolderInMenu(new_folders1, local_folders_size1);
				break;
			case 18:
				articleDao = ArticleDao.getInstance(context);
				int offset2 = (Integer) args[0];
				int user_group_id2 = (Integer) args[1];
				articles = articleDao.getWeiboArticalInFolder(offset2, user_group_id2, false);
				sendMessage(18);
				break;
			case 19:
				articleDao = ArticleDao.getInstance(context);
				List<Article> weiboes = (List<Article>) args[0];
				int index4 = (Integer) args[1];
				articleDao.updateWeiboAticalInFolder(index4, weiboes);
				break;
			case 21:
				reportDao = ReportDao.getInstance(context);
				String link = (String) args[0];
				int start = (Integer) args[1];
				int max = (Integer) args[2];
				reports = reportDao.getReportList(link, start, max);
				sendMessage(21);
				break;
			case 22:
				reportDao = ReportDao.getInstance(context);
				List<Report> reports = (List<Report>) args[0];
				reportDao.saveReportLists(reports);
				break;
			case 23:
				reportDao = ReportDao.getInstance(context);
				int reportId = (Integer) args[0];
				content = reportDao.getContentByReport(reportId);
				sendMessage(23);
				break;
			case 24:
				reportDao = ReportDao.getInstance(context);
				int report_id = (Integer) args[0];
				String reportContent = (String) args[1];
				reportDao.saveReportContentById(reportContent, report_id);
				break;
			case 25:
				
				articleDao = ArticleDao.getInstance(context);
				
				// This is the action 18 query with zero offset and group and the flag set. It is
				// posted under code 18 so that ListWeiboView receives it.
				articles = articleDao.getWeiboArticalInFolder(0, 0, true);
				
				sendMessage(18);
				break;
			case 26:
				articleDao = ArticleDao.getInstance(context);
				String key = (String) args[0];
				articleDao.insertSearch(key);
				break;
			case 27:
				articleDao = ArticleDao.getInstance(context);
				articleDao.dropcacheSearch();
				break;
			case 28:
				articleDao = ArticleDao.getInstance(context);
				searchKeywords = articleDao.findAllList();
				sendMessage(28);
				break;
			case 29:
				index = (Integer) args[0];
				int page = (Integer) args[1];
				articleDao = ArticleDao.getInstance(context);
				articles = articleDao.getMessageList(index, page);
				sendMessage(29);
				break;
			case 30:
				index = (Integer) args[0];
				articleDao = ArticleDao.getInstance(context);
				articles = articleDao.getWeiboCollectList(index);
				// Posted under 15 so that ListCollectView receives weibo collections the same way
				// as action 15's articles.
				sendMessage(15);
				break;
			case 31:
				List<Article> msgArticles = (List<Article>) args[0];
				int status1 = (Integer) args[1];
				articleDao = ArticleDao.getInstance(context);
				articleDao.updateMessageHistory(msgArticles, status1);
				break;
			case 32:
				int user_id = (Integer) args[0];
				int flag = (Integer) args[1];
				historyDao = ReadArticleDao.getInstance(context);
				articles = (ArrayList<Article>) historyDao.getArticles(user_id, flag);
				sendMessage(32);
				break;
			case 33:
				articleDao = ArticleDao.getInstance(context);
				String simdoc = (String) args[0];
				String articlegroup = (String) args[1];
				Boolean is_topdoc = (Boolean) args[2];
				articleDao.updateAticalSimdoc(simdoc, articlegroup, is_topdoc);
				break;
			case 34:
				articleDao = ArticleDao.getInstance(context);
				List<Article> weiboesList = (List<Article>) args[0];
				int index1 = (Integer) args[1];
				// The folder at index1 is cleared before the new list is written, so the stored
				// weibo list is replaced rather than appended.
				articleDao.deleteWeiboInFolder(index1);
				articleDao.updateWeiboAticalInFolder(index1, weiboesList);
				break;
			case 35:
				articleDao = ArticleDao.getInstance(context);
				searchKeywords = articleDao.findAllList();
				sendMessage(35);
				break;
			case 36:
				articleDao = ArticleDao.getInstance(context);
				List<Article> homePageList = (List<Article>) args[0];
				int index2 = (Integer) args[1];
				String keys = (String) args[2];
				// Home-page articles are cleared before the new ones are written with the key
				// string from args[2].
				articleDao.deleteHomeArtical();
				articleDao.updateAticalInFolder(index2, homePageList, keys);
				break;
			case 37:
				articleDao = ArticleDao.getInstance(context);
				articles = articleDao.getArticalHomePage();
				sendMessage(37);
				break;
			case 38:
				cityDao = CityDao.getInstance(context);
				int fragId = (Integer) args[0];
				// The clause prefix for the city query: args[0] is the type id it is matched
				// against, and args[1] goes back to the receiver in arg1.
				String oprate = "WHERE f_type_id =";
				cities = cityDao.queryDataById(fragId, oprate);
				sendMessage(38, (Integer) args[1]);
				break;
			case 39:
				index = (Integer) args[0];
				articleDao = ArticleDao.getInstance(context);
				articles = articleDao.getMsgSysList(index);
				sendMessage(39);
				break;
			case 40:
				List<Article> msgsysArticles = (List<Article>) args[0];
				articleDao = ArticleDao.getInstance(context);
				articleDao.updateMessageSystem(msgsysArticles);
				break;
			case 41:
				cityDao = CityDao.getInstance(context);
				Object objs = args[0];
				// Saves the given city data, reads type 0 back, and posts that list in obj only
				// when the query returns non-null.
				cityDao.saveCitys(objs);
				String op = "WHERE f_type_id =";
				List<CityInfo> fcities = cityDao.queryDataById(0, op);
				if (fcities != null) sendMessage(fcities, 41);
				break;
			case 42:
				articleDao = ArticleDao.getInstance(context);
				String delids = (String) args[0];
				articleDao.deleteSysMsgByIds(delids);
				break;
			case 43:
				String delfeedids = (String) args[0];
				FeedBackDao feedBackDao = FeedBackDao.getInstance(context);
				feedBackDao.deleteFeedBackByIds(delfeedids);
				break;
			case 44:
				articleDao = ArticleDao.getInstance(context);
				String id2 = (String) args[0];
				article = articleDao.getArticleById(id2);
				sendMessage(44);
				break;
			case 45:
				articleDao = ArticleDao.getInstance(context);
				int index3 = (Integer) args[0];
				articleDao.deleteAticalInFolder(index3);
				sendMessage(45);
				break;
			case ACTION_LOAD_DELETE_SINGLE_SEARCH_HISTORY:
				ArticleDao.getInstance(context).dropcacheSearchItem((String) args[0]);
				break;
			case 47:
				// A report opened in the article view: its cached body, posted like an article's.
				reportDao = ReportDao.getInstance(context);
				try {
					// args[0] is the report id as text, for example "12" gives report 12.
					// Unparsable text yields null content, which is still posted.
					content = reportDao.getContentByReport(Integer.parseInt((String) args[0]));
				} catch (NumberFormatException e) {
					content = null;
				}
				// Posted under code 7 so that an ArticleView receiver shows the report body as it
				// would an article's.
				sendMessage(7);
				break;
			case 48:
				articleDao = ArticleDao.getInstance(context);
				articles = articleDao.getAlertMsgList((Integer) args[0]);
				// Posted under 39 so that ListMessageView receives alert messages through its
				// usual branch.
				sendMessage(39);
				break;
			case 49:
				ArticleDao.getInstance(context).updateAlertMsg((List<Article>) args[0]);
				break;
			}
			
		}
	}
	
}
