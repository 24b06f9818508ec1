/*
 * Runs the closing animations whenever the classify popup built by SiteClassifyFragment is
 * dismissed, by whatever path. It animates the same ll_choice_parent and ll_root views that
 * playPopupAnimation animates on opening. It loads the animations from the fragment's activity, so
 * that fragment must still be attached.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import dortadex.zhyq.android.R;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final SiteClassifyFragment fragment;
    private final View popupView;

    PopupDismissListener2(SiteClassifyFragment siteClassifyFragment, View view) {
        this.fragment = siteClassifyFragment;
        this.popupView = view;
    }

    public void onDismiss() {
        playDismissAnimation();
    }

    private void playDismissAnimation() {
        this.popupView.findViewById(R.id.ll_choice_parent).startAnimation(AnimationUtils.loadAnimation(this.fragment.activity, R.anim.visible_to_gone));
        this.popupView.findViewById(R.id.ll_root).startAnimation(AnimationUtils.loadAnimation(this.fragment.activity, R.anim.view_gone_visible));
    }
}
