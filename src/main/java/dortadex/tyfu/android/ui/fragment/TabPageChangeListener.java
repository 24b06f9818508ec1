/*
 * Reacts to tab page changes in HomeViewPagerFragment. It records the new position, passes the
 * current view mode to that page's content fragment and asks it to load articles. It then hides
 * the activity's filter for Weibo-type folders, tsource 4 or 2, or the switched view, and shows it
 * otherwise.
 */
package dortadex.tyfu.android.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import dortadex.tyfu.android.entity.Folder;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeViewPagerFragment tabsFragment; // TAB Fragment
    
    TabPageChangeListener(HomeViewPagerFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        tabsFragment.currentPos = pos;
        // 显示列表数据
        PageContentFragment fragment = tabsFragment.pagerAdapter.getFragments()
                .get(pos);
        // A page with no fragment in the adapter's list is skipped here, but the filter check
        // below still runs.
        if (fragment != null) {
            fragment.setCurrentView(tabsFragment.viewSwitched);
            fragment.getListArticleOnlineData();
        }
        if ("WEIBO".equals(tabsFragment.folders.get(tabsFragment.currentPos).getType()) || 
                4 == tabsFragment.tsource || 2 == tabsFragment.tsource || tabsFragment.viewSwitched) {
            tabsFragment.activity.setFilterVisible(View.GONE);
        } else {
            tabsFragment.activity.setFilterVisible(View.VISIBLE);
        }
    }
}
