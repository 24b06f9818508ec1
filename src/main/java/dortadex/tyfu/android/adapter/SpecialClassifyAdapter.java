/*
 * Shows SelectableItem rows with a check icon on each selected item. Several items can be selected
 * at once, because setSeletedPosition toggles one item without touching the others.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.entity.SelectableItem;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题分类适配器
 */
public class SpecialClassifyAdapter extends BaseAdapter {

	private Context context;
	private List<SelectableItem> data = new ArrayList<SelectableItem>();
	private SelectableItem selected;
	
	
	public SpecialClassifyAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies the entries into the adapter's current list. After setData, that list is the caller's
	 * own, and this clear empties it. list must be non-null.
	 */
	public void freshData(List<SelectableItem> list){
		data.clear();
		data.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Flips the item's flag but does not redraw; call notifyDataSetChanged afterwards to show the
	 * change.
	 */
	public void setSeletedPosition(int position){
		selected = data.get(position);
		selected.setSelected(!selected.isSelected());
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SelectableItem item = data.get(position);
		
		// Each call inflates a new row; convertView is not reused and no holder is kept.
		View view = View.inflate(context, R.layout.dortadex_creat_special_classify_item, null);
		
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView choose = (ImageView) view.findViewById(R.id.iv_choose);
		
		name.setText(item.getName());
		
		if (item.isSelected()) {
			choose.setVisibility(View.VISIBLE);
		} else {
			choose.setVisibility(View.GONE);
		}
		
		return view;
	}

	public void setData(List<SelectableItem> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

}
