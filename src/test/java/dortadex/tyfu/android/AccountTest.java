package dortadex.tyfu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void phoneLoginReachesTheMainScreen() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        assertTrue(main instanceof BaseActivity);
        assertEquals("1", ConfigStore.getInstance().getStringKey("dortadex_account_id", ""));
        assertTrue(ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_auto_login", false));
    }
}
