/*
 * Timer task posting message 1 to the layout's uiHandler; handleMessageByMsg then resets the
 * face-tap count and timer fields on the handler's thread.
 */
package dortadex.tyfu.android.viewext;

import java.util.TimerTask;

class UsernamePwdTimerTask extends TimerTask {

    final LoginUsernamePwdLayout layout;

    UsernamePwdTimerTask(LoginUsernamePwdLayout loginusernamepwdlayout) {
        layout = loginusernamepwdlayout;
    }

    @Override
    public void run() {
        layout.uiHandler.obtainMessage(1).sendToTarget();
    }

}
