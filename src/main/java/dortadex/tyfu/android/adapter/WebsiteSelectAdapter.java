/*
 * Shows selectable ProvinceInfo rows, each with a text label and a one-character badge. If the
 * first two characters of an item's region id are listed in regionCodes, the badge shows that
 * key's label from REGION_NAMES; otherwise it shows the first character of the item's text.
 * Checked rows get a colored badge, taken from category_draws at drawIndex % 5, and the container
 * is marked selected. notifyDataSetChanged(int, List) is the way in for new data and color. Each
 * row's container gets a SiteItemClickListener, which reads the package-visible items, context,
 * selectionListener and drawIndex fields, toggles rows and reports back through SelectionListener.
 * Any exception while binding a row goes to ErrorHandler instead of propagating.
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
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *         网站选择适配器
 */
public class WebsiteSelectAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts empty so getCount is 0 before data arrives; later replaced by reference, not copied.
	 */
	List<ProvinceInfo> items = new ArrayList<ProvinceInfo>();
	/**
	 * SiteItemClickListener asks it before every change and tells it after every change.
	 */
	SelectionListener selectionListener;
	/**
	 * Color index, set by notifyDataSetChanged(int, List) even when the list is null.
	 */
	int drawIndex;
	private TypedArray drawables;

	public WebsiteSelectAdapter(Context context, SelectionListener selectionListener) {
		this.context = context;
		this.selectionListener = selectionListener;
		// Field initializers run before the constructor body, so siteNames is already filled here.
		this.displayNames = siteNames;
		if (drawables != null) {
			drawables.recycle();
		}
		// The TypedArray is obtained once per adapter.
		drawables = context.getResources().obtainTypedArray(R.array.category_draws);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position, not the ProvinceInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		// On any exception the row is returned as far as binding got; if items.get fails before
		// inflation, that is null.
		try {
			ProvinceInfo result = items.get(position);
			if (null == itemView) {
				SiteViewHolder holder = new SiteViewHolder();
				itemView = LayoutInflater.from(context).inflate(R.layout.adv_selectweb_site_list_item, null);
				holder.containerView = (LinearLayout) itemView.findViewById(R.id.ll_subitem);
				holder.indexView = (TextView) itemView.findViewById(R.id.tv_index);
				holder.nameView = (TextView) itemView.findViewById(R.id.tv_webname);
				holder.checkView = (ImageView) itemView.findViewById(R.id.iv_subscrib);
				itemView.setTag(holder);
			}
			// Read from the tag in both cases, so fresh and recycled rows bind the same way.
			SiteViewHolder holder = (SiteViewHolder) itemView.getTag();
			if (TextUtils.isEmpty(result.getText())) {
				// The fallback is written back into the item, so later binds and the click handler
				// see the same text; if it ends up "", substring(0, 1) below throws and the catch
				// handles it.
				result.setText(TextUtils.isEmpty(result.getName()) ? "" : result.getName());
			}
			String regionId = result.getF_region_id();
			// Only ids of two or more characters are looked up, using their first two characters
			// in regionCodes.
			if (regionId != null && regionId.length() >= 2
					&& Arrays.binarySearch(regionCodes, regionId.substring(0, 2)) != -1) {
				holder.indexView.setText(REGION_NAMES.get(result.getF_region_id().substring(0, 2)));
			} else {
				holder.indexView.setText(result.getText().substring(0, 1));
			}
			holder.nameView.setText(result.getText());
			if (result.isChecked()) {
				holder.containerView.setSelected(true);
				// % 5 cycles over the first five colors, e.g. drawIndex 7 uses entry 2.
				holder.indexView.setBackgroundDrawable(drawables.getDrawable(drawIndex % 5));
			} else {
				holder.containerView.setSelected(false);
				holder.indexView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_label_nomal));
			}
			// SiteItemClickListener reads this tag to find the tapped item.
			holder.containerView.setTag(position);
			if (!DortadexApp.isDefaultSkin)
				holder.checkView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.adv_website_item_add_btn_selector_blue));
			// A new listener on each bind; it reads the position from the tag only at click time.
			holder.containerView.setOnClickListener(new SiteItemClickListener(this));
		} catch (Exception e) {
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
		return itemView;
	}

	/**
	 * @param currentColorIndex
	 *            颜色对应的index
	 * @param result
	 */
	public void notifyDataSetChanged(int currentColorIndex, List<ProvinceInfo> result) {
		// A null list still updates the color but triggers no redraw.
		this.drawIndex = currentColorIndex;
		if (result != null) {
			this.items = result;
			// Calls BaseAdapter's no-argument version, which redraws every row.
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Holds a row's views in the row's tag, so they are looked up only on inflation.
	 */
	static class SiteViewHolder {
		private TextView indexView;
		private TextView nameView;
		private LinearLayout containerView;
		private ImageView checkView;
	}

	/**
	 * isCanntbeSelected receives the change in checked count (for example +3, -2 or ±1) and the
	 * new checked state, and returning true vetoes the change; onItemSelect gets the adapter's
	 * drawIndex and the tapped item.
	 */
	public static interface SelectionListener {
		void onItemSelect(int position, Object object);

		boolean isCanntbeSelected(int drawIndex2, boolean selected);
	}

	private String[] siteNames = { "北京市政府网站", "国家单位", "各省级政府网站",
			"北京市报纸", "日报", "晚报", "北京市政府网站" };

	private String[] displayNames;

	private String[] channelNames = { "北京市门户", "重要新闻", "房产家居",
			"点击量靠前报纸", "重点报纸", "医疗健康", "北京市门户", "重要新闻", "房产家居", "点击量靠前报纸",
			"重点报纸", "医疗健康" };

	/**
	 * Maps each two-character key to a one-character badge label; every key in regionCodes needs
	 * an entry here, or the badge gets null text.
	 */
	private static HashMap<String, String> REGION_NAMES = new HashMap<String, String>();
	static {
		REGION_NAMES.put("11", "京");
		REGION_NAMES.put("12", "津");
		REGION_NAMES.put("13", "冀");
		REGION_NAMES.put("14", "晋");
		REGION_NAMES.put("15", "蒙");
		REGION_NAMES.put("21", "辽");
		REGION_NAMES.put("22", "吉");
		REGION_NAMES.put("23", "黑");
		REGION_NAMES.put("31", "沪");
		REGION_NAMES.put("32", "苏");
		REGION_NAMES.put("33", "浙");
		REGION_NAMES.put("34", "皖");
		REGION_NAMES.put("35", "闽");
		REGION_NAMES.put("36", "赣");
		REGION_NAMES.put("37", "鲁");
		REGION_NAMES.put("41", "豫");
		REGION_NAMES.put("42", "鄂");
		REGION_NAMES.put("43", "湘");
		REGION_NAMES.put("44", "粤");
		REGION_NAMES.put("45", "桂");
		REGION_NAMES.put("46", "琼");
		REGION_NAMES.put("50", "渝");
		REGION_NAMES.put("51", "川");
		REGION_NAMES.put("52", "贵");
		REGION_NAMES.put("53", "云");
		REGION_NAMES.put("54", "藏");
		REGION_NAMES.put("61", "陕");
		REGION_NAMES.put("62", "甘");
		REGION_NAMES.put("63", "青");
		REGION_NAMES.put("64", "宁");
		REGION_NAMES.put("65", "新");
		REGION_NAMES.put("71", "台");
		REGION_NAMES.put("81", "港");
		REGION_NAMES.put("82", "澳");
	}
	// 已按升序排列，供二分查找使用
	private String[] regionCodes = new String[] { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34",
			"35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
			"65", "71", "81", "82" };
}
