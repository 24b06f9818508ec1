// Stand-in for Android-PullToRefresh (not served by any registry): the look of the refresh indicator.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	void setRefreshingLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);
}
