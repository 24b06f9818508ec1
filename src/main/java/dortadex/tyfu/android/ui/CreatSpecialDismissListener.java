/*
 * Closes the give-up dialog and keeps the user on the special activity page.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialDismissListener implements View.OnClickListener
{


	CreatSpecialDismissListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.giveUpDialog.dismiss();
	}

	final CreatSpecialActivity activity;
}
