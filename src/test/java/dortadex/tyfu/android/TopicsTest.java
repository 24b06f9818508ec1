/*
 * Exercises the topic and site screens of the modules: each test logs in by phone, opens a module
 * from the home menu, works its topic edit panel and the create or edit screens it starts, then
 * checks what the screens show and the records under Host.state("db"). Screens are chained by
 * hand: Host.next yields the activity a tap started, and returnTo hands a finished screen's result
 * back to its caller. Text checks rely on Host.text and Host.shown putting a '|' after each view
 * text. Tests that strip or add records put them back, some in finally blocks, since later tests
 * read the same records.
 */
package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.toast;
import static dortadex.tyfu.android.Host.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import dortadex.tyfu.android.ui.AdSortScanSubjectActivity;
import dortadex.tyfu.android.ui.AdvanceSelectSiteActivity;
import dortadex.tyfu.android.ui.AdvanceWeiBoActivity;
import dortadex.tyfu.android.ui.CreatCustomSpecialActivity;
import dortadex.tyfu.android.ui.CreatEventFolderActivity;
import dortadex.tyfu.android.ui.CreatSpecialActivity;
import dortadex.tyfu.android.ui.CustomWebSiteActivity;
import dortadex.tyfu.android.ui.ExpressionActivity;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.ui.SubscribedWebsite;
import dortadex.tyfu.android.util.PinyinUtil;
import dortadex.zhyq.android.R;

