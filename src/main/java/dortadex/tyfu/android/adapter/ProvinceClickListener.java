/*
 * Handles a click on a province row: moves the single checked flag to the clicked item, reports
 * the item to the adapter's listener and redraws.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.ProvinceInfo;

class ProvinceClickListener implements View.OnClickListener {
	final ProvinceAdapter adapter;
	ProvinceClickListener(ProvinceAdapter self){
		adapter = self;
	}
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if(adapter.selectedPosition ==-1){
			adapter.selectedPosition = position;
			adapter.items.get(adapter.selectedPosition).setChecked(true);
		}
		ProvinceInfo province = adapter.items.get(position);

		// Example: with selectedPosition 2, a click on 5 unchecks item 2, checks item 5 and stores
		// 5. Clicking 5 again leaves it checked and only reports it again.
		if (adapter.selectedPosition != position) {
			adapter.items.get(adapter.selectedPosition).setChecked(false);
			adapter.selectedPosition = position;
			adapter.items.get(adapter.selectedPosition).setChecked(true);
		}
		adapter.listener.onItemSelect(adapter.selectType, province);
		adapter.notifyDataSetChanged();
	}
}
