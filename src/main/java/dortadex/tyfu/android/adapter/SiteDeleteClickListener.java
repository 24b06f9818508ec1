package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.ColumnItem2;

/**
 * Delete button of a swiped site row: closes the open row, hands the site to the callback and
 * drops it from the list if the callback has not already done so.
 */
class SiteDeleteClickListener implements View.OnClickListener {
	final SiteAdapter adapter;
	private final int position;

	SiteDeleteClickListener(SiteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SiteAdapter.ItemDeleteReset();
		// position was fixed when the row was bound. If the list has shrunk since then, the click
		// is ignored.
		if (position >= adapter.sites.size()) {
			return;
		}
		ColumnItem2 item = adapter.sites.get(position);
		adapter.listener.onItemDel(item);
		// This removes by object, so it does nothing when onItemDel has already taken the site
		// out.
		adapter.sites.remove(item);
		adapter.notifyDataSetChanged();
	}
}