/** Topics and sites: from the login through a module's edit panel to the topic screens and pickers. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
	}

	/** The texts the screen shows, joined. */
	private static String texts(Activity a) {
		return Host.shown(a.getWindow().getDecorView());
	}

	/** The stand-in's records of one kind (its state, as a later read of the server would see it). */
	private static List<JSONObject> stored(String kind) throws Exception {
		return Host.<JSONObject>state("db").getJSONArray(kind).toJavaList(JSONObject.class);
	}

	/**
	 * Linear search of the stored folders by name, returning the first match or null when no
	 * folder has it; tests use null to check that a save or a delete did not, or did, happen.
	 */
	private static JSONObject folder(String name) throws Exception {
		for (JSONObject f : stored("folders")) {
			if (name.equals(f.getString("name"))) {
				return f;
			}
		}
		return null;
	}

	/** Logs in with this phone and opens the module at this row of the home tab's menu. */
	private static HomeModularActivity module(String phone, int row) throws Exception {
		// The idles give the home menu and then the module's pages time to load before the caller
		// works on them; the cast fails if the row opens any other screen.
		Activity main = Host.loginByPhone(phone);
		Host.idle(500);
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		menu.performItemClick(menu.getChildAt(row), row, row);
		Host.settle();
		Activity module = Host.next();
		Host.idle(1500);
		return (HomeModularActivity) module;
	}

	/** Opens the module's topic edit panel (the arrow beside the tabs). */
	private static void openPanel(Activity module) {
		// Taps the arrow only while the panel is hidden, so calling this with the panel already
		// open leaves it open.
		if (!module.findViewById(R.id.column_ll).isShown()) {
			module.findViewById(R.id.rl_arrow_down).performClick();
			Host.settle();
		}
	}

	/** The cell of this grid (or row of this list) that shows the name. */
	private static View cell(ViewGroup grid, String name) {
		// Matching name + "|" requires the name to end a label, and the first such child wins,
		// e.g. 西湖 would also match a label ending in 西湖. A missing name fails with the grid's
		// whole text.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (Host.text(grid.getChildAt(i)).contains(name + "|")) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + Host.text(grid));
	}

	/** The names a grid of the panel shows. */
	private static String names(GridView grid) {
		// Reads the title view of each laid-out cell in order, each followed by '|', so startsWith
		// and endsWith checks can test the order.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			sb.append(((TextView) grid.getChildAt(i).findViewById(R.id.column_tv_newstitle)).getText()).append('|');
		}
		return sb.toString();
	}

	/** Switches the guided-topic screen to another mode through its mode menu. */
	private static void pickMode(Activity create, int mode) {
		// The latest popup is the mode menu the tap just opened, and the mode argument is the id
		// of its entry.
		tap(create, R.id.ll_mode);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
		Host.settle();
	}

	/** The user taps the latest dialog's confirm button. */
	private static void confirm() {
		inDialog(R.id.positive).performClick();
		Host.settle();
	}

	/** A view of the dialog shown last (an AlertDialog or a plain one). */
	private static View inDialog(int id) {
		// Prefers the latest AlertDialog, but falls back to the latest dialog of any kind when
		// that one is gone, hidden or lacks the view; the two differ when a plain dialog was shown
		// after the last AlertDialog.
		android.app.Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing() || d.findViewById(id) == null) {
			d = ShadowDialog.getLatestDialog();
		}
		return d.findViewById(id);
	}

	/** The tabs the module shows over its pages. */
	private static String tabs(Activity module) {
		return Host.text(module.findViewById(R.id.indicator));
	}

	/** A finger held on one cell until it lifts, moved onto another cell and let go. */
	private static void drag(GridView grid, View from, View to) {
		// The three events share the down time t, and their event times advance by the same
		// amounts the idles wait, so the hold lasts 900 ms before the move. The coordinates are 5
		// px inside each cell's top-left corner, relative to the grid.
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		Host.idle(900);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		Host.idle(300);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		Host.idle(300);
	}

	/**
	 * Subscribing 数字经济 (id 1003) sets its subs entry to 1 and appends it to the subscribed grid
	 * and the tabs, and a drag moves it to the front. In edit mode, removing 台风防御 (id 1002) sets
	 * its entry to 0 and puts it first among the unsubscribed; the tabs follow only after
	 * btn_save.
	 */
	@Test
	public void panelSubscribesUnsubscribesAndReordersTheTabs() throws Exception {
		HomeModularActivity module = module("13800138000", 0);
		openPanel(module);
		GridView sub = (GridView) module.findViewById(R.id.column_edit_grid_gv);
		GridView unsub = (GridView) module.findViewById(R.id.column_edit_gv_gvcolumn);
		// In the unsubscribed grid the tap target is column_item_rl; in edit mode, the subscribed
		// grid's target is column_item_ll.
		cell(unsub, "数字经济").findViewById(R.id.column_item_rl).performClick();
		Host.idle(500);
		JSONObject subs = stored("users").get(0).getJSONObject("subs");
		assertEquals(1, subs.getIntValue("1003"));
		assertTrue(names(sub), names(sub).endsWith("亚运场馆利用|台风防御|数字经济|"));
		assertTrue(tabs(module), tabs(module).contains("台风防御|数字经济|"));

		// Dropping 数字经济 onto the first cell puts it first and shifts 亚运场馆利用 one place right.
		drag(sub, cell(sub, "数字经济"), cell(sub, "亚运场馆利用"));
		assertTrue(names(sub), names(sub).startsWith("数字经济|亚运场馆利用|"));

		module.findViewById(R.id.btn_edit).performClick();
		Host.settle();
		cell(sub, "台风防御").findViewById(R.id.column_item_ll).performClick();
		confirm();
		Host.idle(500);
		assertEquals(0, subs.getIntValue("1002"));
		assertTrue(names(unsub), names(unsub).startsWith("台风防御|"));
		module.findViewById(R.id.btn_save).performClick();
		Host.idle(500);
		assertTrue(tabs(module), tabs(module).contains("数字经济|亚运场馆利用|"));
		assertTrue(!tabs(module).contains("台风防御"));

		// The account's subscriptions back as they were, for the tests that follow.
		openPanel(module);
		// Resubscribing happens outside edit mode, and edit mode is then entered through tap to
		// remove 数字经济 again.
		cell(unsub, "台风防御").findViewById(R.id.column_item_rl).performClick();
		Host.idle(300);
		tap(module, R.id.btn_edit);
		cell(sub, "数字经济").findViewById(R.id.column_item_ll).performClick();
		confirm();
		Host.idle(300);
		assertEquals(1, subs.getIntValue("1002"));
		assertEquals(0, subs.getIntValue("1003"));
	}

	/** The "+" tile of the panel's unsubscribed grid: opens the module's create screen. */
	private static Activity create(Activity module) throws Exception {
		openPanel(module);
		GridView unsub = (GridView) module.findViewById(R.id.column_edit_gv_gvcolumn);
		for (int i = 0; i < unsub.getChildCount(); i++) {
			if ("-5".contentEquals(((TextView) unsub.getChildAt(i).findViewById(R.id.column_tv_id)).getText())) {
				unsub.getChildAt(i).findViewById(R.id.column_item_rl).performClick();
				Host.settle();
				Activity screen = Host.next();
				Host.idle(500);
				return screen;
			}
		}
		throw new AssertionError("no add tile");
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity done) {
		// Fails unless the screen has finished. Its start intent, result code and result intent go
		// to receiveResult, which runs the caller's onActivityResult; the idle lets whatever that
		// starts complete.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Host.idle(500);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		Host.settle();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.settle();
	}

	/**
	 * Guided mode with the classification dialog's second entry saves a COMPANY folder holding the
	 * unit's full name, shown as a tab. Editing the unit name and saving raises the clear-history
	 * question; declining it brings a second question, and confirming that one saves the new name
	 * with clearflag "0".
	 */
	@Test
	public void guidedTopicIsSavedAndShownAsATab() throws Exception {
		HomeModularActivity module = module("13800138000", 1);
		Activity create = create(module);
		assertTrue(create instanceof CreatSpecialActivity);
		tap(create, R.id.rl_classify);
		inDialog(R.id.ll_two).performClick();
		Host.settle();
		type(create, R.id.et_name, "城投集团");
		type(create, R.id.et_danwei, "杭州市城市建设投资集团");
		tap(create, R.id.save);
		Host.idle(500);
		assertTrue(texts(create).contains("专题创建成功|专题名称|城投集团|"));
		JSONObject saved = folder("城投集团");
		assertEquals("COMPANY", saved.getString("subtype"));
		assertEquals("杭州市城市建设投资集团", saved.getString("unit_fullname"));
		tap(create, R.id.return_home);
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("|城投集团|"));

		Activity edit = edit(module, "城投集团");
		assertEquals("杭州市城市建设投资集团", ((EditText) edit.findViewById(R.id.et_danwei)).getText().toString());
		type(edit, R.id.et_danwei, "杭州市城投集团");
		tap(edit, R.id.save);
		assertTrue(Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("专题条件已经修改，是否清空历史数据？"));
		inDialog(R.id.cancle).performClick();
		Host.settle();
		assertTrue(Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否确认删除专题历史数据?"));
		confirm();
		Host.idle(500);
		assertEquals("杭州市城投集团", folder("城投集团").getString("unit_fullname"));
		assertEquals("0", folder("城投集团").getString("clearflag"));
		assertTrue(texts(edit).contains("|专题修改成功|"));
	}

	/** Opens the sub-screen a tap starts, lets the user type into its keyword editor and confirm; returns the editor. */
	private static Activity keyword(Activity screen, int row, String words) throws Exception {
		// Each call opens a new keyword editor through Host.next. The editor is returned without
		// checking that it finished, so callers either pass it to returnTo or check that it stayed
		// open.
		tap(screen, row);
		Activity editor = Host.next();
		type(editor, R.id.et_enter1, words);
		tap(editor, R.id.complete);
		Host.idle(300);
		return editor;
	}

	/**
	 * Worked case: the unbalanced "(亚运 观赛" keeps the editor open, while "亚运 观赛" closes it and
	 * comes back as 亚运+观赛, the space turned into +. The end picker's lower bound is the start day,
	 * and the chosen days are saved as the folder's match times.
	 */
	@Test
	public void eventTopicChecksItsKeywordAndIsSaved() throws Exception {
		HomeModularActivity module = module("13800138000", 0);
		Activity create = create(module);
		assertTrue(create instanceof CreatEventFolderActivity);
		type(create, R.id.et_name, "亚运观赛");
		Activity editor = keyword(create, R.id.ll_event_match_key, "(亚运 观赛");
		assertTrue(!editor.isFinishing());
		type(editor, R.id.et_enter1, "亚运 观赛");
		tap(editor, R.id.complete);
		Host.idle(300);
		returnTo(create, editor);
		assertEquals("亚运+观赛", ((TextView) create.findViewById(R.id.tv_event_match_key)).getText().toString());
		tap(create, R.id.ll_end_time); // the earliest end the picker offers is the start day
		android.app.DatePickerDialog pick = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// Reading the minimum date back from the DatePicker and choosing it tests the lower bound
		// without knowing today's date.
		java.util.Calendar min = java.util.Calendar.getInstance();
		min.setTimeInMillis(pick.getDatePicker().getMinDate());
		pick.updateDate(min.get(java.util.Calendar.YEAR), min.get(java.util.Calendar.MONTH), min.get(java.util.Calendar.DAY_OF_MONTH));
		pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(((TextView) create.findViewById(R.id.tv_start_time)).getText().toString(),
				((TextView) create.findViewById(R.id.tv_end_time)).getText().toString());
		tap(create, R.id.ll_end_time);
		pick = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months count from zero, so 11 is the twelfth month and 0 the first, as the
		// texts checked below show.
		pick.updateDate(2099, 11, 31);
		pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		tap(create, R.id.ll_start_time); // the start row picks the start day
		pick = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		pick.updateDate(2099, 0, 2);
		pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("2099-01-02 00:00:00", ((TextView) create.findViewById(R.id.tv_start_time)).getText().toString());
		tap(create, R.id.btn_save);
		Host.idle(500);
		JSONObject saved = folder("亚运观赛");
		assertEquals("EVENT", saved.getString("type"));
		assertEquals("亚运+观赛", saved.getString("rulecontent"));
		assertEquals("2099-01-02 00:00:00", saved.getString("matchbegintime"));
		assertEquals("2099-12-31 00:00:00", saved.getString("matchendtime"));
		tap(create, R.id.return_home);
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("|亚运观赛|"));

		// Deletion works on an unsubscribed topic: it is unsubscribed first, then a long press on
		// its unsubscribed cell shows the delete buttons.
		openPanel(module);
		tap(module, R.id.btn_edit);
		GridView sub = (GridView) module.findViewById(R.id.column_edit_grid_gv);
		GridView unsub = (GridView) module.findViewById(R.id.column_edit_gv_gvcolumn);
		cell(sub, "亚运观赛").findViewById(R.id.column_item_ll).performClick();
		confirm();
		Host.idle(300);
		cell(unsub, "亚运观赛").findViewById(R.id.column_item_rl).performLongClick();
		Host.settle();
		assertTrue(!cell(unsub, "数字经济").findViewById(R.id.column_item_ll).isShown()); // a shared topic is not the user's to delete
		Object uid = folder("亚运观赛").remove("uid"); // a delete the server refuses: said so, the progress dialog closed
		cell(unsub, "亚运观赛").findViewById(R.id.column_item_ll).performClick();
		Host.settle();
		confirm();
		Host.idle(300);
		assertEquals("删除关键词失败", toast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// With uid put back, the same delete succeeds and the folder is gone from both the records
		// and the grid.
		folder("亚运观赛").put("uid", uid);
		cell(unsub, "亚运观赛").findViewById(R.id.column_item_ll).performClick();
		Host.settle();
		confirm();
		Host.idle(300);
		assertEquals(null, folder("亚运观赛"));
		assertTrue(names(unsub), !names(unsub).contains("亚运观赛"));
	}

	/**
	 * Builds a second event screen from the same intent, opens its end-date picker and recreates
	 * it. The latest dialog, answered after the recreation, still writes the end date into the
	 * recreated screen's view.
	 */
	@Test
	public void theEndDatePickerOutlivesARecreatedScreen() throws Exception {
		Activity create = create(module("13800138000", 0));
		org.robolectric.android.controller.ActivityController<CreatEventFolderActivity> again =
				org.robolectric.Robolectric.buildActivity(CreatEventFolderActivity.class, create.getIntent()).setup();
		tap(again.get(), R.id.ll_end_time);
		again.recreate(); // as on rotation, with the picker open
		Host.settle();
		android.app.DatePickerDialog pick = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		pick.updateDate(2099, 11, 31);
		pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("2099-12-31 00:00:00", ((TextView) again.get().findViewById(R.id.tv_end_time)).getText().toString());
	}

	/**
	 * Logs in with the other phone. Saving an edited topic and saving its warning settings are
	 * both refused with a toast, and no renamed folder appears.
	 */
	@Test
	public void nonAdminCannotSaveAnEditedTopic() throws Exception {
		HomeModularActivity module = module("13900139000", 1);
		openPanel(module);
		GridView unsub = (GridView) module.findViewById(R.id.column_edit_gv_gvcolumn);
		// No unsubscribed cell has an empty title, since an empty one would put "||" into names.
		assertTrue(names(unsub), !names(unsub).contains("||"));
		tap(module, R.id.btn_edit);
		GridView sub = (GridView) module.findViewById(R.id.column_edit_grid_gv);
		View cell = cell(sub, "西湖");
		sub.performItemClick(cell, 0, 0);
		Host.settle();
		Activity edit = Host.next();
		Host.idle(500);
		assertTrue(edit instanceof CreatSpecialActivity);
		type(edit, R.id.et_name, "西湖景区");
		tap(edit, R.id.save);
		Host.idle(300);
		assertEquals("您不是管理员，暂不能修改专题", toast());
		assertEquals(null, folder("西湖景区"));
		tap(edit, R.id.rl_set_alarm);
		Activity warning = Host.next();
		tap(warning, R.id.save_early_warning);
		assertEquals("您不是管理员，暂不能设置预警", toast());
	}

	@Test
	public void weiboTopicAndKeyPersonAreSaved() throws Exception {
		HomeModularActivity module = module("13800138000", 2);
		Activity create = create(module);
		assertTrue(create instanceof AdvanceWeiBoActivity);
		type(create, R.id.et_name, "地铁舆情");
		// keyword returns the finished editor, which is handed straight back to the create screen.
		returnTo(create, keyword(create, R.id.tv_contentmatch, "地铁 晚点"));
		tap(create, R.id.save);
		Host.idle(500);
		assertEquals("WEIBO", folder("地铁舆情").getString("type"));
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("|地铁舆情|"));

		create = create(module);
		tap(create, R.id.ll_swich);
		Host.idle(1000);
		assertTrue(texts(create).contains("新建重点人物|"));
		type(create, R.id.et_keymanname, "地铁集团");
		type(create, R.id.et_keymanurl, "weibo.example/hzmetro");
		tap(create, R.id.savekm);
		assertEquals("用户地址格式不正确", toast());
		type(create, R.id.et_keymanurl, "http://weibo.example/hzmetro");
		tap(create, R.id.savekm);
		Host.idle(500);
		assertEquals("KPERSION", folder("地铁集团").getString("type"));
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("|地铁舆情|地铁集团|"));
	}

	/** The user leaves the screen with its back button and the one below comes to the front again. */
	private static void back(Activity done, Activity below) throws Exception {
		// ll_menu is the screen's back button. The screen below gets onResume by reflection,
		// because Activity.onResume is protected, so it refreshes as it would on coming back to
		// the front.
		done.findViewById(R.id.ll_menu).performClick();
		Host.settle();
		assertTrue(done.isFinishing());
		java.lang.reflect.Method resume = Activity.class.getDeclaredMethod("onResume");
		resume.setAccessible(true);
		resume.invoke(below);
		Host.idle(300);
	}

	/**
	 * Searches 杭州 for both site and subject, ticks both listed sites, and gets a toast when a
	 * column is then ticked. The substation saves with hostids "1,3". It is then deleted, and 本地新闻
	 * is opened and saved unchanged, leaving its record identical.
	 */
	@Test
	public void substationIsSavedWithTheSitesPicked() throws Exception {
		HomeModularActivity module = module("13800138000", 3);
		openPanel(module);
		assertTrue(module.findViewById(R.id.btn_creat).isShown());
		tap(module, R.id.btn_creat);
		Activity create = Host.next();
		assertTrue(create instanceof AdSortScanSubjectActivity);
		type(create, R.id.et_name, "政务监测");
		type(create, R.id.website_name, "杭州");
		type(create, R.id.subject_name, "杭州");
		tap(create, R.id.search_btn_fz);
		Activity search = Host.next();
		Host.idle(1000);
		ListView sites = views(search.getWindow().getDecorView(), ListView.class).get(0);
		assertTrue(texts(search), texts(search).contains("|杭州网|杭|杭州市人民政府|"));
		// Each ticked site's index badge gets a background resource; collected in a set, two
		// ticked sites must give two distinct resource ids.
		java.util.Set<Integer> colours = new java.util.HashSet<>();
		for (int i = 0; i < sites.getChildCount(); i++) {
			View check = sites.getChildAt(i).findViewById(R.id.iv_subscrib);
			if (check != null) {
				check.performClick();
				colours.add(shadowOf(sites.getChildAt(i).findViewById(R.id.tv_index).getBackground()).getCreatedFromResId());
			}
		}
		assertEquals(2, colours.size()); // each checked site its own colour
		tap(search, R.id.rl_subject);
		Host.idle(500);
		ListView columns = null;
		// Keeps the last ListView whose text holds 杭州新闻 and takes it as the column list opened by
		// rl_subject.
		for (ListView l : views(search.getWindow().getDecorView(), ListView.class)) {
			columns = Host.text(l).contains("|杭州新闻|") ? l : columns;
		}
		cell(columns, "杭州新闻").findViewById(R.id.iv_subscrib).performClick();
		assertEquals("全部为网站或栏目", toast());
		back(search, create);
		assertTrue(texts(create), texts(create).contains("已添加的网站|杭|杭州网|杭|杭州市人民政府|"));
		tap(create, R.id.save);
		Host.idle(500);
		JSONObject saved = stored("substations").stream().filter(x -> "政务监测".equals(x.getString("name"))).findFirst().get();
		assertEquals("政务监测", saved.getString("name"));
		assertEquals("1,3", saved.getString("hostids"));
		returnTo(module, create);
		assertTrue(tabs(module), tabs(module).contains("政务网站|政务监测|"));

		openPanel(module);
		GridView sub = (GridView) module.findViewById(R.id.column_edit_grid_gv);
		// A drag that starts and ends on the same cell is a plain hold, made before the cell's
		// delete button is tapped.
		drag(sub, cell(sub, "政务监测"), cell(sub, "政务监测"));
		cell(sub, "政务监测").findViewById(R.id.column_item_ll).performClick();
		confirm();
		Host.idle(300);
		assertTrue(stored("substations").stream().noneMatch(x -> "政务监测".equals(x.getString("name"))));
		assertTrue(names(sub), !names(sub).contains("政务监测"));
		View local = cell(sub, "本地新闻");
		sub.performItemClick(local, sub.indexOfChild(local), 0);
		Host.settle();
		Activity edit = Host.next();
		Host.idle(500);
		assertTrue(texts(edit), texts(edit).contains("|本地新闻|") && texts(edit).contains("|杭州网|") && texts(edit).contains("|浙江在线|"));
		// The first record's full text is kept so the check can show that the save changed nothing
		// in it.
		String held = stored("substations").get(0).toString();
		tap(edit, R.id.save);
		Host.idle(500);
		assertEquals(held, stored("substations").get(0).toString());
	}

	/** On the rule list: adds one rule matching the content word, its sites limited to the first site type. */
	private static void addRule(Activity rules, String word) throws Exception {
		// The match mode is set to the dialog's third entry before the content keyword is entered,
		// row 1 of the type picker is ticked, and the rule is named after the word. Each picker
		// goes back through returnTo, so the rule screen has its results before saving.
		tap(rules, R.id.btn_add_configuration);
		Activity rule = Host.next();
		tap(rule, R.id.rl_match_mode_devid);
		inDialog(R.id.ll_three).performClick();
		Host.settle();
		returnTo(rule, keyword(rule, R.id.rl_content_match_keyword, word));
		tap(rule, R.id.ll_web_type);
		Activity types = Host.next();
		Host.idle(500);
		ListView list = (ListView) types.findViewById(R.id.lv_site);
		list.getChildAt(1).findViewById(R.id.ll_subitem).performClick();
		tap(types, R.id.tv_complete);
		returnTo(rule, types);
		type(rule, R.id.et_name, word);
		tap(rule, R.id.btn_save);
		returnTo(rules, rule);
	}

	/**
	 * An empty rule list cannot be completed. Three rules are accepted and a fourth add is refused
	 * with a toast, so the saved MULTIRULE folder holds 3 rules.
	 */
	@Test
	public void advancedTopicKeepsAtMostThreeRulesAndIsSaved() throws Exception {
		HomeModularActivity module = module("13800138000", 1);
		Activity create = create(module);
		pickMode(create, R.id.senior_ll);
		tap(create, R.id.ll_source_parent);
		Activity rules = Host.next();
		tap(rules, R.id.tv_complete);
		assertEquals("配置条件不能为空", toast());
		addRule(rules, "人工智能");
		assertTrue(texts(rules), texts(rules).contains("|网站类型|新闻|") && texts(rules).contains("|仅匹配内容|内容包含|人工智能|"));
		addRule(rules, "大模型");
		addRule(rules, "算力");
		tap(rules, R.id.btn_add_configuration);
		assertEquals("配置条件个数已达上限", toast());
		tap(rules, R.id.tv_complete);
		returnTo(create, rules);
		type(create, R.id.et_name, "智能产业");
		tap(create, R.id.save);
		Host.idle(500);
		JSONObject saved = folder("智能产业");
		assertEquals("MULTIRULE", saved.getString("subtype"));
		assertEquals(3, saved.getJSONArray("rules").size());
	}

	/**
	 * Removes the dictkws records before login so the filter list never arrives, and the topic
	 * still saves. The finally block puts the records back and removes the folder; if the save
	 * failed, folder returns null and nothing is removed.
	 */
	@Test
	public void advancedTopicIsSavedWhenTheFilterListDoesNotCome() throws Exception {
		Object filters = Host.<JSONObject>state("db").remove("dictkws");
		try {
			HomeModularActivity module = module("13800138000", 1);
			Activity create = create(module);
			pickMode(create, R.id.senior_ll);
			tap(create, R.id.ll_source_parent);
			Activity rules = Host.next();
			addRule(rules, "低空经济");
			tap(rules, R.id.tv_complete);
			returnTo(create, rules);
			type(create, R.id.et_name, "低空经济");
			tap(create, R.id.save);
			Host.idle(500);
			assertEquals("MULTIRULE", folder("低空经济").getString("subtype"));
		} finally {
			Host.<JSONObject>state("db").put("dictkws", filters);
			Host.<JSONObject>state("db").getJSONArray("folders").remove(folder("低空经济"));
		}
	}

	/**
	 * Empties the site types while keeping a copy. With no types listed, turning on the exclude
	 * switch is refused with a toast and the switch stays unselected. The finally block refills
	 * the same list object.
	 */
	@Test
	public void siteTypeSwitchWantsATypeWhenTheServerListsNone() throws Exception {
		List<Object> types = Host.<JSONObject>state("db").getJSONArray("sitetypes");
		List<Object> seeded = new ArrayList<>(types);
		types.clear();
		try {
			HomeModularActivity module = module("13800138000", 1);
			Activity create = create(module);
			pickMode(create, R.id.senior_ll);
			tap(create, R.id.ll_source_parent);
			tap(Host.next(), R.id.btn_add_configuration);
			Activity rule = Host.next();
			tap(rule, R.id.ll_web_type);
			Activity picker = Host.next();
			Host.idle(500);
			tap(picker, R.id.cb_start_using);
			assertEquals("请先选择要排除的网站", toast());
			assertTrue(!picker.findViewById(R.id.cb_start_using).isSelected());
		} finally {
			types.addAll(seeded);
		}
	}

	/** In the panel's edit mode, taps the subscribed topic: its edit screen opens with the topic loaded. */
	private static Activity edit(Activity module, String name) throws Exception {
		// Enters edit mode and clicks the cell at its real child index; the screen returned is
		// whatever Host.next yields.
		openPanel(module);
		tap(module, R.id.btn_edit);
		GridView sub = (GridView) module.findViewById(R.id.column_edit_grid_gv);
		View cell = cell(sub, name);
		sub.performItemClick(cell, sub.indexOfChild(cell), 0);
		Host.settle();
		Activity edit = Host.next();
		Host.idle(500);
		return edit;
	}

	/**
	 * Worked case for topic 投诉, folder id 1103. The warning screen opens with the topic word and
	 * smart warning on. Adding 维权 saves the keyword 投诉+维权, and turning on time warning turns smart
	 * warning off. The stored rule has push_status 0 and status 0.
	 */
	@Test
	public void earlyWarningOfATopicIsSaved() throws Exception {
		HomeModularActivity module = module("13800138000", 1);
		Activity edit = edit(module, "投诉");
		tap(edit, R.id.rl_set_alarm);
		Activity warning = Host.next();
		Host.idle(300);
		assertEquals("投诉", ((TextView) warning.findViewById(R.id.early_warning_word)).getText().toString());
		assertTrue(warning.findViewById(R.id.cb_smart_waring_switch).isSelected());
		returnTo(warning, keyword(warning, R.id.waring_word_rl, "投诉 维权"));
		tap(warning, R.id.cb_time_waring_switch);
		assertTrue(!warning.findViewById(R.id.cb_smart_waring_switch).isSelected());
		tap(warning, R.id.save_early_warning);
		Host.idle(300);
		JSONObject rule = stored("alertRules").stream().filter(x -> x.getIntValue("f_folder_id") == 1103).findFirst().get();
		assertEquals("投诉+维权", rule.getString("keyword"));
		assertEquals(0, rule.getIntValue("push_status"));
		assertEquals(0, rule.getIntValue("status"));
		tap(edit, R.id.save);
		Host.idle(500);
		assertTrue(texts(edit), texts(edit).contains("|专题修改成功|"));
		// cancel_ll finishes the edit screen.
		tap(edit, R.id.cancel_ll);
		assertTrue(edit.isFinishing());
	}

	/** From the followed-websites tab: opens the add screen and taps the website there (follow or unfollow). */
	private static Activity toggleFollowed(Activity main, String name) throws Exception {
		// The add screen fills its list later, so waitFor polls until the adapter has rows, with a
		// limit of 20000. Every adapter row is built with getView, so off-screen sites are found
		// too, and each row whose text has name + "|" is tapped, which toggles its follow state.
		tap(main, R.id.ll_subnewweb);
		Activity add = Host.next();
		ListView sites = (ListView) add.findViewById(R.id.list);
		Host.waitFor(() -> sites.getAdapter().getCount() > 0, 20000);
		for (int i = 0; i < sites.getAdapter().getCount(); i++) {
			View row = sites.getAdapter().getView(i, null, sites);
			if (Host.text(row).contains(name + "|")) {
				row.findViewById(R.id.category_item_rl).performClick();
				Host.idle(300);
			}
		}
		return add;
	}

	/**
	 * The followed list starts with two sites. Following 19楼论坛 adds focus id 4 to the user and
	 * writes its name to the push tags, and the list shows three. A drag in edit mode moves it
	 * first, tapping row 1, now 杭州网, opens its columns, and unfollowing restores the first two.
	 */
	@Test
	public void followedWebsitesAreAddedReorderedAndOpened() throws Exception {
		Activity main = Host.loginByPhone("13800138000");
		Host.idle(500);
		tap(main, R.id.tab_subscribe);
		Host.idle(500);
		ListView followed = (ListView) main.findViewById(R.id.edit_drag);
		assertEquals("杭州网|杭州市人民政府|", Host.text(followed));
		Activity add = toggleFollowed(main, "19楼论坛");
		assertTrue(stored("users").get(0).getJSONArray("focus").contains(4));
		assertEquals("[19楼论坛]", String.valueOf(main.getSharedPreferences("baidu_push", 0).getAll().get("tags")));
		tap(add, R.id.cancel_ll);
		returnTo(main, add);
		assertEquals("杭州网|杭州市人民政府|19楼论坛|", Host.text(followed));

		tap(main, R.id.btn_edit);
		View last = followed.getChildAt(2);
		// The long press goes through the listener directly; a move onto the first row and a lift
		// then finish the drag, and btn_save keeps the new order.
		followed.getOnItemLongClickListener().onItemLongClick(followed, last, 2, 2);
		long t = SystemClock.uptimeMillis();
		View first = followed.getChildAt(0);
		followed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, first.getLeft() + 5, first.getTop() + 5, 0));
		followed.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
		tap(main, R.id.btn_save);
		Host.idle(300);
		assertEquals("19楼论坛|杭州网|杭州市人民政府|", Host.text(followed));

		followed.performItemClick(followed.getChildAt(1), 1, 1);
		Host.settle();
		Activity site = Host.next();
		Host.idle(500);
		assertTrue(site instanceof SubscribedWebsite);
		assertTrue(texts(site), texts(site).startsWith("返回|杭州网|杭州新闻|民生热点|"));

		add = toggleFollowed(main, "19楼论坛");
		assertTrue(!stored("users").get(0).getJSONArray("focus").contains(4));
		tap(add, R.id.cancel_ll);
		returnTo(main, add);
		assertEquals("杭州网|杭州市人民政府|", Host.text(followed));
	}

	@Test
	public void websiteNamesWithPunctuationGetTheirPinyinAndInitials() {
		// what the add screen's search builds from each website name
		assertEquals("[hang, zhou, ·, xi, hu]", Arrays.toString(PinyinUtil.stringToPinyin("杭州·西湖")));
		assertEquals("[H, Z, ·, X, H]", Arrays.toString(PinyinUtil.getHeadByString("杭州·西湖")));
	}

	/**
	 * Choosing websites before a source is refused. Source entry ll_one opens the type picker,
	 * whose row 1 yields 网站类型 and 新闻. Source ll_three opens it for single sites, and the last
	 * row's name becomes the website field's text.
	 */
	@Test
	public void sitePickerHandsTheSitesTypesBack() throws Exception {
		HomeModularActivity module = module("13800138000", 2);
		Activity create = create(module);
		tap(create, R.id.ll_web_select);
		assertEquals("请选择来源", toast());
		tap(create, R.id.ll_source_select);
		inDialog(R.id.ll_one).performClick();
		Host.settle();
		tap(create, R.id.ll_web_select);
		Activity picker = Host.next();
		Host.idle(500);
		assertTrue(picker instanceof AdvanceSelectSiteActivity);
		ListView list = (ListView) picker.findViewById(R.id.lv_site);
		list.getChildAt(1).findViewById(R.id.ll_subitem).performClick();
		Host.settle();
		tap(picker, R.id.tv_complete);
		returnTo(create, picker);
		assertTrue(texts(create), texts(create).contains("|信息来源|网站类型|指定网站|新闻|"));

		tap(create, R.id.ll_source_select);
		inDialog(R.id.ll_three).performClick();
		Host.settle();
		tap(create, R.id.ll_web_select);
		picker = Host.next();
		Host.idle(500);
		list = (ListView) picker.findViewById(R.id.lv_site);
		View row = list.getChildAt(list.getChildCount() - 1);
		row.findViewById(R.id.ll_subitem).performClick();
		String site = ((TextView) row.findViewById(R.id.tv_webname)).getText().toString();
		tap(picker, R.id.tv_complete);
		returnTo(create, picker);
		assertTrue(texts(picker), !site.isEmpty() && site.contentEquals(((TextView) create.findViewById(R.id.et_website)).getText()));
	}

	/**
	 * Worked counts: ticking two search results shows 2/50, clearing with confirmation shows 0/50,
	 * and ticking one and then cancelling the search keeps 1/50. The saved SITE folder has hostids
	 * "1".
	 */
	@Test
	public void substationModeTopicKeepsTheSitesPicked() throws Exception {
		HomeModularActivity module = module("13800138000", 1);
		Activity create = create(module);
		pickMode(create, R.id.substation_ll);
		tap(create, R.id.rl_custom_website);
		Activity picker = Host.next();
		tap(picker, R.id.tv_complete);
		assertEquals("请选择网站或栏目", toast());
		tap(picker, R.id.rl_search_img);
		type(picker, R.id.search_edit_input, "杭州");
		tap(picker, R.id.tv_search);
		Host.idle(500);
		ListView sites = (ListView) picker.findViewById(R.id.lv_site);
		for (int i = 0; i < 2; i++) {
			sites.performItemClick(sites.getChildAt(i), i, i);
			Host.settle();
		}
		assertTrue(texts(picker).contains("|已选网站:2/50|"));
		tap(picker, R.id.btn_clear_null);
		confirm();
		assertTrue(texts(picker).contains("|已选网站:0/50|"));
		sites.performItemClick(sites.getChildAt(0), 0, 0);
		Host.settle();
		tap(picker, R.id.tv_cancel);
		assertTrue(texts(picker), texts(picker).contains("|已选网站:1/50|"));
		tap(picker, R.id.tv_complete);
		returnTo(create, picker);
		type(create, R.id.et_name, "杭州网站");
		tap(create, R.id.save);
		Host.idle(500);
		JSONObject saved = folder("杭州网站");
		assertEquals("SITE", saved.getString("subtype"));
		assertEquals("1", saved.getString("hostids"));
	}

	/**
	 * Region classification: saving without a name is refused, and with only a name nothing is
	 * stored yet. After the first two opinion classes are picked, shown joined by " , ", the
	 * REGION folder saves with regionid 330106 and yqtypes "1,2".
	 */
	@Test
	public void regionTopicWithOpinionClassesIsSaved() throws Exception {
		HomeModularActivity module = module("13800138000", 1);
		Activity create = create(module);
		tap(create, R.id.rl_classify);
		inDialog(R.id.ll_one).performClick();
		Host.settle();
		tap(create, R.id.save);
		assertEquals("专题名称不能为空", toast());
		type(create, R.id.et_name, "西湖区舆情");
		tap(create, R.id.save);
		assertEquals(null, folder("西湖区舆情"));
		assertTrue(texts(create), texts(create).contains("|地域|浙江省 杭州市 西湖区|街道|文三路|"));
		tap(create, R.id.rl_xdc);
		Activity classes = Host.next();
		Host.idle(300);
		ListView list = (ListView) classes.findViewById(R.id.lv_classify);
		assertTrue(texts(classes).contains("|社会民生|交通出行|自然灾害|"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		tap(classes, R.id.tv_complete);
		returnTo(create, classes);
		assertTrue(texts(create).contains("|舆情分类|社会民生 , 交通出行|"));
		tap(create, R.id.save);
		Host.idle(500);
		JSONObject saved = folder("西湖区舆情");
		assertEquals("REGION", saved.getString("subtype"));
		assertEquals("330106", saved.getString("regionid"));
		assertEquals("1,2", saved.getString("yqtypes"));
	}

	/**
	 * Fills one rule from three pickers. Property row 1 gives 省级 and wheel item 1 of the region
	 * gives 国家. The custom-site screen, opened by the source dialog's second entry, adds one
	 * address, and the rule then shows 网址过滤 with count 1.
	 */
	@Test
	public void rulePickersFillTheRule() throws Exception {
		HomeModularActivity module = module("13800138000", 1);
		Activity create = create(module);
		pickMode(create, R.id.senior_ll);
		tap(create, R.id.ll_source_parent);
		Activity rules = Host.next();
		tap(rules, R.id.btn_add_configuration);
		Activity rule = Host.next();

		tap(rule, R.id.ll_web_property);
		Activity property = Host.next();
		Host.idle(300);
		ListView list = (ListView) property.findViewById(R.id.lv_web_property_list);
		list.getChildAt(1).findViewById(R.id.rl_web_property_name).performClick();
		Host.settle();
		tap(property, R.id.tv_complete);
		returnTo(rule, property);

		tap(rule, R.id.ll_web_area);
		Activity region = Host.next();
		Host.idle(300);
		((dortadex.tyfu.android.widget.wheel.WheelView) ((ViewGroup) region.findViewById(R.id.layout_contain)).getChildAt(0)).setCurrentItem(1);
		Host.settle();
		tap(region, R.id.tv_diyu_save);
		returnTo(rule, region);
		assertTrue(texts(rule), texts(rule).contains("|网站性质|省级|网站地域|国家|"));

		tap(rule, R.id.ll_source);
		inDialog(R.id.ll_two).performClick();
		Host.settle();
		Activity custom = Host.next();
		assertTrue(custom instanceof CustomWebSiteActivity);
		tap(custom, R.id.btn_add_web);
		Activity add = Host.next();
		type(add, R.id.et_custom_website, "www.example.cn");
		tap(add, R.id.tv_editor);
		returnTo(custom, add);
		assertTrue(texts(custom).endsWith("|添加网站|www.example.cn|"));
		tap(custom, R.id.cancel_ll);
		returnTo(rule, custom);
		assertTrue(texts(rule), texts(rule).contains("|信息来源|网址过滤|网址过滤|1|"));
	}

	/**
	 * Source entry ll_four opens a picker that searches sites and drills into a site's columns.
	 * Picking one column shows 已选栏目:1/30 and one badge reading 1.
	 */
	@Test
	public void customWebsitePickerTakesColumnsOfASite() throws Exception {
		HomeModularActivity module = module("13800138000", 2);
		Activity create = create(module);
		tap(create, R.id.ll_source_select);
		inDialog(R.id.ll_four).performClick();
		Host.settle();
		tap(create, R.id.ll_web_select);
		Activity picker = Host.next();
		Host.idle(300);
		tap(picker, R.id.rl_search_img);
		type(picker, R.id.search_edit_input, "杭州");
		tap(picker, R.id.tv_search);
		Host.idle(500);
		assertTrue(texts(picker), texts(picker).contains("|杭州网|http://www.hangzhou.example|删除|杭州市人民政府|"));
		ListView sites = (ListView) picker.findViewById(R.id.lv_site);
		sites.getChildAt(0).findViewById(R.id.rl_to_column).performClick();
		Host.settle();
		Activity columns = Host.next();
		Host.idle(500);
		assertTrue(texts(columns), texts(columns).contains("|杭州新闻|"));
		ListView list = (ListView) columns.findViewById(R.id.lv_site);
		list.getChildAt(0).findViewById(R.id.rl_subitem).performClick();
		Host.settle();
		tap(columns, R.id.ll_back);
		returnTo(picker, columns);
		assertTrue(texts(picker), texts(picker).contains("|已选栏目:1/30|"));
		List<String> badges = new ArrayList<>(); // each unticked site's count of picked columns, where it shows
		for (TextView t : views(picker.getWindow().getDecorView(), TextView.class)) {
			// Only badges with a width above zero count, so badges that are not shown are skipped.
			if (t.getId() == R.id.red_custom_column_count && t.getWidth() > 0) badges.add(t.getText().toString());
		}
		assertEquals(List.of("1"), badges);
		tap(picker, R.id.tv_complete);
		returnTo(create, picker);
		assertEquals("杭州网", ((TextView) create.findViewById(R.id.et_website)).getText().toString());
		// The chosen column is read from the static AdvanceSelectSiteActivity.siteCategoryList, so
		// it is still there after the picker has finished.
		assertEquals("杭州新闻", AdvanceSelectSiteActivity.siteCategoryList.get(0).getSelectedColumnList().get(0).getName());

		tap(create, R.id.ll_web_select); // opened again: the site picked before is listed
		picker = Host.next();
		Host.idle(300);
		assertEquals("1|杭州网|http://www.hangzhou.example|删除|", Host.text(picker.findViewById(R.id.lv_selected_site)));
	}

	/** Custom topic: a phone's private module with a keyword quota, its topics made in quick and advanced mode. */
	@Test
	public void quickAndAdvancedTopicsAreSavedAndShownAsTabsUpToTheModulesQuota() throws Exception {
		// Quick mode saves a CUSTOME folder in module 16 whose rulecontent equals the shown
		// keyword, and advanced mode saves a MULTIRULE folder with one rule. Those two topics meet
		// the quota, and the add tile then opens no screen.
		Activity module = module("13900139000", 6); // its own private module, the menu's last row
		// quick mode: the keyword is required; the saved expression opens from the success panel
		Activity create = create(module);
		assertTrue(create instanceof CreatCustomSpecialActivity);
		type(create, R.id.et_name, "文旅消费");
		tap(create, R.id.save);
		assertEquals("关键词不能为空", toast());
		returnTo(create, keyword(create, R.id.quick_layout, "文旅 消费"));
		tap(create, R.id.save);
		Host.idle(500);
		JSONObject saved = folder("文旅消费");
		assertEquals("CUSTOME", saved.getString("subtype"));
		assertEquals(16, saved.getIntValue("moduleid"));
		// The expression on the success panel is both the stored one and the one the detail screen
		// shows.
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
		// The mode menu is worked inline here with the same steps pickMode takes.
		tap(create, R.id.ll_mode);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.senior_ll).performClick();
		Host.settle();
		type(create, R.id.et_name, "夜间经济");
		tap(create, R.id.save);
		assertEquals("请最少配置一个匹配规则", toast());
		tap(create, R.id.ll_source_parent);
		Activity rules = Host.next();
		tap(rules, R.id.btn_add_configuration);
		Activity rule = Host.next();
		tap(rule, R.id.rl_match_mode_devid);
		inDialog(R.id.ll_three).performClick();
		Host.settle();
		returnTo(rule, keyword(rule, R.id.rl_content_match_keyword, "夜市"));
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
		assertNull(create(module));
		// The refusal is only a toast: create returned null because the tap started no screen.
		assertEquals("专题数已达上限", toast());
	}
}
