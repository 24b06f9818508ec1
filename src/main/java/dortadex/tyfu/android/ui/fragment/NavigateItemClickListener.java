/*
 * Click handler for the menu list, which is shown when there are not exactly four folders. The
 * tapped row position indexes into the fragment's folders list, which the adapter also shows. That
 * folder is passed as a Parcelable extra to HomeModularActivity, opened with a right-to-left
 * transition.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.util.AppUtils;

class NavigateItemClickListener implements AdapterView.OnItemClickListener {

    final ArticleTags fragment; //  主页Fragment
    
    NavigateItemClickListener(ArticleTags fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
        Intent intent;
        intent = new Intent(fragment.activity, HomeModularActivity.class);
        intent.putExtra("folder", (Parcelable) fragment.folders.get(pos));
        fragment.activity.startActivity(intent);
        AppUtils.startAnimationRightToLeft(fragment.activity);
    }
}
