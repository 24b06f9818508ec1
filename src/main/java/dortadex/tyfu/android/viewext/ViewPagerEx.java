package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dortadex.tyfu.android.entity.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Home carousel: an endless ViewPager over the articles, turned every interval by AutoScrollTask
 * (not while touched). A tap loads the article from the database (ContentLoadTask 44) and hands it
 * to the callback.
 */
public class ViewPagerEx extends FrameLayout {
    public interface PagerCallback {
        View getPagerView(Object obj) throws Exception;

        void onPageSelected(int position, Object obj) throws Exception;

        void onPagerClickListener(int position, Object obj) throws Exception;
    }

    /**
     * Static, so a touch on any carousel sets it for all of them.
     */
    static boolean isTouching;
    /** The pager position; it grows past the data size and is taken modulo realCount. */
    final AtomicInteger currentItem = new AtomicInteger();
    /** The same counter under the name PagerSwitchHandler reads. */
    final AtomicInteger currentIndex = currentItem;
    final Handler handler = new PagerSwitchHandler(this);
    final ViewPager viewPager;
    final Context context;
    int realCount;
    List datas = new ArrayList();
    String title;
    private PagerCallback callback;
    private Timer timer;
    private boolean loopSingle;
    private final List<View> pages = new ArrayList<View>();

    public ViewPagerEx(Context context) {
        this(context, null);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept in step with swipes, so clicks and the timer continue from the shown page.
                currentItem.set(position);
                if (callback != null && realCount > 0) {
                    try {
                        // position % realCount maps the virtual position to its article.
                        callback.onPageSelected(position % realCount, datas.get(position % realCount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setViewPagerExListener(PagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the articles; with intervalMs > 0 the pages turn by themselves. A single article loops
     * only with loopSingle.
     */
    public void setDatas(List<Article> articles, int intervalMs, boolean loopSingle) {
        // The old timer goes first so that it cannot turn the pager while the pages are rebuilt.
        stopTimer();
        this.loopSingle = loopSingle;
        // A copy, so later changes to the caller's list do not reach the pages.
        datas = new ArrayList(articles);
        realCount = datas.size();
        pages.clear();
        for (Object data : datas) {
            View page;
            try {
                // A failing or missing callback gives a blank ImageView, so pages keeps one view
                // per article, as instantiateItem and destroyItem expect.
                page = callback.getPagerView(data);
            } catch (Exception e) {
                e.printStackTrace();
                page = new ImageView(context);
            }
            page.setOnClickListener(new ViewPagerClickListener(this));
            pages.add(page);
        }
        viewPager.setAdapter(new CarouselAdapter());
        // start in the middle so that both directions can be swiped
        int start = isEndless() ? realCount * 1000 : 0;
        // realCount * 1000 is a multiple of realCount, so the first page is article 0. With five
        // articles it is position 5000.
        currentItem.set(start);
        viewPager.setCurrentItem(start, false);
        if (realCount > 0 && callback != null) {
            try {
                callback.onPageSelected(0, datas.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A single article never turns by itself, even when it loops.
        if (intervalMs > 0 && realCount > 1) {
            // A daemon timer, so it never keeps the process alive. Its task runs on the timer
            // thread.
            timer = new Timer(true);
            timer.schedule(new AutoScrollTask(this), intervalMs, intervalMs);
        }
    }

    private boolean isEndless() {
        // No articles never loop, and one article loops only with loopSingle.
        return realCount > 1 || (realCount == 1 && loopSingle);
    }

    /** The clicked article as read from the database (null when it is not stored there). */
    public void localReturn(Article article) {
        if (callback == null || realCount == 0) {
            return;
        }
        // The index of the page last selected.
        int index = currentItem.get() % realCount;
        try {
            // Falls back to the in-memory article when the database has none.
            callback.onPagerClickListener(index, article != null ? article : datas.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the carousel and lets go of the page images. */
    public void releaseBitmap() {
        stopTimer();
        for (View page : pages) {
            releaseImages(page);
        }
        pages.clear();
    }

    private void releaseImages(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseImages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // MOVE sets the flag too, so a gesture counts as touching even if its down was missed.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            isTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only setDatas starts the timer again.
        stopTimer();
        super.onDetachedFromWindow();
    }

    private class CarouselAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Half of Integer.MAX_VALUE leaves over a billion positions from the middle start in
            // either direction.
            return isEndless() ? Integer.MAX_VALUE / 2 : realCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One view per article serves all positions equal modulo realCount. It is first taken
            // out of its old parent, since a view can have only one parent.
            View page = pages.get(position % realCount);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // One page view serves every position that is equal modulo realCount, so a view that the
            // current position or a kept neighbour still shows stays in the container.
            int current = viewPager.getCurrentItem();
            int limit = viewPager.getOffscreenPageLimit();
            // Covers the positions ViewPager keeps around the current one (limit 1 at 5000: 4999
            // to 5001). The size check skips the search while pages does not match realCount.
            for (int p = Math.max(0, current - limit); p <= current + limit && realCount > 0 && pages.size() == realCount; p++) {
                if (pages.get(p % realCount) == object) {
                    return;
                }
            }
            // Removes the view only if it is still in this container.
            if (((View) object).getParent() == container) {
                container.removeView((View) object);
            }
        }
    }
}
