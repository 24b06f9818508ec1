package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.toast;
import static dortadex.tyfu.android.Host.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.image.ShowWebImageActivity;
import dortadex.tyfu.android.image.WebImageJsBridge;
import dortadex.tyfu.android.entity.FileInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.ui.StatisticsActivity;
import dortadex.tyfu.android.ui.StatisticsFragmentActivity;
import dortadex.tyfu.android.viewext.ChartLineView;
import dortadex.tyfu.android.viewext.ChartView;
import dortadex.tyfu.android.viewext.HeaderView;
import dortadex.tyfu.android.viewext.HeaderViewpager;
import dortadex.tyfu.android.viewext.ListExportView;
import dortadex.tyfu.android.viewext.ListReportView;
import dortadex.tyfu.android.viewext.PieChartView;
import dortadex.zhyq.android.R;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/** Each test is a fresh install: the singletons that keep a context bind to this test's application. */
	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
	}

	/** Taps the home tab's module row with this name; returns the module screen. */
	static Activity openModule(Activity main, String name) throws Exception {
		ListView nav = (ListView) main.findViewById(R.id.lv_navigate);
		for (int i = 0; i < nav.getAdapter().getCount(); i++) {
			if (name.equals(((Folder) nav.getAdapter().getItem(i)).getName())) {
				nav.performItemClick(nav.getAdapter().getView(i, null, nav), i, i);
				Host.settle();
				return Host.next();
			}
		}
		throw new AssertionError("no module " + name);
	}

	/** The report module of a user, its first tab fetched (the page fetches 1 s after it shows). */
	static Activity reports(String phone) throws Exception {
		Activity module = openModule(Host.loginByPhone(phone), "舆情报告");
		Host.idle(1100);
		return module;
	}

	/** Taps a report tab and lets its page fetch; the page's id is its folder's (day 2, week 3, unit 5). */
	static ListReportView tab(Activity module, int tabId, int folderId) {
		module.findViewById(tabId).performClick();
		Host.idle(1100);
		return page(module, folderId);
	}

	static List<String> titles(ListReportView page) {
		List<String> out = new ArrayList<>();
		for (Report r : page.reportList) {
			out.add(r.getTitle());
		}
		return out;
	}

	static int indexOf(ListReportView page, int id) {
		for (int i = 0; i < page.reportList.size(); i++) {
			if (page.reportList.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/** The row of a report as the list draws it. */
	static View row(ListReportView page, int id) {
		ListView list = views(page, ListView.class).get(0);
		return page.getYibaoAdapter().getView(indexOf(page, id), null, list);
	}

	@Test
	public void reportTabsListAndOpenAReport() throws Exception {
		Activity module = reports("13900139000");
		ListReportView day = tab(module, R.id.report_day_tv, 2);
		assertTrue(titles(day).toString(), titles(day).contains("杭州网络舆情日报（第286期）"));
		ListReportView week = tab(module, R.id.report_week_tv, 3);
		assertEquals("[杭州网络舆情周报（第48周）]", titles(week).toString());
		ListReportView unit = tab(module, R.id.report_unit_tv, 5);
		assertTrue(titles(unit).toString(), titles(unit).contains("网络舆情处关于台风期间舆情处置的报告"));
		// a non-admin gets no publish/delete controls
		assertEquals(View.GONE, row(unit, 304).findViewById(R.id.rv_del_spublish).getVisibility());

		int before = report(unit, 304).getVisitcount();
		row(unit, 304).performClick();
		Host.settle();
		Activity detail = Host.next();
		assertTrue(detail instanceof ReportActivity);
		WebView web = (WebView) detail.findViewById(R.id.wv_report);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("file:///android_asset/report.html", shadow.getLastLoadedUrl());
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		String js = shadow.getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:loadData('网络舆情处关于台风期间舆情处置的报告'"));
		assertTrue(js, js.contains("及时转办小区积水"));
		// a picture tapped in the page goes through the page's bridge to the image viewer
		String picture = ReportActivity.currentReport.getImglink();
		assertTrue(js, js.contains(picture));
		((WebImageJsBridge) shadow.getJavascriptInterface("imagelistner")).onImageClick(picture);
		Activity viewer = Host.next();
		assertTrue(viewer instanceof ShowWebImageActivity);
		assertEquals(picture, viewer.getIntent().getStringExtra("image"));
		viewer.finish();
		// the visit count the server counted shows in the list (and leaves the release status alone)
		assertEquals(before + 1, report(unit, 304).getVisitcount());
		assertEquals(0, report(unit, 304).getReleasestatus());
		assertTrue(((TextView) row(unit, 304).findViewById(R.id.tv_time_artical_list_item)).getText().toString()
				.contains("阅读量: " + (before + 1)));
	}

	/** The report page shown for a folder (day 2, week 3, unit 5). */
	static ListReportView page(Activity module, int folderId) {
		for (ListReportView page : views(module.getWindow().getDecorView(), ListReportView.class)) {
			if (page.getId() == folderId) {
				return page;
			}
		}
		throw new AssertionError("page not shown: " + folderId);
	}

	@Test
	public void reportListsKeepALocalCopy() throws Exception {
		Activity main = Host.loginByPhone("13900139000");
		Activity module = openModule(main, "舆情报告");
		Host.idle(1100);
		module.finish();
		// the server cannot be reached: the saved list shows, and stays after the failed fetch
		ConfigStore.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:9");
		ListReportView day = page(openModule(main, "舆情报告"), 2);
		assertTrue(titles(day).toString(), titles(day).contains("杭州网络舆情日报（第286期）"));
		Host.idle(1100);
		assertTrue(titles(day).toString(), titles(day).contains("杭州网络舆情日报（第286期）"));
	}

	@Test
	public void aPageOfReportsLostToTheNetworkIsAskedAgainAtTheNextScrollToTheEnd() throws Exception {
		JSONArray all = Host.<JSONObject>state("db").getJSONArray("reports");
		int seed = all.size();
		for (int i = 0; i < 20; i++) {
			all.add(((JSONObject) all.getJSONObject(0).clone()).fluentPut("id", 9300 + i).fluentPut("title", "杭州网络舆情日报（第" + (300 + i) + "期）"));
		}
		ListReportView day = tab(reports("13800138000"), R.id.report_day_tv, 2);
		assertEquals(15, day.reportList.size());
		ListView list = views(day, ListView.class).get(0);
		PullToRefreshListView pull = views(day, PullToRefreshListView.class).get(0);
		Host.scrollToEndOfflineThenOnline(pull, list);
		all.subList(seed, seed + 20).clear();
		assertEquals(21, day.reportList.size());
	}

	/** Pulls the page down, as the user does to refresh it (a later read from the server). */
	static void pull(ListReportView page) {
		views(page, PullToRefreshListView.class).get(0).setRefreshing(true);
		Host.settle();
	}

	/** Taps a report row's publish/delete control, then the dialog's top (publish/withdraw) or bottom (delete) entry. */
	static Dialog action(ListReportView page, int id, int entry) {
		row(page, id).findViewById(R.id.rv_del_spublish).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		more.findViewById(entry).performClick();
		Host.settle();
		return more;
	}

	static Report report(ListReportView page, int id) {
		return page.reportList.get(indexOf(page, id));
	}

	@Test
	public void adminPublishesWithdrawsAndDeletesUnitReports() throws Exception {
		ListReportView unit = tab(reports("13800138000"), R.id.report_unit_tv, 5);
		assertEquals(View.VISIBLE, row(unit, 305).findViewById(R.id.rv_del_spublish).getVisibility());
		// 305 is published: the dialog offers to withdraw it, then to publish it again
		Dialog more = action(unit, 305, R.id.topTextView);
		assertEquals("撤销", ((TextView) more.findViewById(R.id.topTextView)).getText().toString());
		pull(unit);
		assertEquals(0, report(unit, 305).getReleasestatus());
		assertEquals(View.VISIBLE, row(unit, 305).findViewById(R.id.tv_ispublish).getVisibility());
		more = action(unit, 305, R.id.topTextView);
		assertEquals("发布", ((TextView) more.findViewById(R.id.topTextView)).getText().toString());
		pull(unit);
		assertEquals(1, report(unit, 305).getReleasestatus());

		// a cancelled delete leaves the report and does not block the next action
		action(unit, 306, R.id.bottomTextView);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertTrue(indexOf(unit, 306) >= 0);
		action(unit, 306, R.id.bottomTextView);
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		Host.settle();
		assertEquals(-1, indexOf(unit, 306));
		pull(unit);
		assertEquals(-1, indexOf(unit, 306));
	}

	@Test
	public void failedPublishDoesNotBlockTheNextOne() throws Exception {
		ListReportView unit = tab(reports("13800138000"), R.id.report_unit_tv, 5);
		ConfigStore store = ConfigStore.getInstance();
		String base = store.getStringKey("dortadex_base_url", "");
		store.setStringKey("dortadex_base_url", "http://127.0.0.1:9"); // the server cannot be reached
		action(unit, 304, R.id.topTextView);
		assertEquals("网络异常", toast());
		store.setStringKey("dortadex_base_url", base);
		action(unit, 304, R.id.topTextView);
		assertEquals("发布成功", toast());
		pull(unit);
		assertEquals(1, report(unit, 304).getReleasestatus());
		action(unit, 304, R.id.topTextView); // withdrawn again
		pull(unit);
		assertEquals(0, report(unit, 304).getReleasestatus());
	}

	/** The page's loadData arguments as the page reads them (ReportLoadedRunnable escapes every character). */
	static String unescape(String js) {
		StringBuilder out = new StringBuilder();
		Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})|.", Pattern.DOTALL).matcher(js);
		while (m.find()) {
			out.append(m.group(1) != null ? (char) Integer.parseInt(m.group(1), 16) : m.group().charAt(0));
		}
		return out.toString();
	}

	@Test
	public void reportDocumentsAreDownloaded() throws Exception {
		Activity module = reports("13800138000");
		ListReportView unit = tab(module, R.id.report_unit_tv, 5);
		// a report kept as a page on the server: ReportActivity downloads it for the page
		row(unit, 307).performClick();
		Host.settle();
		Activity detail = Host.next();
		WebView web = (WebView) detail.findViewById(R.id.wv_report);
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		Host.waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:loadData('html'"), 5000);
		String js = unescape(shadow.getLastLoadedUrl());
		assertTrue(js, js.contains("/docs/report-307.html"));
		assertTrue(js, js.contains("城管部门接报后加强巡查"));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_loading).getVisibility());

		// an admin deletes it from the report screen; the list drops it
		detail.findViewById(R.id.iv_report_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		Host.settle();
		assertTrue(detail.isFinishing());
		assertEquals(-1, indexOf(unit, 307));

		// a report kept as a Word file is downloaded to the reports folder
		ListReportView day = tab(module, R.id.report_day_tv, 2);
		row(day, 301).performClick();
		Host.settle();
		File doc = new File(Environment.getExternalStorageDirectory(), "Plat/Reports/ribao-286.doc");
		Host.waitFor(() -> doc.length() > 0, 5000);

		// a download sent to the background, then a document already on the device asked for before it
		// finishes: the finished download frees its own document, which is then offered as already there
		JSONArray all = Host.<JSONObject>state("db").getJSONArray("reports");
		all.add(((JSONObject) all.getJSONObject(0).clone()).fluentPut("id", 9400).fluentPut("url", "ribao-287.doc"));
		pull(day);
		File next = new File(Environment.getExternalStorageDirectory(), "Plat/Reports/ribao-287.doc");
		row(day, 9400).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // hide
		for (long end = System.currentTimeMillis() + 5000; next.length() == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(20); // its file is being written; its completion waits on the main thread
		}
		row(day, 301).performClick();
		Host.settle();
		row(day, 9400).performClick();
		String prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(prompt, prompt.startsWith("ribao-287”" + module.getString(R.string.already_exists)));
		all.remove(all.size() - 1);
	}

	// ---------------------------------------------------------------- Export packages

	/** The user centre tab's export entry; returns the export screen with its list fetched. */
	static Activity exports() throws Exception {
		Activity main = Host.loginByPhone("13800138000");
		main.findViewById(R.id.tab_me).performClick();
		Host.settle();
		main.findViewById(R.id.rl_export).performClick();
		Host.settle();
		return Host.next();
	}

	static ListExportView exportList(Activity screen) {
		return (ListExportView) screen.findViewById(R.id.list_export_view);
	}

	static List<String> names(ListExportView list) {
		List<String> out = new ArrayList<>();
		for (FileInfo f : list.items) {
			out.add(f.getFilename());
		}
		return out;
	}

	/** A package's row, its panel opened (the expand arrow tapped), as the list redraws it. */
	static View expanded(ListExportView list, String name) {
		ListView lv = views(list, ListView.class).get(0);
		Adapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
		int pos = names(list).indexOf(name);
		adapter.getView(pos, null, lv).findViewById(R.id.ll_article_expand).performClick();
		View row = adapter.getView(pos, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_expand).getVisibility());
		return row;
	}

	static void tap(View row, int id) {
		row.findViewById(id).performClick();
		Host.settle();
	}

	/** Types a new name into the rename dialog and confirms it. */
	static void rename(ListExportView list, String name, String newName) {
		tap(expanded(list, name), R.id.ll_rename);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.et_name)).setText(newName);
		prompt.findViewById(R.id.tv_positive).performClick();
		Host.settle();
	}

	@Test
	public void exportPackagesOfAFolderAreKeptDownloadedAndOpened() throws Exception {
		Activity screen = exports();
		ListExportView list = exportList(screen);
		assertTrue(names(list).toString(), names(list).containsAll(List.of("亚运场馆利用-20261201.doc", "投诉-20261210.doc")));
		// the folder picker: only the packages of 舆情专题
		screen.findViewById(R.id.iv_model_chose).performClick();
		PopupWindow picker = shadowOf(screen.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) picker.getContentView().findViewById(R.id.gv_popup_list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if ("舆情专题".equals(((TextView) cell.findViewById(R.id.tv_model_name)).getText().toString())) {
				grid.performItemClick(cell, i, i);
			}
		}
		Host.settle();
		assertEquals("[亚运场馆利用-20261201.doc]", names(list).toString());

		// keep for good is a toggle the server keeps
		View row = expanded(list, "亚运场馆利用-20261201.doc");
		assertEquals("取消永久保存", ((TextView) row.findViewById(R.id.tv_export_save)).getText().toString());
		tap(row, R.id.ll_export_save);
		assertEquals("0", list.items.get(0).getStatus());
		list.refresh();
		Host.settle();
		assertEquals("0", list.items.get(0).getStatus());
		tap(expanded(list, "亚运场馆利用-20261201.doc"), R.id.ll_export_save);
		list.refresh();
		Host.settle();
		assertEquals("1", list.items.get(0).getStatus());

		// download, then open with the viewer the device has for Word files
		File file = new File(Environment.getExternalStorageDirectory(), "Plat/export/亚运场馆利用-20261201.doc");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/msword");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "com.example.office";
		viewer.activityInfo.name = "com.example.office.Viewer";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, viewer);
		tap(expanded(list, "亚运场馆利用-20261201.doc"), R.id.ll_download);
		Host.waitFor(() -> "下载成功".equals(toast()), 5000);
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("{\\rtf1"));
		Intent chooser = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent opened = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.office", opened.getPackage());
		assertEquals(Uri.fromFile(file), opened.getData());
	}

	@Test
	public void exportPackagesAreRenamedAndDeleted() throws Exception {
		ListExportView list = exportList(exports());
		rename(list, "投诉-20261210.doc", "亚运场馆利用-20261201");
		assertEquals("文件名重复", toast());
		rename(list, "投诉-20261210.doc", "");
		assertEquals("文件名字不能为空", toast());
		rename(list, "投诉-20261210.doc", "投诉汇总");
		assertEquals("文件名修改成功", toast());
		list.refresh();
		Host.settle();
		assertTrue(names(list).toString(), names(list).contains("投诉汇总.doc"));
		rename(list, "投诉汇总.doc", "投诉-20261210");

		tap(expanded(list, "地铁-20261212.doc"), R.id.ll_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
		Host.settle();
		assertEquals("删除成功", toast());
		assertTrue(!names(list).contains("地铁-20261212.doc"));
		list.refresh();
		Host.settle();
		assertTrue(names(list).toString(), !names(list).contains("地铁-20261212.doc") && names(list).contains("投诉-20261210.doc"));
	}

	// ---------------------------------------------------------------- Folder statistics

	static int total(ChartView chart) {
		int sum = 0;
		for (ChartData d : chart.getChart().getItem()) {
			sum += d.getCount();
		}
		return sum;
	}

	/** The counts a chart was drawn from, and its loading cover gone. */
	static void assertDrawn(ChartView chart) {
		assertTrue(chart.getChart().getItem() != null && !chart.getChart().getItem().isEmpty());
		assertEquals(View.GONE, chart.findViewById(R.id.rl_loadding).getVisibility());
	}

	@Test
	public void folderMenuStatisticsLoadTheirCharts() throws Exception {
		Activity module = openModule(Host.loginByPhone("13800138000"), "舆情专题");
		Host.idle(500);
		module.findViewById(R.id.label).performClick();
		PopupWindow menu = shadowOf(module.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.statistics_ll).performClick();
		Host.settle();
		Activity stats = Host.next();
		assertTrue(stats instanceof StatisticsActivity);
		List<ChartView> charts = views(stats.getWindow().getDecorView(), ChartView.class);
		assertEquals(3, charts.size());
		for (ChartView chart : charts) {
			assertDrawn(chart);
		}
		// every article of the folder is counted once by source and once by sentiment
		assertEquals(total(charts.get(1)), total(charts.get(2)));
	}

	@Test
	public void listHeaderOpensTheChartTabs() throws Exception {
		// keyword topics (tsource 0) show the chart header above their article list
		Activity module = openModule(Host.loginByPhone("13800138000"), "关键词监测");
		Host.idle(500);
		HeaderView header = views(module.getWindow().getDecorView(), HeaderView.class).get(0);
		HeaderViewpager pager = views(header, HeaderViewpager.class).get(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
		}
		Host.settle();
		Activity stats = Host.next();
		assertTrue(stats instanceof StatisticsFragmentActivity);
		ChartView lineShown = views(stats.getWindow().getDecorView(), ChartLineView.class).get(0);
		assertEquals(View.GONE, lineShown.findViewById(R.id.rl_loadding).getVisibility());
		// the table of the header's growth data: a heading, one row a day, the total
		ChartView line = views(header, ChartLineView.class).get(0);
		assertDrawn(line);
		TableLayout table = (TableLayout) stats.findViewById(R.id.tablelayout);
		assertEquals(line.getChart().getItem().size() + 2, table.getChildCount());
		TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
		assertEquals(String.valueOf(total(line)), ((TextView) last.getChildAt(1)).getText().toString());

		stats.findViewById(R.id.rb_pie_chart_information).performClick();
		Host.settle();
		PieChartView pie = views(stats.findViewById(R.id.content_frame), PieChartView.class).stream()
				.filter(View::isShown).findFirst().get();
		assertEquals(View.GONE, pie.findViewById(R.id.rl_loadding).getVisibility());
	}
}
