/*
 * Endless header pager over a fixed list of views. getCount reports Integer.MAX_VALUE for a
 * non-empty list, and instantiateItem maps each page position onto the list with modulo. The same
 * View objects are therefore placed again and again.
 */
package dortadex.tyfu.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import dortadex.tyfu.android.util.Logger;

import java.util.List;

public class HeaderPagerAdapter extends PagerAdapter {

    private List<View> views;

    public HeaderPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so instantiateItem is never asked for a page and
        // never divides by zero.
        return (views == null || views.size() == 0) ? 0 : Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Logger.e("HeaderPagerAdapter", "destroyItem");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.e("HeaderPagerAdapter", "destroyItemViewGroup");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 7 with three views gives index 1. A view still attached to an earlier parent is
        // detached first, because addView throws for a child that already has a parent.
        int newPosition = position % views.size();
        if (position < 0) {
            int wrappedPosition = views.size() + position;
        }
        View view = views.get(newPosition);
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }
}
