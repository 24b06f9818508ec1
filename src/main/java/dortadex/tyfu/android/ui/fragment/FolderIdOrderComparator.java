/*
 * Sorts folders by id from smallest to largest; compare gives 1 when the first id is larger, 0
 * when equal and -1 otherwise, so ids 9 and 2 give 1.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.entity.Folder;

import java.util.Comparator;

class FolderIdOrderComparator implements Comparator<Folder> {

    final HomeViewPagerFragment tabsFragment; // TAB Fragment
    
    FolderIdOrderComparator(HomeViewPagerFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }
    
    @Override
    public int compare(Folder arg0, Folder arg1) {
        return arg0.getId() > arg1.getId() ? 1 : (arg0.getId() == arg1.getId() ? 0 : -1);
    }
}
