/*
 * Toast helper for ListReportView: showRefreshToast sends message 0 after 2.5 seconds, and this
 * hides toastText and plays the fade-out animation; other codes are ignored. The no-argument
 * Handler constructor binds it to the looper of the thread creating the view.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortadex.zhyq.android.R;

class ListReportViewHandler extends Handler {
    final ListReportView reportView;

    ListReportViewHandler(ListReportView listreportview) {
        super();
        reportView = listreportview;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            reportView.toastText.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(reportView.getContext(), R.anim.alpha_lightdisappear);
            reportView.toastText.startAnimation(animation);
            break;

        default:
            break;
        }
    }
}
