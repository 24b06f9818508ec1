/*
 * Implements DragListView.DragItemListener with empty callbacks. It keeps a reference to its
 * DragListView, but neither method uses it or does anything.
 */
package dortadex.tyfu.android.viewext;

class DragListenerAdapter implements DragListView.DragItemListener {
    final DragListView dragListView;

    DragListenerAdapter(DragListView draglistview) {
        super();
        dragListView = draglistview;
    }

    @Override
    public void setEmptyItemIndex(int i) {
    }

    @Override
    public void exchange(int i, int j) {
    }
}
