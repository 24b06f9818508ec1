/*
 * Timer task for LoginPhonenumberLayout that posts message 1 to its uiHandler, so the follow-up
 * work runs on the handler's thread.
 */
package dortadex.tyfu.android.viewext;

import java.util.TimerTask;

class ClickResetTask
        extends TimerTask {
    final LoginPhonenumberLayout layout;

    ClickResetTask(LoginPhonenumberLayout loginphonenumberlayout) {
        this.layout = loginphonenumberlayout;
    }

    @Override
    public void run() {
        layout.uiHandler.obtainMessage(1).sendToTarget();
    }
}
