/*
 * Click handler that opens the UserInformation screen from the given IntentExtraKeys fragment,
 * without asking for a result.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.UserInformation;

class OpenUserInfoClickListener implements View.OnClickListener {
	final IntentExtraKeys fragment;

	OpenUserInfoClickListener(IntentExtraKeys intentExtraKeys) {
		fragment = intentExtraKeys;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), UserInformation.class);
		fragment.startActivity(intent);
	}
}
