/*
 * Behaves like RemoveViewClickListener: deletes the constructor's view from renwuContainer when
 * clicked, whichever view was clicked.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class RemoveViewListener implements android.view.View.OnClickListener {

	RemoveViewListener(final CreatSpecialActivity activity, final View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	public void onClick(final View v) {
		activity.renwuContainer.removeView(view);
	}

	private final View view;
	final CreatSpecialActivity activity;
}
