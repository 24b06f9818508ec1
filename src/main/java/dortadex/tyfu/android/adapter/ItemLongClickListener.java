/*
 * Returns the adapter's multiple-choice flag as the handled result, so long presses are consumed
 * only in that mode and otherwise left to default handling.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final AlertListAdapter adapter;

	ItemLongClickListener(AlertListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		return adapter.multipleChoice;
	}
}
