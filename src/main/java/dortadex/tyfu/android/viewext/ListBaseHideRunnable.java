/*
 * Hides ListBaseView's keyword search layout, by setting it to GONE, whenever it is run.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class ListBaseHideRunnable implements Runnable {
    final ListBaseView listView;
    
    ListBaseHideRunnable(ListBaseView listView) {
    	this.listView = listView;
	}

	@Override
	public void run() {
			listView.keywordSearchLayout.setVisibility(View.GONE);
	}
}
