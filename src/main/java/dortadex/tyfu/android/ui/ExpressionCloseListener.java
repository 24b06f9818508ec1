/*
 * Finishes ExpressionActivity on click, without any transition animation.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ExpressionCloseListener implements android.view.View.OnClickListener {

	ExpressionCloseListener(final ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
	}

	final ExpressionActivity activity;
}
