/*
 * Sorts folders by offset in descending order: compare returns 1 when the first offset is smaller,
 * so offsets 2 and 5 give 1 and 5 sorts first.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.entity.Folder;

import java.util.Comparator;

class FolderOffsetComparator implements Comparator<Folder> {

    final HomeViewPagerFragment tabsFragment; // TAB Fragment
    
    FolderOffsetComparator(HomeViewPagerFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }
    
    @Override
    public int compare(Folder lhs, Folder rhs) {
        return lhs.getOffset() < rhs.getOffset() ? 1 : (lhs.getOffset() == rhs.getOffset() ? 0 : -1);
    }
}
