/*
 * Orders folders by offset, largest first: a left folder with a smaller offset returns 1, equal
 * offsets return 0, larger returns -1.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.entity.Folder;

import java.util.Comparator;

class FolderOffsetComparator2 implements Comparator<Folder> {
	final HomeViewPagerFragment fragment;

	FolderOffsetComparator2(HomeViewPagerFragment f) {
		this.fragment = f;
	}

	@Override
	public int compare(Folder lhs, Folder rhs) {
		return lhs.getOffset() < rhs.getOffset() ? 1
				: (lhs.getOffset() == rhs.getOffset() ? 0 : -1);
	}

}
