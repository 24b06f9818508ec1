/*
 * Removes the view captured at construction from renwuContainer, not the clicked view v, so the
 * clicked control and the removed view can differ.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class RemoveViewClickListener implements android.view.View.OnClickListener {

	RemoveViewClickListener(final CreatSpecialActivity activity, final View view) {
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
