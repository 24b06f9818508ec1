/*
 * Dismisses the owning DialogManager's dialog on any button click, whatever which is.
 */
package dortadex.tyfu.android.service;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final DialogManager owner;

	DismissClickListener(DialogManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
	}

}
