/*
 * Timer tick for the layout's countdown: posts message 3 carrying the value before the decrement,
 * e.g. countdown 60 sends arg1 60 and leaves 59. The decrement runs on the timer thread; the
 * handler reads arg1 on its own.
 */
package dortadex.tyfu.android.viewext;

import android.os.Message;

import java.util.TimerTask;

class RepeatSendTask
        extends TimerTask {
    final LoginPhonenumberLayout layout;

    RepeatSendTask(LoginPhonenumberLayout loginphonenumberlayout) {
        this.layout = loginphonenumberlayout;
    }

    @Override
    public void run() {
        Message message = this.layout.uiHandler.obtainMessage(3);
        LoginPhonenumberLayout loginphonenumberlayout = this.layout;
        int j = loginphonenumberlayout.countdown;
        loginphonenumberlayout.countdown = j - 1;
        message.arg1 = j;
        this.layout.uiHandler.sendMessage(message);
    }
}
