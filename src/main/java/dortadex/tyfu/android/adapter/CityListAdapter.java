/*
 * Backs a city list whose rows are grouped under a letter header: getView shows the header only on
 * the first row whose sort letters start with the row's section character. It finds that row by
 * pairing getSectionForPosition with getPositionForSection. The adapter holds the caller's list by
 * reference, and updateListView swaps it and triggers a redraw. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import dortadex.tyfu.android.entity.CityInfo;
import dortadex.zhyq.android.R;

import java.util.List;
import java.util.Locale;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	/**
	 * Must be non-null before getCount is called, and every entry needs non-empty sort letters
	 * because both section methods read charAt(0).
	 */
	private List<CityInfo> cities = null;

	public CityListAdapter(Context context, List<CityInfo> cities) {
		this.context = context;
		this.cities = cities;
	}

	public void updateListView(List<CityInfo> list) {
		this.cities = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: with sort letters A, A, B, the section for position 1 is 'A', whose first position
	 * is 0, so row 1 hides its header while rows 0 and 2 show 'A' and 'B'. Headers are only right
	 * when equal letters sit next to each other in the list.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final CityInfo mContent = cities.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.serach_citys_item, arg2, false);
			viewHolder.titleView = (TextView) view.findViewById(R.id.sort_item_title);
			viewHolder.catalogView = (TextView) view.findViewById(R.id.sort_item_catalog);
			viewHolder.upLayout = (LinearLayout) view.findViewById(R.id.sort_item_layout_up);
			viewHolder.downLayout = (LinearLayout) view.findViewById(R.id.sort_item_layout_down);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.upLayout.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getSortLetters());
		} else {
			viewHolder.upLayout.setVisibility(View.GONE);
		}
		viewHolder.titleView.setText(this.cities.get(position).getName());

		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return cities.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so each bound row can cost up to getCount comparisons;
		// returns -1 when no entry matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	static final class ViewHolder {
		TextView catalogView;
		// 列表的标题
		TextView titleView;
		// 上半部分
		LinearLayout upLayout;
		// 下半部分
		LinearLayout downLayout;
		//分割线
		View divider;
		
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
