/*
 * Handles a tap on a category header. The index is read from the view's tag, the activity updates
 * that category's view state, and the adapter is refreshed with that category's children.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class SelectWebClassifyClickListener implements View.OnClickListener
{
    final SelectWebClassifyActivity activity;

    SelectWebClassifyClickListener(final SelectWebClassifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // The tag must be an Integer set when the view was bound; a missing tag fails here on
        // unboxing.
        final int position = (Integer) v.getTag();
        activity.changeCatgoryViewStatus(position);
        activity.adapter.notifyDataSetChanged(position,
                activity.categories.get(position).getChildren());
    }
}
