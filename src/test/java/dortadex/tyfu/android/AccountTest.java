/*
 * Robolectric tests that drive the account flows through the app's real screens: the guide pager,
 * the splash, the phone-and-code login, the user-name login, the guest login, session expiry with
 * re-login, logout, registration, the main screen's tabs and the first-use wizard. Each test
 * starts from Host.freshInstall and launches or logs in through Host. It then taps views by id
 * with click, which settles after each tap, and checks the next started screen, the last toast,
 * the shown dialog and the ConfigStore keys left behind. The server's data and sessions are
 * reached through Host.state("db") and Host.state("sessions"), and SmsGateway.lastCode gives the
 * code sent to a number. Tests that change the db put the old value back in a finally block.
 */
package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SmsGateway;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.RecommendActivity;
import dortadex.tyfu.android.ui.RegistActivity;
import dortadex.tyfu.android.ui.SettingActivity;
import dortadex.tyfu.android.ui.SplashActivity;
import dortadex.tyfu.android.util.DesCipher;
import dortadex.tyfu.android.viewext.RecommendFirst;
import dortadex.tyfu.android.viewext.RecommendSecondView;
import dortadex.zhyq.android.R;

/** Guide, splash, the logins, re-login, logout, registration, main screen, first-use init. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Looked up on each call rather than kept in a field, so each test reads the instance bound
     * after its own freshInstall.
     */
    private static ConfigStore store() {
        return ConfigStore.getInstance();
    }

    /** Each test is a fresh install: the settings singletons bind to this test's application. */
    @Before
    public void freshInstall() throws Exception {
        Host.freshInstall();
    }

    /**
     * Settling after the tap lets the work the click posted run before the caller's assertions
     * read its effects.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Host.settle();
    }

    private static void click(Activity screen, int id) {
        // Looking the id up from the decor view also reaches views of the window that sit outside
        // the content view.
        click(screen.getWindow().getDecorView(), id);
    }

    private static View dialog() {
        // Fails the test unless a dialog was shown and is still showing. The decor view is
        // returned so that click(View, int) and findViewById work on the dialog's own buttons and
        // text.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** The server times its sessions out (tokens stay valid). */
    private static void expireSessions() throws Exception {
        // Only the server's sessions are cleared, so the next request gets an offline reply while
        // the stored token still lets the app log in again.
        Host.<Map<?, ?>>state("sessions").clear();
    }

    /** The login screen's second form (user name and password). */
    private static View userForm(Activity login) {
        // The phone form comes first, so findViewById on the activity finds its fields. User-name
        // tests must look their ids up inside this child instead.
        return ((ViewGroup) login.findViewById(R.id.login_forms)).getChildAt(1);
    }

    /** The wizard's page of the given kind. */
    private static View page(Activity wizard, Class<?> kind) {
        // Only pages the pager has already attached as children are searched. A page not yet
        // created ends the test with an AssertionError naming the class.
        ViewGroup pager = (ViewGroup) wizard.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (kind.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    /** Fills and sends the registration form the login screen opened; the login screen gets its result. */
    private static void register(Activity login, Activity regist, String phone, String name) {
        assertTrue(regist instanceof RegistActivity);
        ((EditText) regist.findViewById(R.id.regist_phone)).setText(phone);
        ((EditText) regist.findViewById(R.id.regist_name)).setText(name);
        click(regist, R.id.regist_commit);
        // The commit must finish the registration screen, or there is no result to hand back.
        assertTrue(regist.isFinishing());
        // Robolectric does not deliver results by itself. The request intent the login screen
        // started is taken off its queue and replayed with the registration screen's result code
        // and intent, so the login screen's onActivityResult runs.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(regist).getResultCode(),
                shadowOf(regist).getResultIntent());
    }

    @Test
    public void guideSwipedPastItsLastPageOpensLogin() throws Exception {
        // On a fresh install the launch opens the guide, and that screen is returned.
        Activity help = Host.launch();
        ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        ((ViewGroup) help.findViewById(R.id.help_ll)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        // A drag from x 500 to x 300 within 50 ms pulls the pager left. On the last page there is
        // nothing further to show, and that swipe is what finishes the guide.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertTrue(help.isFinishing());
        assertTrue(Host.next() instanceof LoginActivity);
        // The default of true means the assertion holds only if the guide wrote the flag as false.
        assertFalse(store().getBooleanKey("dortadex_conf_is_first_install", true));
    }

    @Test
    public void backOnTheSplashSkipsItsWait() throws Exception {
        // With the first-install flag false, the launch skips the guide and goes to the splash.
        store().setBooleanKey("dortadex_conf_is_first_install", false);
        Host.launch();
        Activity splash = Host.next();
        assertTrue(splash instanceof SplashActivity);
        splash.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back on the splash opens the login at once instead of after its wait.
        assertTrue(Host.next() instanceof LoginActivity);
        // Letting 2000 ms pass runs the splash's delayed start if it were still pending. A null
        // next screen proves it did not open a second login.
        Host.idle(2000);
        assertEquals(null, Host.next());
    }

    @Test
    public void phoneLoginReachesTheMainScreen() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        assertTrue(main instanceof BaseActivity);
        assertEquals("1", store().getStringKey("dortadex_account_id", ""));
        assertEquals("13800138000", store().getStringKey("dortadex_conf_current_phonenumber", ""));
        assertEquals("舆情监测平台", store().getStringKey("dortadex_user_system_name", ""));
        // The default of false means the flag must have been written as true.
        assertTrue(store().getBooleanKey("dortadex_conf_is_auto_login", false));
        assertTrue(store().getBooleanKey("dortadex_conf_has_zwzx", false));
    }

    @Test
    public void theLanguageButtonsSwitchTheAppsLanguage() throws Exception {
        Activity login = Host.loginScreen();
        // The language buttons finish the login screen and start a new one, so the new resources
        // come from a fresh activity.
        click(login, R.id.chinese);
        Activity again = Host.next();
        assertTrue(login.isFinishing() && again instanceof LoginActivity);
        assertEquals("zh", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        click(again, R.id.english);
        again = Host.next();
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.english)).isChecked());
        // This stored key is the one DortadexApp.onCreate reads at the next start and passes to
        // setLanguage.
        assertEquals("en", store().getStringKey(ConfigStore.APPLICATION_LANGUAGE, ""));
    }

    @Test
    public void phoneLoginRefusesEmptyAndUnknownNumbersAndAWrongCode() throws Exception {
        Activity login = Host.loginScreen();
        // Asking for a code with an empty number field is refused before any request is made.
        click(login, R.id.getcode);
        assertEquals("手机号格式不正确", toast());
        ((EditText) login.findViewById(R.id.edt_name_login)).setText("13600136009");
        // Settling after typing lets the number's system-list lookup, started by the text change,
        // answer with its failure toast.
        Host.settle();
        assertEquals("获取系统列表失败", toast());
        // Clearing the toasts keeps the next assertion from passing on the toast already shown.
        ShadowToast.reset();
        click(login, R.id.getcode);
        assertEquals("获取系统列表失败", toast());
        Host.requestCode(login, "13900139000");
        String code = SmsGateway.lastCode("13900139000");
        ((EditText) login.findViewById(R.id.edt_pwd_login)).setText(code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        assertEquals("验证码错误", toast());
        // A wrong code opens no screen.
        assertEquals(null, Host.next());
    }

    @Test
    public void userNameLoginKeepsTheCipheredPasswordAndLogsInAgainWithIt() throws Exception {
        Activity login = Host.loginScreen();
        View form = userForm(login);
        ((EditText) form.findViewById(R.id.edt_name_login)).setText("hzwxb");
        ((EditText) form.findViewById(R.id.edt_pwd_login)).setText("wrong");
        click(form, R.id.btn_login);
        // A wrong password keeps the user on the login screen with a failure toast.
        assertEquals("登录失败", toast());
        ((EditText) form.findViewById(R.id.edt_pwd_login)).setText("123456");
        ((CheckBox) form.findViewById(R.id.remember_pwd)).setChecked(true);
        click(form, R.id.btn_login);
        Activity main = Host.next();
        assertTrue(main instanceof BaseActivity);
        String kept = store().getStringKey("dortadex_conf_password", "");
        // The kept password is stored in a form that is not the plain text, yet DesCipher must
        // turn it back into the typed value.
        assertNotEquals("123456", kept);
        assertEquals("123456", DesCipher.getInstance().decrypt(kept));
        expireSessions(); // the re-login sends the kept password in clear
        click(main, R.id.tab_subscribe);
        // Two rows in the subscribe list show that the re-login worked and the waiting request was
        // replayed.
        assertEquals(2, ((ListView) main.findViewById(R.id.edit_drag)).getAdapter().getCount());
    }

    @Test
    public void guestLoginAndItsPromptLeadToRegistration() throws Exception {
        Activity login = Host.loginScreen();
        click(login, R.id.btn_youke);
        Activity main = Host.next();
        assertTrue(main instanceof BaseActivity);
        // Guest login records the guest flag, and the module screens check it.
        assertTrue(store().getBooleanKey("dortadex_conf_guest", false));
        click(main, R.id.rl_private);
        Activity module = Host.next();
        click(module, R.id.rl_arrow_down);
        View prompt = dialog();
        // A guest tapping a module's arrow gets the not-a-valid-user prompt. Its positive button
        // leads back to the login screen.
        assertEquals("您还不是合法的用户，不能使用本功能。", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        click(prompt, R.id.positive);
        Activity again = Host.next();
        assertTrue(again instanceof LoginActivity);
        register(again, Host.next(), "13600136003", "郑杰");
        assertEquals("注册成功，请用手机号 13600136003 登录", toast());
    }

    @Test
    public void aRefusedGuestLoginClosesItsProgressDialogAndSaysSo() throws Exception {
        // The second user of the server's data is the guest account. Turning its guest flag off
        // makes the server refuse the guest login.
        JSONObject guest = Host.<JSONObject>state("db").getJSONArray("users").getJSONObject(1);
        guest.put("guest", false);
        try {
            Activity login = Host.loginScreen();
            click(login, R.id.btn_youke);
            assertEquals("登录失败", toast());
            // The latest dialog is the login's progress dialog, and it must be dismissed after the
            // refusal.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, Host.next());
        } finally {
            // Put back whatever the assertions did, so the shared user record is left as it was
            // found.
            guest.put("guest", true);
        }
    }

    @Test
    public void fiveQuickTapsOnTheLogoSetTheServerAddress() throws Exception {
        Activity login = Host.loginScreen();
        // No settle between taps, so the five clicks arrive close together as quick taps.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.face).performClick();
        }
        View config = dialog();
        EditText address = (EditText) config.findViewById(R.id.service_address);
        assertEquals(LoginActivity.DEFAULT_BASE_URL, address.getText().toString());
        address.setText(" http://10.0.2.2:8088/app ");
        click(config, R.id.commit);
        // The address is stored trimmed of its leading and trailing spaces.
        assertEquals("http://10.0.2.2:8088/app", store().getStringKey("dortadex_base_url", ""));
    }

    @Test
    public void anOfflineReplyLogsInAgainAndReplaysTheRequest() throws Exception {
        Host.loginByPhone("13800138000");
        // A later start passes the login form by; the session has timed out meanwhile.
        Activity login = Host.loginScreen();
        // With auto-login stored by the first login, the login screen finishes itself instead of
        // showing its form.
        assertTrue(login instanceof LoginActivity && login.isFinishing());
        Activity main = Host.next();
        assertTrue(main instanceof BaseActivity);
        expireSessions();
        click(main, R.id.tab_subscribe);
        // The subscribe list still fills after the sessions were dropped, because the app logs in
        // again and replays the request.
        assertEquals(2, ((ListView) main.findViewById(R.id.edit_drag)).getAdapter().getCount());
    }

    @Test
    public void aFailedReLoginShowsTheExpiredDialogThenLogin() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        expireSessions();
        // A token the server does not know makes the re-login itself fail.
        store().setStringKey("dortadex_conf_token", "stale");
        click(main, R.id.tab_subscribe);
        View expired = dialog();
        assertEquals("登录时效过期，请重新登录！", ((TextView) expired.findViewById(R.id.content)).getText().toString());
        click(expired, R.id.rl_positive);
        assertTrue(main.isFinishing());
        // The login screen is started through the application's shadow, which is why it is read
        // there rather than from the main screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told, through the "activity" extra, that it was reached from the
        // expired dialog.
        assertEquals("result", next.getStringExtra("activity"));
    }

    @Test
    public void aReLoginRefusedForAnotherReasonFailsTheWaitingRequest() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        expireSessions();
        // A different device id makes the server refuse the re-login for a reason other than an
        // expired token. The waiting request then fails with the network error toast.
        store().setStringKey("dortadex_conf_devid", "another-device");
        click(main, R.id.tab_search);
        assertEquals(main.getString(R.string.network_exception), toast());
    }

    @Test
    public void anOfflineReplyWithoutAutoLoginFailsTheWaitingRequest() throws Exception {
        Activity login = Host.loginScreen();
        View form = userForm(login);
        ((EditText) form.findViewById(R.id.edt_name_login)).setText("hzwxb");
        ((EditText) form.findViewById(R.id.edt_pwd_login)).setText("123456");
        ((CheckBox) form.findViewById(R.id.remember_pwd)).setChecked(false);
        click(form, R.id.btn_login);
        Activity main = Host.next();
        expireSessions();
        click(main, R.id.tab_search);
        assertEquals(main.getString(R.string.network_exception), toast());
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndShowsLogin() throws Exception {
        Activity main = Host.loginByPhone("13900139000");
        click(main, R.id.tab_me);
        click(main, R.id.rl_setting);
        Activity settings = Host.next();
        assertTrue(settings instanceof SettingActivity);
        click(settings, R.id.rl_logout);
        click(dialog(), R.id.positive);
        // The default of true means the flag must have been written as false on logout.
        assertFalse(store().getBooleanKey("dortadex_conf_is_auto_login", true));
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        // After logout the login form is shown rather than passed by.
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void registrationFromTheLoginFormLetsTheNumberAskForACode() throws Exception {
        Activity login = Host.loginScreen();
        click(login, R.id.regist);
        Activity regist = Host.next();
        ((EditText) regist.findViewById(R.id.regist_phone)).setText("13800138000");
        ((EditText) regist.findViewById(R.id.regist_name)).setText("王建国");
        click(regist, R.id.regist_commit);
        // A number that is already registered is refused, and the registration screen stays open
        // for the next try.
        assertEquals("注册失败：该手机号已注册", toast());
        register(login, regist, "13600136001", "周新");
        assertEquals("注册成功，请用手机号 13600136001 登录", toast());
        Host.requestCode(login, "13600136001");
        // A number registered just now can ask for a code at once.
        assertNotNull(SmsGateway.lastCode("13600136001"));
    }

    @Test
    public void mainScreenStoresTheProfileAndSwitchesTabs() throws Exception {
        Activity main = Host.loginByPhone("13900139000");
        assertEquals("102", store().getStringKey("dortadex_phone_id", ""));
        // Each default differs from the expected value, so a missing key fails the assertion.
        assertEquals(0, store().getIntKey("dortadex_is_user_admin", -1));
        assertEquals(330106, store().getIntKey("dortadex_user_region_id", 0));
        assertEquals("杭州网信办", store().getStringKey("dortadex_user_dw_jiancheng", ""));
        assertEquals("u13900139000", store().getStringKey("dortadex_user_info_hxUsername", ""));
        assertEquals(1, store().getIntKey("dortadex_conf_is_state", 0));
        // The loop ends on the home tab, leaving the main screen as it began.
        for (int tab : new int[] { R.id.tab_search, R.id.tab_subscribe, R.id.tab_chat, R.id.tab_me, R.id.tab_home }) {
            click(main, tab);
            assertTrue(main.findViewById(tab).isSelected());
        }
        boolean shortcut = false;
        // The main screen asks the launcher for a home-screen shortcut, found among all broadcasts
        // sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction());
        }
        assertTrue(shortcut);
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() throws Exception {
        Intent intent = Host.loginByPhone("13800138000").getIntent();
        // A second copy of the main screen is built from the same intent, so it can be recreated
        // under Robolectric's controller.
        ActivityController<BaseActivity> main = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        Host.settle();
        main.recreate();
        Host.settle();
        ViewGroup content = (ViewGroup) main.get().findViewById(R.id.main_content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // After a recreate exactly one child of main_content may be visible, so the restored tab
        // content must not be shown on top of a new one.
        assertEquals(1, shown);
        assertTrue(main.get().findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void aNewAccountsFirstLoginLocatesItsRegionThenOpensTheMainScreen() throws Exception {
        Activity login = Host.loginScreen();
        click(login, R.id.regist);
        // A number registered here has no region yet, and its first login must still end on the
        // main screen.
        register(login, Host.next(), "13600136002", "吴越");
        Host.requestCode(login, "13600136002");
        ((EditText) login.findViewById(R.id.edt_pwd_login)).setText(SmsGateway.lastCode("13600136002"));
        click(login, R.id.btn_login);
        assertTrue(Host.next() instanceof BaseActivity);
    }

    @Test
    public void theWizardAsksForATradeWhenNoneCouldBeLoaded() throws Exception {
        // Removing the trade list makes the server answer with no trades for the wizard's second
        // page.
        Object trades = Host.<JSONObject>state("db").remove("cowork");
        try {
            Activity main = Host.loginByPhone("13800138000");
            click(main, R.id.tab_me);
            click(main, R.id.rl_setting);
            click(Host.next(), R.id.init_setting_rl);
            Activity wizard = Host.next();
            click(page(wizard, RecommendFirst.class), R.id.commit);
            click(page(wizard, RecommendSecondView.class), R.id.commit);
            assertEquals("请您选择所属行业", toast());
        } finally {
            // The removed value is put back whatever the assertions did.
            Host.<JSONObject>state("db").put("cowork", trades);
        }
    }

    @Test
    public void firstUseWizardFromSettingsSavesRegionTradeAndFunctionsThenLogsOut() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        click(main, R.id.tab_me);
        click(main, R.id.rl_setting);
        Activity settings = Host.next();
        click(settings, R.id.init_setting_rl);
        Activity wizard = Host.next();
        assertTrue(wizard instanceof RecommendActivity);
        View region = page(wizard, RecommendFirst.class);
        // The region page comes preselected from the profile's region.
        assertEquals("杭州市", ((Spinner) region.findViewById(R.id.city_sp)).getSelectedItem().toString());
        click(region, R.id.commit);
        // After the first commit the two step headers have different background colours, which
        // shows that the header moved to step 2.
        assertNotEquals(((ColorDrawable) wizard.findViewById(R.id.fucus_rl).getBackground().getCurrent()).getColor(),
                ((ColorDrawable) wizard.findViewById(R.id.business_rl).getBackground().getCurrent()).getColor()); // the header marks step 2
        View trade = page(wizard, RecommendSecondView.class);
        click(trade, R.id.commit);
        assertEquals("请您选择所属行业", toast());
        ((Spinner) trade.findViewById(R.id.spinner)).setSelection(1);
        click(trade, R.id.commit);
        View functions = ((RecommendActivity) wizard).getThree();
        GridView grid = (GridView) functions.findViewById(R.id.fuction_gv);
        // The grid's first item is rendered and tapped directly, selecting one function.
        grid.getAdapter().getView(0, null, grid).performClick();
        click(functions, R.id.commit);
        assertEquals("配置已生效，请注销后重新登录。", ((TextView) dialog().findViewById(R.id.content)).getText().toString());
        click(dialog(), R.id.positive);
        // The settings screen started the wizard for a result. Only the wizard's result code is
        // handed over, with a null intent, and that result makes the settings screen open the
        // login.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(wizard).getResultCode(), null);
        assertTrue(Host.next() instanceof LoginActivity);
    }
}
