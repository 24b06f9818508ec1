/*
 * Hides ListSearchView's toastText and plays the fade-out animation on message 0, ignoring every
 * other code. The no-argument Handler constructor binds it to the looper of the thread that
 * creates it, so this work runs on that thread.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortadex.zhyq.android.R;

class ListSearchViewHandler extends Handler {
    final ListSearchView searchView;

    ListSearchViewHandler(ListSearchView listsearchview) {
        super();
        searchView = listsearchview;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            searchView.toastText.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(searchView.getContext(), R.anim.alpha_lightdisappear);
            searchView.toastText.startAnimation(animation);
            break;

        default:
            break;
        }
    }
}
