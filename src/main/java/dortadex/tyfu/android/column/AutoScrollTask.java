/*
 * Scrolls DragGridView while a dragged item is near an edge, using the grid's moveY, scroll
 * borders, handler and shared autoScrollTask. Below bottomScrollBorder it scrolls 20 pixels down,
 * above topScrollBorder 20 pixels up, and reposts itself every 25 ms. Between the borders it
 * removes its pending callback, so scrolling stops.
 */
package dortadex.tyfu.android.column;

class AutoScrollTask implements Runnable {
	final DragGridView gridView;

    AutoScrollTask(DragGridView dragGridView) {
        this.gridView = dragGridView;
    }

	@Override
	public void run() {

        // When the first or last item is visible, any pending repost is removed before the border
        // checks run.
        if (gridView.getFirstVisiblePosition() == 0
				|| gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
            gridView.handler.removeCallbacks(gridView.autoScrollTask);
		 }
		int speed = 0;
        if (gridView.moveY > gridView.bottomScrollBorder) {
            speed = 20;
            gridView.handler.postDelayed(gridView.autoScrollTask, 25);
		} else if (gridView.moveY < gridView.topScrollBorder) {
            speed = -20;
            gridView.handler.postDelayed(gridView.autoScrollTask, 25);
		} else {
			speed = 0;
            gridView.handler.removeCallbacks(gridView.autoScrollTask);
		}

		// Scroll the grid while the dragged item is near the top or bottom edge
        gridView.smoothScrollBy(speed, 10);
	}

}
