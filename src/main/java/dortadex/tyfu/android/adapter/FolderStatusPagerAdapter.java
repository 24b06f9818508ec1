/*
 * Shows one ArticleListFragment per folder in a swipeable pager, with each tab titled by the
 * folder's name. getItem reuses a fragment cached by position in a map and gives it a fresh bundle
 * that holds only the folder. instantiateItem adds no arguments, so a fragment restored from saved
 * state keeps the bundle it was saved with. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page.
 */
package dortadex.tyfu.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.fragment.ArticleListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager with one ArticleListFragment per folder; the folder is passed in its arguments under
 * FOLDER_STATUS_KEY.
 */
public class FolderStatusPagerAdapter extends FragmentStatePagerAdapter {
    private List<Folder> folders;
    /**
     * Whatever reads the fragment's arguments must look up the folder under this same key.
     */
    public static String FOLDER_STATUS_KEY = "folder_status";
    /**
     * Cache from position to fragment, returned live by getFragments; nothing in this class ever
     * removes entries.
     */
    private Map<Integer, ArticleListFragment> fragments;

    public Map<Integer, ArticleListFragment> getFragments() {
        return fragments;
    }


    public FolderStatusPagerAdapter(FragmentManager fm, List<Folder> folders) {
        super(fm);
        this.folders = folders;
        fragments = new HashMap<Integer, ArticleListFragment>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only casts, so every page produced by getItem must be an ArticleListFragment.
        ArticleListFragment fragment = (ArticleListFragment) super.instantiateItem(container, position);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        ArticleListFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new ArticleListFragment();
            fragments.put(position, fragment);
        }
        Bundle data = new Bundle();
        data.putParcelable(FOLDER_STATUS_KEY, folders.get(position));
        // setArguments replaces any earlier bundle on a reused fragment.
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Modulo wraps positions past the end, e.g. 3 folders and position 4 give folder 1; an
        // empty list throws ArithmeticException.
        return folders.get(position % folders.size()).getName();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE--直接刷新页面内容
        return POSITION_NONE;
    }

}
