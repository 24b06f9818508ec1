/*
 * Adapter contract for drag sorting: per-position drag and swap checks, reordering, hiding the
 * dragged cell and long-press refresh.
 */
package dortadex.tyfu.android.column;

public interface DragGridAdapter2 {
	public void setHideItem(int position);

	public void refreshView(int position);

	public boolean isDraged(int position);

	public void reorderItems(int oldPosition, int newPosition);

	public boolean isSwap(int position);

	public int getTsource();
}
