package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.toast;
import static dortadex.tyfu.android.Host.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.image.ShowWebImageActivity;
import dortadex.tyfu.android.image.WebImageJsBridge;
import dortadex.tyfu.android.ui.ArticleContentAct;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.ArticleRecommendActivity;
import dortadex.tyfu.android.ui.EarlyEveningNews;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.ui.MyCollectActivity;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.tyfu.android.ui.VideoViewDemo;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.tyfu.android.viewext.ListWeiboView;
import dortadex.tyfu.android.viewext.NoScrollViewPager;
import dortadex.zhyq.android.R;

/** Home and reading: from the login through the home tab to lists, details, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	/** Each test is a fresh install: the settings singletons bind to this test's application. */
	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
	}

	/** The texts the screen shows, joined. */
	private static String texts(Activity a) {
		return Host.shown(a.getWindow().getDecorView());
	}

	/** Logs in as the admin: the main screen on its home tab. */
	private static Activity home() throws Exception {
		Activity main = Host.loginByPhone("13800138000");
		Host.idle(500);
		return main;
	}

	/** Taps the home tab's menu row; returns the module screen it opens. */
	private static Activity module(Activity main, int row) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		menu.performItemClick(menu.getChildAt(row), row, row);
		Host.settle();
		Activity module = Host.next();
		Host.idle(1500);
		return module;
	}

	/** Taps a view of the screen and brings up the screen that tap starts (or null). */
	private static Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Host.settle();
		Activity next = Host.next();
		Host.idle(1000);
		return next;
	}

	/** What the article screen's web view was given to show. */
	private static String body(Activity detail) throws Exception {
		WebView web = views(detail.getWindow().getDecorView(), WebView.class).get(0);
		Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The article list of the page shown, once its rows have come. */
	private static ListView articleList(Activity module) throws Exception {
		return list(module, ListArticalView.class);
	}

	/** The list inside the first view of this kind on the screen, once its rows have come. */
	private static ListView list(Activity screen, Class<? extends View> kind) throws Exception {
		View root = screen.getWindow().getDecorView();
		Host.waitFor(() -> !views(root, kind).isEmpty(), 5000);
		ListView list = views(views(root, kind).get(0), ListView.class).get(0);
		Host.waitFor(() -> rows(list) > 0, 5000);
		return list;
	}

	/** The list's rows, less its header and footer views. */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the list's row (0 = first row under the headers) and brings up the screen it starts. */
	private static Activity tapRow(ListView list, int pos) throws Exception {
		list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list).performClick();
		Host.settle();
		Activity next = Host.next();
		Host.idle(1000);
		return next;
	}

	/** The user centre tab's row: the screen it opens. */
	private static Activity userCentre(Activity main, int row) throws Exception {
		main.findViewById(R.id.tab_me).performClick();
		Host.settle();
		return tap(main, row);
	}

	/** A list row's texts (0 = first row under the headers). */
	private static String row(ListView list, int pos) {
		return Host.shown(list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list));
	}

	@Test
	public void homeTabShowsBannerAndModules() throws Exception {
		Activity main = home();
		// the banner: the newest articles with images, the first one's title under it, a dot each
		assertEquals("亚运场馆赛后利用成效显著 市民健身去处更多了", ((TextView) main.findViewById(R.id.title_navigate)).getText().toString());
		assertEquals(4, ((ViewGroup) main.findViewById(R.id.ll_headerlayout)).getChildCount());
		// kept in the database under the home tag for the next start
		Host.waitFor(() -> ArticleDao.getInstance(main).getArticalHomePage().size() == 4, 5000);
		// the module menu: five modules, not four, so a list rather than the tiles
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		assertEquals(5, menu.getAdapter().getCount());
		assertEquals("舆情报告", ((Folder) menu.getAdapter().getItem(4)).getName());
		assertEquals(View.GONE, main.findViewById(R.id.lv_navigat).getVisibility());
		// a tap on the banner opens its article
		ViewPager banner = views(main.findViewById(R.id.viewpager), ViewPager.class).get(0);
		banner.getChildAt(0).performClick();
		Host.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null, 5000);
		Activity article = Host.next();
		assertTrue(article instanceof ArticleContentAct);
		assertTrue(body(article).contains("累计接待市民健身超过一千二百万人次"));
		Activity module = module(main, 1);
		assertTrue(module instanceof HomeModularActivity);
		assertEquals("关键词监测", ((TextView) module.findViewById(R.id.boldtextview)).getText().toString());
	}

	@Test
	public void bannerOfTwoKeepsBothPicturesAsItTurns() throws Exception {
		JSONArray all = Host.<JSONObject>state("db").getJSONArray("articles");
		Object metro = all.getJSONObject(4).remove("img"), westLake = all.getJSONObject(6).remove("img");
		Activity main = home();
		all.getJSONObject(4).put("img", metro);
		all.getJSONObject(6).put("img", westLake);
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_headerlayout)).getChildCount());
		// the banner turns by itself to the other picture: both pages, the one shown among them, stay in it
		ViewPager banner = views(main.findViewById(R.id.viewpager), ViewPager.class).get(0);
		int first = banner.getCurrentItem();
		Host.waitFor(() -> banner.getCurrentItem() > first, 6000);
		assertEquals(2, banner.getChildCount());
	}

	@Test
	public void moduleTabsFilterAndReports() throws Exception {
		Activity main = home();
		Activity module = module(main, 1);
		// the subscribed folders as tabs, by weight
		String shown = texts(module);
		assertTrue(shown, shown.contains("关键词监测|筛选|西湖|地铁|投诉|"));
		assertEquals(2, rows(articleList(module)));
		// the filter panel: the site type 论坛 applied to the list
		module.findViewById(R.id.rl_filter).performClick();
		Host.settle();
		GridView types = (GridView) module.findViewById(R.id.lv_type);
		assertEquals(7, types.getAdapter().getCount());
		View forum = types.getAdapter().getView(2, null, types).findViewById(R.id.tv_name);
		assertEquals("论坛", ((TextView) forum).getText().toString());
		forum.performClick();
		module.findViewById(R.id.confirm).performClick();
		Host.idle(1000);
		ListView list = articleList(module);
		assertEquals(1, rows(list));
		shown = row(list, 0);
		assertTrue(shown, shown.contains("|西湖边违规摆摊现象引发市民投诉|") && shown.contains("|19楼论坛|"));
		// the report module (tsource 3) shows the report tabs instead
		module.finish();
		shown = texts(module(main, 4));
		assertTrue(shown, shown.contains("舆情快报|舆情专报|单位报告|杭州网络舆情日报（第286期）|"));
	}

	@Test
	public void privateModuleWithoutKeywordQuotaShowsNoPermission() throws Exception {
		Activity main = Host.loginByPhone("13900139000");
		Host.idle(500);
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		assertEquals("个人定制", ((Folder) menu.getAdapter().getItem(5)).getName());
		Activity module = module(main, 5);
		assertEquals(View.VISIBLE, module.findViewById(R.id.ll_text_empty_view).getVisibility());
		assertEquals(View.GONE, module.findViewById(R.id.indicator).getVisibility());
		assertEquals(R.drawable.nopermission, shadowOf(module.findViewById(R.id.nocolumns).getBackground()).getCreatedFromResId());
	}

	@Test
	public void topicListRefreshMoreWeeklyHeadersAndOfflineCopy() throws Exception {
		Activity main = home();
		Activity module = module(main, 1);
		ListView list = articleList(module);
		// a weekly header over the day's first row: its date and the day's count
		String first = row(list, 0);
		assertTrue(first, first.matches("\\d{4}\\.\\d\\d\\.\\d\\d 星期.\\|1篇\\|西湖景区国庆假期接待游客三百万人次\\|.*"));
		PullToRefreshListView pull = views(module.getWindow().getDecorView(), PullToRefreshListView.class).get(0);
		pull.setRefreshing(true);
		Host.waitFor(() -> !pull.isRefreshing(), 5000);
		assertEquals(2, rows(list));
		// scrolled to the end: no more pages
		Host.scrollToEnd(pull, list);
		Host.settle();
		assertEquals(module.getString(R.string.loaded_over), toast());
		// 22 more articles with three pictures each: the first open shows 20 rows, "more" asks page 2 and the last rows show;
		// with 只在Wifi下显示图片 on, on mobile data, with abstracts hidden, no row fetches a picture (only the placeholder)
		module.finish();
		JSONArray all = Host.<JSONObject>state("db").getJSONArray("articles");
		for (int i = 0; i < 22; i++) {
			JSONObject a = (JSONObject) all.getJSONObject(7).clone();
			all.add(a.fluentPut("id", 9000 + i).fluentPut("urlmd5", "page" + i).fluentPut("title", "西湖游船第" + i + "班").fluentPut("img", "images/b1.png,images/b2.png,images/b3.png"));
		}
		ConfigManager.getInstance().setBooleanKey("dortadex_conf_sumtext", false);
		ImageLoader.getInstance().clearMemoryCache();
		Activity longer = module(main, 1);
		ListView more = articleList(longer);
		assertEquals(20, rows(more));
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			for (ImageView picture : views(more.getAdapter().getView(i, null, more), ImageView.class)) {
				String uri = ImageLoader.getInstance().getLoadingUriForView(picture);
				assertTrue(uri, uri == null || uri.startsWith("file://2130838316"));
			}
		}
		PullToRefreshListView longPull = views(longer.getWindow().getDecorView(), PullToRefreshListView.class).get(0);
		Host.scrollToEnd(longPull, more);
		Host.waitFor(() -> rows(more) == 24, 5000);
		all.subList(12, 34).clear(); // the seed's articles again, for the other tests
		// the server is down: the list comes from the copy kept in the database, the first page
		longer.finish();
		ConfigStore.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:9");
		list = articleList(module(main, 1));
		assertEquals(20, rows(list));
		assertTrue(row(list, 0).contains("|西湖景区国庆假期接待游客三百万人次|"));
	}

	@Test
	public void eventFolderSwitchesBetweenArticlesAndWeibo() throws Exception {
		JSONObject pictured = Host.<JSONObject>state("db").getJSONArray("weibos").getJSONObject(2);
		String text = pictured.getString("content");
		pictured.put("content", text + "<img src=\"http://weibo.example/large/7003.jpg\">");
		Activity module = module(home(), 0);
		NoScrollViewPager page = views(module.getWindow().getDecorView(), NoScrollViewPager.class).get(0);
		assertEquals(0, page.getCurrentItem());
		((RadioButton) module.findViewById(R.id.rb_show_list_weibo_view)).setChecked(true);
		Host.idle(500);
		assertEquals(1, page.getCurrentItem());
		View weibo = views(page, ListWeiboView.class).get(0);
		pictured.put("content", text);
		assertTrue(Host.shown(weibo).contains("|亚运场馆惠民开放时段来啦!"));
		// a post with a picture: with 只在Wifi下显示图片 on (the default), on mobile data, no row previews it
		ListView posts = views(weibo, ListView.class).get(0);
		for (int i = 0; i < rows(posts); i++) {
			assertEquals(View.GONE, posts.getAdapter().getView(i + posts.getHeaderViewsCount(), null, posts).findViewById(R.id.weibo_pictures).getVisibility());
		}
		((RadioButton) module.findViewById(R.id.rb_show_list_article_view)).setChecked(true);
		Host.idle(500);
		assertEquals(0, page.getCurrentItem());
	}

	@Test
	public void articleDetailFavouriteImagesAndHistory() throws Exception {
		Activity main = home();
		Activity detail = tapRow(articleList(module(main, 0)), 0);
		assertTrue(detail instanceof ArticleContentViewpager);
		assertTrue(body(detail).contains("亚运场馆赛后利用成效显著") && body(detail).contains("累计接待市民健身超过一千二百万人次"));
		String shown = texts(detail);
		assertTrue(shown, shown.contains("相似文章|1条|多个亚运场馆推出惠民开放时段|"));
		// the body's image, tapped in the page, opens the image viewer
		WebView web = views(detail.getWindow().getDecorView(), WebView.class).get(0);
		((WebImageJsBridge) shadowOf(web).getJavascriptInterface("imagelistner")).onImageClick(Host.backend().baseUrl() + "/images/a5001.png");
		Host.settle();
		Activity viewer = Host.next();
		assertTrue(viewer instanceof ShowWebImageActivity);
		assertTrue(texts(viewer).contains("|亚运场馆赛后利用成效显著 市民健身去处更多了|"));
		viewer.finish();
		// the similar article opened from the list, then the page's 原文 button back here: this article's own link
		ListView similar = (ListView) detail.findViewById(R.id.similar_list);
		similar.performItemClick(similar.getAdapter().getView(0, null, similar), 0, 0);
		Host.settle();
		Activity other = Host.next();
		assertTrue(other instanceof ArticleContentAct);
		other.finish();
		((WebImageJsBridge) shadowOf(web).getJavascriptInterface("imagelistner")).onButtonClick();
		Host.settle();
		assertEquals("http://www.hangzhou.example/art/5001.html", Host.next().getIntent().getStringExtra("uri"));
		// favourite on, then leave: the favourites (read back from the stand-in) and the history list it
		detail.findViewById(R.id.artical_bottom_like_ll).performClick();
		Host.settle();
		assertTrue(tap(detail, R.id.articalcontent_bottom_ll) == null && detail.isFinishing());
		Activity favourites = userCentre(main, R.id.rl_collect);
		shown = texts(favourites);
		assertTrue(shown, shown.contains("文章(1)|") && shown.contains("|亚运场馆赛后利用成效显著 市民健身去处更多了|"));
		Activity read = tap(main, R.id.rl_zuijinyuedu);
		shown = texts(read);
		assertTrue(shown, shown.contains("文章(1)|") && shown.contains("|亚运场馆赛后利用成效显著 市民健身去处更多了|"));
		// clearing the history empties it
		read.findViewById(R.id.clearall).performClick();
		Host.settle();
		shown = texts(read);
		assertTrue(shown, shown.contains("文章(0)|") && !shown.contains("亚运场馆赛后利用成效显著"));
		// favourite off from the favourites list's article
		Activity again = tapRow(views(favourites.getWindow().getDecorView(), ListView.class).get(0), 0);
		again.findViewById(R.id.artical_bottom_like_ll).performClick();
		Host.settle();
		tap(again, R.id.articalcontent_bottom_ll);
		shown = texts(userCentre(main, R.id.rl_collect));
		assertTrue(shown, shown.contains("文章(0)|") && !shown.contains("亚运场馆赛后利用成效显著"));
	}

	@Test
	public void favouriteCountAnsweredAfterTheScreenIsGoneIsKept() throws Exception {
		Activity main = Host.loginByPhone("13900139000");
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_has_weibo", false); // as for an account without weibo topics: the count goes in the title
		main.findViewById(R.id.tab_me).performClick();
		Host.settle();
		main.findViewById(R.id.rl_collect).performClick();
		// the user leaves the favourites before the server answers their count
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(MyCollectActivity.class, started).setup().pause().stop().destroy();
		Host.settle();
		assertEquals(0, ConfigStore.getInstance().getIntKey("dortadex_conf_collect_number", -1));
	}

	@Test
	public void articleToolsFontFeedbackLinksAndDelete() throws Exception {
		Activity main = home();
		ListView list = articleList(module(main, 0));
		assertEquals(3, rows(list));
		Activity detail = tapRow(list, 2);
		WebView web = views(detail.getWindow().getDecorView(), WebView.class).get(0);
		// font size: the largest step zooms the body and is kept
		detail.findViewById(R.id.artical_bottom_font_ll).performClick();
		PopupWindow font = shadowOf(detail.getApplication()).getLatestPopupWindow();
		font.getContentView().findViewById(R.id.font_set_largest).performClick();
		Host.settle();
		assertEquals(140, web.getSettings().getTextZoom());
		assertEquals(3, ConfigManager.getInstance().getIntKey("textsize", -1));
		detail.findViewById(R.id.artical_bottom_feedback_ll).performClick();
		detail.findViewById(R.id.submit).performClick();
		Host.settle();
		assertEquals("感谢您的反馈", toast());
		// the page's links as the web view hands them on: a page, a video, a document
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "http://www.ccgp.example/art/5011.html");
		Activity original = Host.next();
		assertTrue(original instanceof OriginalArticalActivity);
		assertEquals("http://www.ccgp.example/art/5011.html", original.getIntent().getStringExtra("uri"));
		client.shouldOverrideUrlLoading(web, "http://video.example/clip.mp4");
		assertTrue(Host.next() instanceof VideoViewDemo);
		client.shouldOverrideUrlLoading(web, Host.backend().baseUrl() + "/docs/zhoubao-48.doc");
		Host.settle();
		File doc = new File(Environment.getExternalStorageDirectory(), "Plat/Reports/zhoubao-48.doc");
		Host.waitFor(() -> doc.length() > 0, 5000);
		assertTrue(Host.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("“zhoubao-48”已下载完成"));
		// delete: the folder's list, read again from the stand-in, no longer holds it
		detail.findViewById(R.id.artical_bottom_delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		Host.settle();
		assertEquals("删除成功", toast());
		assertTrue(detail.isFinishing());
		list = articleList(module(main, 0));
		assertEquals(2, rows(list));
		assertFalse(row(list, 0).contains("亚运场馆智能化改造项目招标公告") || row(list, 1).contains("亚运场馆智能化改造项目招标公告"));
	}

	@Test
	public void weiboDetailFavouriteFullTextAndHistory() throws Exception {
		Activity main = home();
		Activity module = module(main, 2);
		ListView list = list(module, ListWeiboView.class);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.weibo_rl).performClick();
		Host.settle();
		Activity detail = Host.next();
		Host.idle(500);
		assertTrue(detail instanceof WeiboDetailActivity);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("杭州地铁|") && shown.contains("|受信号设备故障影响,地铁部分区段列车运行延误") && shown.contains("评论数 342|"));
		detail.findViewById(R.id.artical_bottom_like_ll).performClick();
		Host.settle();
		Activity original = tap(detail, R.id.tv_full_text);
		assertTrue(original instanceof OriginalArticalActivity);
		assertEquals("http://weibo.example/7002", original.getIntent().getStringExtra("uri"));
		assertTrue(tap(detail, R.id.rl_cancel_ll) == null && detail.isFinishing());
		assertTrue(texts(userCentre(main, R.id.rl_collect)).contains("微博(1)|"));
		assertTrue(texts(tap(main, R.id.rl_zuijinyuedu)).contains("微博(1)|"));
		// favourite off again, then delete it from the folder
		int before = rows(list);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.weibo_rl).performClick();
		Host.settle();
		Activity again = Host.next();
		again.findViewById(R.id.artical_bottom_like_ll).performClick();
		Host.settle();
		again.findViewById(R.id.artical_bottom_delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		Host.settle();
		assertEquals("删除成功", toast());
		assertTrue(again.isFinishing());
		assertTrue(texts(userCentre(main, R.id.rl_collect)).contains("微博(0)|"));
		module.finish();
		ListView reread = list(module(main, 2), ListWeiboView.class);
		assertEquals(before - 1, rows(reread));
		assertFalse(row(reread, 0).contains("受信号设备故障影响"));
	}

	@Test
	public void recommendedArticlesFromSettings() throws Exception {
		Activity settings = userCentre(home(), R.id.rl_setting);
		Activity recommended = tap(settings, R.id.rl_recmart);
		assertTrue(recommended instanceof ArticleRecommendActivity);
		String shown = texts(recommended);
		// the stand-in's four top-ranked articles, newest first
		assertTrue(shown, shown.startsWith("推荐文章|") && shown.contains("|亚运场馆赛后利用成效显著 市民健身去处更多了|")
				&& shown.contains("|已为您更新了4条新文章!|"));
	}

	@Test
	public void morningPaperFromPushNotices() throws Exception {
		Activity push = tap(userCentre(home(), R.id.rl_message), R.id.rl_notice_push);
		ListView list = list(push, ListMessageView.class);
		View paper = null;
		for (int i = 0; i < rows(list); i++) {
			if (row(list, i).contains("今日早报")) {
				paper = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			}
		}
		assertNotNull(paper);
		paper.performClick();
		Host.settle();
		Activity news = Host.next();
		Host.idle(1000);
		assertTrue(news instanceof EarlyEveningNews);
		String shown = texts(news);
		assertTrue(shown, shown.contains("|台风“贝碧嘉”逼近 杭州启动防汛四级应急响应|杭州市人民政府|"));
		Activity detail = tapRow((ListView) news.findViewById(R.id.en_listView), 0);
		assertTrue(detail instanceof ArticleContentViewpager);
		assertTrue(body(detail).contains("防汛四级应急响应"));
		// a tapped row greys; its view taken again for an unread row shows that title in the normal colour
		ListView papers = (ListView) news.findViewById(R.id.en_listView);
		View tapped = papers.getAdapter().getView(1, null, papers);
		tapped.performClick();
		Host.settle();
		TextView title = (TextView) papers.getAdapter().getView(2, tapped, papers).findViewById(R.id.tv_title_artical_list_item);
		assertEquals(news.getResources().getColor(R.color.artical_list_item_title_nomal), title.getCurrentTextColor());
	}
}
