package dortadex.tyfu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dortadex.tyfu.android.ui.CreatCustomSpecialActivity;
import dortadex.tyfu.android.ui.ExpressionActivity;
import dortadex.zhyq.android.R;

/** J24 custom topic (issue 10): a phone's private module with a keyword quota, its topics made in quick and advanced mode. */
@RunWith(RobolectricTestRunner.class)
public class CustomTopicTest {

	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
	}

	/** The texts of a view and its children, each followed by "|". */
	private static String texts(View root) {
		if (root instanceof TextView) {
			return ((TextView) root).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) root).getChildAt(i)));
		}
		return sb.toString();
	}

	private static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static JSONObject folder(String name) throws Exception {
		Field f = Host.backend().getClass().getDeclaredField("db");
		f.setAccessible(true);
		for (JSONObject x : ((JSONObject) f.get(Host.backend())).getJSONArray("folders").toJavaList(JSONObject.class)) {
			if (name.equals(x.getString("name"))) {
				return x;
			}
		}
		return null;
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.settle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		Host.settle();
	}

	private static View inDialog(int id) {
		android.app.Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing() || d.findViewById(id) == null) {
			d = ShadowDialog.getLatestDialog();
		}
		return d.findViewById(id);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Host.idle(500);
	}

	/** Types words into the keyword editor a tap opens and confirms them. */
	private static void keyword(Activity screen, int row, String words) throws Exception {
		tap(screen, row);
		Activity editor = Host.next();
		type(editor, R.id.et_enter1, words);
		tap(editor, R.id.complete);
		Host.idle(300);
		returnTo(screen, editor);
	}

	/** 13900139000 logs in and opens its own private module (the menu's last row). */
	private static Activity module() throws Exception {
		Activity main = Host.loginByPhone("13900139000");
		Host.idle(500);
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		int row = menu.getAdapter().getCount() - 1;
		menu.performItemClick(menu.getChildAt(row), row, row);
		Host.settle();
		Activity module = Host.next();
		Host.idle(1500);
		return module;
	}

	/** Taps the "+" tile of the module's topic panel. */
	private static void add(Activity module) {
		if (!module.findViewById(R.id.column_ll).isShown()) {
			tap(module, R.id.rl_arrow_down);
		}
		GridView unsub = (GridView) module.findViewById(R.id.column_edit_gv_gvcolumn);
		for (int i = 0; i < unsub.getChildCount(); i++) {
			if ("-5".contentEquals(((TextView) unsub.getChildAt(i).findViewById(R.id.column_tv_id)).getText())) {
				unsub.getChildAt(i).findViewById(R.id.column_item_rl).performClick();
				Host.settle();
				return;
			}
		}
		throw new AssertionError("no add tile: " + texts(module));
	}

	/** The create screen the "+" tile opens. */
	private static Activity create(Activity module) throws Exception {
		add(module);
		Activity screen = Host.next();
		Host.idle(500);
		assertTrue(screen instanceof CreatCustomSpecialActivity);
		return screen;
	}

	private static String tabs(Activity module) {
		return texts(module.findViewById(R.id.indicator));
	}

	private static String toast() {
		return texts(ShadowToast.getLatestToast().getView());
	}

	@Test
	public void quickAndAdvancedTopicsAreSavedAndShownAsTabsUpToTheModulesQuota() throws Exception {
		Activity module = module();
		// quick mode: the keyword is required; the saved expression opens from the success panel
		Activity create = create(module);
		type(create, R.id.et_name, "文旅消费");
		tap(create, R.id.save);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.match_empty_tip) + "|", toast());
		keyword(create, R.id.quick_layout, "文旅 消费");
		tap(create, R.id.save);
		Host.idle(500);
		JSONObject saved = folder("文旅消费");
		assertEquals("CUSTOME", saved.getString("subtype"));
		assertEquals(16, saved.getIntValue("moduleid"));
		String shown = ((TextView) create.findViewById(R.id.tv_keyword)).getText().toString();
		assertEquals(shown, saved.getString("rulecontent"));
		assertTrue(create.findViewById(R.id.layout_creat_success).isShown());
		assertEquals("文旅消费", ((TextView) create.findViewById(R.id.tv_ssname)).getText().toString());
		tap(create, R.id.tv_ssdetail);
		Activity expression = Host.next();
		assertTrue(expression instanceof ExpressionActivity);
		assertEquals(shown, ((TextView) expression.findViewById(R.id.tv_expression)).getText().toString());
		tap(create, R.id.return_home);
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("文旅消费|"));

		// advanced mode: at least one rule
		create = create(module);
		tap(create, R.id.ll_mode);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.senior_ll).performClick();
		Host.settle();
		type(create, R.id.et_name, "夜间经济");
		tap(create, R.id.save);
		assertEquals("请最少配置一个匹配规则|", toast());
		tap(create, R.id.ll_source_parent);
		Activity rules = Host.next();
		tap(rules, R.id.btn_add_configuration);
		Activity rule = Host.next();
		tap(rule, R.id.rl_match_mode_devid);
		inDialog(R.id.ll_three).performClick();
		Host.settle();
		keyword(rule, R.id.rl_content_match_keyword, "夜市");
		type(rule, R.id.et_name, "夜市");
		tap(rule, R.id.btn_save);
		returnTo(rules, rule);
		tap(rules, R.id.tv_complete);
		returnTo(create, rules);
		tap(create, R.id.save);
		Host.idle(500);
		saved = folder("夜间经济");
		assertEquals("MULTIRULE", saved.getString("subtype"));
		assertEquals(16, saved.getIntValue("moduleid"));
		assertEquals(1, saved.getJSONArray("rules").size());
		tap(create, R.id.return_home);
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("文旅消费|夜间经济|"));

		// the module's quota (2) is reached: no third create screen
		add(module);
		assertEquals("专题数已达上限|", toast());
		assertNull(Host.next());
	}
}
