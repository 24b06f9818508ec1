/*
 * The toast uses EaseUI's group-creation failure string in the activityContext of the
 * ArticleMultiConfirmListener's owner; no other state is changed.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

import com.easemob.easeui.R;

/**
 * Shows the group creation failure toast.
 */
class GroupCreateFailedRunnable implements Runnable {
	final ArticleMultiConfirmListener outer;


	GroupCreateFailedRunnable(ArticleMultiConfirmListener outer) {
		this.outer = outer;

	}

	@Override
	public void run() {
		Toast.makeText(outer.owner.activityContext,
				R.string.Failed_to_create_groups, Toast.LENGTH_SHORT).show();
	}
}
