/*
 * Handles a navigation row click by passing the position fixed at bind time to the site's
 * setTitle.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class NavigateItemListener implements View.OnClickListener
{
	
	final NavigateAdapter adapter;

	private final int position;

	NavigateItemListener(NavigateAdapter navigateAdapter, int position) {
		this.adapter = navigateAdapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.site.setTitle(position);
	}
}
