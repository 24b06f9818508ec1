/*
 * A long press on a grid row turns on delete mode unless a particular combination of edit-layout
 * settings and the admin key blocks it. Both paths return true, which consumes the press.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.Folder;

class ItemLongClickListener implements View.OnLongClickListener {
	
	final ColumnGridAdapter adapter;
	
	ItemLongClickListener(ColumnGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		// Blocked case: columnType 0 or 1, pageSource 2, pageLevel 0, and the admin key absent or
		// 0.
		if ((0 == adapter.editLayout.columnType || 1 == adapter.editLayout.columnType)
				&& 2 == adapter.editLayout.pageSource && 0 == adapter.editLayout.pageLevel
				&& 0 == ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0)) {
			return true;
		}

		// Delete mode is entered only if some row could show a strip, meaning recommend 0 and not
		// the -5 row.
		for (Folder folder : adapter.folders) {
			if (folder.getRecommend() == 0 && -5 != folder.getId()) {
				adapter.deleteShow = true;
				adapter.notifyDataSetChanged();
				break;
			}
		}
		return true;
	}

}
