/*
 * Fetches the server's version information from the update manager on a background thread and
 * posts it to the owning settings fragment's handler as a message whose what is 0.
 */
package dortadex.tyfu.android.ui.fragment;

import android.os.Looper;
import android.os.Message;

import dortadex.tyfu.android.service.AppConfig;

class BackgroundLoader implements Runnable {
    private final SettingsFragment owner;

    BackgroundLoader(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        Message message = new Message();
        try {
            Looper.prepare();
            message.obj = AppConfig.getUpdateManager().getServerVerson();
            // The what value 0 selects the version-comparison branch of the settings handler.
            message.what = 0;
            owner.handler.sendMessage(message);
        } catch (Exception e) {
            // On failure no message is posted, so the new-version icon keeps its current
            // visibility.
            e.printStackTrace();
        }
    }
}
