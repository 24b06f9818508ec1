/*
 * Shows a selectable list of ProvinceInfo rows in which at most one row is checked at a time.
 * notifyDataSetChanged(type, list) loads a new list, clears every checked flag and resets
 * selectedPosition to -1. Each bound row's layout carries its position as a tag and has a
 * ProvinceClickListener. That listener moves the checked flag, reports to the OnItemSelectListener
 * and redraws. selectType, selectedPosition, items and listener are package-visible because that
 * listener reads and writes them directly.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索站点列表适配器
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	int selectType;
	/**
	 * Index of the checked row in items, or -1 when none is checked; ProvinceClickListener keeps
	 * it in step with the ProvinceInfo checked flags.
	 */
	int selectedPosition = -1;
	OnItemSelectListener listener;
	private String[] provinceCodes = { "11", "12", "13", "14", "15", "21",
			"22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42",
			"43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
			"63", "64", "65", "71", "81", "82" };
	/**
	 * Static, so every instance shares it; the static block fills it once when the class loads.
	 */
	private static HashMap<String, String> provinceNames = new HashMap<String, String>();
	private TypedArray drawables;

	List<ProvinceInfo> items = new ArrayList<ProvinceInfo>();
	static {
		provinceNames.put("11", "京");
		provinceNames.put("12", "津");
		provinceNames.put("13", "冀");
		provinceNames.put("14", "晋");
		provinceNames.put("15", "蒙");
		provinceNames.put("21", "辽");
		provinceNames.put("22", "吉");
		provinceNames.put("23", "黑");
		provinceNames.put("31", "沪");
		provinceNames.put("32", "苏");
		provinceNames.put("33", "浙");
		provinceNames.put("34", "皖");
		provinceNames.put("35", "闽");
		provinceNames.put("36", "赣");
		provinceNames.put("37", "鲁");
		provinceNames.put("41", "豫");
		provinceNames.put("42", "鄂");
		provinceNames.put("43", "湘");
		provinceNames.put("44", "粤");
		provinceNames.put("45", "桂");
		provinceNames.put("46", "琼");
		provinceNames.put("50", "渝");
		provinceNames.put("51", "川");
		provinceNames.put("52", "贵");
		provinceNames.put("53", "云");
		provinceNames.put("54", "藏");
		provinceNames.put("61", "陕");
		provinceNames.put("62", "甘");
		provinceNames.put("63", "青");
		provinceNames.put("64", "宁");
		provinceNames.put("65", "新");
		provinceNames.put("71", "台");
		provinceNames.put("81", "港");
		provinceNames.put("82", "澳");
	}

	/**
	 * Called on each row click with the adapter's selectType, not the row position, plus the
	 * clicked ProvinceInfo.
	 */
	public interface OnItemSelectListener {
		public void onItemSelect(int position,ProvinceInfo e);
	}

	public ProvinceAdapter(Context context, OnItemSelectListener l) {
		this.context = context;
		this.listener = l;
		if (drawables != null) {
			drawables.recycle();
		}
		drawables = context.getResources().obtainTypedArray(R.array.category_draws);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;

		// Any exception while binding goes to ErrorHandler, and the view as built so far is
		// returned.
		try {
			ProvinceInfo item= items.get(position);

			if (view == null) {
				holder = new ViewHolder();

				view = LayoutInflater.from(context).inflate(R.layout.adv_selectweb_search_site_list_item, null);
				holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_subitem);
				holder.nameView = (TextView) view.findViewById(R.id.tv_webname);
				view.setTag(holder);
			}

			holder = (ViewHolder) view.getTag();
			// An empty display text is filled from the name, or with an empty string, and written
			// back to the item so later binds reuse it.
			if (TextUtils.isEmpty(item.getText())) {
				item.setText(TextUtils.isEmpty(item.getName())?"":item.getName());
			}
			holder.nameView.setText(item.getText());
			if (item.isChecked()) {
				holder.itemLayout.setSelected(true);
			} else {
				holder.itemLayout.setSelected(false);
			}
			// The click listener reads the position back from this tag at click time, so a
			// recycled row reports the position it now shows.
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(new ProvinceClickListener(this));
		} catch (Exception e) {
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
		return view;
	}


	/**
	 * selectType is updated even when provinces is null. Only a non-null list replaces items,
	 * clears each checked flag and resets the selection. The list is kept by reference, so its
	 * ProvinceInfo objects are the ones the click listener later marks.
	 */
	public void notifyDataSetChanged(int type,
			List<ProvinceInfo> provinces) {
		selectType = type;
		if (null != provinces) {
			for (ProvinceInfo province : provinces) {
				province.setChecked(false);
			}
			this.items = provinces;
			selectedPosition = -1;
			super.notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		// 名称
		private TextView nameView;
		private LinearLayout itemLayout;
	}
}
