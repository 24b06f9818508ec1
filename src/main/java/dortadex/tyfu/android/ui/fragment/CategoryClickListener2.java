/*
 * Handles a tap on a category row in the classify fragment by selecting that row and reloading the
 * site list with that category's children.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class CategoryClickListener2 implements View.OnClickListener {
    private final ClassifyFragment owner;

    CategoryClickListener2(ClassifyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set when the row was built, so it indexes straight into
        // siteCategories.
        int index = (Integer) view.getTag();
        owner.changeCatgoryViewStatus(index);
        owner.siteAdapter.notifyDataSetChanged(index, owner.siteCategories.get(index).getChildren());
    }
}
