/*
 * Supplies one fragment per folder tab of a ViewPager. The constructor builds every fragment up
 * front, choosing the type by folder id. getItem returns the prebuilt instance, first passing id
 * and tsource to HomeViewPagerFragment pages. The folder list and fragment list are matched by
 * index, so both must keep the same order and size.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.fragment.FavoriteFragment;
import dortadex.tyfu.android.ui.fragment.HomeViewPagerFragment;
import dortadex.tyfu.android.ui.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class FolderPagerAdapter extends FragmentPagerAdapter {

    List<Folder> folders;

    List<Fragment> fragments = new ArrayList<>();

    Context context;

    public FolderPagerAdapter(FragmentManager fm, Context context, List<Folder> folders) {
        super(fm);
        this.folders = folders;
        // initFragment runs before context is assigned, so fragment creation must not depend on
        // context.
        initFragment();
        this.context = context;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void initFragment() {
        for (Folder folder : folders) {
            Fragment f;
            // Ids -1 and -2 both get a FavoriteFragment, -3 gets a SettingsFragment and any other
            // id a HomeViewPagerFragment; folders with ids 5 and -3 give [HomeViewPagerFragment,
            // SettingsFragment].
            if (-1 == folder.getId()) {
                f = new FavoriteFragment();
            } else if (-2 == folder.getId()) {
                f = new FavoriteFragment();
            } else if (-3 == folder.getId()){
                f = new SettingsFragment();
            } else {
                f = new HomeViewPagerFragment();
            }
            fragments.add(f);
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Reuses the instance made in the constructor rather than creating a new one, so repeated
        // calls hand back the same fragment.
        Fragment f = fragments.get(position);
        if (f != null && f instanceof HomeViewPagerFragment) {
            ((HomeViewPagerFragment) f).getFolders(folders.get(position).getId(), folders.get(position).getTsource());
        }
        return f;
    }

    /**
     * Left empty, so the base class's detach step does not run and created fragments stay
     * attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
