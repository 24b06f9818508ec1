/*
 * Hides the welcome layout whenever any message is delivered; the message contents are not read.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WelcomeHideHandler extends Handler {
    final ShowWelcomeLayout layout;

    WelcomeHideHandler(ShowWelcomeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.setVisibility(View.GONE);
    }
}
