/*
 * Restores the expand button when its action popup closes. It clears the popup reference on the
 * owning ExpandClickListener, deselects the button and plays the reverse rotation.
 */
package dortadex.tyfu.android.adapter;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.zhyq.android.R;

/** {@link PopupWindow.OnDismissListener} */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final MainViewHolder holder;
    final ExpandClickListener expandListener;

    PopupDismissListener(ExpandClickListener expandListener, MainViewHolder holder) {
        this.expandListener = expandListener;
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        // ExpandClickListener builds a fresh popup on each tap, so this field only ever refers to
        // the popup that is open.
        expandListener.popup = null;
        // 展开按钮恢复正常
        holder.ivArticleExpand.setSelected(false);
        holder.ivArticleExpand.startAnimation(AnimationUtils.loadAnimation(expandListener.adapter.context2,
            R.anim.report_expand_anticlockwise));
    }
}
