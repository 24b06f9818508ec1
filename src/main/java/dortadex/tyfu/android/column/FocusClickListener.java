/*
 * Handles a tap on a grid row. It reads the ViewHolder stored on the row view and, only while that
 * row's delete strip is not visible, passes the position to the edit layout's addFocusFolder.
 */
package dortadex.tyfu.android.column;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
	
	final ColumnGridAdapter adapter;
	private final int position;
	
	FocusClickListener(ColumnGridAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ColumnGridAdapter.ViewHolder holder = (ColumnGridAdapter.ViewHolder) v.getTag();
		// 删除按钮未显示时才添加关注
		if (holder.itemLl.getVisibility() != View.VISIBLE) {
			adapter.editLayout.addFocusFolder(position);
		}
	}
}
