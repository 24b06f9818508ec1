/*
 * Shows three report lists in a ViewPager, with three tabs above it kept in step with the page.
 * The first view creation builds empty pages and then calls loadData. loadData creates one folder
 * and one ListReportView per page, exactly once. Each page selection posts a delayed message to
 * ReportPageHandler, which asks that page to fetch online data. folders and pageViews share
 * indexes, which the handler and optArtSuccess rely on.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.viewext.ListReportView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,TaskCallback {
    private View rootView;
    private HomeModularActivity activity;
    private ViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    private List<Folder> folders;
    /**
     * Package-private so ReportPageHandler can look up a page by message index.
     */
    List<View> pageViews;
    private TextView dayTab;
    private TextView weekTab;
    private TextView unitTab;

    /**
     * True means not yet loaded; loadData sets it to false so later calls do nothing.
     */
    private boolean dataLoaded = true;//默认加载数据
    /**
     * Set from the package name; it changes both the tab labels and the folder order.
     */
    private boolean isJwAssistant = false;

    /**
     * Each message's what value is the index of the page to fetch.
     */
    private Handler pageHandler = new ReportPageHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeModularActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once, so repeated view creation does not rebuild the pages.
        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.report_fragment, null);
            pager = (ViewPager) rootView.findViewById(R.id.viewpager);
            dayTab = (TextView) rootView.findViewById(R.id.report_day_tv);
            weekTab = (TextView) rootView.findViewById(R.id.report_week_tv);
            unitTab = (TextView) rootView.findViewById(R.id.report_unit_tv);
            pager.setOnPageChangeListener(this);

            // In this package the labels read 专报, 快报, 单位. That matches the folder order in
            // initFolders for this case.
            if ("dortadex.jwassitant.android".equals(activity.getPackageName())) {
                isJwAssistant = true;
                dayTab.setText("舆情专报");
                weekTab.setText("舆情快报");
                unitTab.setText("单位报告");
            }
            dayTab.setOnClickListener(this);
            weekTab.setOnClickListener(this);
            unitTab.setOnClickListener(this);

            pageViews = new ArrayList<View>();
            // The adapter wraps pageViews itself, so pages added later appear after
            // notifyDataSetChanged.
            pagerAdapter = new ImagePagerAdapter(this, pageViews);
            pager.setAdapter(pagerAdapter);

            setTabSelected(true, false, false);
            // Runs the first load here, before changeTheme walks pageViews.
            handleTouchMode();
            changeTheme();
        }
        return rootView;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        if (dataLoaded) {
            dataLoaded = false;

            // Folders must exist before page views are built from them.
            initFolders();
            buildPageViews();
            pagerAdapter.notifyDataSetChanged();
            if (pageViews != null && pageViews.size() > 0) {
                // Schedules the online fetch for page 0 one second later, because onPageSelected
                // is not called for the first page shown.
                pageHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * 初始化报告目录集合
     */
    private void initFolders() {
        // The order here sets the page order. In the assistant build, page 0 is id 3 ("week");
        // otherwise page 0 is id 2 ("day").
        folders = new ArrayList<Folder>();

        if (isJwAssistant) {
            folders.add(new Folder(3,"舆情专报", "week"));
            folders.add(new Folder(2,"舆情快报", "day"));
            folders.add(new Folder(5,"单位报告", "dep"));
        } else {
            folders.add(new Folder(2,"舆情快报", "day"));
            folders.add(new Folder(3,"舆情专报", "week"));
            folders.add(new Folder(5,"单位报告", "dep"));
        }
    }

    /**
     * 填充viewpager中的view集合
     */
    private void buildPageViews() {
        for (Folder folder : folders) {
            ListReportView reportListView = new ListReportView(activity, folder,this);
            // Each page is set up with its folder's id and the fixed value 2.
            reportListView.initAdapter(folder.getId(), 2);
            pageViews.add(reportListView);
        }
    }

    /**
     * 控制顶部三个按钮的选中状态
     */
    @Override
    public void onPageSelected(int position) {
        // Every selection schedules a fresh online fetch for that page after one second, including
        // returning to a page seen before.
        pageHandler.sendEmptyMessageDelayed(position, 1000);
        // After the first load this is a no-op, because dataLoaded is already false.
        handleTouchMode();
        switch (position) {
            case 0:
                setTabSelected(true, false, false);
                break;
            case 1:
                setTabSelected(false, true, false);
                break;
            case 2:
                setTabSelected(false, false, true);
                break;
        }
    }

    /**
     * 首次调用时加载数据
     */
    public void handleTouchMode() {
        loadData();
    }

    /**
     * 点击的事件监听
     */
    @Override
    public void onClick(View view) {
        // Tab taps only move the pager; tab state and fetching follow from onPageSelected.
        switch (view.getId()) {
            case R.id.report_day_tv:
                pager.setCurrentItem(0);
                break;
            case R.id.report_week_tv:
                pager.setCurrentItem(1);
                break;
            case R.id.report_unit_tv:
                pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 设置tab选中状态
     */
    private void setTabSelected(boolean active, boolean week, boolean depul) {
        dayTab.setSelected(active);
        weekTab.setSelected(week);
        unitTab.setSelected(depul);
    }

    /**
     * 根据传递进来的开关 改变系统的主题色彩
     */
    public void changeTheme() {

        // The default theme uses the standard selector and indicator; any other theme uses the
        // blue variants. The pages are then told to update their list item backgrounds.
        if (DortadexApp.isDefaultTheme) {
            ColorStateList decorColor = activity.getResources().getColorStateList(R.color.secbar_text_color_selecter);
            dayTab.setTextColor(decorColor);
            weekTab.setTextColor(decorColor);
            unitTab.setTextColor(decorColor);

            dayTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));
            weekTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));
            unitTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));
        } else {
            ColorStateList decorColor = activity.getResources().getColorStateList(R.color.secbar_text_color_selecter_blue);
            dayTab.setTextColor(decorColor);
            weekTab.setTextColor(decorColor);
            unitTab.setTextColor(decorColor);

            dayTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_blue));
            weekTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_blue));
            unitTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_blue));
        }
        // 皮肤切换 更换listitem背景修改
        for (View view : pageViews) {
            // Only non-null pages are notified of the theme change.
            if (view != null) {
                ((ListReportView) view).onThemeChanged();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
    @Override
    public void onPageScrolled(int position, float position2, int size) {
    }

    /**
     * 操作成功后 通知类型匹配的页面调用 deleteSuccess 从集合中删除
     */
    @Override
    public void optArtSuccess(Object obj) {
        // Removes the report from each page whose folder type is "all" or equals the report's
        // type. For example, a "day" report is removed from page 0 in the default order and from
        // page 1 in the assistant order.
        Report report = (Report) obj;
        // Loops over pageViews while reading folders at the same index, so both lists must stay
        // the same length and order.
        for (int i = 0; i < pageViews.size(); i++) {
            if ("all".equals(folders.get(i).getType()) || report.getType().equals(folders.get(i).getType())) {
                ((ListReportView) pageViews.get(i)).deleteSuccess(report);
            }
        }
    }
}
