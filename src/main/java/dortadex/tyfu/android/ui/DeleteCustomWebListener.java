/*
 * Deletes one custom website row, refreshes the adapter, and lets the activity reset its editor
 * when the list has become empty.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class DeleteCustomWebListener implements android.view.View.OnClickListener {

	DeleteCustomWebListener(final CustomWebSiteActivity.WebSiteAdapter adapter, final int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(final View arg0) {
        // remove(Object) drops the first element equal to the one at position, so with equal
        // duplicates an earlier copy is the one removed.
        adapter.activity.websites.remove(adapter.activity.websites.get(position));
        adapter.notifyDataSetChanged();
        adapter.activity.resetEditorIfEmpty();
	}

	private final int position;
	final CustomWebSiteActivity.WebSiteAdapter adapter;
}
