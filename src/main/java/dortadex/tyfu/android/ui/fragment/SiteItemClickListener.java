/*
 * Single-choice row click for SiteAdapter: it unchecks the previous site, records the clicked
 * position, stores that site in fragment.selectedSite, toggles its checked flag and redraws the
 * list.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

/**
 * 子分类网站列表ItemClick
 */
class SiteItemClickListener implements View.OnClickListener {
	private final int position;
	final dortadex.tyfu.android.ui.fragment.WebsiteClassFragment.SiteAdapter adapter;

	public SiteItemClickListener(dortadex.tyfu.android.ui.fragment.WebsiteClassFragment.SiteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// -1 means no row is selected yet, so there is nothing to uncheck.
		if (adapter.selectedPosition >= 0) {
			adapter.sites.get(adapter.selectedPosition).setChecked(false);
		}
		adapter.selectedPosition = position;
		adapter.fragment.selectedSite = adapter.sites.get(adapter.selectedPosition);
		// A second click on a checked row first unchecks it above, so this toggle leaves it
		// checked again.
		adapter.fragment.selectedSite.setChecked(!adapter.fragment.selectedSite.isChecked());
		adapter.notifyDataSetChanged();
	}
}
