/*
 * Shows one PageContentFragment per folder in a swipeable pager, with each tab titled by the
 * folder's name. getItem builds fragments and caches them by page position, and destroyItem
 * removes that cache entry again. instantiateItem writes the same five argument keys into whatever
 * fragment the superclass hands back, so fragments restored from saved state also carry current
 * values. Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged tears
 * down and rebuilds all pages.
 */
package dortadex.tyfu.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.fragment.PageContentFragment;
import dortadex.zhyq.android.R;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderPagerAdapter2 extends FragmentStatePagerAdapter implements IconPagerAdapter {
    /**
     * Indexed by page position, and getCount returns its size; the list is held by reference, so
     * callers must notify the adapter after changing it.
     */
    private List<Folder> folders;

    private int menuId;
    private int tsource;
    /**
     * Live cache from position to fragment, returned as-is by getFragments; getItem fills it,
     * destroyItem removes single entries and clearFragments empties it.
     */
    private Map<Integer, PageContentFragment> fragments;
    private int isEvent;

    public static final String KEY_TSOURCE = "tsource";
    public static final String KEY_FOLDER = "folder";
    public static final String KEY_POSITION = "position";
    public static final String KEY_MENU_ID = "menuid";
    public static final String KEY_IS_EVENT = "isEvent";
    
    
    public Map<Integer, PageContentFragment> getFragments() {
        return fragments;
    }


    public FolderPagerAdapter2(FragmentManager fm, List<Folder> folders, int tsource,int menuid,int isEvent) {
        super(fm);
        this.folders = folders;
        this.menuId=menuid;
        this.tsource=tsource;
        this.isEvent=isEvent;
        fragments = new HashMap<Integer, PageContentFragment>();
    }
    
    /**
     * Only forgets the cached references; fragments already in the FragmentManager stay there, and
     * the next getItem for a position creates a new one.
     */
    public void clearFragments(){
    	fragments.clear();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses a fragment restored from saved state or calls getItem; the
        // cast requires every page to be a PageContentFragment.
        PageContentFragment fragment = (PageContentFragment) super.instantiateItem(container, position);
        Bundle data = new Bundle();
        data.putInt(KEY_TSOURCE, tsource);
        data.putParcelable(KEY_FOLDER, folders.get(position));
        data.putInt(KEY_POSITION, position);
        data.putInt(KEY_MENU_ID, menuId);
        data.putInt(KEY_IS_EVENT, isEvent);
        // putAll updates an existing bundle in place, keeping any other keys and overwriting these
        // five; only a fragment without arguments gets a new bundle.
        Bundle args = fragment.getArguments();
        if (args != null) {
            args.putAll(data);
        } else {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Reuses the cached fragment for this position if destroyItem has not yet removed it.
        PageContentFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new PageContentFragment();
            fragments.put(position, fragment);
        }
        Bundle data = new Bundle();
        data.putInt(KEY_TSOURCE, tsource);
        data.putParcelable(KEY_FOLDER, folders.get(position));
        data.putInt(KEY_POSITION, position);
        data.putInt(KEY_MENU_ID, menuId);
        data.putInt(KEY_IS_EVENT, isEvent);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps the cache in step with the superclass, which has just dropped this page's
        // fragment.
        fragments.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range, e.g. 5 folders and position 7 give folder 2; with
        // an empty list it throws ArithmeticException.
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

    @Override
    public int getIconResId(int index) {
        // Only folders whose type equals "KPERSION" get the selector icon; any other folder,
        // including one with a null type, gets 0.
        Folder folder = folders.get(index);
        if("KPERSION".equals(folder.getType())) {
            return R.drawable.vip_head_selector;
        }
        return 0;
    }

}
