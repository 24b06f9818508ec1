/*
 * Binds FilterRule entries into rows of a filter-condition list. getView fills in the title, the
 * source mode and the per-source summaries, and chooses which groups of rows show from the rule's
 * resources_flag and match pattern. It also wires the edit and delete buttons. Edit goes straight
 * to ConditionActionListener.onEditClidk, while delete first goes through the confirmation dialog
 * held in deleteDialog before onDelClick. The fields are package-visible so the helper listener
 * classes can read context, listener and the dialog.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.FilterRule;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

import java.util.List;

/**
 * 过滤配置条件列表适配器
 */
public class ConditionListAdapter extends NewsImageAdapter {
	/**
	 * Held by reference; after changing it, the caller must call notifyDataSetChanged.
	 */
	private List<FilterRule> rules;
	Context context;
	ConditionActionListener listener;
	/**
	 * Null until the first delete tap; ConditionDeleteListener creates it and all rows share it,
	 * and the confirm and cancel listeners dismiss it.
	 */
	ConfirmDialog deleteDialog;

	public ConditionListAdapter(Context context,
			List<FilterRule> webOrColumnItems, ConditionActionListener listener) {
		super(context);
		this.context = context;
		rules = webOrColumnItems;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return rules.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the FilterRule itself, which getView casts back.
		return rules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ConditionViewHolder holder;
		FilterRule item = (FilterRule) getItem(position);
		// Subviews are looked up only when a row is first inflated. A recycled row brings its
		// holder back through its tag.
		if (convertView == null) {
			holder = new ConditionViewHolder();
			convertView = View.inflate(context,
					R.layout.configuration_conditions_list_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_configuration_title);
			holder.sourceText = (TextView) convertView
					.findViewById(R.id.tv_info_source);
			holder.webTypeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_web_type);
			holder.webTypeText = (TextView) convertView
					.findViewById(R.id.tv_web_type);
			holder.webNatureLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_web_nature);
			holder.webNatureText = (TextView) convertView
					.findViewById(R.id.tv_web_nature);
			
