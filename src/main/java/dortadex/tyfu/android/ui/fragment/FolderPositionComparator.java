/*
 * Orders folders by position, smallest first, returning 1, 0 or -1 as the left folder's position
 * is greater, equal or smaller.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.entity.Folder;

import java.util.Comparator;

class FolderPositionComparator implements Comparator<Folder>{
	final HomeViewPagerFragment fragment;
	FolderPositionComparator(HomeViewPagerFragment f){
		this.fragment= f;
	}
	
	@Override
	public int compare(Folder lhs, Folder rhs) {
		return lhs.getPosition() > rhs.getPosition() ? 1 : (lhs.getPosition() == rhs.getPosition() ? 0 : -1);
	}
}
