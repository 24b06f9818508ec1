/*
 * Lets the user check up to 30 custom websites, or pick columns within websites, from a list
 * passed in the fragment arguments and from keyword search results. The final picks go back to the
 * caller through AdvanceSelectSiteActivity's static collections. selectedSites and filteredSites
 * are the shared state: two RowsAdapter instances turn them into rows, and changes to them are
 * followed by notifyDataSetChanged and refreshSummary. The visibility of completeText doubles as
 * the mode flag: visible means the selected list is on screen, gone means search results are. A
 * search runs doSearch, request task 192, onCompleted, then showSearchResults, while column picks
 * come back through onActivityResult.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.SiteAdapter;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AdvanceSelectSiteActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ScrollListviewDeleteView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CustomWebsiteFragment extends Fragment implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener, SiteAdapter.SiteAdapterCallback,
        HttpRequestListener, ScrollListviewDeleteView.ItemActionListener {
    public static final int REQUEST_TYPE = 1;
    public static final String WEB_COUNT_KEY = "web_count";
    public static final String COLUMN_COUNT_KEY = "column_count";
    /**
     * 顶部返回
     */
    private LinearLayout backLayout;

    /**
     * 已选网站数量
     */
    private TextView selectedSiteCountText;
    /**
     * 已选栏目数量
     */
    private TextView selectedColumnCountText;
    /**
     * 显示已经选中的网站栏目
     */
    private ScrollListviewDeleteView selectedListView;
    /**
     * 显示搜索出来的网站
     */
    private ScrollListviewDeleteView siteListView;
    /**
     * 输入框清空按钮
     */
    private LinearLayout searchClearLayout;
    /**
     * 自定义网站数据列表
     */
    private List<ProvinceInfo> initialSites;
    /**
     * 已经选择
     */
    private List<ProvinceInfo> selectedSites;
    /**
     * 已选网站
     */
    private SiteAdapter selectedAdapter;
    /**
     * 搜索的网站
     */
    private SiteAdapter searchAdapter;
    /**
     * 搜索图标
     */
    private RelativeLayout searchImageLayout;
    /**
     * 搜索布局
     */
    private RelativeLayout searchLayout;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 输入框
     */
    private AutoCompleteTextView searchInput;
    /**
     * 搜索
     */
    private TextView searchText;
    /**
     * 显示hint布局
     */
    private LinearLayout hintLayout;
    /**
     * 取消
     */
    private TextView cancelText;
    /**
     * Host activity stored in onAttach; used as the context for toasts, the loading dialog, the
     * keyboard service and the finish animation.
     */
    private Activity activity;
    /**
     * 完成
     */
    private TextView completeText;
    /**
     * 空布局
     */
    private LinearLayout emptyView;
    /**
     * 已选择和选择网站标题
     */
    private TextView selectText;
    /**
     * 搜索布局
     */
    private RelativeLayout keywordSearchLayout;
    private boolean pending;
    /**
     * loading提示
     */
    private Dialog loadingDialog;
    /**
     * 已选择网站数量和栏目数量
     */
    private int siteCount = 0, columnCount = 0;
    /**
     * Current search results; searchAdapter builds its rows from this list, and showSearchResults
     * refills it in place so the adapter keeps the same list object.
     */
    private List<ProvinceInfo> filteredSites;
    private Button clearButton;
    /**
     * Package-private so ClearConfirmListener and ClearCancelListener can dismiss it;
     * showDelDialog creates it once and reuses it.
     */
    ConfirmDialog clearDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must hold a serializable list under siteColumnList; a null getArguments()
        // would throw here.
        initialSites = (List<ProvinceInfo>) getArguments()
                .getSerializable("siteColumnList");
        // Lists that already exist are cleared instead of replaced, so a reused fragment instance
        // does not carry over earlier selections or results.
        if (selectedSites == null) {
            selectedSites = new ArrayList<ProvinceInfo>();
        } else {
            selectedSites.clear();
        }

        if (filteredSites == null) {
            filteredSites = new ArrayList<ProvinceInfo>();
        } else {
            filteredSites.clear();
        }
        if (initialSites != null && initialSites.size() > 0) {
            // The same ProvinceInfo objects are added, not copies, so checking or unchecking them
            // later also changes the items in the argument list.
            selectedSites.addAll(initialSites);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dortadex_select_custom_website, null);
        LinearLayout llStatus = (LinearLayout) v.findViewById(R.id.ll_status);
        // The status strip is hidden when the app-wide status bar flag is off.
        if (!DortadexApp.statusBarEnabled) {
            llStatus.setVisibility(View.GONE);
        }
        backLayout = (LinearLayout) v.findViewById(R.id.ll_back);
        completeText = (TextView) v.findViewById(R.id.tv_complete);
        selectedSiteCountText = (TextView) v
                .findViewById(R.id.tv_selected_web);
        selectedColumnCountText = (TextView) v
                .findViewById(R.id.tv_selected_column);
        clearButton = (Button) v.findViewById(R.id.btn_clear_null);
        searchInput = (AutoCompleteTextView) v
                .findViewById(R.id.search_edit_input);
        searchClearLayout = (LinearLayout) v
                .findViewById(R.id.search_text_clean_ll);
        searchText = (TextView) v.findViewById(R.id.tv_search);
        cancelText = (TextView) v.findViewById(R.id.tv_cancel);
        selectedListView = (ScrollListviewDeleteView) v
                .findViewById(R.id.lv_selected_site);

        // Both lists send their row events to this fragment; onItemClick tells them apart by the
        // current mode, not by which list fired.
        selectedListView.setOnItemClickListener(this);
        siteListView = (ScrollListviewDeleteView) v.findViewById(R.id.lv_site);

        siteListView.setOnItemClickListener(this);

        searchImageLayout = (RelativeLayout) v
                .findViewById(R.id.rl_search_img);
        searchLayout = (RelativeLayout) v.findViewById(R.id.rl_search);
        emptyView = (LinearLayout) v.findViewById(R.id.ll_base_empty_view);
        selectText = (TextView) v.findViewById(R.id.tv_select);
        keywordSearchLayout = (RelativeLayout) v
                .findViewById(R.id.rl_keyword_search);
        hintLayout = (LinearLayout) v.findViewById(R.id.ll_hint);

        // The selected list's adapter is built with sliding set to true and the search list's with
        // false; each wraps the fragment's live list, not a copy.
        selectedAdapter = new RowsAdapter(selectedSites, true);
        searchAdapter = new RowsAdapter(filteredSites, false);
        selectedListView.setAdapter(selectedAdapter);
        siteListView.setAdapter(searchAdapter);
        // Builds the first rows from selectedSites; the search adapter stays empty until a search
        // completes.
        selectedAdapter.notifyDataSetChanged();

        backLayout.setOnClickListener(this);
        completeText.setOnClickListener(this);
        searchClearLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchImageLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Must run after the views above are bound, since it writes the count texts and toggles
        // the list and hint views.
        refreshSummary(selectedSites);

        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        return v;
    }

    /**
     * 刷新数量统计
     */
    private void refreshSummary(List<ProvinceInfo> siteList) {
        // Checked sites count as whole websites, and an unchecked site counts only through its
        // picked columns. For example, one checked site plus two unchecked sites with 2 and 1
        // columns gives 1 site and 3 columns, shown as 1/30 and 3/30.
        siteCount = 0;
        columnCount = 0;
        for (ProvinceInfo province : siteList) {
            if (province.isChecked()) {
                siteCount++;
            } else {
                columnCount += province.getSelectedColumnList().size();
            }
        }

        selectedSiteCountText.setText("已选网站:" + siteCount + "/30");
        selectedColumnCountText.setText("已选栏目:" + columnCount + "/30");

        // The selected list only shows in selection mode (completeText visible) and when it has
        // entries; otherwise the hint takes its place.
        if (selectedSites.size() > 0 && completeText.getVisibility() == View.VISIBLE) {
            selectedListView.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        } else {
            selectedListView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示进度对话框
     */
    public void showDialog() {
        // Created on first use and then reused for every later search.
        if (loadingDialog == null) {
            loadingDialog = AppUtils.getDialog(activity, "请稍后...");
        }
        loadingDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    public void dismissDialog() {
        // Does nothing if the dialog was never created or is already closed, so onCompleted and
        // onError can both call it without checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResults(List<ProvinceInfo> site) {
        // Old results are cleared first, so an empty response leaves the result list empty rather
        // than still showing the previous search.
        filteredSites.clear();
        if (site.size() == 0) {
            CustomToast.makeText(activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
            emptyView.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            selectedListView.setVisibility(View.GONE);
            siteListView.setVisibility(View.VISIBLE);
            // Hiding completeText switches the fragment into search mode, which onReturn,
            // onItemClick and onActivityResult all check.
            completeText.setVisibility(View.GONE);
            keywordSearchLayout.setVisibility(View.VISIBLE);
            selectText.setText("添加网站");
            filteredSites.addAll(site);
        }
        searchAdapter.notifyDataSetChanged();
        // Scrolls the result list back to its first row.
        siteListView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onReturn();
                break;
            case R.id.tv_search:
                doSearch();
                break;

            case R.id.tv_cancel:
                // Closes the search bar; clearing the text also fires onTextChanged, which resets
                // the search and clear buttons.
                searchImageLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchInput.setText("");
                break;
            case R.id.rl_search_img:// 搜索图标
                searchImageLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                // Focuses the input and opens the soft keyboard right away so the user can type.
                searchInput.requestFocus();
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchInput, 0);
                break;
            case R.id.search_text_clean_ll:
                searchInput.setText("");
                break;
            case R.id.tv_complete:
                // A site is kept if it is checked as a whole or has at least one picked column;
                // unchecked sites left in the selected list are dropped here.
                List<ProvinceInfo> reSelectedSites = new ArrayList<ProvinceInfo>();

                // 去除没有选择状态和子栏目的网站
                for (ProvinceInfo site : selectedSites) {
                    if (site.isChecked() || site.getSelectedColumnList().size() > 0) {
                        reSelectedSites.add(site);
                    }
                }
                if (reSelectedSites.size() ==0) {
                    CustomToast.makeText(activity, "请选择网站或栏目", Toast.LENGTH_SHORT).show();
                } else {
                    // The picks reach the caller through AdvanceSelectSiteActivity's static
                    // collections, which are emptied before siteCategoryList is refilled, and then
                    // this activity finishes.
                    AdvanceSelectSiteActivity.siteNames.clear();
                    AdvanceSelectSiteActivity.siteIdToName.clear();
                    AdvanceSelectSiteActivity.siteIdToUrl.clear();
                    AdvanceSelectSiteActivity.siteCategoryList.clear();
                    AdvanceSelectSiteActivity.siteCategoryList.addAll(reSelectedSites);
                    getActivity().finish();
                    AppUtils.startAnimationLeftToRight(activity);
                }
                break;

            case R.id.btn_clear_null:
                showDelDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 显示清空对话框
     */
    public void showDelDialog() {
        // The dialog is built once, but new listeners are attached on every show.
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(getActivity(), R.style.DialogTheme,
                    "提示", "您确定要清空所有网站和栏目吗？");
        }
        clearDialog.setPositiveOnClickListener(new ClearConfirmListener(CustomWebsiteFragment.this));
        clearDialog.setCancleOnClickListener(new ClearCancelListener(CustomWebsiteFragment.this));
        clearDialog.show();
    }

    /**
     * 清空所有网站和栏目
     */
    final void clearSelection() {
        // Unchecks every selected site and its picked columns before dropping them, since the same
        // objects may also sit in filteredSites or the argument list.
        for (ProvinceInfo site : selectedSites) {
            site.setChecked(false);
            for (ColumnItem2 column : site.getSelectedColumnList()) {
                column.setChecked(false);
            }
        }
        selectedSites.clear();
        // Adapters are only refreshed once onCreateView has built them.
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
        }
        // Search results get the same reset, including emptying their column lists, so their rows
        // don't keep stale checks.
        if (searchAdapter != null) {
            for (ProvinceInfo site : filteredSites) {
                site.setChecked(false);
                site.getSelectedColumnList().clear();
            }
            searchAdapter.notifyDataSetChanged();
        }
        refreshSummary(selectedSites);

    }

    /**
     * 返回
     */
    public void onReturn() {
        // In search mode, back returns to the selected list instead of leaving the screen.
        if (completeText.getVisibility() == View.GONE
                || completeText.getVisibility() == View.INVISIBLE) {
            siteListView.setVisibility(View.GONE);
            selectedListView.setVisibility(View.VISIBLE);
            completeText.setVisibility(View.VISIBLE);
            keywordSearchLayout.setVisibility(View.VISIBLE);
            selectText.setText("选择网站");
            if (selectedSites.size() > 0) {
                selectedAdapter.notifyDataSetChanged();
                selectedListView.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
            } else {
                selectedListView.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // In selection mode, back discards the picks, puts sourceid -1 into the host
            // activity's intent, and finishes with the left-to-right animation.
            selectedSites.clear();
            activity.getIntent().putExtra("sourceid",-1);
            getActivity().finish();
            AppUtils.startAnimationLeftToRight(activity);
        }
    }

    /**
     * 输入框搜索事件
     */
    private void doSearch() {
        // Whitespace-only input counts as empty and sends no request.
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.makeText(activity, "请填写网站地址",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog stays up until onCompleted or onError dismisses it.
        showDialog();
        // Task id 192 is the one onCompleted switches on to route the search response.
        RequestManager.getInstance().getSearchWebsiteOrColumn(
                CustomWebsiteFragment.this, 192, keyword, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " "
                + this.getClass().getName());
        int type = task.getTaskID();
        dismissDialog();
        switch (type) {
            case 192:
                try {
                    // 网站或栏目搜索
                    JSONObject ss = JSON.parseObject(result.toString());
                    // The result list is read from Body.Response.subjectForumBeans; a missing key
                    // or malformed JSON throws and lands in the catch below.
                    String resString = ss.getJSONObject("Body")
                            .getJSONObject("Response")
                            .getJSONArray("subjectForumBeans").toString();

                    List<ProvinceInfo> topicSite = JSON.parseArray(resString,
                            ProvinceInfo.class);
                    List<ProvinceInfo> existedSite = new ArrayList<ProvinceInfo>();
                    List<ProvinceInfo> existedSite1 = new ArrayList<ProvinceInfo>();
                    // For each selected site whose id also appears in the results, the fresh
                    // result object is dropped and the selected object is put first in its place,
                    // so its checked state and columns stay visible. For example, selected [A] and
                    // results [B, A2, C], with A2 sharing A's id, give [A, B, C].
                    for (ProvinceInfo s : selectedSites) {
                        for (ProvinceInfo startSite : topicSite) {
                            if (s.getId().equals(startSite.getId())) {
                                existedSite1.add(startSite);
                                existedSite.add(s);
                            }
                        }
                    }
                    for (ProvinceInfo bs : existedSite1) {
                        topicSite.remove(bs);
                    }
                    // Selected matches keep the order of selectedSites.
                    topicSite.addAll(0, existedSite);
                    if (topicSite != null)
                        showSearchResults(topicSite);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure is shown the same way as an empty result, not as a network
                    // error.
                    showSearchError(false);
                }
                break;
        }
    }

    /**
     * 显示搜索错误提示
     */
    private void showSearchError(boolean netError) {
        // A false netError shows the no-results toast and the empty view; true shows only the
        // network toast.
        if (!netError) {
            CustomToast.makeText(activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            CustomToast.makeText(activity, "网络信号太差,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(HttpRequestTask task, Exception e) {
        dismissDialog();
        // Any request failure is reported as a network problem.
        showSearchError(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed input decides the buttons: text such as "ab" shows search and clear and hides
        // cancel, while empty or whitespace-only input shows only cancel.
        if (searchInput.getText().toString().trim().length() > 0) {
            searchText.setVisibility(View.VISIBLE);
            searchClearLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            searchClearLayout.setVisibility(View.GONE);
            searchText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;
        // Handles the keyboard's send action or an Enter key event; event is null for plain IME
        // actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doSearch();
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Returning true consumes the action so the input does not process it further.
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * SiteAdapter over one of the fragment's site lists: its rows are rebuilt from the sites
     * whenever the list is told to refresh.
     */
    private class RowsAdapter extends SiteAdapter {
        /**
         * listed is the fragment list this adapter mirrors; rows is the list handed to the
         * SiteAdapter constructor and rebuilt from listed.
         */
        private final List<ProvinceInfo> listed;
        private final List<ColumnItem2> rows;

        RowsAdapter(List<ProvinceInfo> listed, boolean sliding) {
            this(listed, sliding, new ArrayList<ColumnItem2>());
        }

        /**
         * The extra constructor lets one new list be passed to super and also kept in a field,
         * since a field cannot be set before the super call.
         */
        private RowsAdapter(List<ProvinceInfo> listed, boolean sliding, List<ColumnItem2> rows) {
            super(activity, CustomWebsiteFragment.this, sliding, rows);
            this.listed = listed;
            this.rows = rows;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every refresh rebuilds all rows from listed, so callers only change the site lists
            // and call notifyDataSetChanged; a row carries the site's id, text, url and checked
            // state but not its columns.
            rows.clear();
            for (ProvinceInfo site : listed) {
                ColumnItem2 row = new ColumnItem2();
                row.setId(site.getId());
                row.setText(site.getText());
                row.setName(site.getText()); // WebDownColumnActicity's site
                row.setUrl(site.getUrl());
                row.setF_region_id(site.getUrl()); // the row's second line
                row.setChecked(site.isChecked());
                rows.add(row);
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * The listed site with the id of a column pick's site (the selected one first), or a new one.
     */
    private ProvinceInfo findSite(ColumnItem2 website) {
        // Selected sites are searched before results, so when both lists hold a site with the same
        // id, the selected object wins.
        List<ProvinceInfo> listed = new ArrayList<ProvinceInfo>(selectedSites);
        listed.addAll(filteredSites);
        for (ProvinceInfo s : listed) {
            if (website.getId().equals(s.getId())) {
                return s;
            }
        }
        // No match: a new site is made from the row's id, name and url; it is not added to any
        // list here.
        ProvinceInfo site = new ProvinceInfo();
        site.setId(website.getId());
        site.setText(website.getName());
        site.setUrl(website.getUrl());
        return site;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 33 with RESULT_OK is handled; other results go straight to super.
        if (resultCode == Activity.RESULT_OK
                && 33 == requestCode) {
            // When the returned intent asks to clear all, the whole selection is emptied before
            // the returned columns are applied.
            boolean isClearAll = data.getBooleanExtra("clearall", false);
            if (isClearAll) {
                clearSelection();
            }
            ProvinceInfo resultSite = findSite((ColumnItem2) data.getSerializableExtra("site"));
            // The returned column list replaces the site's own list; t then holds the site's index
            // in selectedSites by id, or -1.
            resultSite.setSelectedColumnList((List<ColumnItem2>) data.getSerializableExtra("selectColumn"));
            int t = -1;// 已选过的索引位置
            for (int i = 0; i < selectedSites.size(); i++) {
                ProvinceInfo s = selectedSites.get(i);
                if (resultSite.getId().equals(s.getId())) {
                    t = i;
                    break;
                }
            }
            // In search mode, a site left with no columns is removed from the selection; otherwise
            // it replaces its old entry at the same index or is appended, and both lists are
            // rebuilt.
            if (completeText.getVisibility() == View.GONE
                    || completeText.getVisibility() == View.INVISIBLE) {
                /**
                 * 网站搜索，网站栏目中
                 */
                if (resultSite.getSelectedColumnList().size() == 0) {
                    if (t > -1) {
                        selectedSites.remove(t);
                    }
                } else if (t > -1) {
                    selectedSites.remove(t);
                    selectedSites.add(t, resultSite);
                } else {
                    selectedSites.add(resultSite);
                }
                selectedAdapter.notifyDataSetChanged();
                searchAdapter.notifyDataSetChanged();
            } else {
                /**
                 * 网站选择列表中
                 */
                if (t > -1) {
                    // In selection mode, a site already listed keeps its place even with no
                    // columns left, while a site not yet listed is only added if it now has
                    // columns.
                    selectedSites.remove(t);
                    selectedSites.add(t, resultSite);
                } else if (resultSite.getSelectedColumnList().size() > 0) {
                    selectedSites.add(resultSite);
                }
                if (isClearAll) {
                    selectedAdapter.notifyDataSetChanged();
                }
            }
            // Counts are recomputed after every handled result.
            refreshSummary(selectedSites);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public int getSiteCount() {
        return siteCount;
    }

    @Override
    public int getColumnCount(String id) {
        // An empty or null id asks for the total column count; otherwise the count is that site's
        // picked columns, found through getColumn.
        return TextUtils.isEmpty(id) ? columnCount : getColumn(id).size();
    }

    @Override
    public void onItemClick(int position) {
        // The mode decides which list the position indexes: the selected list while completeText
        // is visible, the search results otherwise.
        boolean isFromListAdapter = completeText.getVisibility() == View.VISIBLE;
        ProvinceInfo site;
        if (isFromListAdapter) {
            site = selectedSites.get(position);
        } else {
            site = filteredSites.get(position);
        }
        // A site and its columns exclude each other, so a site with picked columns can't be
        // toggled. A new check is also refused once 30 sites are checked, while unchecking a site
        // without columns is never blocked.
        if (site.getSelectedColumnList() != null
                && site.getSelectedColumnList().size() > 0) {
            CustomToast.makeText(activity, "您已经选择了本网站下的栏目",
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (!site.isChecked() && siteCount >= 30) {
            CustomToast.makeText(activity, "最多只支持30个自定义网站",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        site.setChecked(!site.isChecked());

        // In search mode the toggle also syncs selectedSites: unchecking removes the entry with
        // the same id, and checking appends the object unless it is already there. In selection
        // mode an unchecked site stays listed until Complete filters it out.
        if (!isFromListAdapter) {
            if (!site.isChecked()) {
                for (ProvinceInfo s : this.selectedSites) {
                    if (s.getId().equals(site.getId())) {
                        // The loop breaks right after the removal, so iteration never continues
                        // over the changed list.
                        selectedSites.remove(s);
                        break;
                    }
                }
            } else if (!selectedSites.contains(site)) {
                selectedSites.add(site);
            }
            searchAdapter.notifyDataSetChanged();
        }
        selectedAdapter.notifyDataSetChanged();
        refreshSummary(selectedSites);
    }

    @Override
    public boolean onItemSelect(ColumnItem2 item) {
        return false;
    }

    @Override
    public void onItemDel(ColumnItem2 item) {
        // Deleting a row resets the matching site, removes it from the selection, and refreshes
        // the search rows and counts.
        ProvinceInfo site = findSite(item);
        site.setChecked(false);
        site.getSelectedColumnList().clear();
        selectedSites.remove(site);
        searchAdapter.notifyDataSetChanged();
        refreshSummary(selectedSites);
    }

    @Override
    public List<ColumnItem2> getColumn(String id) {
        // A probe row carrying only the id lets findSite locate the listed site; if none matches,
        // the column list of a fresh ProvinceInfo is returned.
        ColumnItem2 website = new ColumnItem2();
        website.setId(id);
        return findSite(website).getSelectedColumnList();
    }

}
