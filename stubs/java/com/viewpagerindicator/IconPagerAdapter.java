// Stand-in for ViewPagerIndicator (not served by any registry): a pager adapter that gives each tab an icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	/** A drawable resource for the tab at index, or 0 for none. */
	int getIconResId(int index);

	int getCount();
}
