/*
 * Handles taps on rows of WebsiteSelectAdapter. Row 0 toggles every row at once, and any other row
 * toggles itself and keeps row 0 in step. Before anything changes, the adapter's selectionListener
 * gets the change in checked count and may veto it, which shows a toast and leaves all state
 * untouched. After a change the adapter redraws, and the listener receives the adapter's drawIndex
 * and the tapped item.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.viewext.CustomToast;

class SiteItemClickListener implements View.OnClickListener {
	private final WebsiteSelectAdapter adapter;

	SiteItemClickListener(WebsiteSelectAdapter webSiteSelectAdapter) {
		adapter = webSiteSelectAdapter;
	}

	@Override
	public void onClick(View v) {
		// The row position comes from the tag that getView puts on the row's container.
		int position = (Integer) v.getTag();
		ProvinceInfo province = adapter.items.get(position);
		// Counts checked rows, skipping any item whose id is "0"; the literal comes first, so a
		// null id is handled.
		int count = 0;
		for (ProvinceInfo p : adapter.items) {
			if (p.isChecked() && !"0".equals(p.getId())) {
				count++;
			}
		}
		if (position == 0) {// 全选/全不选
			boolean checked = !province.isChecked();
			int diff = 0;
			if (checked) {
				// E.g. 6 rows (row 0 plus 5) with 2 checked: checking all gives diff 6 - 1 - 2 =
				// 3, unchecking all gives -2.
				diff = adapter.items.size() - 1 - count;
			} else {
				diff = -count;
			}
			// A true answer vetoes the change before any item is modified.
			if (this.adapter.selectionListener.isCanntbeSelected(diff, checked)) {
				// 不允许时给出提示
				String msg = checked ? "不能排除所有项目" : "排除项不能为空";
				CustomToast.makeText(this.adapter.context, msg, Toast.LENGTH_LONG).show();
				return;
			}
			// Row 0 is set along with every other row.
			for (ProvinceInfo p : adapter.items) {
				p.setChecked(checked);
			}
		} else {
			boolean checked = !province.isChecked();
			// A single row changes the checked count by exactly one.
			int diff = checked ? 1 : -1;
			if (this.adapter.selectionListener.isCanntbeSelected(diff, checked)) {
				// 不允许时给出提示
				String msg = checked ? "不能排除所有项目" : "排除项不能为空";
				CustomToast.makeText(this.adapter.context, msg, Toast.LENGTH_LONG).show();
				return;
			}
			// 同步首项（全选）的勾选状态
			if (checked) {
				// If this check makes every row other than row 0 checked, row 0 is checked too;
				// e.g. 6 rows and count 4 give 5 >= 5.
				if (count + 1 >= adapter.items.size() - 1) {
					adapter.items.get(0).setChecked(true);
				}
			} else {
				// count can never exceed the number of items, so this condition always holds, and
				// unchecking any row clears row 0.
				if (count - 1 < adapter.items.size()) {
					if (adapter.items.get(0).isChecked())
						adapter.items.get(0).setChecked(false);
				}
			}
			// The view's selected state is set from the old value before the item is flipped, so
			// both end up with the new state.
			v.setSelected(!province.isChecked());
			province.setChecked(!province.isChecked() ? true : false);

		}

		// This is the no-argument notifyDataSetChanged, which redraws all rows from the current
		// items and drawIndex.
		this.adapter.notifyDataSetChanged();
		// For a row-0 tap, the item passed is row 0 itself.
		this.adapter.selectionListener.onItemSelect(this.adapter.drawIndex, province);
	}
}
