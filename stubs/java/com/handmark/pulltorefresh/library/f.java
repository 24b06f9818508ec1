// Stand-in for Android-PullToRefresh (not served by any registry): the pinned-header adapter hook of its list, under its obfuscated name.
package com.handmark.pulltorefresh.library;

import android.view.View;

/** An adapter that says, per list position, whether the pinned header shows (0 no, 1 yes, 2 pushed up by the next section). */
public interface f {
	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position, int alpha);
}
