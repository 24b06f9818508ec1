package dortadex.tyfu.android.widget.wheel;

import android.content.Context;

import java.util.List;

/**
 * Wheel items from a list; each item shows as its toString().
 */
public class WheelAdapter<T> {
	private final Context context;
	private final List<T> items;

	public WheelAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		// A null list counts as empty, so the wheel shows nothing and ignores touches.
		return items == null ? 0 : items.size();
	}

	public String getItemText(int index) {
		T item = items.get(index);
		// A null element shows as an empty row rather than failing.
		return item == null ? "" : item.toString();
	}
}
