/*
 * Records the tapped row as the adapter's selected position and then refreshes the list, so the
 * rows are redrawn against the new position.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectOpinionClassifyItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectOpinionClassifyActivity activity;

    SelectOpinionClassifyItemClickListener(final SelectOpinionClassifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        activity.adapter.setSeletedPosition(position);
        activity.adapter.notifyDataSetChanged();
    }
}
