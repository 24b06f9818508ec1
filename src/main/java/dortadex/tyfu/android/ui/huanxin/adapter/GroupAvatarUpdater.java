/*
 * Applies loaded bitmaps to a group avatar view only while the view's Integer tag still equals the
 * position the loader was started for; otherwise the bitmaps are dropped and the reuse is logged.
 */
package dortadex.tyfu.android.ui.huanxin.adapter;

import dortadex.tyfu.android.util.Logger;

class GroupAvatarUpdater implements Runnable {
    final ConversationListAdapter.GroupAvatarLoader loader;
    
    GroupAvatarUpdater(ConversationListAdapter.GroupAvatarLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public void run() {
        // the view may have been reused for another position meanwhile
        if (loader.position == (Integer) loader.avatarView.getTag()) {
            loader.avatarView.setImageBitmaps(loader.bitmaps);
        }
        else {
            Logger.e("ChatApp", "组合头像控件被复用");
        }
    }
}
