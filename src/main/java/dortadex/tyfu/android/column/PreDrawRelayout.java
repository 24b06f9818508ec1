package dortadex.tyfu.android.column;

import android.view.ViewTreeObserver;

/**
 * Runs once before the next draw and animates the items from the current
 * position to the new one.
 */
class PreDrawRelayout implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView gridView;
    private final ViewTreeObserver observer;
    private final int position;

    /**
     * i is the target position. currentPosition still holds the old position until onPreDraw runs.
     */
    PreDrawRelayout(DragGridView dragGridView, ViewTreeObserver viewTreeObserver, int i) {
        this.gridView = dragGridView;
        observer = viewTreeObserver;
        position = i;
    }

	@Override
	public boolean onPreDraw() {
		// We don't want to continue getting called for every
		// draw pass...
		observer.removeOnPreDrawListener(this);

		// This must run before currentPosition is overwritten, because the animation starts from
		// the old value.
		gridView.animateReorder(gridView.currentPosition, position);
		gridView.currentPosition = position;
		// Returning true lets this draw pass go ahead.
		return true;
	}

}
