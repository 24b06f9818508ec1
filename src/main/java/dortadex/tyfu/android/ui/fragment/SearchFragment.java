/*
 * Drives a search screen: a keyword box with hot words and a search history, a choice of site
 * type, and up to three filter popups whose picks go to a ListSearchView that fetches and shows
 * results. Picking a site type in lifterWebsite relabels the filters, rebuilds the option lists in
 * setupFilterOptions and reruns actionSearch, which fills in default filter ids and hands keyword,
 * channel code and ids to startSearchPrepare. Server replies arrive through onCompleted, routed by
 * task ID, and fill the hot words, the site lists and the website types that feed the popups.
 * Popup picks come back through onItemClick, which reads filterType to know which popup was open,
 * while sortId, sourceId and timeRangeId are shared by all of these paths.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ProvinceAdapter;
import dortadex.tyfu.android.common.CompletionListener;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Category;
import dortadex.tyfu.android.entity.KeywordFreq;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.FilterPopup;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ListSearchView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements TextWatcher, OnClickListener, OnItemClickListener,
		ProvinceAdapter.OnItemSelectListener,CompletionListener,HttpRequestListener{
	public static final String INTENT_KEYWORDS = "INTENT_KEYWORDS";
	private Activity activity;
	Context context;
	private ProgressDialog progressDialog;

	private ListSearchView listSearchView;
	AutoCompleteTextView searchEditInput;// 搜索的能联想编辑框
	private LinearLayout cleanButtonLayout;// 清空搜索文字按钮布局

	private TextView searchButton;// 搜索编辑框中的搜索按钮
	private TextView backButton;// 返回按钮
	private ScrollView historyScrollView;// 历史记录整体布局
	private ListView historyListView;// 列表历史记录布局
	private ListView resultListView;
	private HistoryAdapter historyAdapter;// 历史记录的适配器
	LinearLayout cleanDateLayout;// 清空布局
	private GridView hotWordsGrid;// 热门关键字
	private HotWordAdapter hotWordAdapter;// 热词
	LinearLayout noHistoryLayout;// 无历史记录
	LinearLayout hotWordsLayout;// 热门关键字
	private ImageView toggleImg;// 那加号图片
	RelativeLayout titleImgLayout;// 加号按钮布局
	private RelativeLayout editTopBottomLayout;
	RelativeLayout titleLayout;// 上边框布局
	private RelativeLayout moreChooseLayout;// 更多选择布局
	/**
	 * Set once the views exist; onSwithModle checks it so it never touches the view fields before
	 * onCreateView has run.
	 */
	private boolean isViewCreated;
	private View webSelectFrame;
	/**
	 * Labels of the site types, loaded from resources in initView; the site-type popup lists all
	 * of them except the current one.
	 */
	private List<String> siteNames = new ArrayList<String>();
	/**
	 * Rebuilt each time the site-type popup opens; onItemClick indexes into it, so it must keep
	 * the order the popup was given.
	 */
	private List<String> siteNameChoices = new ArrayList<String>();
	/**
	 * Site list from the task 169 reply; setupFilterOptions appends it to the third-filter options
	 * when the type is "政务".
	 */
	private List<Category> searchWebsites = new ArrayList<Category>();
	/**
	 * Sites from the task 188 reply; fileterQWebsite picks from it those whose sitetype matches
	 * the chosen first filter.
	 */
	private List<Category> qwebsiteList = new ArrayList<Category>();
	/*
	 * 筛选条件布局和具体的选项
	 */
	private LinearLayout filterLayout;// 筛选布局
	private RelativeLayout filterFirstLayout;
	private RelativeLayout filterSecondLayout;
	private RelativeLayout filterThirdLayout;
	private TextView filterFirstText;
	private TextView filterSecondText;
	private TextView filterThirdText;
	/**
	 * Which popup is open: 1 site type, 2, 3 and 4 the first, second and third filter bars, 31 the
	 * website-type list loaded for the second bar; onItemClick branches on it.
	 */
	private int filterType;

	/**
	 * Newest first: startSearchPrepare inserts at index 0, and both the adapter and hasHistory
	 * read this field directly.
	 */
	ArrayList<String> searchHistory = new ArrayList<String>();
	/**
	 * Replaced wholesale by each successful hot-word reply; the grid shows at most nine of them.
	 */
	private List<KeywordFreq> hotWords = new ArrayList<KeywordFreq>();// 热门关键字

	/*
	 * 搜索显示分类Popup界面
	 */
	TextView websiteTypeText;
	FilterPopup filterPopup;
	/**
	 * Option lists behind the first (sortOptions), second (siteOptions) and third (timeOptions)
	 * filter bars, plus sourceOptions for popup 31. Their content depends on the site type: for
	 * "政务" sortOptions holds time ranges and timeOptions holds sites, so read them by slot, not by
	 * name.
	 */
	private List<Category> sortOptions;
	private ArrayList<Category> sourceOptions;
	private ArrayList<Category> timeOptions;
	private ArrayList<Category> siteOptions;
	/**
	 * Keyword of the last search started by startSearchPrepare, not the live text of the input
	 * box.
	 */
	private String keyword = "";
	private String searchChannel;
	/**
	 * Filter ids sent with each search; actionSearch refills them from the first entry of each
	 * list unless a hand-started search already has them.
	 */
	private String sourceId, sortId, timeRangeId;
	/**
	 * Scratch reference reused while building option lists; its value after a build carries no
	 * meaning.
	 */
	private Category tempOption;
	/**
	 * Province picked through onItemSelect; getSearchKeyword adds its tag only while the second
	 * filter label still shows its name.
	 */
	private ProvinceInfo provinceInfo;
	/**
	 * Set by the search button; tells onItemClick to replace the existing classify fragment with a
	 * new one the next time the website-category option is picked.
	 */
	private boolean pendingClassify;
	boolean isNewKeyword;

	public EditText getEdit_input() {
		return searchEditInput;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields keep the attached activity; the adapters, dialogs and tasks use it, and
		// getContext returns it.
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the layout params on the XML root are not applied at this
		// point.
		View view = inflater.inflate(R.layout.dortadex_search_nowope_result_view, null);
		LinearLayout status = (LinearLayout) view.findViewById(R.id.ll_status);
		// The status layout stays visible only when DortadexApp.f is set.
		if (!DortadexApp.f) {
			status.setVisibility(View.GONE);
		}
		isViewCreated = true;
		initView(view);
		return view;
	}

	/**
	 * Replaces the history list wholesale; HistoryAdapter reads the field on each call, so the
	 * notify is enough for the list to show the new records.
	 */
	public void localReturn(ArrayList<String> records) {
		searchHistory = records;
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化界面
	 */
	public void initView(View view) {

		// All view lookups must come before lifterWebsite below, which writes to the filter labels
		// and layouts found here.
		listSearchView = (ListSearchView) view.findViewById(R.id.ll_listSearchView);
		hotWordsLayout = (LinearLayout) view.findViewById(R.id.ll_hots);// 热门关键字布局
		hotWordsGrid = (GridView) view.findViewById(R.id.lv_hots);// 热门关键字网格布局
		searchButton = (TextView) view.findViewById(R.id.search);
		backButton = (TextView) view.findViewById(R.id.back);
		cleanButtonLayout = (LinearLayout) view.findViewById(R.id.search_text_clean_ll);
		filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
		historyListView = (ListView) view.findViewById(R.id.list_search_history);
		searchEditInput = (AutoCompleteTextView) view.findViewById(R.id.search_edit_input);
		resultListView = (ListView) view.findViewById(R.id.search_tv_result);
		websiteTypeText = (TextView) view.findViewById(R.id.more_choose_search);
		moreChooseLayout = (RelativeLayout) view.findViewById(R.id.rl_more_choose_search);

		webSelectFrame = view.findViewById(R.id.web_select_frame_content);
		filterFirstLayout = (RelativeLayout) view.findViewById(R.id.filter_first);
		filterSecondLayout = (RelativeLayout) view.findViewById(R.id.filter_second);
		filterThirdLayout = (RelativeLayout) view.findViewById(R.id.filter_third);
		filterFirstText = (TextView) view.findViewById(R.id.filter_text_first);
		filterSecondText = (TextView) view.findViewById(R.id.filter_text_second);
		filterThirdText = (TextView) view.findViewById(R.id.filter_text_third);
		historyScrollView = (ScrollView) view.findViewById(R.id.rl_search_history);
		cleanDateLayout = (LinearLayout) view.findViewById(R.id.clean_date);
		toggleImg = (ImageView) view.findViewById(R.id.edit_top_bottom_img);
		titleImgLayout = (RelativeLayout) view.findViewById(R.id.rl_title_img);
		editTopBottomLayout = (RelativeLayout) view.findViewById(R.id.edit_top_bottom);
		titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);

		// Order matters: index 0 is the starting site type, and the site-type popup keeps this
		// order minus the current entry.
		siteNames.add(getResources().getString(R.string.the_station));
		siteNames.add(getResources().getString(R.string.government_affairs));
		siteNames.add(getResources().getString(R.string.microblogging));
		siteNames.add(getResources().getString(R.string.micro_channel));
		siteNames.add(getResources().getString(R.string.whole_network));
		siteNames.add(getResources().getString(R.string.tender));

		// Runs before the adapters exist; this works because the input box is still empty, so the
		// actionSearch at the end of setupFilterOptions returns before startSearchPrepare could
		// touch historyAdapter.
		lifterWebsite(siteNames.get(0));
		/*
		 * 点击事件
		 */
		cleanButtonLayout.setOnClickListener(this);
		toggleImg.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchEditInput.addTextChangedListener(this);
		filterFirstLayout.setOnClickListener(this);
		filterSecondLayout.setOnClickListener(this);
		filterThirdLayout.setOnClickListener(this);
		cleanDateLayout.setOnClickListener(this);
		moreChooseLayout.setOnClickListener(this);

		noHistoryLayout = (LinearLayout) view.findViewById(R.id.layout_no_histoy);
		// 监听键盘搜索键盘
		searchEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's search action or on Enter key-down; an Enter key-up
				// falls through and returns false. The search runs with byHand false, so filter
				// ids reset to defaults and an empty box gives no toast.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event
								.getAction())) {
					actionSearch(false);
					return true;
				}
				return false;
			}
		});
		// 历史记录的adapter
		historyAdapter = new HistoryAdapter();
		hotWordAdapter = new HotWordAdapter();
		// The observer is registered before the adapter is attached, so it is notified of every
		// later history change, including records delivered through localReturn.
		historyAdapter.registerDataSetObserver(new SearchHistoryObserver(this));
		hotWordsGrid.setAdapter(hotWordAdapter);
		historyListView.setAdapter(historyAdapter);
		// 请求热搜词
		loadHotWords();

		// Starts the site-list load (task 169) and, below, a ContentLoadTask with action 28 and
		// the meta-search site load (task 188); the two numbered requests are answered in
		// onCompleted.
		RequestManager.getInstance().getSearchWebsite(
				this,
				169,
				ConfigStore.getInstance().getStringKey("dortadex_account_id",
						""));
		new ContentLoadTask(activity, 28, this).execute();
		loadQwebsites();
	}

	private void loadQwebsites() {
		RequestManager.getInstance().getQwebsite(this, 188);
	}

	private void loadHotWords() {
		// The path is built as "user/", the stored account id, then "/hwords"; the reply comes
		// back as task 185.
		RequestManager.getInstance().requestWebListData(this, 185,
				"user/" + ConfigStore.getInstance().getStringKey("dortadex_account_id", "") + "/hwords");
	}

	public void startSearchPrepare(String keyword, int index, String channel, String sort, String source, String timeRange) {
		// Records the keyword, channel and filter ids, swaps the history panel and suggestion list
		// for the result view and starts a fetch at the given page index; channel "wx" hides the
		// filter bar entirely.
		webSelectFrame.setVisibility(View.GONE);
		this.keyword = keyword;
		this.searchChannel = channel;
		this.sourceId = source;
		this.sortId = sort;
		this.timeRangeId = timeRange;
		if (!"wx".equals(searchChannel))
			filterLayout.setVisibility(View.VISIBLE);
		else
			filterLayout.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);
		historyScrollView.setVisibility(View.GONE);
		listSearchView.setVisibility(View.VISIBLE);
		if ("wb".equals(searchChannel)) {
			listSearchView.initAdapter(-1, 2);
		} else if ("qw".equals(searchChannel)) {
			listSearchView.initAdapter(-1, 5);
		} else
			listSearchView.initAdapter(-1, 1);
		listSearchView.getArticleBySearchGet(true, true, true, index, keyword, channel, sort, source, timeRange);
		isNewKeyword = true;
		// The keyword goes to the front of the history only when no entry equals it, and a repeat
		// leaves the order unchanged. With history ["a","b"], searching "b" keeps it as is, while
		// "c" gives ["c","a","b"] and starts a ContentLoadTask with action 26 carrying "c".
		for (String record : searchHistory) {
			if (this.keyword.equals(record))
				isNewKeyword = false;
		}
		if (isNewKeyword) {
			searchHistory.add(0, this.keyword);
			historyAdapter.notifyDataSetChanged();
			new ContentLoadTask(activity, 26, SearchFragment.this).execute(this.keyword);
		}
		
	}

	public void lifterWebsite(String result) {
		// Sets the site-type label, relabels the three filter bars and picks the channel code for
		// the type, then rebuilds options and reruns the search through setupFilterOptions. "全站"
		// sets no channel here; its "dc" code is chosen later in actionSearch, and an unmatched
		// label changes only the site-type text.
		websiteTypeText.setText(result);
		if("全站".equals(result)){
			 filterFirstText.setText("按全文");
			 filterSecondText.setText("全部来源");
			 filterThirdText.setText("时间");
			 filterSecondLayout.setVisibility(View.VISIBLE);
		}else if("政务".equals(result)){
			searchChannel = "zw";
			filterFirstText.setText("时间");
			filterSecondText.setText("政务网站");
			filterThirdText.setText("政务资讯");
			filterSecondLayout.setVisibility(View.GONE);
		}else if("微博".equals(result)){
			searchChannel = "wb";
			filterFirstText.setText("实时搜索");
			filterThirdText.setText("时间");
			filterSecondLayout.setVisibility(View.GONE);
		}else if("微信".equals(result)){
			searchChannel = "wx";
			filterFirstText.setText("按标题");
			filterSecondText.setText("来自新浪");
			filterThirdText.setText("时间");
		}else if("元搜索".equals(result)){
			searchChannel = "qw";
			filterFirstText.setText("网页");
			filterSecondText.setText("来自新浪");
			filterThirdText.setText("全部网站");
			filterSecondLayout.setVisibility(View.GONE);
		}else if("招标".equals(result)){
			searchChannel = "zb";
			 filterFirstText.setText("按全文");
			 filterSecondText.setText("来自新浪");
			 filterThirdText.setText("时间");
			 filterSecondLayout.setVisibility(View.GONE);
			}
		setupFilterOptions(result);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_text_clean_ll:
			searchEditInput.setText("");
			cleanButtonLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			break;
		// Collapses the expanded title bar back to the title image and hot words, hiding the
		// keyboard.
		case R.id.back:
			titleImgLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			hotWordsLayout.setVisibility(View.VISIBLE);
			noHistoryLayout.setVisibility(View.GONE);
			AppUtils.hideSoftInputFromWindow(view);
			break;
		case R.id.search:
			// Typing "招标" or "中标" switches the site type to "招标"; any other keyword re-applies the
			// current type and marks the classify fragment for rebuilding. Either way the search
			// runs through setupFilterOptions and actionSearch(false), so every filter goes back
			// to its list's first option.
			String key = searchEditInput.getText().toString().trim();
			if("招标".equals(key)||"中标".equals(key)){
				lifterWebsite("招标");
			}else{
				lifterWebsite(websiteTypeText.getText().toString());
				pendingClassify = true;
			}
			break;
		// Opens the expanded title bar; the no-history hint appears only when the history list is
		// empty.
		case R.id.edit_top_bottom_img:
			titleImgLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			hotWordsLayout.setVisibility(View.GONE);
			if (!hasHistory()) {
				noHistoryLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rl_more_choose_search:
			showFilterPopup(view, 1);
			break;
		case R.id.filter_first:
			showFilterPopup(view, 2);
			break;
		case R.id.filter_second:
			showFilterPopup(view, 3);
			break;
		case R.id.filter_third:
			showFilterPopup(view, 4);
			break;
		// Clears the in-memory history at once and starts a ContentLoadTask with action 27 and no
		// arguments.
		case R.id.clean_date:
			new ContentLoadTask(activity, 27, this).execute();
			searchHistory.clear();
			historyAdapter.notifyDataSetChanged();
			break;
		}
	}

	private boolean hasHistory() {
		if (searchHistory == null || searchHistory.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 弹出分类界面
	 */
	private void showFilterPopup(final View view, int num) {
		// filterType is set first so onItemClick knows which list a picked position indexes; it
		// changes even when this tap only closes an open popup.
		filterType = num;
		if (webSelectFrame.getVisibility() == View.VISIBLE) {
			webSelectFrame.setVisibility(View.INVISIBLE);
		}
		// A tap while a popup is open only closes it and opens nothing new.
		if (filterPopup != null) {
			filterPopup.dismiss();
		} else {
			if (1 == num) {
				// Lists every site type except the current one; when the current label matches one
				// of the six loaded in initView, the popup shows the other five in resource order.
				String nowWebSiteType = websiteTypeText.getText().toString().trim();
				if (siteNameChoices.size() > 0) {
					siteNameChoices.clear();
				}
				for (int i = 0; i < siteNames.size(); i++) {
					if (!nowWebSiteType.equals(siteNames.get(i).toString())) {
						siteNameChoices.add(siteNames.get(i).toString());
					}
				}
				filterPopup = new FilterPopup(context, this, view, num, siteNameChoices);
			} else if (2 == num) {
				view.setSelected(true);
				filterPopup = new FilterPopup(context, this, view, num, sortOptions);
			} else if (3 == num) {
				view.setSelected(true);
				filterPopup = new FilterPopup(context, this, view, num, siteOptions);
			} else if (4 == num) {
				view.setSelected(true);
				filterPopup = new FilterPopup(context, this, view, num, timeOptions);
			} else if (31 == num) { // 网站类型选项
				view.setSelected(true);
				filterPopup = new FilterPopup(context, this, view, num, sourceOptions);
			}
			// The anchor stays highlighted while the popup is open, and this listener clears it
			// when the popup closes, and drops the popup so the next tap opens a new one.
			filterPopup.setOnDismissListener(new PopupDismissListener(this, view));
		}
	}

	/**
	 * 发起搜索
	 */
	public void actionSearch(boolean byHand) {
		// Empty or all-space input stops the search; only a hand-started search shows the toast.
		String key = searchEditInput.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			if (byHand)
				CustomToast.makeText(activity, R.string.input_keywords, Toast.LENGTH_SHORT).show();
			return;
		}
		String websiteType = websiteTypeText.getText().toString().trim();

		AppUtils.hideSoftInputFromWindow(searchButton);
			// A search not started by hand always resets the three ids to defaults, while a
			// hand-started one keeps any id already chosen. Sort and source default to the first
			// entry of sortOptions and siteOptions, so those lists must be non-empty here.
			if (TextUtils.isEmpty(sortId) || !byHand) {
				sortId = String.valueOf(sortOptions.get(0).getId());
			}
			if (TextUtils.isEmpty(sourceId) || !byHand) {
				sourceId = String.valueOf(siteOptions.get(0).getId());
			}
			// Time defaults to "3" for "微博", "82" for "政务", else the first time option; for "元搜索"
			// timeOptions can be empty before its site list arrives, and the size check then
			// leaves timeRangeId as it was.
			if (TextUtils.isEmpty(timeRangeId) || !byHand) {
				if ("微博".equals(websiteType)) {
					timeRangeId = "3";
				} else if ("政务".equals(websiteType)) {
					timeRangeId = "82";
				} else if (timeOptions.size() != 0)
					timeRangeId = String.valueOf(timeOptions.get(0).getId());
			}	
			// Example: type "微博" with byHand false after "全站" built siteOptions gives sortId "2"
			// from "实时搜索", sourceId "100" which is not sent, timeRangeId "3", and the call
			// startSearchPrepare(key, 1, "wb", "2", "1", "3"). Only "元搜索" starts at index 0 and
			// sends the fixed time "100".
			if ("全站".equals(websiteType)) {
				startSearchPrepare(key, 1, "dc", sortId, sourceId, timeRangeId);
			}else if ("政务".equals(websiteType)){ 
				startSearchPrepare(key, 1, "zw", sortId, sourceId, timeRangeId);}
			 else if ("微博".equals(websiteType)){ 
				startSearchPrepare(key, 1, "wb", sortId, "1", timeRangeId);
			}else if("微信".equals(websiteType)){
				startSearchPrepare(key, 1, "wx", sortId, sourceId, timeRangeId);
			}else if("元搜索".equals(websiteType)){
				startSearchPrepare(key, 0, "qw", sortId, sourceId, "100");
			}else if("招标".equals(websiteType)){
				startSearchPrepare(key, 1, "zb", sortId, sourceId, timeRangeId);
			}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only visibility changes while typing; no search runs. An empty box returns the screen to
		// the history view, any text shows the clear and search buttons in place of back.
		if (s == null) {
			return;
		}
		if (s.length() == 0) {
			cleanButtonLayout.setVisibility(View.GONE);
			listSearchView.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			historyScrollView.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		} else {
			cleanButtonLayout.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 热搜关键字列表适配器
	 */
	class HotWordAdapter extends BaseAdapter {
		final SearchFragment searchFragment = SearchFragment.this;

		@Override
		public int getCount() {
			// Caps the grid at nine cells: 12 loaded words give 9 cells, 4 give 4.
			return hotWords.size() <= 9 ? hotWords.size() : 9;
		}

		@Override
		public Object getItem(int position) {
			return hotWords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final KeywordFreq hotWord = hotWords.get(position);
			// Holder pattern: a recycled cell reuses the views stored in its tag, so only new
			// cells inflate the layout.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.list_item_search_hotword, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.positionView = (TextView) convertView.findViewById(R.id.tv_pos);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(hotWord.getKeyword());
			holder.positionView.setText(String.valueOf(position + 1));
			// The first three ranks, shown as 1 to 3, are marked selected so the layout can style
			// them apart.
			holder.positionView.setSelected(position < 3);
			// Tapping a word puts it in the box with the cursor at its end and runs a hand-started
			// search, which keeps filter ids the user already chose.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					searchEditInput.setText(hotWord.getKeyword());
					searchEditInput.setSelection(hotWord.getKeyword().length());
					actionSearch(true);
				}
			});
			return convertView;
		}
	}

	/**
	 * Shared by both adapters: hot-word cells fill nameView and positionView, history rows fill
	 * nameView and iconView.
	 */
	class ViewHolder {
		TextView nameView;// 搜索记录的名字布局
		TextView positionView;// 热词的序号布局
		ImageView iconView;// 搜索记录图标
	}

	/**
	 * 历史记录列表适配器
	 */
	class HistoryAdapter extends BaseAdapter {
		final SearchFragment searchFragment = SearchFragment.this;

		@Override
		public int getCount() {
			return searchHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return searchHistory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.list_item_search_history, null);
				holder.nameView =(TextView) convertView.findViewById(R.id.tv_name);
				holder.iconView = (ImageView) convertView.findViewById(R.id.image_search_history);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(searchHistory.get(position));
			// Tapping a row fills the box with that entry and runs a hand-started search; since
			// the entry is already in the history, startSearchPrepare leaves the list order as is.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					searchEditInput.setText(searchHistory.get(position));
					actionSearch(true);
					moveCursorToEnd();
				}
			});
			// The delete icon removes the entry at this row's captured position, refreshes the
			// list and passes the removed text to a ContentLoadTask with the single-delete action.
			holder.iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String record = searchHistory.remove(position);
					historyAdapter.notifyDataSetChanged();
					new ContentLoadTask(activity, ContentLoadTask.ACTION_LOAD_DELETE_SINGLE_SEARCH_HISTORY, SearchFragment.this)
							.execute(record);
				}
			});

			return convertView;
		}
	}

	/**
	 * 光标移到最后面
	 */
	final void moveCursorToEnd() {
		Selection.setSelection(searchEditInput.getText(), searchEditInput.getText().length());
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " +result.toString()+ " "+this.getClass().getName());
			// Replies are routed by the ID their request was made with: 188 fills the meta-search
			// sites, 169 the "政务" sites, 185 the hot words, 176 the website types for the second
			// filter. Any exception while parsing is caught below and only printed.
			int taskId = task.getTaskID();
			if (result == null) {
				return;
			} else {
				if (taskId == 188) {
					getQwebsiteOver(result);
				} else if (taskId == 169) {
					getSearchWebsiteOver(result);
				} else if (taskId == 185) {
					getSearchHotWordsOver(result);
				}else if (taskId == 176){
					// An empty list changes nothing. Otherwise sourceOptions is rebuilt as a
					// leading "全部类型" entry with id 100 followed by each entry whose id is not
					// "-1", then popup 31 opens; an id that does not parse as an integer throws
					// out of the loop and the popup stays closed.
					List<ProvinceInfo> list = JSON.parseArray(result.toString(), ProvinceInfo.class);
					if (list.size() > 0) {
						sourceOptions.clear();
						tempOption = new Category();
						tempOption.setId(100);
						tempOption.setName("全部类型");
						sourceOptions.add(tempOption);
						for (ProvinceInfo pi : list) {
							if (!"-1".equals(pi.getId())) {
								tempOption = new Category();
								tempOption.setId(Integer.parseInt(pi.getId()));
								tempOption.setName(pi.getText());
								sourceOptions.add(tempOption);
							}
						}
						showFilterPopup(filterSecondLayout, 31);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception exception) {
		// Any failed request shows one network toast and closes the progress dialog if one is
		// open.
		CustomToast.makeText(context, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
		dismissDialog();
	}

	public void getQwebsiteOver(Object result) throws Exception {
		// Reads the "binderSites" array into qwebsiteList; a reply without that array leaves the
		// old list in place.
		JSONObject jsonObject = JSON.parseObject(result.toString());
		if (jsonObject != null) {
			JSONObject jsonObject2 = JSON.parseObject(jsonObject.toString());
			JSONArray jsonArray = jsonObject2.getJSONArray("binderSites");
			if (jsonArray != null) {
				qwebsiteList = JSON.parseArray(jsonArray.toString(), Category.class);
			}
		}
	}

	public void getSearchWebsiteOver(Object result) throws Exception {
		if (result != null) {
			// Expects a header/body envelope: header.result must be true and body.data non-empty,
			// otherwise searchWebsites keeps its old list. setupFilterOptions copies the list's
			// entries, so a new list is seen only the next time "政务" is chosen.
			JSONObject response = JSON.parseObject(result.toString());
			JSONObject header = response.getJSONObject("header");
			boolean isSuccess = header.getBooleanValue("result");
			if (isSuccess) {
				JSONObject body = response.getJSONObject("body");

				JSONArray jsonArray = body.getJSONArray("data");
				if (jsonArray != null && jsonArray.size() > 0) {
					searchWebsites = JSON.parseArray(jsonArray.toString(), Category.class);
				}
			}
		}
	}

	public void getSearchHotWordsOver(Object result) throws Exception {
		try {
			if (result != null) {
				// Same envelope with the words in body.words; a failed or empty reply keeps the
				// old hot words, and refreshHotWords runs either way but shows the grid only when
				// at least one word is held.
				JSONObject response = JSON.parseObject(result.toString());
				JSONObject header = response.getJSONObject("header");
				boolean isSuccess = header.getBooleanValue("result");
				if (isSuccess) {
					JSONObject body = response.getJSONObject("body");
					JSONArray jsonArray = body.getJSONArray("words");
					if (jsonArray != null && jsonArray.size() > 0) {
						hotWords = JSON.parseArray(jsonArray.toString(), KeywordFreq.class);
					}
				} else {
					String errCode = header.getString("errcode");
				}
				refreshHotWords();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshHotWords() {
		if (hotWords.size() > 0) {
			hotWordAdapter.notifyDataSetChanged();
			hotWordsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each call builds a new dialog and overwrites the field, so dismissDialog can close only the
	 * latest one; taps outside it are ignored.
	 */
	public void setDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.show();
		// 为progressDialog设置自定义样式
		progressDialog.setContentView(R.layout.circle_progress);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void dismissDialog() {
		// Clearing the field makes a second call do nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public Context getContext() {
		// Returns the activity saved in onAttach, so it is null before the fragment is attached.
		return context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the list the open popup was built from, so filterType and that list
		// must not change while the popup is showing.
		if (filterType == 1) {
			webSelectFrame.setVisibility(View.GONE);
			// A site-type pick reruns the whole setup through lifterWebsite, which also restarts
			// the search with default filters.
			lifterWebsite(siteNameChoices.get(position).toString());
		} else if (filterType == 2) {
			webSelectFrame.setVisibility(View.GONE);
			Category opt = sortOptions.get(position);
			filterFirstText.setText(opt.getName());
			sortId = String.valueOf(opt.getId());
			// On channel "qw" the sort pick is a site category: fileterQWebsite rebuilds the
			// third-filter list with sites of that sitetype and the fetch sends the fixed time
			// "100". Picking "新闻" (id 2) keeps only sites whose sitetype is 2.
			if ("qw".equals(searchChannel)) {
				fileterQWebsite(Integer.parseInt(sortId));
				listSearchView.getArticleBySearchGet(true, true, true, 1, getSearchKeyword(), searchChannel, sortId, sourceId, "100");
				filterPopup.dismiss();
				return;
			}else{
				listSearchView.getArticleBySearchGet(true, true, true, 1, getSearchKeyword(), searchChannel, sortId, sourceId, timeRangeId);
			}
		} else if (filterType == 3) {
			// Position 0 applies its id and refetches with the plain keyword, so no province tag;
			// position 1 closes the popup and requests website types, whose reply opens popup 31;
			// position 2 shows the classify fragment in the frame instead of fetching.
			Category opt = siteOptions.get(position);
			filterSecondText.setText(opt.getName());
			if (position == 0) {
				webSelectFrame.setVisibility(View.GONE);
				sourceId = String.valueOf(opt.getId());
				listSearchView.getArticleBySearchGet(true, true, true, 1, keyword, searchChannel, sortId, sourceId, timeRangeId);
			} else if (position == 1) {
				filterPopup.dismiss();
				loadWebsiteTypes();
				return;
			} else if (position == 2) {
				webSelectFrame.setVisibility(View.VISIBLE);
				FragmentManager fmanager = getFragmentManager();
				FragmentTransaction transaction = fmanager.beginTransaction();
				// The classify fragment is added once under the "searchclassify" tag; later it is
				// replaced by a fresh one only when pendingClassify is set, and the flag is
				// cleared so this happens once per search-button tap.
				ClassifyFragment mFragment = (ClassifyFragment) fmanager.findFragmentByTag("searchclassify");
				if (mFragment == null) {
					mFragment = new ClassifyFragment();
					transaction.add(R.id.web_select_frame_content, mFragment, "searchclassify");
					mFragment.setOnWebSiteSelectedLisener(SearchFragment.this);
					transaction.commit();
				} else {
					if (pendingClassify) {
						mFragment = new ClassifyFragment();
						transaction.replace(R.id.web_select_frame_content, mFragment, "searchclassify");
						mFragment.setOnWebSiteSelectedLisener(SearchFragment.this);
						transaction.commit();
						pendingClassify = false;
					}
				}
			}
		} else if (filterType == 4) {
			webSelectFrame.setVisibility(View.GONE);
			Category opt = timeOptions.get(position);
			filterThirdText.setText(opt.getName());
			timeRangeId = String.valueOf(opt.getId());
			String key = keyword;
			listSearchView.getArticleBySearchGet(true, true, true, 1, getSearchKeyword(), searchChannel, sortId, sourceId, timeRangeId);
			
		} else if (filterType == 31) { // 网站类型选项
			Category opt = sourceOptions.get(position);
			// The second label is set before getSearchKeyword runs, so a province tag survives
			// only if the chosen type's name equals the province name.
			filterSecondText.setText(opt.getName());
			webSelectFrame.setVisibility(View.GONE);
			sourceId = String.valueOf(opt.getId());
			listSearchView.getArticleBySearchGet(true, true, true, 1, getSearchKeyword(), searchChannel, sortId, sourceId, timeRangeId);
		}
		// Closes the popup for every branch that did not return earlier.
		filterPopup.dismiss();
	}

	/**
	 * 根据网站类型设置筛选选项
	 */
	private void setupFilterOptions(String type) {
		// Each branch builds fresh lists only for the slots it uses and leaves the others as they
		// were; only "全站" builds siteOptions, which actionSearch reads for the default source id.
		if ("全站".equals(type)) {
			sortOptions = new ArrayList<Category>();
			sourceOptions = new ArrayList<Category>();
			timeOptions = new ArrayList<Category>();
			siteOptions = new ArrayList<Category>();
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("按全文");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(0);
			tempOption.setName("按标题");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(100);
			tempOption.setName("全部来源");
			siteOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(0);
			tempOption.setName("网站类型");
			siteOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("网站分类");
			siteOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("最近一天");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("最近三天");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(7);
			tempOption.setName("最近一周");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(30);
			tempOption.setName("最近一月");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(365);
			tempOption.setName("最近一年");
			timeOptions.add(tempOption);
		} else if ("政务".equals(type)) {
			sortOptions = new ArrayList<Category>();
			sourceOptions = new ArrayList<Category>();
			timeOptions = new ArrayList<Category>();
			tempOption = new Category();
			tempOption.setId(7);
			tempOption.setName("最近一周");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(30);
			tempOption.setName("最近一月");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(365);
			tempOption.setName("最近一年");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(100);
			tempOption.setName("全部");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("我关注的");
			sourceOptions.add(tempOption);
			// The "政府资讯" entry with id 82 appears only while no site list has arrived, matching
			// the "82" default actionSearch uses for "政务".
			if (searchWebsites.size() == 0) {
				tempOption = new Category();
				tempOption.setId(82);
				tempOption.setName("政府资讯");
				timeOptions.add(tempOption);
			}
			timeOptions.addAll(searchWebsites);
		} else if ("微博".equals(type)) {
			sortOptions = new ArrayList<Category>();
			sourceOptions = new ArrayList<Category>();
			timeOptions = new ArrayList<Category>();
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("实时搜索");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("全站搜索");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("来自新浪");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("来自网易");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("来自搜狐");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(4);
			tempOption.setName("来自腾讯");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("最近三天");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(7);
			tempOption.setName("最近一周");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(30);
			tempOption.setName("最近一月");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(365);
			tempOption.setName("最近一年");
			timeOptions.add(tempOption);
		}else if("微信".equals(type)){
			sortOptions = new ArrayList<Category>();
			sourceOptions = new ArrayList<Category>();
			timeOptions = new ArrayList<Category>();
			tempOption = new Category();
			tempOption.setId(0);
			tempOption.setName("按标题");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("按全文");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("来自新浪");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("来自网易");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("来自搜狐");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(4);
			tempOption.setName("来自腾讯");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("最近一天");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("最近三天");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(7);
			tempOption.setName("最近一周");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(30);
			tempOption.setName("最近一月");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(365);
			tempOption.setName("最近一年");
			timeOptions.add(tempOption);
		}else if("元搜索".equals(type)){
			sortOptions = new ArrayList<Category>();
			sourceOptions = new ArrayList<Category>();
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("网页");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("新闻");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("论坛");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(4);
			tempOption.setName("博客");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(1);
			tempOption.setName("最近一天");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(3);
			tempOption.setName("最近三天");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(7);
			tempOption.setName("最近一周");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(30);
			tempOption.setName("最近一月");
			sourceOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(365);
			tempOption.setName("最近一年");
			sourceOptions.add(tempOption);
			// The third list is filled with sitetype 1, matching "网页", the first sort entry and
			// the default sort id.
			fileterQWebsite(1);
		}else if("招标".equals(type)){
			sortOptions = new ArrayList<Category>();
			timeOptions = new ArrayList<Category>();
			tempOption = new Category();
			tempOption.setId(2);
			tempOption.setName("按全文");
			sortOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(0);
			tempOption.setName("按标题");
			sortOptions.add(tempOption);	
			tempOption = new Category();
			tempOption.setId(7);
			tempOption.setName("最近一周");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(30);
			tempOption.setName("最近一月");
			timeOptions.add(tempOption);
			tempOption = new Category();
			tempOption.setId(365);
			tempOption.setName("最近一年");
			timeOptions.add(tempOption);
		}
		// Every rebuild ends in a search with default filter ids; with an empty box it returns at
		// once.
		actionSearch(false);
	}
	/**
	 * 元搜索网站 分类
	 */
	public void fileterQWebsite(int type){
		// Replaces timeOptions and relabels the third bar; while qwebsiteList is empty it requests
		// the list again and timeOptions stays empty until a later call after the reply.
		timeOptions = new ArrayList<Category>();
		filterThirdText.setText("来源");
		if(qwebsiteList.size()!=0){
		for(int i=0;i<qwebsiteList.size();i++){
			if(type==qwebsiteList.get(i).getSitetype()){
				timeOptions.add(qwebsiteList.get(i));
			}
		}}else{
			loadQwebsites();
		}
	}
	@Override
	public void onSwithModle() {
		// Before onCreateView the view fields are null, so the reset is skipped; afterwards it
		// collapses the title bar and clears the input.
		if (isViewCreated) {
			titleImgLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			noHistoryLayout.setVisibility(View.GONE);
			hotWordsLayout.setVisibility(View.VISIBLE);
			searchEditInput.setText("");
			cleanButtonLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelect(int position, ProvinceInfo pi) {
		this.provinceInfo = pi;
		// Appends the province tag to the stored keyword: keyword "flood" with province id "11"
		// searches "flood tags:11". The second label takes the province name, which
		// getSearchKeyword later compares.
		listSearchView.getArticleBySearchGet(true, true, true, 1, keyword+" tags:"+pi.getId(), searchChannel, sortId, sourceId, timeRangeId);
		webSelectFrame.setVisibility(View.GONE);
		filterSecondText.setText(pi.getText());
	}

	private String getSearchKeyword() {
		String word = keyword;
		// The tag is added only on channel "dc" and only while the second label still matches the
		// province; choosing another source changes the label and drops the tag.
		if ("dc".equals(this.searchChannel)) {
			if(provinceInfo != null && filterSecondText.getText().equals(provinceInfo.getText())) {
				word+=" tags:"+provinceInfo.getId(); 
			}
		}
		return word;
	}

	private void loadWebsiteTypes() {
		// Requests website types as task 176 with a fixed index of 1; onCompleted turns the reply
		// into popup 31.
		int minuteIndex = 1;
		RequestManager.getInstance().getWebsiteAndType(this, 176, minuteIndex);
	}
}
