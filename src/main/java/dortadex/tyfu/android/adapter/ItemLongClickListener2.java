/*
 * Consumes long presses while the adapter is in multiple-choice mode and lets them pass through
 * otherwise, by the returned flag.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class ItemLongClickListener2 implements View.OnLongClickListener {
	final MessageListAdapter adapter;

	ItemLongClickListener2(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.multipleChoice)
			return true;
		return false;
	}
}
