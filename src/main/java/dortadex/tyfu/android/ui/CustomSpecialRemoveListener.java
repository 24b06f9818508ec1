/*
 * Submits the stored folder at its index, then closes the retain dialog; unlike the clear-flag
 * listener, it leaves the folder's clear flag unchanged.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CustomSpecialRemoveListener implements View.OnClickListener
{

	CustomSpecialRemoveListener(CreatCustomSpecialActivity activity, Subscription subscription, int i)
	{
		this.activity = activity;
		folder = subscription;
		index = i;
	}

	@Override
	public void onClick(View view)
	{
		activity.submitTopic(folder, index);
		activity.retainDialog.dismiss();
	}

	private final Subscription folder;
	private final int index;
	final CreatCustomSpecialActivity activity;
}
