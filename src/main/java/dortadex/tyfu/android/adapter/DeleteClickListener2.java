/*
 * Forwards a delete tap on a site row to the OnItemDeleteListener given to SiteListAdapter, with
 * the position captured when the row was bound.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final SiteListAdapter adapter;
    private final int position;

    DeleteClickListener2(SiteListAdapter siteListAdapter, int position) {
        adapter = siteListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteListener.onItemDelete(position);
    }
}
