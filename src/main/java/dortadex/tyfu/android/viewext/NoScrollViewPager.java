/*
 * Both constructors turn paging off through CustomViewPager.setPagingEnabled, so swiping stays
 * disabled until setScanScroll(true); setScanScroll(false) turns it off again.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager whose swiping is off until setScanScroll(true).
 */
public class NoScrollViewPager extends CustomViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
        setPagingEnabled(false);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(false);
    }

    public void setScanScroll(boolean enabled) {
        setPagingEnabled(enabled);
    }
}
