/*
 * Click handler that only dismisses SysMsgFragment's confirm dialog, leaving selection and data
 * untouched.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SysMsgFragment fragment;

	DismissClickListener(SysMsgFragment sysMsgFragment) {
		fragment = sysMsgFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
	}
}
