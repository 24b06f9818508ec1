/*
 * Runs delayed steps for RecommendListView on the thread that created the handler. Message 0, sent
 * 2500 ms after the refresh toast appears, hides that toast with a fade animation. Message 1, sent
 * 1000 ms after getOnlineData, starts the first load through getDataInFirst.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortadex.zhyq.android.R;

class RecommendHandler extends Handler {
    final RecommendListView listView;
    
    RecommendHandler(RecommendListView recommendlistview) {
        listView = recommendlistview;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                listView.toastText.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(listView.getContext(),
                        R.anim.alpha_lightdisappear);
                listView.toastText.startAnimation(animation);
                break;
            case 1:
                listView.getDataInFirst();
                break;
        }
    }
}
