/*
 * Drives the search tab end to end under Robolectric: each test logs in, opens the tab, then types
 * keywords, picks scopes and filters from popups and reads back the result list, the history list
 * and the stored history. The helpers share one field, main, which searchTab must fill before any
 * other helper runs. Most actions are followed by Host.settle before their effects are read. Two
 * tests change shared conditions, the article records reached through Host.state("db") and the
 * connectivity shadow, and set them back within the test.
 */
package dortadex.tyfu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.zhyq.android.R;

/** The search tab (SearchFragment with ListSearchView) from a phone login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The main screen the helpers look every view up in; searchTab fills it, and one test swaps in
	 * a rebuilt screen, so it must be set before any other helper runs.
	 */
	private Activity main;

	/** A fresh install for each test: the settings singletons of the previous test's app are dropped. */
	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
	}

	/** Logs in and opens the search tab of the main screen. */
	private void searchTab() throws Exception {
		main = Host.loginByPhone("13800138000");
		main.findViewById(R.id.tab_search).performClick();
		Host.settle();
	}

	/** Opens the search box if it is closed, types the keyword and taps 搜索. */
	private void search(String keyword) {
		// The search box row stays hidden until the top toggle is tapped; tapping only while it is
		// hidden means a second search leaves an already open box alone.
		if (!main.findViewById(R.id.rl_title).isShown()) {
			main.findViewById(R.id.edit_top_bottom_img).performClick();
		}
		((EditText) main.findViewById(R.id.search_edit_input)).setText(keyword);
		main.findViewById(R.id.search).performClick();
		Host.settle();
	}

	/**
	 * The most recently shown popup of the application, which is the one the last tapped scope or
	 * filter view opened.
	 */
	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view, then picks the labelled entry of the filter popup it opens. */
	private void pick(int anchor, String label) {
		main.findViewById(anchor).performClick();
		Host.settle();
		choose(label);
	}

	/** Picks the labelled entry of the open filter popup. */
	private void choose(String label) {
		// Fails at once if no popup is up. The loop has no bound of its own, so the label must be
		// among the adapter's items. The row at the same index is then clicked, which assumes
		// every row of the popup is laid out.
		assertTrue(popup().isShowing());
		ListView list = (ListView) popup().getContentView();
		int i = 0;
		while (!label.equals(list.getAdapter().getItem(i))) {
			i++;
		}
		list.performItemClick(list.getChildAt(i), i, i);
		Host.settle();
	}

	/** The texts of every row of the result list (as scrolling through it would show them), or "" while it is hidden. */
	private String results() {
		// The result list sits inside the search view's pull-to-refresh widget, so it is found by
		// the platform list id under that container.
		ListView list = (ListView) main.findViewById(R.id.ll_listSearchView).findViewById(android.R.id.list);
		StringBuilder out = new StringBuilder();
		// Unwrapping the header adapter counts only result rows, not the pull-to-refresh header
		// and footer. Each row is built fresh with getView rather than read from laid-out
		// children, so rows scrolled out of view are included.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// isShown is part of the loop condition, so a hidden list yields an empty string without
		// reading any row.
		for (int i = 0; list.isShown() && i < rows.getCount(); i++) {
			out.append(Host.text(rows.getView(i, null, list)));
		}
		return out.toString();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike results, reads only the history rows that are laid out, in on-screen order.
	 */
	private List<String> history() {
		ListView list = (ListView) main.findViewById(R.id.list_search_history);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		}
		return out;
	}

	/**
	 * A tap on the first of the nine hot words runs a search with it: the scope label reads 全站,
	 * both matching articles are listed, and that word is the only entry ArticleDao holds.
	 */
	@Test
	public void hotWordTappedSearchesTheWholeSite() throws Exception {
		searchTab();
		ViewGroup hots = (ViewGroup) main.findViewById(R.id.lv_hots);
		assertTrue(main.findViewById(R.id.ll_hots).isShown());
		assertEquals(9, hots.getChildCount());
		assertEquals("亚运", ((TextView) hots.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		hots.getChildAt(0).performClick();
		Host.settle();
		assertEquals("全站", text(R.id.more_choose_search));
		assertTrue(results().contains("亚运场馆赛后利用成效显著"));
		assertTrue(results().contains("多个亚运场馆推出惠民开放时段"));
		assertEquals(List.of("亚运"), ArticleDao.getInstance(main).findAllList());
	}

	/**
	 * Worked order: searching 地铁, 台风, then 地铁 again leaves [台风, 地铁], so a repeated keyword is not
	 * stored twice and moves to the end, in the list and in ArticleDao alike.
	 */
	@Test
	public void historyIsSavedDeletedOneByOneAndCleared() throws Exception {
		searchTab();
		search("地铁");
		assertTrue(results().contains("早高峰地铁故障致多站拥堵"));
		search("台风");
		search("地铁");
		// Tapping the cleared-text area brings up the history panel instead of the results; the
		// no-history layout stays hidden because entries exist.
		main.findViewById(R.id.search_text_clean_ll).performClick();
		Host.settle();
		assertTrue(main.findViewById(R.id.rl_search_history).isShown());
		assertFalse(main.findViewById(R.id.layout_no_histoy).isShown());
		assertEquals(List.of("台风", "地铁"), history());
		assertEquals(List.of("台风", "地铁"), ArticleDao.getInstance(main).findAllList());

		// The same ListView is used below; its children are read again after each settle, so index
		// 0 means whichever row is first at that moment.
		ListView list = (ListView) main.findViewById(R.id.list_search_history);
		// The delete icon of row 0 removes 台风 alone, and 地铁 moves up to row 0.
		list.getChildAt(0).findViewById(R.id.image_search_history).performClick();
		Host.settle();
		assertEquals(List.of("地铁"), history());
		assertEquals(List.of("地铁"), ArticleDao.getInstance(main).findAllList());

		// A tap on the row itself refills the box with its keyword and searches again.
		list.getChildAt(0).performClick();
		Host.settle();
		assertEquals("地铁", text(R.id.search_edit_input));
		assertTrue(results().contains("早高峰地铁故障致多站拥堵"));

		// clean_date empties the whole history, the list view and the stored table together.
		main.findViewById(R.id.search_text_clean_ll).performClick();
		main.findViewById(R.id.clean_date).performClick();
		Host.settle();
		assertEquals(List.of(), history());
		assertEquals(List.of(), ArticleDao.getInstance(main).findAllList());
	}

	/**
	 * Moves the scope popup through six channels; each switch reruns the current keyword there, so
	 * rows of the previous channel vanish. Under 招标, 人工智能 finds nothing but 采购 finds a notice;
	 * under 元搜索, the third filter narrows the results to one source.
	 */
	@Test
	public void sixChannelsSearchTheirOwnSourcesAndOpenResults() throws Exception {
		searchTab();
		search("人工智能");
		assertTrue(results().contains("人工智能企业扎堆落户未来科技城"));
		pick(R.id.rl_more_choose_search, "政务");
		assertTrue(results().contains("杭州发布数字经济发展三年行动计划"));
		assertFalse(results().contains("人工智能企业扎堆落户未来科技城"));
		search("台风");
		assertTrue(results().contains("杭州启动防汛四级应急响应"));
		assertFalse(results().contains("小区积水"));
		pick(R.id.rl_more_choose_search, "微博");
		assertTrue(results().contains("今年第13号台风预计明天夜间影响我市"));
		assertFalse(results().contains("杭州启动防汛四级应急响应"));
		pick(R.id.rl_more_choose_search, "微信");
		// After 微信 is chosen, the filter bar is gone.
		assertFalse(main.findViewById(R.id.ll_filter).isShown());
		search("人工智能");
		assertTrue(results().contains("人工智能企业扎堆落户未来科技城"));
		pick(R.id.rl_more_choose_search, "招标");
		assertTrue(results().isEmpty());
		search("采购");
		assertTrue(results().contains("亚运场馆智能化改造项目招标公告"));
		pick(R.id.rl_more_choose_search, "元搜索");
		search("西湖");
		assertTrue(results().contains("西湖景区国庆假期接待游客三百万人次"));
		assertTrue(results().contains("西湖边违规摆摊现象引发市民投诉"));
		pick(R.id.filter_third, "19楼论坛");
		assertTrue(results().contains("西湖边违规摆摊现象引发市民投诉"));
		assertFalse(results().contains("西湖景区国庆假期接待游客三百万人次"));

		// The same list widget is used for both row taps; clickRow scans only laid-out rows, so
		// the wanted row must be on screen.
		ListView list = (ListView) main.findViewById(R.id.ll_listSearchView).findViewById(android.R.id.list);
		// A result from an outside source opens OriginalArticalActivity with the article address
		// in its uri extra.
		clickRow(list, "西湖边违规摆摊");
		Activity original = Host.next();
		assertTrue(original instanceof OriginalArticalActivity);
		assertEquals("http://www.19lou.example/art/5008.html", original.getIntent().getStringExtra("uri"));

		// Back on the whole-site scope, an article row opens ArticleContentViewpager, whose
		// WebView receives the article body through loadDataWithBaseURL.
		pick(R.id.rl_more_choose_search, "全站");
		search("地铁");
		clickRow(list, "早高峰地铁故障");
		Activity detail = Host.next();
		assertTrue(detail instanceof ArticleContentViewpager);
		String page = shadowOf(webView(detail.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("今天早高峰，地铁某线路因信号故障导致列车晚点"));
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView in child order, or null
	 * when the tree holds none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/**
	 * A row matches when its joined text contains the title; only laid-out children are checked
	 * and the first match is clicked. No match fails with an AssertionError naming the title.
	 */
	private static void clickRow(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.text(list.getChildAt(i)).contains(title)) {
				list.getChildAt(i).performClick();
				Host.settle();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/**
	 * The keyword 中标 moves the scope to 招标 without a popup, lists the award notice and hides the
	 * second filter.
	 */
	@Test
	public void typingABidWordSwitchesToBids() throws Exception {
		searchTab();
		search("中标");
		assertEquals("招标", text(R.id.more_choose_search));
		assertTrue(results().contains("防汛物资储备库扩建工程中标结果公示"));
		assertFalse(main.findViewById(R.id.filter_second).isShown());
	}

	/**
	 * Worked case: 杭州 finds two articles but not the metro plan, and setting the third filter to
	 * 最近一周 adds it. 按标题 then keeps the metro plan, whose title holds 杭州, and drops the venue
	 * article, whose title does not. 按全文 is restored before the site filters are tried.
	 */
	@Test
	public void filtersNarrowTheResultsAndOpenAgainOnASecondTap() throws Exception {
		searchTab();
		search("杭州");
		assertTrue(results().contains("亚运场馆赛后利用成效显著"));
		assertTrue(results().contains("杭州启动防汛四级应急响应"));
		assertFalse(results().contains("杭州地铁三期规划获批"));

		pick(R.id.filter_third, "最近一周");
		assertEquals("最近一周", text(R.id.filter_text_third));
		assertTrue(results().contains("杭州地铁三期规划获批"));
		pick(R.id.filter_first, "按标题");
		assertTrue(results().contains("杭州地铁三期规划获批"));
		assertFalse(results().contains("亚运场馆赛后利用成效显著"));
		pick(R.id.filter_first, "按全文");

		// Two taps on the same filter: the first opens its popup and the second closes it.
		main.findViewById(R.id.filter_second).performClick();
		assertTrue(popup().isShowing());
		main.findViewById(R.id.filter_second).performClick();
		assertFalse(popup().isShowing());
		// 网站分类 opens the category panel instead of a list; the extra settle lets its categories
		// arrive before the panel is read.
		pick(R.id.filter_second, "网站分类");
		Host.settle();
		View classify = main.findViewById(R.id.web_select_frame_content);
		assertTrue(Host.text(classify).contains("新闻媒体"));
		ListView sites = (ListView) classify.findViewById(R.id.lv_site);
		// Choosing a site closes the panel, writes the site name into the second filter and keeps
		// only that site's articles.
		clickSite(sites, "杭州网");
		assertFalse(classify.isShown());
		assertEquals("杭州网", text(R.id.filter_text_second));
		assertTrue(results().contains("亚运场馆赛后利用成效显著"));
		assertFalse(results().contains("杭州启动防汛四级应急响应"));

		// 网站类型 opens a second popup, and choose picks from it without another tap.
		pick(R.id.filter_second, "网站类型");
		choose("政府网站");
		assertEquals("政府网站", text(R.id.filter_text_second));
		assertTrue(results().contains("杭州启动防汛四级应急响应"));
		assertFalse(results().contains("亚运场馆赛后利用成效显著"));
	}

	/**
	 * There are no assertions: the test passes when destroying the screen while the category
	 * request is pending, and then letting everything run, raises no exception.
	 */
	@Test
	public void categoriesThatComeAfterTheScreenIsGoneAreDropped() throws Exception {
		searchTab();
		// the main screen brought up again from its intent, to be closed while the classify panel waits for its categories
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(main.getClass(), main.getIntent()).setup();
		Host.settle();
		// From here on, the helpers work on the rebuilt screen, since search reads the main field.
		main = screen.get();
		main.findViewById(R.id.tab_search).performClick();
		Host.settle();
		search("杭州");
		main.findViewById(R.id.filter_second).performClick();
		ListView filters = (ListView) popup().getContentView();
		// The entry is clicked directly instead of through choose, so no settle runs before the
		// looper is idled once.
		filters.performItemClick(filters.getChildAt(2), 2, 2); // 网站分类
		shadowOf(Looper.getMainLooper()).idle(); // the panel is up, its categories not yet come
		// The controller takes the screen through pause, stop and destroy before the settle lets
		// the pending answer be delivered.
		screen.pause().stop().destroy();
		Host.settle();
	}

	/**
	 * Like clickRow, but taps the ll_subitem view inside the matching row rather than the row
	 * itself.
	 */
	private static void clickSite(ListView sites, String name) {
		for (int i = 0; i < sites.getChildCount(); i++) {
			if (Host.text(sites.getChildAt(i)).contains(name)) {
				sites.getChildAt(i).findViewById(R.id.ll_subitem).performClick();
				Host.settle();
				return;
			}
		}
		throw new AssertionError("no site " + name);
	}

	@Test
	public void aPageLostToTheNetworkIsAskedAgainAtTheNextScrollToTheEnd() throws Exception {
		// The article records; seed keeps their count so that exactly the added tail can be
		// removed afterwards.
		JSONArray all = Host.<JSONObject>state("db").getJSONArray("articles");
		int seed = all.size();
		for (int i = 0; i < 20; i++) {
			// Each copy of the sixth record gets its own id, urlmd5 and a title holding 游船, e.g.
			// the first is id 9100 titled 西湖游船第0班.
			all.add(((JSONObject) all.getJSONObject(5).clone()).fluentPut("id", 9100 + i).fluentPut("urlmd5", "boat" + i).fluentPut("title", "西湖游船第" + i + "班"));
		}
		searchTab();
		search("游船");
		View view = main.findViewById(R.id.ll_listSearchView);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		PullToRefreshListView pull = (PullToRefreshListView) view.findViewById(R.id.lv_artical_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first load shows 15 rows.
		assertEquals(15, rows.getCount());
		Host.scrollToEndOfflineThenOnline(pull, list);
		// The 20 added records are removed before the count is checked; the adapter keeps the rows
		// it already received, so after the retried page it still reads 20.
		all.subList(seed, seed + 20).clear();
		assertEquals(20, rows.getCount());
	}

	/**
	 * An IME search action on an empty box leaves the result view hidden; a keyword with no match
	 * shows the empty view and no rows.
	 */
	@Test
	public void emptyInputStartsNoSearchAndNoMatchShowsTheEmptyView() throws Exception {
		searchTab();
		main.findViewById(R.id.edit_top_bottom_img).performClick();
		EditText box = (EditText) main.findViewById(R.id.search_edit_input);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.settle();
		assertFalse(main.findViewById(R.id.ll_listSearchView).isShown());

		box.setText("火星基地");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.settle();
		assertTrue(main.findViewById(R.id.ll_base_empty_view).isShown());
		assertTrue(results().isEmpty());
	}

	/**
	 * The search is tapped with no active network, and connectivity comes back before the looper
	 * runs. The search address, empty before, is then stored as the backend base URL plus /search,
	 * the results appear and a GET to its jump.do endpoint is logged.
	 */
	@Test
	public void aSearchLostToTheNetworkFetchesTheSearchAddressStoresItAndSearchesThere() throws Exception {
		searchTab();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.edit_top_bottom_img).performClick();
		((EditText) main.findViewById(R.id.search_edit_input)).setText("地铁");
		main.findViewById(R.id.search).performClick();
		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals("", ConfigStore.getInstance().getStringKey(ConfigStore.SEARCH_SERVICE_URL, ""));
		// Clearing the log here means requested sees only the requests made while settling.
		ShadowLog.clear();
		Host.settle();
		String address = Host.backend().baseUrl() + "/search";
		assertEquals(address, ConfigStore.getInstance().getStringKey(ConfigStore.SEARCH_SERVICE_URL, ""));
		assertTrue(results().contains("早高峰地铁故障致多站拥堵"));
		assertTrue(requested(address + "/jump.do?"));
	}

	/**
	 * Scans log lines tagged DortadexApp for an httpget entry that starts with the prefix,
	 * returning true on the first match.
	 */
	private static boolean requested(String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DortadexApp")) {
			if (item.msg.contains("httpget: " + prefix)) {
				return true;
			}
		}
		return false;
	}
}
