/*
 * Lists ProvinceInfo sites as rows, each with a short index label, a name and a left colour block
 * that appears only when the site is checked. Rows arrive through notifyDataSetChanged(int, List),
 * together with the category index that picks the block colour. Each row's container carries its
 * position as a tag and gets a WebsiteClickListener, which reads items, sortIndex, categoryDraws
 * and listener from this adapter to toggle the site. Checked state is also restored from
 * SiteTypeFragment.selectedSiteIds while rows are drawn.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.ui.fragment.SiteTypeFragment;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WebsiteAdapter extends BaseAdapter {
	
	/**
	 * Called by WebsiteClickListener after each toggle, with the current sortIndex and the toggled
	 * ProvinceInfo.
	 */
	public static interface ItemSelectListener {
		void onItemSelect(int position,Object data);
	};
	
	/**
	 * Maps two-digit region code prefixes to the one-character province labels shown in the index
	 * text; it is static and filled once when the class loads.
	 */
	private static HashMap<String, String> provinceNames = new HashMap<String, String>();
	private String[] categoryNames = { "北京市政府网站","国家单位","各省级政府网站","北京市报纸","日报","晚报","北京市政府网站" };
	int sortIndex;
	private String[] sectionNames = { "北京市门户","重要新闻","房产家居","点击量靠前报纸","重点报纸","医疗健康","北京市门户","重要新闻","房产家居","点击量靠前报纸","重点报纸","医疗健康"};
	/**
	 * Kept in ascending order, which Arrays.binarySearch in getView relies on.
	 */
	private String[] regionCodes = { "11", "12", "13", "14", "15", "21",
		    "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42",
		    "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
		    "63", "64", "65", "71", "81", "82" };
	static{
		provinceNames.put("11", "京") ;
		provinceNames.put("12", "津") ;
		provinceNames.put("13", "冀") ;
		provinceNames.put("14", "晋") ;
		provinceNames.put("15", "蒙") ;
		provinceNames.put("21", "辽") ;
		provinceNames.put("22", "吉") ;
		provinceNames.put("23", "黑") ;
		provinceNames.put("31", "沪") ;
		provinceNames.put("32", "苏") ;
		provinceNames.put("33", "浙") ;
		provinceNames.put("34", "皖") ;
		provinceNames.put("35", "闽") ;
		provinceNames.put("36", "赣") ;
		provinceNames.put("37", "鲁") ;
		provinceNames.put("41", "豫") ;
		provinceNames.put("42", "鄂") ;
		provinceNames.put("43", "湘") ;
		provinceNames.put("44", "粤") ;
		provinceNames.put("45", "桂") ;
		provinceNames.put("46", "琼") ;
		provinceNames.put("50", "渝") ;
		provinceNames.put("51", "川") ;
		provinceNames.put("52", "贵") ;
		provinceNames.put("53", "云") ;
		provinceNames.put("54", "藏") ;
		provinceNames.put("61", "陕") ;
		provinceNames.put("62", "甘") ;
		provinceNames.put("63", "青") ;
		provinceNames.put("64", "宁") ;
		provinceNames.put("65", "新") ;
		provinceNames.put("71", "台") ;
		provinceNames.put("81", "港") ;
		provinceNames.put("82", "澳") ;
	}
	Context context;
	List<ProvinceInfo> items = new ArrayList<ProvinceInfo>();
	TypedArray categoryDraws;
	ItemSelectListener listener;
	private String[] labels;

	public WebsiteAdapter(Context context,ItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		
		labels = categoryNames;
		if(categoryDraws != null){
			categoryDraws.recycle();
		}
		// The TypedArray stays open for the adapter's lifetime, because getView and
		// WebsiteClickListener read colours from it by sortIndex % 5.
		categoryDraws = context.getResources().obtainTypedArray(R.array.category_draws);
	}

	@Override
	public int getCount() {
		return this.items.size();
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
		
			try {
				ProvinceInfo item = this.items.get(position);
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.adv_selectweb_site_list_item, null);
					holder.container = (LinearLayout) convertView
							.findViewById(R.id.ll_subitem);
					holder.indexText = (TextView) convertView
							.findViewById(R.id.tv_index);
					holder.nameText = (TextView) convertView
							.findViewById(R.id.tv_webname);
					holder.subscribeIcon = (ImageView) convertView
							.findViewById(R.id.iv_subscrib);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// A blank text falls back to the name, or to an empty string when the name is
				// blank too.
				if (TextUtils.isEmpty(item.getText())) {
					item.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
				}
				String regionId = item.getF_region_id();
				// 地区编码在列表中时显示省简称，否则显示首字
				if(regionId.length() >= 2 && Arrays.binarySearch(
						regionCodes,regionId.substring(0, 2)) != -1){
					holder.indexText.setText(provinceNames.get(item
							.getF_region_id().substring(0, 2)));
				}else{
					// Falls back to the first character of the text. An empty text here would
					// throw StringIndexOutOfBoundsException, which the catch below passes to
					// ErrorHandler.
					holder.indexText
					.setText(item.getText().substring(0, 1)
							);
				}
				
				holder.nameText.setText(item.getText());
				// 已选中的站点标记为选中
				if (SiteTypeFragment.selectedSiteIds.contains(item.getId())) {
					item.setChecked(true);
				}
				
				//选中时才设左边色块
				if(item.isChecked()){
					holder.container.setSelected(true);
					// sortIndex % 5 picks the block colour, so category 7 uses drawable index 2 of
					// category_draws.
					holder.indexText.setBackgroundDrawable(categoryDraws.getDrawable(sortIndex %5));
				}else{
					holder.container.setSelected(false);
					holder.indexText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_label_nomal));
				}
				
				holder.container.setTag(position);
				if (!DortadexApp.isDefaultTheme) {
					holder.subscribeIcon
					.setBackgroundDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.adv_website_item_add_btn_selector_blue));
				} 
				// A new listener is attached on every bind, and it finds the item through the
				// position tag set just above.
				holder.container.setOnClickListener(new WebsiteClickListener(this));
			} catch (Exception e) {
				ErrorHandler.getInstance().handleErrorMessage(e);
			}
		return convertView;
	}
	/**
	 * sortIndex is updated even for a null list, but the rows change and the list refreshes only
	 * when a list is given. The new list is held by reference, not copied.
	 */
	public void notifyDataSetChanged(int sortIndex,List<ProvinceInfo> items) {
		this.sortIndex = sortIndex;
		if (items != null) {
			this.items = items;
			super.notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		private LinearLayout container;
		private TextView indexText;
		private TextView nameText;
		private ImageView subscribeIcon;

	}
}
