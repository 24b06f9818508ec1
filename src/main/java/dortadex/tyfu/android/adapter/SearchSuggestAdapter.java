/*
 * Filters a fixed item list against typed text and shows the matches in a dropdown. ArrayAdapter
 * displays the list kept as shown, and only publishResults changes it. A name matches on its own
 * text, its pinyin or its initials, each compared in lower case. After each result the hosting
 * AddFocusWebsiteActivity, if that is the context, gets the matched names.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import dortadex.tyfu.android.ui.AddFocusWebsiteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网站搜索提示: a name matches when it, its full pinyin or its initials (lists aligned by index)
 * contain the typed text. The matched names also go to AddFocusWebsiteActivity.setFitsData, which
 * filters the website list; no text gives all names, which restores the full list.
 */
public class SearchSuggestAdapter<T> extends ArrayAdapter<T> {
	private Context context;
	private List<T> items;
	private List<String> pinyinNames;
	private List<String> headNames;
	private List<T> shown;
	private Filter filter;

	public SearchSuggestAdapter(Context context, int resource, List<T> items,
			List<String> pinyinNames, List<String> headNames) {
		// The same new list goes to ArrayAdapter as its data and is kept as shown, so clearing and
		// refilling shown changes what the dropdown lists.
		this(context, resource, items, pinyinNames, headNames, new ArrayList<T>());
	}

	private SearchSuggestAdapter(Context context, int resource, List<T> items,
			List<String> pinyinNames, List<String> headNames, List<T> shown) {
		super(context, resource, shown);
		this.context = context;
		this.items = items;
		this.pinyinNames = pinyinNames;
		this.headNames = headNames;
		this.shown = shown;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SuggestFilter();
		}
		return filter;
	}

	private static boolean contains(List<String> names, int i, String key) {
		// Index i ties a name to its item; a shorter list or a null entry counts as no match.
		return i < names.size() && names.get(i) != null && names.get(i).toLowerCase().contains(key);
	}

	private class SuggestFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Null or blank text gives an empty key, and the test below lets every item pass on an
			// empty key.
			String key = prefix == null ? "" : prefix.toString().trim().toLowerCase();
			List<T> matches = new ArrayList<T>();
			// Filtering runs on a worker thread, so it loops over a copy of items.
			List<T> all = new ArrayList<T>(items);
			for (int i = 0; i < all.size(); i++) {
				// For example, the key "bj" matches an item whose initials entry at the same index
				// contains "bj", even if the item's own text does not.
				if (key.length() == 0 || String.valueOf(all.get(i)).toLowerCase().contains(key)
						|| contains(pinyinNames, i, key) || contains(headNames, i, key)) {
					matches.add(all.get(i));
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			shown.clear();
			shown.addAll((List<T>) results.values);
			notifyDataSetChanged();
			// The names are the items' String.valueOf text, the same text used for matching.
			if (context instanceof AddFocusWebsiteActivity) {
				List<String> names = new ArrayList<String>();
				for (T item : shown) {
					names.add(String.valueOf(item));
				}
				((AddFocusWebsiteActivity) context).setFitsData(names);
			}
		}
	}
}
