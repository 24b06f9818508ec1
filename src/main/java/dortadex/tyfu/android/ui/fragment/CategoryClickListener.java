/*
 * Click handler for a category row in SiteTypeFragment. The row's tag holds its category index,
 * which is used to highlight that row and to load that category's children into the site list.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class CategoryClickListener implements OnClickListener {
	final SiteTypeFragment fragment;
	CategoryClickListener(SiteTypeFragment fragment) { this.fragment = fragment; }
	@Override
	public void onClick(View v) {
		int index=(Integer)(v.getTag());
    	fragment.changeCatgoryViewStatus(index);
		fragment.siteAdapter.notifyDataSetChanged(index,fragment.categories.get(index).getChildren());
	}
}
