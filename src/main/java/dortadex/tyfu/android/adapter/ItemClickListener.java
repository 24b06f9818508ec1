/*
 * Handles a tap on an alert row using the position, holder and article captured when the row was
 * bound. In multiple-choice mode it flips that position's selection through the adapter and swaps
 * the checkbox background to match. Otherwise it opens a screen chosen by message code, hands the
 * article over through a static field on the target activity, and plays a right-to-left
 * transition.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.ui.AlertMsgDetailsListActivity;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

class ItemClickListener implements View.OnClickListener {
	final AlertListAdapter adapter;
	private final int position;
	private final MainViewHolder holder;
	private final Article alert;

	ItemClickListener(AlertListAdapter adapter, int position,
			MainViewHolder holder, Article alert) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		if (adapter.multipleChoice) {
			if (AlertListAdapter.selectionStates.get(this.position)) {
				adapter.setSelectedArray(this.position, false);
				holder.imageSlotaJ
						.setBackgroundResource(R.drawable.item_delete_normal);
			} else {
				adapter.setSelectedArray(this.position, true);
				holder.imageSlotaJ
						.setBackgroundResource(R.drawable.item_delete_select);
			}
		} else {
			// Message code 9 opens the article, 13 opens the alert details list
			if (alert.getMsgcode() == 9) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, ArticleContentViewpager.class);
				// Set before startActivity so the field holds this alert when the new screen
				// starts.
				ArticleContentViewpager.currentArticle = alert;
				intent.putExtra("target", "");
				intent.putExtra("isAlert", true);
				adapter.context.startActivity(intent);
				holder.textSlotf
						.setTextColor(adapter.context.getResources().getColor(
								R.color.gray_artical_list_title_isread));

			} else if (alert.getMsgcode() == 13) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, AlertMsgDetailsListActivity.class);
				AlertMsgDetailsListActivity.currentAlertMessage = alert;
				adapter.context.startActivity(intent);
			}
			// Runs for every message code, and the cast requires the adapter to have been built
			// with an Activity context.
			AppUtils.startAnimationRightToLeft((Activity) adapter.context);
		}
	}
}
