/*
 * Handles a tap on a message row. In multiple-choice mode it flips that row's selection and its
 * check drawable. Otherwise it opens a screen chosen by the article's msgcode. Codes 1, 5 and 10
 * open ArticleContentViewpager, passing the article and source type through static fields plus
 * different intent extras. Code 8 opens EarlyEveningNews with the article as an extra, and any
 * other code does nothing. The adapter's context must be an Activity for the casts to succeed.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.EarlyEveningNews;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleView;
import dortadex.zhyq.android.R;

class ItemClickListener2 implements View.OnClickListener {
	final MessageListAdapter adapter;
	/**
	 * Captured at bind time; getView attaches a new listener on each bind, so these match the
	 * row's current position and article.
	 */
	private final int position;
	private final MessageListAdapter.MessageViewHolder holder;
	private final Article item;

	ItemClickListener2(MessageListAdapter adapter, int position,
			MessageListAdapter.MessageViewHolder holder, Article item) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.multipleChoice) {
			// Selection is read from the shared static states and written through
			// setSelectedArray, so the selected-id set and the all-checked callback stay in step
			// with the drawable.
			if (MessageListAdapter.selectionStates.get(position)) {
				adapter.setSelectedArray(position, false);
				holder.checkView
						.setBackgroundResource(R.drawable.item_delete_normal);
			} else {
				holder.checkView
						.setBackgroundResource(R.drawable.item_delete_select);
				adapter.setSelectedArray(position, true);
			}
		} else {
			if (item.getMsgcode() == 8) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, EarlyEveningNews.class);
				intent.putExtra("push_article", item);
				adapter.context.startActivity(intent);
				AppUtils.startAnimationRightToLeft((Activity) adapter.context);

			} else if (item.getMsgcode() == 1) {

				Intent intent = new Intent();
				intent.setClass(adapter.context, ArticleContentViewpager.class);
				ArticleView.sourceType = adapter.sourceType;
				ArticleContentViewpager.currentArticle = item;
				intent.putExtra("target", "xq");
				((Activity) adapter.context).startActivity(intent);
				AppUtils.startAnimationRightToLeft((Activity) adapter.context);

				// Code 1 marks the article read both in the database and in memory, and greys the
				// title at once so the row looks read without a rebind.
				ArticleDao.getInstance(adapter.context)
						.updateAticalReadStatus(adapter.items.get(position).getId());
				adapter.items.get(position).setIsread(1);

				holder.titleView.setTextColor(adapter.context.getResources()
						.getColor(R.color.gray_artical_list_title_isread));

			} else if (item.getMsgcode() == 5) {
				// 微博

				Intent intent = new Intent();
				intent.setClass(adapter.context, ArticleContentViewpager.class);
				ArticleView.sourceType = adapter.sourceType;
				ArticleContentViewpager.currentArticle = item;
				intent.putExtra("parentId", adapter.items.get(position).getF_folder_id());
				intent.putExtra("isWeibo", true);
				((Activity) adapter.context).startActivity(intent);
				AppUtils.startAnimationRightToLeft((Activity) adapter.context);

			} else if (item.getMsgcode() == 10) {

				Intent intent = new Intent();
				intent.setClass(adapter.context, ArticleContentViewpager.class);
				ArticleView.sourceType = adapter.sourceType;
				ArticleContentViewpager.currentArticle = item;
				intent.putExtra("target", "sysMsg");
				((Activity) adapter.context).startActivity(intent);
				AppUtils.startAnimationRightToLeft((Activity) adapter.context);
				// Code 10 marks the article read only in memory; the database is not touched, so
				// the read state lasts only as long as this list.
				adapter.items.get(position).setIsread(1);
				holder.titleView.setTextColor(adapter.context.getResources()
						.getColor(R.color.gray_artical_list_title_isread));
			}
		}

	}
}
