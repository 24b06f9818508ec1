/*
 * Shows the splash image, then opens LoginActivity after a 2000 ms delayed message and finishes.
 * Pressing back does the same at once and cancels the pending message. onDestroy cancels it as
 * well and drops the image, so a queued message cannot start the login screen twice.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.zhyq.android.R;

import java.lang.ref.WeakReference;

public class SplashActivity extends CommonActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        splashImage = (ImageView) findViewById(R.id.image);

        splashHandler = new SplashHandler(SplashActivity.this);
        // Message what 0 is the same code that the back key and onDestroy remove.
        splashHandler.sendEmptyMessageDelayed(0, 2000);
    }

    // 延时跳转到登录页的handler
    private static class SplashHandler extends Handler {

        /**
         * 弱引用，在垃圾回收时，可以有效避免内存泄漏及OOM
         */
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read from the weak reference only when the message arrives.
            SplashActivity activity = activityRef.get();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            removeMessages(0);
            activity.finish();
        }

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            SplashActivity.this.finish();
            // Removes the queued message so the handler does not start a second LoginActivity.
            splashHandler.removeMessages(0);
            consumed = true;
            break;
        default:
            consumed = super.onKeyUp(keyCode, event);
            break;
        }
        return consumed;
    }

    protected void onDestroy() {
        super.onDestroy();
        splashHandler.removeMessages(0);
        // Clears the background, drops the view reference and swaps in an empty layout so the
        // splash drawable can be reclaimed. System.gc is only a hint.
        splashImage.setBackgroundResource(0);
        splashImage = null;
        setContentView(R.layout.empty_layout);
        System.gc();
    }

    /**
     * Both fields are set in onCreate.
     */
    private ImageView splashImage = null;
    private SplashHandler splashHandler = null;

}