			holder.webAreaLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_web_area);
			holder.webAreaText = (TextView) convertView
					.findViewById(R.id.tv_web_area);
			
			holder.webCategoriesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_web_categories);
			holder.webCategoriesText = (TextView) convertView
					.findViewById(R.id.tv_web_categories);
			holder.customCategoriesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_customer_web_categories);
			holder.customCategoriesText = (TextView) convertView
					.findViewById(R.id.tv_customer_web_categories);
			holder.customSourceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_customer_web_source);
			holder.customSourceText = (TextView) convertView
					.findViewById(R.id.tv_customer_web_source);
			holder.matchModeText = (TextView) convertView
					.findViewById(R.id.tv_match_mode);
			holder.titleMatchLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_title_match_keyword);
			holder.titleMatchText = (TextView) convertView
					.findViewById(R.id.tv_title_match_keyword);
			holder.titleUnmatchLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_title_unmatch_keyword);
			holder.titleUnmatchText = (TextView) convertView
					.findViewById(R.id.tv_title_unmatch_keyword);

			holder.contentMatchLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_content_match_keyword);
			holder.contentMatchText = (TextView) convertView
					.findViewById(R.id.tv_content_match_keyword);
			holder.contentUnmatchLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_content_unmatch_keyword);
			holder.contentUnmatchText = (TextView) convertView
					.findViewById(R.id.tv_content_unmatch_keyword);
			holder.editLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_edit);
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_delete);
			convertView.setTag(holder);
		} else {
			holder = (ConditionViewHolder) convertView.getTag();
		}
		
		// 设置标题
		holder.titleText.setText(TextUtils
				.isEmpty(item.getRulename()) ? "配置条件" : item.getRulename());
		// 选择网站来源模式下，设置其他相关信息
		String webTypeStr = item.getDesignatedWebTypeStr(FilterRule.MODE_TEXT);
		holder.webTypeText
				.setText(TextUtils.isEmpty(webTypeStr) ? "全选" : webTypeStr);

		String nature = item.getDesignatedWebPropertyStr(FilterRule.MODE_TEXT);
		holder.webNatureText
				.setText(TextUtils.isEmpty(nature) ? "全选" : nature);

		// The null check runs first so getText is never called on a missing region object; no
		// region, or empty region text, shows 不限.
		if (item.getSiteregionObject() != null && !TextUtils.isEmpty(item.getSiteregionObject().getText())) {
			holder.webAreaText
			.setText(item.getSiteregionObject().getText());
			
		} else {
			holder.webAreaText
			.setText("不限");
			
		}
		
		String categories = item.getDesignatedWebclassifyStr(FilterRule.MODE_TEXT);
		holder.webCategoriesText
				.setText(TextUtils.isEmpty(categories) ? "全选" : categories);

		// A count of zero or less shows as 0; for example, 3 gives 已配置3个 and -1 gives 已配置0个.
		holder.customCategoriesText.setText("已配置" +
				(item.getHosturlCount() > 0 ? item.getHosturlCount() : 0)
				+ "个");
		// resources_flag picks the source mode. A value of 2 shows only the custom-source summary,
		// and 1 shows only the custom-categories count. Any other value, such as 0, shows the four
		// website-filter groups. Every branch sets all six layouts, because a recycled row would
		// otherwise keep the visibility left by the previous rule.
		String source = "选择网站来源";
		if (item.getResources_flag() == 2) {
			source = "自定义网站来源";
			holder.webTypeLayout.setVisibility(View.GONE);
			holder.webCategoriesLayout.setVisibility(View.GONE);
			holder.webAreaLayout.setVisibility(View.GONE);
			holder.webNatureLayout.setVisibility(View.GONE);
			holder.customSourceLayout.setVisibility(View.VISIBLE);
			holder.customCategoriesLayout.setVisibility(View.GONE);
			// The two MODE_COUNT strings go between 網站/栏目 and 个; for values 3 and 5 the text reads
			// 网站3个、栏目5个.
			holder.customSourceText.setText(
					"网站" + item.getDesignatedHostidsStr(FilterRule.MODE_COUNT)
							+ "个、"
							+ "栏目" + item.getDesignatedSubjectidsStr(FilterRule.MODE_COUNT)
							+ "个");
		} else if(item.getResources_flag() == 1){
			source = "网址过滤";
			holder.webTypeLayout.setVisibility(View.GONE);
			holder.webCategoriesLayout.setVisibility(View.GONE);
			holder.webAreaLayout.setVisibility(View.GONE);
			holder.webNatureLayout.setVisibility(View.GONE);
			holder.customSourceLayout.setVisibility(View.GONE);
			holder.customCategoriesLayout.setVisibility(View.VISIBLE);
			
		} else{
			holder.webTypeLayout.setVisibility(View.VISIBLE);
			holder.webCategoriesLayout.setVisibility(View.VISIBLE);
			holder.webAreaLayout.setVisibility(View.VISIBLE);
			holder.webNatureLayout.setVisibility(View.VISIBLE);
			holder.customSourceLayout.setVisibility(View.GONE);
			holder.customCategoriesLayout.setVisibility(View.GONE);
		}
		holder.sourceText.setText(source);

		int matchPatternCode = item.getMatchpattern();
		holder.matchModeText.setText(item.getMatchpatternStr());

		// All four keyword texts are set whether or not their group is visible, so only visibility
		// depends on the pattern.
		setKeywordVisibility(matchPatternCode, holder);
		holder.titleMatchText.setText(item.getRuletitle());
		holder.titleUnmatchText.setText(item.getRuletitleno());
		holder.contentMatchText.setText(item.getRulecontent());
		holder.contentUnmatchText.setText(item.getRulecontentno());
		// New listeners on each bind capture the current position, so a recycled row reports the
		// index it now shows.
		holder.editLayout.setOnClickListener(new EditClickListener(this, position));
		
		 holder.deleteLayout.setOnClickListener(new ConditionDeleteListener(this, position));
		
		return convertView;
	}

	/**
	 * Maps a match pattern to keyword groups. Code 0 shows title only, 1 shows content only, and 2
	 * and 3 show both; any other code falls back to title only. For example, pattern 1 hides both
	 * title rows and shows both content rows. Each case sets all four layouts so recycled rows
	 * never keep an old state.
	 */
	private void setKeywordVisibility(int matchPatternCode,
			ConditionViewHolder holder) {

		switch (matchPatternCode) {
		case 0:
			holder.titleMatchLayout.setVisibility(View.VISIBLE);
			holder.titleUnmatchLayout.setVisibility(View.VISIBLE);
			holder.contentMatchLayout.setVisibility(View.GONE);
			holder.contentUnmatchLayout.setVisibility(View.GONE);
			break;

		case 1:
			holder.titleMatchLayout.setVisibility(View.GONE);
			holder.titleUnmatchLayout.setVisibility(View.GONE);
			holder.contentMatchLayout.setVisibility(View.VISIBLE);
			holder.contentUnmatchLayout.setVisibility(View.VISIBLE);
			break;

		case 2:
			holder.titleMatchLayout.setVisibility(View.VISIBLE);
			holder.titleUnmatchLayout.setVisibility(View.VISIBLE);
			holder.contentMatchLayout.setVisibility(View.VISIBLE);
			holder.contentUnmatchLayout.setVisibility(View.VISIBLE);
			break;

		case 3:
			holder.titleMatchLayout.setVisibility(View.VISIBLE);
			holder.titleUnmatchLayout.setVisibility(View.VISIBLE);
			holder.contentMatchLayout.setVisibility(View.VISIBLE);
			holder.contentUnmatchLayout.setVisibility(View.VISIBLE);
			break;

		default:
			holder.titleMatchLayout.setVisibility(View.VISIBLE);
			holder.titleUnmatchLayout.setVisibility(View.VISIBLE);
			holder.contentMatchLayout.setVisibility(View.GONE);
			holder.contentUnmatchLayout.setVisibility(View.GONE);
			break;
		}

	}


	/**
	 * Caches a row's subviews; stored in the row view's tag.
	 */
	class ConditionViewHolder {
		TextView titleText;
		TextView sourceText;
		LinearLayout webTypeLayout;
		TextView webTypeText;
		LinearLayout webNatureLayout;
		TextView webNatureText;
		LinearLayout webCategoriesLayout;
		TextView webCategoriesText;
		LinearLayout customCategoriesLayout;
		TextView customCategoriesText;
		LinearLayout webAreaLayout;
		TextView webAreaText;
		
		LinearLayout customSourceLayout;
		TextView customSourceText;
		TextView matchModeText;
		LinearLayout titleMatchLayout;
		TextView titleMatchText;
		LinearLayout titleUnmatchLayout;
		TextView titleUnmatchText;
		LinearLayout contentMatchLayout;
		TextView contentMatchText;
		LinearLayout contentUnmatchLayout;
		TextView contentUnmatchText;
		RelativeLayout editLayout;
		RelativeLayout deleteLayout;

	}
	
	/**
	 * Implemented by the host. pos is the adapter position of the tapped row, and onDelClick is
	 * called only after the user confirms in the dialog.
	 */
	public interface ConditionActionListener {
		void onEditClidk(int pos);

		void onDelClick(int pos);

	}


}
