/*
 * Closes the adapter's delete dialog when its cancel button is clicked, without sending any
 * request.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class CancelDialogListener implements View.OnClickListener
{
	
	final WeiboListAdapter adapter;

	CancelDialogListener(WeiboListAdapter weiboListAdapter){
		this.adapter = weiboListAdapter;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.delDialog.dismiss();
	}
};
