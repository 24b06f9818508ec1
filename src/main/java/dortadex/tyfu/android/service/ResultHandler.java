/*
 * Delivers ContentLoadTask results on the Looper thread. Each message code picks one result field
 * of the owning task and one receiver type, and the result is passed only when the task's params
 * is an instance of that type. Several codes serve more than one load action: 7 serves article and
 * report bodies, 15 collected articles and weibo, 18 weibo lists, and 39 system and alert
 * messages. Codes with no branch here are ignored.
 */
package dortadex.tyfu.android.service;

import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.ui.fragment.ArticleTags;
import dortadex.tyfu.android.ui.fragment.HomeViewPagerFragment;
import dortadex.tyfu.android.ui.fragment.SearchFragment;
import dortadex.tyfu.android.viewext.ArticleListView;
import dortadex.tyfu.android.viewext.ArticleView;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.tyfu.android.viewext.ListCollectView;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.tyfu.android.viewext.ListReportView;
import dortadex.tyfu.android.viewext.ListWeiboView;
import dortadex.tyfu.android.viewext.ViewPagerEx;
import dortadex.tyfu.android.viewext.WebLayout;
import dortadex.tyfu.android.common.QueryCallback;

class ResultHandler extends Handler {
	
	/**
	 * Results are read from this task's fields, not from the message.
	 */
	final ContentLoadTask owner;
	
	ResultHandler(ContentLoadTask contentLoadTask) {
		// The no-argument Handler constructor binds to the current thread's Looper, which is the
		// thread that constructs the ContentLoadTask.
		super();
		owner = contentLoadTask;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 3:
			if (owner.params instanceof HomeViewPagerFragment) {
				((HomeViewPagerFragment) owner.params).localReturn(owner.menu);
			}
			break;
		case 4:
			if (owner.params instanceof ListArticalView) {// 更新刷新的文章列表
				((ListArticalView) owner.params).localReturn(owner.articles);
			}
			break;
		case 7:
			if (owner.params instanceof ArticleView) {// 更新刷新的文章
				((ArticleView) owner.params).localReturn(owner.content);
			}
			break;
		case 10:
			if (owner.params instanceof WebLayout) {// 更新刷新的站群的网站列表
				((WebLayout) owner.params).localReturn(owner.folderList);
			}
			break;
		case 15:
			if (owner.params instanceof ListCollectView) {
				((ListCollectView) owner.params).localCollectReturn(owner.articles);
			}
			break;
		case 18:
			if (owner.params instanceof ListWeiboView) {// 更新刷新的微博列表
				((ListWeiboView) owner.params).localReturn(owner.articles);
			}
			break;
		case 21:
			if (owner.params instanceof ListReportView) {// 更新刷新的报告列表
				((ListReportView) owner.params).localReportReturn(owner.reports);
			}
			break;
		case 23:
			// Codes 23 and 7 both read the same content field but reach different receiver types.
			if (owner.params instanceof ReportActivity) {// 更新报告内容
				((ReportActivity) owner.params).localReturn(owner.content);
			}
			break;
		case 28:
			if (owner.params instanceof SearchFragment) {
				((SearchFragment) owner.params).localReturn(owner.searchKeywords);
			}
			break;
		case 29:
			if (owner.params instanceof ListMessageView) {
				((ListMessageView) owner.params).localReturn(owner.articles);
			}
			break;
		case 32:
			if (owner.params instanceof ArticleListView) {
				((ArticleListView) owner.params).localReturn(owner.articles);
			}
			break;
		case 37:
			if (owner.params instanceof ArticleTags) {
				((ArticleTags) owner.params).localReturn(owner.articles);
			}
			break;
		case 38:
			// The only branch that uses msg.arg1, which carries the value action 38 took from its
			// args[1].
			if (owner.params instanceof QueryCallback) {
				((QueryCallback) owner.params).querySuccess(owner.cities, msg.arg1);
			}
			break;
		case 39:
			if (owner.params instanceof ListMessageView) {
				((ListMessageView) owner.params).localReturn(owner.articles);
			}
		
			break;
		case 44:
			if (owner.params instanceof ViewPagerEx) {
				((ViewPagerEx) owner.params).localReturn(owner.article);
			}
			break;
		}
	}
}
