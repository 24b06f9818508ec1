/*
 * Opens WeiboDetailActivity for one article and passes the adapter's mode flags, type and parent
 * id as intent extras. It then plays the right-to-left transition. The adapter's context must be
 * an Activity for the casts to succeed.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.util.AppUtils;

class OpenWeiboDetailListener implements View.OnClickListener
{
	
	
	private final Article article;
	
    final WeiboListAdapter adapter;

	OpenWeiboDetailListener(WeiboListAdapter weiboListAdapter, Article item) {
		this.adapter = weiboListAdapter;
		article = item;
	}
	
	@Override
	public void onClick(View v)
	  {
	    Intent intent = new Intent();
	    intent.setClass(adapter.context, WeiboDetailActivity.class);
	    // The article and the adapter, acting as delete listener, travel through static fields
	    // rather than the intent. They are set before startActivity, and the latest click
	    // overwrites them.
	    WeiboDetailActivity.currentArticle = article;
	    WeiboDetailActivity.articleDeleteListener = adapter;
	    intent.putExtra("isRead", adapter.readMode);
	    intent.putExtra("type", adapter.type);
	    intent.putExtra("isWeiboPush", adapter.weiboPush);
	    intent.putExtra("mIsMyisRead", adapter.isMyRead);
	    intent.putExtra("mIsMyCollected", adapter.isMyCollected);
	    intent.putExtra("isSearch", adapter.searchMode);
	    intent.putExtra("parentId", adapter.parentId);
	    ((Activity)adapter.context).startActivity(intent);
	    AppUtils.startAnimationRightToLeft((Activity) adapter.context);
	  }
}
