/*
 * Handler for the home fragment: message 0 calls refreshNavigateView on the handler's thread, and
 * any other code is ignored. MenuLoadTask sends 0 after refilling the folder list.
 */
package dortadex.tyfu.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

    final ArticleTags fragment; // 主页Fragment

    HomeHandler(ArticleTags fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                fragment.refreshNavigateView();
                break;
            default:
                break;
        }
    }
}
