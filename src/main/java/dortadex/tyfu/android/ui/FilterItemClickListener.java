/*
 * Toggles a filter row in FilterSettingActivity, keeps selectedCount in step, and refreshes the
 * select-all text and the list.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.entity.FilterClass;

class FilterItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	FilterItemClickListener(final FilterSettingActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		// Rows whose parent id is 0 cannot be selected, so their clicks are ignored.
		if (activity.filterClasses.get(position).getF_parent_id() == 0) {
			return;
		}
		activity.filterAdapter.setSeletedPosition(position);
		// The state read after setSeletedPosition picks the direction: a row that is now selected
		// raises the count, e.g. from 2 to 3, and otherwise the count drops.
		if (activity.filterClasses.get(position).isSelected()) {
			activity.selectedCount++;
		} else {
			activity.selectedCount--;
		}
        activity.updateSelectAllText();
        activity.filterAdapter.notifyDataSetChanged();
	}

	final FilterSettingActivity activity;
}
