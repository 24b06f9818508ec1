/*
 * Opens the row's more-menu dialog when the collect view is tapped, first calling hideDelAndRef
 * when the adapter's isMyCollected flag is set.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.viewext.MoreMenuDialog;

class CollectClickListener implements View.OnClickListener {
	final WeiboListAdapter adapter;
	private final MoreMenuDialog popup;

	CollectClickListener(WeiboListAdapter adapter, MoreMenuDialog popup) {
		this.adapter = adapter;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (adapter.isMyCollected) {
			popup.hideDelAndRef();
		}
		popup.show();
	}
}
