/*
 * Reads the row position from the tapped view's tag, which must hold an Integer, then opens the
 * adapter's feedback dialog for the id of that Website in subjects.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Website;

class FeedbackClickListener implements View.OnClickListener {
    final SortScanSubjectAdapter holder;

    FeedbackClickListener(SortScanSubjectAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Website subj = holder.subjects.get(position);
        holder.showFeedbackDialog(v, subj.getId());
    }
}
