/*
 * Removes the name at the row's position from the adapter's list and asks the adapter to redraw.
 * The position is the one the row had when it was last bound.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class RenwuDeleteListener implements android.view.View.OnClickListener
{

	final RenwuListAdapter adapter;

	private final int position;

	RenwuDeleteListener(RenwuListAdapter renwuListAdapter, int position) {
		this.adapter = renwuListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.names.remove(position);
		adapter.notifyDataSetChanged();
	}
}
