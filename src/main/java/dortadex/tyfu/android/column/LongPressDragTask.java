/*
 * Runs once a press becomes a drag: it sets the grid's dragMode, vibrates for 50 ms, hides the
 * pressed cell and starts dragging from the recorded down position and coordinates.
 */
package dortadex.tyfu.android.column;

import android.view.View;

class LongPressDragTask implements Runnable {
    final DragGridView gridView;

    LongPressDragTask(DragGridView dragGridView) {
        this.gridView = dragGridView;
    }

    @Override
    public void run() {
        gridView.dragMode = true;
        gridView.vibrator.vibrate(50);
        gridView.downView.setVisibility(View.INVISIBLE);
        gridView.startDrag(gridView.downPosition, gridView.downX, gridView.downY);
    }
}
