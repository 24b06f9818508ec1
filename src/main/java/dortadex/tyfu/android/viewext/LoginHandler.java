/*
 * Forwards every message to the layout's handleMessageByMsg, so each layout decides what each code
 * means; it runs on its creating thread's looper.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginBaseLayout layout;

    LoginHandler(LoginBaseLayout loginbaselayout) {
        super();
        layout = loginbaselayout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.handleMessageByMsg(msg);
    }
}
