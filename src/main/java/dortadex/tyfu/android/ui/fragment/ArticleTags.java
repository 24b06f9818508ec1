/*
 * Home-screen fragment that shows a menu of folders and an image carousel of articles. The menu is
 * first read from a local store on a background executor through MenuLoadTask. If the store is
 * empty, the menu is requested from the server instead, and both paths end in refreshNavigateView.
 * The carousel is filled from local data through localReturn and then refreshed from the network,
 * with onCompleted routing replies by task ID: 105 for the menu, 208 for the carousel. The folders
 * list and the activity reference are shared with the listener, handler and task classes in this
 * package, which read or change them directly.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.NavigateAdapter2;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.CompletionListener;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.ArticleContentAct;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.util.ImageUtil;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ViewPagerEx;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * 主页
 *
 */
public class ArticleTags extends Fragment implements View.OnClickListener, BaseActivity.HomeFragmentListener, CompletionListener, HttpRequestListener,
        ViewPagerEx.PagerCallback
{

    private View rootView; // 根视图
    /**
     * Host activity set in onAttach; helper classes in this package use it to start activities and
     * to open the local menu store.
     */
    BaseActivity activity;  
    private LinearLayout menuLayout;
    private ListView navigateList;
    private TextView titleText;
    /**
     * Backs both navigateAdapter and the four tiles. After sortFolders, positions 0 to 3 match the
     * tiles that onClick opens, so code that changes this list should fill it in place rather than
     * assign a new one.
     */
    List<Folder> folders = new ArrayList<Folder>();
    private NavigateAdapter2 navigateAdapter; // 菜单适配器
    private ViewPagerEx viewPager; // 轮播
    private LinearLayout headerLayout; // 轮播下方容器
    private TextView carouselTitle; // 轮播标题
    /**
     * Indexes here match the dot indexes; the list is replaced only when a carousel reply carries
     * different article ids.
     */
    private List<Article> articles = new ArrayList<>(); // 轮播数据
    /**
     * Makes onResume skip its first call, so the carousel is re-requested only on later resumes.
     */
    private boolean firstResume = true;

    /**
     * Passed as the third argument to the ContentLoadTask with ID 36 that handleCarouselResponse
     * starts.
     */
    public static String HOME_PAGE_NAME = "homePage";
    private LinearLayout navigatePanel;
    private RelativeLayout newsLayout, informationLayout, privateLayout, reportLayout;
    /**
     * getNavigationOnlineData sends its request only while this is false.
     */
    private boolean navigationLoaded; // 菜单是否从网络加载
    private TextView newsText, reportText, yuqingText, privateText;
    /**
     * One indicator per carousel article, rebuilt by setupCarousel; changeDots selects the one at
     * the shown page's index.
     */
    private ImageView[] dots; // 轮播点
    private ImageView newsIcon, reportIcon, yuqingIcon, privateIcon;
    /**
     * Bound to the Looper of the thread that constructs the fragment; MenuLoadTask posts its
     * folder update here and then sends message 0 to redraw the menu.
     */
    Handler refreshHandler = new HomeHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity type makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in the field, so a later call reuses it instead of inflating
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dortadex_home_layout, null);
        }
        // 取菜单数据
        getNavigationLocalData();
        // initView must run before the adapter is set because it is what looks up navigateList.
        initView();
        // The adapter wraps the folders list object itself, so clear/addAll on folders followed by
        // notifyDataSetChanged updates the list view.
        navigateAdapter = new NavigateAdapter2(activity.getContext(), folders);
        navigateList.setAdapter(navigateAdapter);

        navigateList.setOnItemClickListener(new NavigateItemClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the four tile icon images and tile backgrounds before the view hierarchy is
        // torn down.
        ImageUtil.recycleXmlImageView((ImageView) rootView.findViewById(R.id.news_icon));
        ImageUtil.recycleXmlImageView((ImageView) rootView.findViewById(R.id.report_icon));
        ImageUtil.recycleXmlImageView((ImageView) rootView.findViewById(R.id.yuqing_icon));
        ImageUtil.recycleXmlImageView((ImageView) rootView.findViewById(R.id.private_icon));
        newsLayout.setBackgroundResource(0);
        newsLayout = null;
        informationLayout.setBackgroundResource(0);
        informationLayout = null;
        privateLayout.setBackgroundResource(0);
        privateLayout = null;
        reportLayout.setBackgroundResource(0);
        reportLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.releaseBitmap();
        viewPager.setBackgroundResource(0);
        viewPager = null;
    }

    /**
     * Looks up every view from rootView, wires the four tiles to onClick, starts the config load
     * task with ID 37, and registers this fragment as the carousel's pager callback.
     */
    public void initView() {
        LinearLayout ll_status = (LinearLayout) rootView.findViewById(R.id.ll_status);
        if (!DortadexApp.statusBarVisible) {
            ll_status.setVisibility(View.GONE);
        }
        menuLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu);
        menuLayout.setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.boldtextview);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_headerlayout);
        // The title comes from the stored config key, falling back to the app name.
        String name = ConfigStore.getInstance().getStringKey("dortadex_homepager_title_name", getResources().getString(R.string.app_name));
        titleText.setText(name);
        navigateList = (ListView) rootView.findViewById(R.id.lv_navigate);
        navigatePanel = (LinearLayout) rootView.findViewById(R.id.lv_navigat);
        viewPager = (ViewPagerEx) rootView.findViewById(R.id.viewpager);
        carouselTitle = (TextView) rootView.findViewById(R.id.title_navigate);
        newsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_news);
        informationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_information);
        privateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_private);
        reportLayout = (RelativeLayout) rootView.findViewById(R.id.rl_report);
        newsText = (TextView) rootView.findViewById(R.id.tv_news);
        reportText = (TextView) rootView.findViewById(R.id.tv_report);
        yuqingText = (TextView) rootView.findViewById(R.id.tv_yuqing);
        privateText = (TextView) rootView.findViewById(R.id.tv_private);
        newsLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        newsIcon = (ImageView) rootView.findViewById(R.id.news_icon);
        reportIcon = (ImageView) rootView.findViewById(R.id.report_icon);
        yuqingIcon = (ImageView) rootView.findViewById(R.id.yuqing_icon);
        privateIcon = (ImageView) rootView.findViewById(R.id.private_icon);
        requestMenuConfig();
        viewPager.setViewPagerExListener(this);
    }

    /**
     * The local menu read runs on TaskExecutor2 rather than in this call; its result comes back
     * through refreshHandler.
     */
    public void getNavigationLocalData() {
        TaskExecutor2.getInstance().addTask(new MenuLoadTask(this));
    }

    /**
     * Maps a folder tag name to its tile icon. An unknown or null tag gets the same icon as
     * "zwzx", because each equals is called on the literal. For example, "baogao" gives
     * baogao_normal.
     */
    public int getNormalImgId(String tagName) {
        int id = R.drawable.zhengwuzixun_normal;
        if ("zwzx".equals(tagName)) {
            id = R.drawable.zhengwuzixun_normal;
        } else if ("syqb".equals(tagName)) {
            id = R.drawable.hangyeqingbao_normal;
        } else if ("qyyq".equals(tagName)) {
            id = R.drawable.qiyeyuqing_normal;
        } else if ("hydt".equals(tagName)) {
            id = R.drawable.hangyedongtai_normal;
        } else if ("weibo".equals(tagName)) {
            id = R.drawable.weibiyuqing_normal;
        } else if ("baogao".equals(tagName)) {
            id = R.drawable.baogao_normal;
        } else if ("fzll".equals(tagName)) {
            id = R.drawable.fenzhanliulan_normal;
        } else if ("yxw".equals(tagName)) {
            id = R.drawable.yunxinwen_normal;
        } else if ("grdz".equals(tagName)) {
            id = R.drawable.gerendingzhi_normal;
        } else if ("yqb".equals(tagName)) {
            id = R.drawable.yuqingbaogao_normal;
        }
        return id;
    }

    /**
     * Picks the layout from the folder count. Exactly four folders show the fixed tile panel, with
     * names and icons filled by position. Any other non-zero count shows the list, and an empty
     * list changes nothing. Called by HomeHandler on message 0 and after a menu reply.
     */
    final void refreshNavigateView() {
        try {
            if (folders.size() > 0) {
                if (folders.size() == 4) {
                    navigatePanel.setVisibility(View.VISIBLE);
                    navigateList.setVisibility(View.GONE);
                    // sortFolders reorders in place and returns the same list, so the adapter
                    // still holds this instance and indexes 0 to 3 line up with onClick.
                    folders = sortFolders(folders);// 调整顺序
                    privateText.setText(folders.get(0).getName());
                    yuqingText.setText(folders.get(1).getName());
                    newsText.setText(folders.get(2).getName());
                    reportText.setText(folders.get(3).getName());
                    privateIcon.setBackgroundResource(getNormalImgId(folders.get(0).getTagname()));
                    yuqingIcon.setBackgroundResource(getNormalImgId(folders.get(1).getTagname()));
                    newsIcon.setBackgroundResource(getNormalImgId(folders.get(2).getTagname()));
                    reportIcon.setBackgroundResource(getNormalImgId(folders.get(3).getTagname()));
                } else {
                    navigatePanel.setVisibility(View.GONE);
                    navigateList.setVisibility(View.VISIBLE);
                }
                navigateAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts the four folders whose names match the four fixed names into tile order: private,
     * yuqing, news, report. The list is rewritten only when all four are found; otherwise its
     * order is kept. For example, names arriving as news, report, private, yuqing come out as
     * private, yuqing, news, report.
     */
    private List<Folder> sortFolders(List<Folder> folders) {
        Folder privateF = null;
        Folder yuqing = null;
        Folder newsF = null;
        Folder report = null;
        for (Folder f : folders) {
            String name = f.getName();
            if ("个人定制".equals(name)) {
                privateF = f;
            } else if ("舆情".equals(name)) {
                yuqing = f;
            } else if ("云新闻".equals(name)) {
                newsF = f;
            } else if ("舆情报".equals(name)) {
                report = f;
            }
        }

        if (privateF != null && yuqing != null && newsF != null && report != null) {
            // This clears the caller's own list, which here is the folders field itself.
            folders.clear();
            folders.add(privateF);
            folders.add(yuqing);
            folders.add(newsF);
            folders.add(report);
        }

        return folders;
    }

    public void getHomePageCarousel() {
        // Task ID 208 is what routes the reply to handleCarouselResponse in onCompleted.
        RequestManager.getInstance().requestHomePageCarouselData(this, 208, "uimages");
    }

    // 菜单分类请求
    public void getNavigationOnlineData() {
        // The request path ends with the stored phone number; with none stored it is "tag/".
        if (!navigationLoaded) {
            String phone = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
            RequestManager.getInstance().requestNavigationListData(this, 105, "tag" + "/" + phone);
        }
    }

    public void updateNavigateView() throws Exception {
        // Passes the current folders list to ContentLoadTask with ID 0, with this fragment as
        // listener.
        ContentLoadTask contentLoadTask = new ContentLoadTask(activity, 0, this);
        contentLoadTask.execute(folders);
    }

    @Override
    public void onSwithModle() {

    }

    @Override
    public void onCompleted(HttpRequestTask httpTask, Object object) {
        try {
            Logger.e("DortadexApp", "——onCompleted = " + String.valueOf(object) + " " + this.getClass().getName());
            int requestID = httpTask.getTaskID();
            if (object != null) {
                JSONObject json = JSON.parseObject(object.toString());
                if (requestID == 105) {
                    JSONObject body = json.getJSONObject("body");
                    JSONArray jarray = body.getJSONArray("menu");
                    if (jarray != null) {
                        List<Folder> folders2 = JSON.parseArray(jarray.toString(), Folder.class);
                        // Fills the existing list instead of assigning the parsed one, so the
                        // adapter keeps showing this list.
                        folders.clear();
                        folders.addAll(folders2);
                        //判断是否展示微博
                        boolean addWeibo = false;
                        // The flag becomes true if any folder with tsource 0 or 1 has addWeibo 1,
                        // or any folder has tsource 2. For example, folders (tsource 1, addWeibo
                        // 0) and (tsource 2) give true. The result is stored under
                        // dortadex_conf_has_weibo.
                        for (Folder item : folders2) {
                            if (1 == item.getTsource() || item.getTsource() == 0) {
                                if (1 == item.getAddWeibo()) {
                                    addWeibo = true;
                                }
                            } else if (2 == item.getTsource()) {
                                //本身是微博
                                addWeibo = true;
                            }
                        }
                        ConfigStore.getInstance().setBooleanKey("dortadex_conf_has_weibo", addWeibo);
                    }
                    // Runs even when the reply has no menu array, redrawing the folders already
                    // held.
                    refreshNavigateView();
                    updateNavigateView();
                } else if (requestID == 208) {
                    handleCarouselResponse(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }

    }

    private void requestMenuConfig() {
        // Starts ContentLoadTask with ID 37 and no arguments, with this fragment as listener.
        ContentLoadTask contentLoadTask = new ContentLoadTask(activity, 37, this);
        contentLoadTask.execute();
    }

    /**
     * Acts only when header.result is true and body.articles exists. If the article ids match the
     * current ones it returns; otherwise it replaces articles, rebuilds the pages and dots with
     * the first item selected, and hands a copy to ContentLoadTask 36. For example, old ids [a,b]
     * and new [a,b] return early, while new [a,c] or [a] rebuild.
     */
    private void handleCarouselResponse(JSONObject json) {
        JSONObject header = json.getJSONObject("header");
        if (header.getBooleanValue("result")) { // 成功
            List<Article> temps = new LinkedList<>();
            JSONObject body = json.getJSONObject("body");
            JSONArray jarray = body.getJSONArray("articles");
            if (jarray != null) {
                List<Article> articles2 = new ArrayList<>();
                articles2 = JSON.parseArray(jarray.toString(), Article.class);
                // 防止轮播的数据内容没变化 时不去做多余的刷新动作
                boolean isTheSame = true;
                // An empty current list counts as different, so the first reply always rebuilds.
                if (articles != null && articles2 != null && articles.size() > 0) {
                    if (articles.size() == articles2.size()) {
                        for (int i = 0; i < articles.size(); i++) {
                            if (!(articles.get(i).getId().equals(articles2.get(i).getId()))) {
                                isTheSame = false;
                                break;
                            }
                        }
                    } else {
                        isTheSame = false;
                    }
                } else {
                    isTheSame = false;
                }
                if (isTheSame) {
                    return;
                }
                articles.clear();
                articles.addAll(articles2);
                // setupCarousel and changeDots need at least one article, so an empty reply skips
                // both.
                if (articles.size() > 0) {
                    setupCarousel();
                    changeDots(0, articles.get(0));
                }
                // temps is a separate list, so the task never receives the articles field itself.
                temps.addAll(articles2);
                ContentLoadTask task = new ContentLoadTask(activity, 36, this);
                task.execute(temps, 0, HOME_PAGE_NAME);
            }
        }
    }

    @Override
    public void onError(HttpRequestTask httpTask, Exception e) {
    }

    /**
     * Shows the given article's title and marks only the dot at index current as selected; before
     * setupCarousel has run, dots is null and only the title changes.
     */
    public void changeDots(int current, Article content) {
        carouselTitle.setText(content.getTitle());
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setSelected(current == i);
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Each tile opens HomeModularActivity with the folder at a fixed index: private 0, information
     * 1, news 2, report 3, matching the order refreshNavigateView set. With fewer folders, get
     * throws and the catch ends the click without opening anything.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent intent;
            switch (v.getId()) {
                case R.id.rl_news:
                    intent = new Intent(this.activity, HomeModularActivity.class);
                    intent.putExtra("folder", folders.get(2));
                    this.activity.startActivity(intent);
                    AppUtils.startAnimationRightToLeft(this.activity);
                    break;
                case R.id.rl_information:
                    intent = new Intent(this.activity, HomeModularActivity.class);
                    intent.putExtra("folder", folders.get(1));
                    this.activity.startActivity(intent);
                    AppUtils.startAnimationRightToLeft(this.activity);
                    break;
                case R.id.rl_private:
                    intent = new Intent(this.activity, HomeModularActivity.class);
                    intent.putExtra("folder", folders.get(0));
                    this.activity.startActivity(intent);
                    AppUtils.startAnimationRightToLeft(this.activity);
                    break;
                case R.id.rl_report:
                    intent = new Intent(this.activity, HomeModularActivity.class);
                    intent.putExtra("folder", folders.get(3));
                    this.activity.startActivity(intent);
                    AppUtils.startAnimationRightToLeft(this.activity);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    // 轮播Adapter
    @Override
    public View getPagerView(Object obj) throws ClassCastException, NullPointerException, Exception {
        Article info = (Article) obj;
        ImageView helpIV;
        View childView = View.inflate(activity, R.layout.home_child_view, null);
        helpIV = (ImageView) childView.findViewById(R.id.help_view);
        helpIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        float scale = (float) (info.getImg_height() / 197.0);
        int width = (int) (info.getImg_width() / scale);
        ImageSize imageSize = new ImageSize(width, 197);
        String url = info.getImg_url();
        // Any URL not starting with http, which includes https, is taken as a path and prefixed
        // with the stored base URL, or LoginActivity's default.
        if (!url.startsWith("http")) {
            url = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.DEFAULT_BASE_URL) + info.getImg_url();
        }
        loadImage2(url, helpIV);
        return childView;
    }

    @Override
    public void onPageSelected(int selected, Object obj) throws ClassCastException, IndexOutOfBoundsException, NullPointerException, Exception {
        // 切换指示板状态
        changeDots(selected, (Article) obj);
    }

    @Override
    public void onPagerClickListener(int position, Object obj) throws ClassCastException, IndexOutOfBoundsException, NullPointerException, Exception {

        Intent intent = new Intent(activity, ArticleContentAct.class);
        ArticleContentAct.article = (Article) obj;
        List<LinkEntry> links = new ArrayList<>();
        LinkEntry link = new LinkEntry();
        link.setUrl(ArticleContentAct.article.getImg_url());
        links.add(link);
        ArticleContentAct.article.setImglinks(links);
        startActivity(intent);
    }

    /**
     * Loads asynchronously with the shared options; CarouselImageListener sets the bitmap or the
     * fallback banner and calls this again when a load is cancelled.
     */
    final void loadImage2(String url, ImageView imageView) {
        ImageLoader.getInstance().loadImage(
                url,
                ContentParser.getOptions(),
                new CarouselImageListener(this, imageView, url));
    }

    /**
     * Like loadImage2 but asks the loader for the given target size; CarouselImageSizeListener
     * repeats the same sized request on cancellation.
     */
    final void loadImageWithSize(String url, ImageSize imageSize,
                                 ImageView imageView) {
        ImageLoader.getInstance().loadImage(
                url,
                imageSize,
                ContentParser.getOptions(),
                new CarouselImageSizeListener(this, imageView,
                        url, imageSize));
    }

    /**
     * Gives the pager the articles list and its interval value, then replaces the contents of
     * headerLayout with one 13 dp indicator, padded 3 dp, per article.
     */
    private void setupCarousel() {
        // 多于一张时自动轮播
        int ratio = articles.size() > 1 ? 3500 : 0;
        viewPager.setDatas(articles, ratio, false);
        dots = new ImageView[articles.size()];
        headerLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_selector));
            int padding = AppUtils.dip2px(activity, 3.0F);
            imageView.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.convertdipTopx(activity, 13), AppUtils.convertdipTopx(activity, 13));
            imageView.setLayoutParams(layoutParams);
            headerLayout.addView(imageView);
            dots[i] = imageView;
        }
    }

    /**
     * 用本地轮播数据刷新界面，再请求网络数据
     ***/
    public void localReturn(ArrayList<Article> list) {
        if (list != null) {
            articles.clear();
            articles.addAll(list);
            if (articles.size() > 0) {
                setupCarousel();
            }
            getHomePageCarousel();
        }
    }

    @Override
    public void undateHomefragmentUI() {
        String name;
        if ("dortadex.zqyq.android".equals(activity.getPackageName())) { // 显示单位简称，为空时显示全称
            name = ConfigStore.getInstance().getStringKey("dortadex_user_dw_jiancheng", "").trim();
            if (TextUtils.isEmpty(name)) {
                String quancheng = ConfigStore.getInstance().getStringKey("dortadex_user_dw_quancheng", getResources().getString(R.string.app_name));
                name = quancheng.trim();
            }
        } else {
            String quancheng = ConfigStore.getInstance().getStringKey("dortadex_homepager_title_name", getResources().getString(R.string.app_name));
            name = quancheng;
        }
        titleText.setText(name);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = !firstResume; // 第一次不执行
        } else {
            getHomePageCarousel();
        }
    }

}
