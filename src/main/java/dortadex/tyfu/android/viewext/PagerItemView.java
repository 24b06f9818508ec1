package dortadex.tyfu.android.viewext;

/**
 * A pager page that refreshes itself when its pager shows it.
 */
public interface PagerItemView {
    void updateView(boolean refresh);
}
