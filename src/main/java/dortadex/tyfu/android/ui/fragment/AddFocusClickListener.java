/*
 * Click handler for the subscribe fragment's add row; it opens the add-website screen with the
 * fragment's current folder list.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.AddFocusWebsiteActivity;
import dortadex.tyfu.android.util.AppUtils;

class AddFocusClickListener implements View.OnClickListener {
    final SubscribeFragment fragment;

    AddFocusClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddFocusWebsiteActivity.class);
        intent.putParcelableArrayListExtra("FocusFolder", fragment.folders);
        // Request code 50 sends the result back to the fragment, whose onActivityResult looks only
        // at result code 51 and its "listFolders" extra.
        fragment.startActivityForResult(intent, 50);
        AppUtils.startAnimationRightToLeft(fragment.getActivity());
    }
}
