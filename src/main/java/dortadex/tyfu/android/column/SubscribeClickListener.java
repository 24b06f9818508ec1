/*
 * Confirm handler of the unsubscribe warning dialog. It shows the folder's spinner, sends request
 * task 144 with that folder id, 0 and the adapter as listener, then redraws and closes warnDialog.
 * onCompleted later clears the spinner and moves the folder.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;

class SubscribeClickListener implements View.OnClickListener {
    final DragGridAdapter adapter;
    private final int position;

    SubscribeClickListener(DragGridAdapter dragGridAdapter, int position) {
        this.adapter = dragGridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.folders.get(position).setShowProgressbar(true);
        RequestManager.getInstance().subScribeAndUnsubscribeClasify(adapter, 144, adapter.folders.get(position).getId(), 0);
        adapter.notifyDataSetChanged();
        adapter.warnDialog.dismiss();
    }
}
