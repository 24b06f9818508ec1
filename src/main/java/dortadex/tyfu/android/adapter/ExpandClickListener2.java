/*
 * Marks the tapped row as the expanded one and redraws the list; getView then toggles that row's
 * action panel and hides all others.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class ExpandClickListener2 implements View.OnClickListener {

    final ExportArticleAdapter adapter;
    private final int position;

    ExpandClickListener2(ExportArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showExpandPosition = position;
        adapter.notifyDataSetChanged();
    }
}
