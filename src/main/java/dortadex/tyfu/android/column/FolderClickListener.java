/*
 * Handles a tap on a DragGridAdapter row. Rows with id -1 are ignored; otherwise it calls
 * deleteFZSpecial when the edit layout's columnType is 4, and showWarnDialog for any other type.
 */
package dortadex.tyfu.android.column;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
	
	final DragGridAdapter adapter;
	private final int position;
	
	FolderClickListener(DragGridAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (-1 != adapter.folders.get(position).getId()) {
			if (4 != adapter.editLayout.columnType) {
				adapter.showWarnDialog(position);
			} else {
				adapter.deleteFZSpecial(position);
			}
		}
	}

}
