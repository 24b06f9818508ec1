/*
 * Lists the sites of a sub-category for advanced search, with a keyword search and a
 * website/column type popup. onCreate reads "pos" and "customWebId"; onCreateView builds the views
 * and calls loadSites, which sends request 176. onCompleted parses that reply into sites and hands
 * it to SiteAdapter. A search sends request 192 and switches the list to a WebsiteAdapter. The
 * complete button returns the checked sites as comma-joined ids and names. selectedIds and
 * selectedTexts are static, so they are shared by every instance.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.WebsiteAdapter;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AdvanceSelectSiteActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高级搜索中子分类网站类型fragment
 * 
 */
public class WebsiteClassFragment extends Fragment implements
		View.OnClickListener, WebsiteAdapter.ItemSelectListener, HttpRequestListener {
	/**网站分类Code*/
	private final int siteTypeCode = 0;
	/**
	 * The value LanmuChoiceListener writes into siteType.
	 */
	private final int lanmuTypeCode = 1;
	/**是请求子分类网站标识*/
	private int pos;
	/**
	 * Filled only from the task 176 reply; search results stay in a local list and are never
	 * stored here, so the complete button only sees these sites.
	 */
	private List<ProvinceInfo> sites;
	private ListView listView;
	private SiteAdapter adapter;
	private Dialog loadingDialog;
	/**
	 * Package-private because PopupDismissListener3 loads its animations through it.
	 */
	Activity activity;
	private WebsiteAdapter siteListAdapter;
	ProvinceInfo selectedSite;
	public static final String EXTRA_KEY_WEB_NAME = "extra_key_web_name";
	public static final String EXTRA_KEY_WEB_ID = "extra_key_web_id";
	/** 选中的网站id集合 */
	public static List<String> selectedIds = new ArrayList<String>();
	public static Map<String, String> selectedTexts = new HashMap<String, String>();
	private EditText searchInput;
	private TextView completeButton;
	/**网站/栏目 类型标识*/
	int siteType;
	private RelativeLayout topBar;
	private LinearLayout emptyView;
	private LinearLayout forYouLayout;
	private String customWebId;
	TextView classifyText;

	private Dialog waitDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public WebsiteClassFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = getArguments();
		// pos decides both the request made in loadSites and whether the search UI is shown.
		pos = b.getInt("pos");
		customWebId = b.getString("customWebId");
		adapter = new SiteAdapter(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dortadex_select_sitetype,
				null);

		LinearLayout statusLL = (LinearLayout) view.findViewById(R.id.ll_status);

		// The status-bar spacer is hidden when the app-wide flag is off.
		if (!DortadexApp.showStatusBar) {
			statusLL.setVisibility(View.GONE);
		}

		completeButton = (TextView) view.findViewById(R.id.tv_complete);
		completeButton.setOnClickListener(this);

		topBar = (RelativeLayout) view.findViewById(R.id.rl_top);

		LinearLayout backLayout = (LinearLayout) view
				.findViewById(R.id.ll_menu);

		RelativeLayout searchLayout = (RelativeLayout) view.findViewById(R.id.ll_search);

		LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_et);
		LinearLayout ll_classify = (LinearLayout) view.findViewById(R.id.ll_classify);
		emptyView = (LinearLayout) view.findViewById(R.id.ll_base_empty_view);
		forYouLayout = (LinearLayout) view.findViewById(R.id.ll_foryou);

		TextView rightBtn = (TextView) view.findViewById(R.id.tv_select);
		classifyText = (TextView) view.findViewById(R.id.tv_classify);
		searchInput = (EditText) view.findViewById(R.id.et_search);
		Button searchButton = (Button) view.findViewById(R.id.btn_search);
		listView = (ListView) view.findViewById(R.id.lv_site);

		// pos 4 is the advanced keyword search: the search bar and type selector are shown and the
		// select button is hidden.
		if (4 == pos) { // 高级搜索关键词
			searchLayout.setVisibility(View.VISIBLE);
			ll_classify.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
		}
		listView.setAdapter(adapter);

		// The request is sent every time the view is created.
		loadSites();

		backLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		ll_classify.setOnClickListener(this);
		return view;

	}

	/**
	 * 加载子分类网站信息
	 */
	private void loadSites() {
		// This dialog is separate from waitDialog; applyLoadedSites or onError closes it.
		loadingDialog = AppUtils.getDialog(getActivity(), "正在加载中...");
		loadingDialog.show();
		// 176 is the task id that onCompleted matches to parse the site list.
		RequestManager.getInstance().getWebsiteAndType(this, 176, pos);
	}

	public void showDialog(){
		waitDialog = AppUtils.getDialog(activity, "请稍后...");
		waitDialog.show();
	}

	/**
	 * Called on every completion and error, including load requests that never opened waitDialog,
	 * so it checks for null first.
	 */
	public void dismissDialog(){
		if (waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
	}

	/**
	 * A null list leaves the adapter unchanged; the loading dialog is closed either way.
	 */
	private void applyLoadedSites() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (sites != null) {
			adapter.setData(sites);
		}
	}

	class SiteAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Starts empty, so getCount returns 0 until setData runs.
		 */
		List<ProvinceInfo> sites = new ArrayList<ProvinceInfo>();
		int selectedPosition = -1;
		/** 所属的fragment，供列表项点击使用 */
		final WebsiteClassFragment fragment = WebsiteClassFragment.this;

		public SiteAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Replaces the list, clears the static selection and restores an earlier selection when
		 * the intent's two source ids match.
		 */
		public void setData(List<ProvinceInfo> sites) {
			this.sites = sites;
			selectedIds.clear();
			selectedTexts.clear();
			// The different defaults, -1 and -2, mean that if neither extra is set, nothing is
			// restored.
			if (activity.getIntent().getIntExtra("sourceid", -1) == activity.getIntent().getIntExtra("currentsourceid", -2)) {
				if (AdvanceSelectSiteActivity.siteNames.size() > 0) {
					// A "-1" entry selects all sites: each one's id and text are recorded and it
					// is marked checked.
					if (AdvanceSelectSiteActivity.siteNames.contains("-1")) {
						for (ProvinceInfo provinceInfo : this.sites) {
							selectedIds.add(provinceInfo.getId());
							selectedTexts.put(provinceInfo.getId(), provinceInfo.getText());
							provinceInfo.setChecked(true);
						}
					} else {
						selectedIds.addAll(AdvanceSelectSiteActivity.siteNames);
						selectedTexts.putAll(AdvanceSelectSiteActivity.siteIdToName);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sites.size();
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
			 ProvinceInfo current = sites.get(position);
			SiteViewHolder holder;
			if (convertView == null) {

				holder = new SiteViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adv_selectweb_type_class_list_item, null);

				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_subitem);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_webname);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_subscrib);
				convertView.setTag(holder);

			} else {
				holder = (SiteViewHolder) convertView.getTag();
			}

			// Falls back to the name, or "" if that is empty, and writes it back into the item, so
			// the complete button reads the same text later.
			if (TextUtils.isEmpty(current.getText())) {
				current.setText(TextUtils.isEmpty(current.getName()) ? "" : current.getName());
			}
			holder.nameView.setText(current.getText());
			// While no row is selected, the row whose id equals customWebId is highlighted and
			// becomes selectedPosition once it is drawn; after that the plain position check
			// applies.
			if (selectedPosition == -1 && !TextUtils.isEmpty(customWebId)) {
				String id = current.getId();
				if (id.equals(customWebId)) {
					holder.itemLayout.setSelected(true);
					selectedPosition = position;
				} else {
					holder.itemLayout.setSelected(false);
				}
			} else
				if (position == selectedPosition) {
					holder.itemLayout.setSelected(true);
				} else {
					holder.itemLayout.setSelected(false);
				}

			// Applies the blue icon selector when the red style is off.
			if (!DortadexApp.AppRedStyle) {
				holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_website_item_add_btn_selector_blue));
			}

			// A new listener is attached on every bind because recycled row views receive a
			// different position.
			holder.itemLayout.setOnClickListener(new SiteItemClickListener(this, position));

			return convertView;
		}
	}

	/**
	 * 显示子分类网站
	 * @param sites
	 */
	private void showSites(List<ProvinceInfo> sites) {
		// An empty result shows a toast and the empty view; otherwise both the empty view and the
		// "for you" layout are hidden.
		if (sites.size() == 0) {
			CustomToast.makeText(activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			forYouLayout.setVisibility(View.GONE);
		}
		// The first search replaces SiteAdapter with a WebsiteAdapter on the same list, and later
		// searches reuse it.
		if (siteListAdapter == null) {
			siteListAdapter = new WebsiteAdapter(activity, this);
			listView.setAdapter(siteListAdapter);
		}
		siteListAdapter.notifyDataSetChanged(0, sites);
	}

	@Override
	public void onItemSelect(int position, Object current) {

	}

	/**
	 * 子分类网站列表Item
	 *
	 */
	static class SiteViewHolder {
		private LinearLayout itemLayout;
		private TextView nameView;
		private ImageView iconView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Back clears the shared selection and sets sourceid to -1 on the activity's intent
			// before finishing.
			case R.id.ll_menu:
				selectedIds.clear();
				selectedTexts.clear();
				activity.getIntent().putExtra("sourceid", -1);
				getActivity().finish();
				AppUtils.startAnimationLeftToRight(activity);
				break;
			case R.id.tv_complete:
				// Only checked entries of the loaded sites are joined; for checked ids 3 and 7
				// named A and B, the result is "3,7" and "A,B".
				StringBuilder siteIDs = new StringBuilder();
				StringBuilder siteNames = new StringBuilder();
				Intent intent = new Intent();
				if (sites != null)
				for (ProvinceInfo s : sites) {
					if (s.isChecked()) {
						siteIDs.append(s.getId()).append(",");
						siteNames.append(s.getText()).append(",");
					}
				}
				// Removes the trailing comma only if something was appended; if nothing is
				// checked, both extras are empty strings.
				if (siteIDs.length() > 0 && siteNames.length() > 0) {
					siteIDs = siteIDs.delete(siteIDs.length() - 1, siteIDs.length());
					siteNames = siteNames.delete(siteNames.length() - 1, siteNames.length());
				}
				// The result is tagged with source id 3 and returned with RESULT_OK.
				intent.putExtra("sourceid", 3);
				intent.putExtra(EXTRA_KEY_WEB_NAME, siteNames.toString());
				intent.putExtra(EXTRA_KEY_WEB_ID, siteIDs.toString());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				AppUtils.startAnimationLeftToRight(activity);
				break;
			case R.id.btn_search:
				searchSite();
				break;
			case R.id.ll_classify:
				showTypePopup();
				break;
		}
	}

	/**
	 * 查询网站
	 */
	private void searchSite() {
		// Input is trimmed, so whitespace alone counts as empty and only shows a toast.
		String name = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			CustomToast.makeText(activity, "请填写网站地址", Toast.LENGTH_SHORT).show();
		} else {
			showDialog();
			// 192 is the task id that onCompleted matches to parse the search reply.
			RequestManager.getInstance().getSearchWebsiteOrColumn(this, 192, name, 4);
		}
	}

	/**
	 * 显示信息来源分类选择 PopupWindow
	 */
	@SuppressWarnings("deprecation")
	private void showTypePopup() {
		View content = activity.getLayoutInflater().inflate(
				R.layout.adv_choice_site_or_lanmu, null, false);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the final true makes the popup focusable.
		PopupWindow popup = new PopupWindow(content, -1, -2, true);
		popup.setOutsideTouchable(true);
		// Setting a background drawable lets a touch outside the popup dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		// 设置好参数之后再show
		popup.showAsDropDown(topBar, 0, 0);
		LinearLayout siteLayout = (LinearLayout) content.findViewById(R.id.ll_choice1);
		LinearLayout lanmuLayout = (LinearLayout) content.findViewById(R.id.ll_choice2);
		// The current type is highlighted: the red style only recolors the text, while the blue
		// style also swaps the dot image.
		if (siteType == siteTypeCode) {
			TextView siteTv = (TextView) content.findViewById(R.id.tv_site);
			ImageView siteDot = (ImageView) content.findViewById(R.id.dot0);
			if (!DortadexApp.AppRedStyle) {
				siteTv.setTextColor(getResources().getColor(R.color.blue_tv_color));
				siteDot.setImageDrawable(activity.getResources().getDrawable(R.drawable.dote_blue));
			} else {
				siteTv.setTextColor(getResources().getColor(R.color.red_text));
			}
			siteDot.setVisibility(View.VISIBLE);

		} else {
			TextView lanmuTv = (TextView) content.findViewById(R.id.tv_lanmu);
			ImageView lanmuDot = (ImageView) content.findViewById(R.id.dot1);
			if (!DortadexApp.AppRedStyle) {
				lanmuTv.setTextColor(getResources().getColor(R.color.blue_tv_color));
				lanmuDot.setImageDrawable(activity.getResources().getDrawable(R.drawable.dote_blue));
			} else {
				lanmuTv.setTextColor(getResources().getColor(R.color.red_text));
			}
			lanmuDot.setVisibility(View.VISIBLE);
		}

		animatePopupIn(content);

		siteLayout.setOnClickListener(new SiteChoiceListener(this, popup));
		lanmuLayout.setOnClickListener(new LanmuChoiceListener(this, popup));
		// Dismissal by either option or by an outside touch plays the closing animation.
		popup.setOnDismissListener(new PopupDismissListener3(this, content));

	}

	/**
	 * 开启信息来源分类＝网站，栏目选择 出现动画
	 * @param popupView
	 */
	private void animatePopupIn(View popupView) {
		popupView.findViewById(R.id.ll_choice_parent).startAnimation(AnimationUtils
				.loadAnimation(activity, R.anim.gone_to_visible));  // 出现的动画
		popupView.findViewById(R.id.ll_root).startAnimation(AnimationUtils
				.loadAnimation(activity, R.anim.view_gone_visible));
	}

	/**
	 * 异步请求成功时执行
	 */
	@Override
	public void onCompleted(HttpRequestTask task, Object content) {
		Logger.e("DortadexApp", "——onCompleted = " + content.toString() + " " + this.getClass().getName());
		int taskid = task.getTaskID();
		// Closes the search wait dialog; for task 176, applyLoadedSites closes the loading dialog.
		dismissDialog();
		try {
			if (176 == taskid) {
				// The 176 reply is a bare JSON array, while the 192 reply nests the array under
				// Body, Response and subjectForumBeans.
				sites = JSON.parseArray(content.toString(), ProvinceInfo.class);
				applyLoadedSites();
			} else if (192 == taskid) {

				String siteJsons = JSON.parseObject(content.toString()).getJSONObject("Body").getJSONObject("Response").getJSONArray("subjectForumBeans").toString();
				List<ProvinceInfo> sites = JSON.parseArray(siteJsons, ProvinceInfo.class);
				if (sites != null) {
					showSites(sites);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLoadError(false);
		}
	}

	/**
	 * false shows the no-data message and the empty view; true shows only the network toast.
	 */
	private void showLoadError(boolean isNetFail) {
		if (!isNetFail) {
			CustomToast.makeText(activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
			emptyView.setVisibility(View.VISIBLE);
		} else {
			CustomToast.makeText(activity, "网络信号太差,请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(HttpRequestTask info, Exception error) {
		dismissDialog();
		// A failed request may come from loading or from search, so both dialogs are closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		showLoadError(true);
	}

	@Override
	public Context getContext() {
		return null;
	}
}
