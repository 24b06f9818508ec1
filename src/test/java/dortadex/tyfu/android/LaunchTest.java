/*
 * Walks a later start of the app through the host and checks each screen in turn: the guide
 * activity is already finishing when launched, the splash comes next, and the login screen shows
 * its phone hint, code button and login button only after the splash's delay.
 */
package dortadex.tyfu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.ui.Help;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.SplashActivity;
import dortadex.zhyq.android.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void laterStartGoesFromGuideThroughSplashToLogin() throws Exception {
        ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_first_install", false);
        Activity help = Host.launch();
        assertTrue(help instanceof Help);
        assertTrue(help.isFinishing());
        Activity splash = Host.next();
        assertTrue(splash instanceof SplashActivity);
        // No activity is requested after one second but one is after two, so the splash's delay
        // falls between those.
        Host.idle(1000);
        assertEquals(null, Host.next());
        Host.idle(1000);
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        assertEquals("请输入手机号", ((EditText) login.findViewById(R.id.edt_name_login)).getHint().toString());
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.getcode)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
