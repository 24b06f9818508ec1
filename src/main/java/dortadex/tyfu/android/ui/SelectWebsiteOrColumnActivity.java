/*
 * Lets the user build a selection of websites and columns, either from the lists passed in or from
 * keyword search results, and returns it to the caller. A checked entry in selectExtraList means a
 * whole site is selected. childColumns maps a parent site id to the columns chosen under it, and
 * an unchecked site entry stands in for those columns. completeBtn's visibility is the mode flag
 * for the whole class: visible means the selected-site list is showing, and gone or invisible
 * means search results are showing. Every change goes through in-place list edits, then adapter
 * notifications, then refreshCounts, which rebuilds both counters and chooses between the selected
 * list and the hint.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ScrollListviewDeleteView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectWebsiteOrColumnActivity extends Activity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SiteAdapter.SiteAdapterCallback, HttpRequestListener, ScrollListviewDeleteView.ItemActionListener {
    /**
     * Limit on checked sites. onItemSelect and onItemClick enforce it, and the header counter
     * shows it. It is static and not final, so a change here affects every instance.
     */
    public static int       maxSiteCount                                                = 50;
    public static final String WEB_COUNT_KEY                                            = "web_count";
    public static final String COLUMN_COUNT_KEY                                         = "column_count";
    /**
     * In this class it only appears as the denominator of the column counter.
     */
    public static int       maxColumnCount                                              = 100;

    ConfirmDialog           deleteDialog;
    private LinearLayout    emptyLayout;

    private ScrollListviewDeleteView siteList;
    private ScrollListviewDeleteView selectHeadLayout;
    /** 选择网站的列表 */
    private List<ColumnItem2>     selectExtraList;
    /**
     * Search results shown in siteList. columnSiteAdapter holds this same list object, so it must
     * be cleared and refilled in place, never reassigned.
     */
    private List<ColumnItem2>     selectColumnList;
    /** 添加的网站 */
    private int             selectedCount                                               = 0;
    /** 添加的栏目 */
    private int             selectColumncount                                           = 0;

    private TextView        selectExtraText;
    private TextView        selectColumnText;
    private AutoCompleteTextView    searchInputText;

    private SiteAdapter     extraAdapter;
    private SiteAdapter     columnSiteAdapter;

    private Dialog          dialog;
    private boolean         unusedFlag                                                  = false;

    public static final int REQUEST_CODE_SELECT = 1;
    Intent                  intent;

    private RelativeLayout  searchImgLayout;
    private RelativeLayout  searchLayout;
    private Button          closeTextCount;
    private TextView        searchTextBtn;
    private TextView        cancelBtn;
    /** 返回 */
    private LinearLayout    backLayout;
    private LinearLayout    clearSearchInputText;
    private LinearLayout    hintMessage;
    private TextView        completeBtn;
    private TextView        select_extra_column;
    private RelativeLayout  rl_select_extra_column;

    private String          pendingKeyword;

    /**
     * Key is a parent site id and the value is its selected columns. A site with a non-empty entry
     * cannot be toggled in onItemClick.
     */
    private Map<String, List<ColumnItem2>> childColumns;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept so that the same Intent can be sent back as the result when the user completes.
        intent = getIntent();
        List<ColumnItem2> columnListAll = (List<ColumnItem2>) intent.getSerializableExtra("hostidsList");
        List<ColumnItem2> columnListAll2 = (List<ColumnItem2>) intent.getSerializableExtra("subjectidsList");

        selectExtraList = new ArrayList<ColumnItem2>();
        childColumns = new HashMap<String, List<ColumnItem2>>();

        // Sites passed in are all marked checked, which means the whole site is selected.
        if (columnListAll != null && columnListAll.size() > 0) {
            for (ColumnItem2 extraChannelInfo : columnListAll) {
                extraChannelInfo.setChecked(true);
            }
            selectExtraList.addAll(columnListAll);
        }
        if (columnListAll2 != null && columnListAll2.size() > 0) {
            for (ColumnItem2 extraChannelInfo : columnListAll2) {

                // Groups the incoming columns by parent id. The first column seen for a parent
                // creates a site entry that is not set checked, so the columns show under it. For
                // example, columns A1 and A2 with parent A plus B1 with parent B append sites A
                // and B and give childColumns {A:[A1,A2], B:[B1]}.
                List<ColumnItem2> columnList = childColumns.get(extraChannelInfo.getF_parent_id());

                if (columnList == null) {
                    ColumnItem2 columnItem2 = new ColumnItem2();
                    columnItem2.setId(extraChannelInfo.getF_parent_id());
                    columnItem2.setText(extraChannelInfo.getF_parent_name());
                    columnItem2.setF_region_id(extraChannelInfo.getF_parent_host()); // 所属地域
                    selectExtraList.add(columnItem2);
                    columnList = new ArrayList<ColumnItem2>();
                    childColumns.put(extraChannelInfo.getF_parent_id(), columnList);

                }
                extraChannelInfo.setSelected(true);
                extraChannelInfo.setChecked(true);
                columnList.add(extraChannelInfo);
            }

        }
        if (selectColumnList == null)
            selectColumnList = new ArrayList<ColumnItem2>();
        else
            selectColumnList.clear();
        // The adapters are built before initView because it attaches them. Both adapters hold
        // references to the lists, so later in-place edits appear after notifyDataSetChanged.
        extraAdapter = new SiteAdapter(this, this, true, selectExtraList);
        columnSiteAdapter = new SiteAdapter(this, this, false, selectColumnList);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setContentView(R.layout.dortadex_select_custom_website);
        LinearLayout state_ll = (LinearLayout) findViewById(R.id.ll_status);
        // The status-bar spacer only shows when the app uses a translucent status bar.
        if (!DortadexApp.isTranslucentStatus) {
            state_ll.setVisibility(View.GONE);
        }
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        completeBtn = (TextView) findViewById(R.id.tv_complete);
        // 已选网站
        selectExtraText = (TextView) findViewById(R.id.tv_selected_web);
        // 已选栏目
        selectColumnText = (TextView) findViewById(R.id.tv_selected_column);
        closeTextCount = (Button) findViewById(R.id.btn_clear_null);
        // 搜索输入框
        searchInputText = (AutoCompleteTextView) findViewById(R.id.search_edit_input);
        clearSearchInputText = (LinearLayout) findViewById(R.id.search_text_clean_ll);
        searchTextBtn = (TextView) findViewById(R.id.tv_search);
        cancelBtn = (TextView) findViewById(R.id.tv_cancel);
        // 已选网站列表
        selectHeadLayout = (ScrollListviewDeleteView) findViewById(R.id.lv_selected_site);
        // Both lists report clicks and deletions back to this activity through ItemActionListener.
        selectHeadLayout.setOnItemClickListener(this);
        siteList = (ScrollListviewDeleteView) findViewById(R.id.lv_site);
        siteList.setOnItemClickListener(this);
        searchImgLayout = (RelativeLayout) findViewById(R.id.rl_search_img);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_base_empty_view);
        select_extra_column = (TextView) findViewById(R.id.tv_select);
        rl_select_extra_column = (RelativeLayout) findViewById(R.id.rl_keyword_search);
        hintMessage = (LinearLayout) findViewById(R.id.ll_hint);

        selectHeadLayout.setAdapter(extraAdapter);
        siteList.setAdapter(columnSiteAdapter);

        backLayout.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        clearSearchInputText.setOnClickListener(this);
        searchTextBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        searchImgLayout.setOnClickListener(this);
        closeTextCount.setOnClickListener(this);

        // This first refresh also decides whether the selected list or the hint shows, based on
        // completeBtn's initial visibility.
        refreshCounts(selectExtraList);

        searchInputText.addTextChangedListener(this);
        searchInputText.setOnEditorActionListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void refreshCounts(List<ColumnItem2> ExtraChannelList) {
        selectedCount = 0;
        selectColumncount = 0;
        if (ExtraChannelList != null) {
            for (ColumnItem2 info : ExtraChannelList) {
                if (info.isChecked())
                    selectedCount++;
                else {
                    selectColumncount += (childColumns.get(info.getId()) == null ? 0 : childColumns.get(info.getId()).size());
                }
            }

            selectExtraText.setText("已选网站:" + selectedCount + "/" + maxSiteCount);
            selectColumnText.setText("已选栏目:" + selectColumncount + "/" + maxColumnCount);
            // Every caller passes selectExtraList, so the parameter and the field are the same
            // list.
            if (selectExtraList.size() > 0 && completeBtn.getVisibility() == View.VISIBLE) {
                selectHeadLayout.setVisibility(View.VISIBLE);
                hintMessage.setVisibility(View.GONE);
            } else {
                selectHeadLayout.setVisibility(View.GONE);
                hintMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showDialog() {
        // One progress dialog is created lazily and reused for every request.
        if (dialog == null) {
            dialog = AppUtils.getDialog(this, "请稍后...");
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The list is never null here. Non-empty results switch to search mode by hiding completeBtn.
     * Empty results keep the current mode but still clear the old results and show the empty view.
     */
    private void showSearchResults(List<ColumnItem2> getColumnList) {
        selectColumnList.clear();
        if (getColumnList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            selectHeadLayout.setVisibility(View.GONE);
            siteList.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.GONE);
            rl_select_extra_column.setVisibility(View.VISIBLE);
            select_extra_column.setText("添加网站");
            selectColumnList.addAll(getColumnList);
        } else {
            CustomToast.makeText(SelectWebsiteOrColumnActivity.this, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
            emptyLayout.setVisibility(View.VISIBLE);
            hintMessage.setVisibility(View.VISIBLE);
        }
        columnSiteAdapter.notifyDataSetChanged();
        // Scrolls back to the top so new results do not open at an old scroll position.
        siteList.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_clear_null:
            showDelDialog();
            break;
        case R.id.ll_back:
            onReturn();
            break;
        /** 完成 */
        case R.id.tv_complete:

            // Checked sites go to hostidsList. Every column in childColumns goes to
            // subjectidsList. These are the same extra keys onCreate reads, so the result can be
            // passed back in. At least one item is required.
            List<ColumnItem2> exList = new ArrayList<ColumnItem2>();
            List<ColumnItem2> columnList = new ArrayList<ColumnItem2>();

            for (ColumnItem2 columnInfo : selectExtraList) {
                if (columnInfo.isChecked()) {
                    exList.add(columnInfo);
                }

            }

            for (List<ColumnItem2> list : childColumns.values()) {
                columnList.addAll(list);
            }

            if (exList.size() == 0 && columnList.size() == 0) {
                CustomToast.makeText(this, "请选择网站或栏目", Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtra("hostidsList", (Serializable) exList);
                intent.putExtra("subjectidsList", (Serializable) columnList);
                setResult(RESULT_OK, intent);
                finish();
                AppUtils.startAnimationLeftToRight(this);
            }

            break;
        case R.id.rl_search_img:
            searchImgLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchInputText.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInputText, 0);
            break;
        case R.id.search_text_clean_ll:
            // Clearing the text triggers onTextChanged, which swaps the buttons back to cancel.
            searchInputText.setText("");
            break;
        case R.id.tv_cancel:
            searchImgLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Does not touch completeBtn, so any search results stay in search mode until
            // onReturn.
            emptyLayout.setVisibility(View.GONE);
            searchInputText.setText("");
            break;
        case R.id.tv_search:
            searchWebsite();
            break;
        }
    }

    public void showDelDialog() {

        // The dialog is created once, but fresh listener objects are attached on every show.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示", "您确定要清空所有网站和栏目吗？");
        }

        deleteDialog.setPositiveOnClickListener(new PositiveClickListener2(this));
        deleteDialog.setCancleOnClickListener(new NegativeClickListener(this));
        deleteDialog.show();
    }

    @SuppressLint("SetTextI18n")
    final void clearSelection() {

        for (ColumnItem2 info : selectExtraList) {
            info.setChecked(false);
        }
        for (List<ColumnItem2> infos : childColumns.values()) {
            for (ColumnItem2 info : infos) {
                info.setChecked(false);
            }
        }

        selectExtraList.clear();
        childColumns.clear();
        if (extraAdapter != null)
            extraAdapter.notifyDataSetChanged();
        if (columnSiteAdapter != null) {
            for (ColumnItem2 info : selectColumnList) {
                info.setChecked(false);
            }
            columnSiteAdapter.notifyDataSetChanged();
        }
        refreshCounts(selectExtraList);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is routed through onReturn so that it first leaves search mode instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReturn();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * In search mode this returns to the selected-site list. Otherwise it discards the selection
     * and finishes without calling setResult.
     */
    public void onReturn() {
        if (completeBtn.getVisibility() == View.GONE || completeBtn.getVisibility() == View.INVISIBLE) {
            siteList.setVisibility(View.GONE);
            selectHeadLayout.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.VISIBLE);
            rl_select_extra_column.setVisibility(View.VISIBLE);
            select_extra_column.setText("选择网站");
            if (selectExtraList.size() > 0) {
                extraAdapter.notifyDataSetChanged();
                selectHeadLayout.setVisibility(View.VISIBLE);
                hintMessage.setVisibility(View.GONE);
            } else {
                selectHeadLayout.setVisibility(View.GONE);
                hintMessage.setVisibility(View.VISIBLE);
            }
        } else {
            selectExtraList.clear();
            getIntent().putExtra("sourceid", -1);
            finish();
            AppUtils.startAnimationLeftToRight(SelectWebsiteOrColumnActivity.this);
        }
    }

    /**
     * The keyword is trimmed, so whitespace-only input gets the empty-input toast. Task id 192 is
     * the value onCompleted switches on.
     */
    private void searchWebsite() {
        String keyword = searchInputText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.makeText(SelectWebsiteOrColumnActivity.this, "请填写网站地址", Toast.LENGTH_SHORT).show();
        } else {
            this.showDialog();
            RequestManager.getInstance().getSearchWebsiteOrColumnNew(this, 192, keyword, "0");
        }
    }

    @Override
    public void onCompleted(HttpRequestTask requestTask, Object response) {
        Logger.e("DortadexApp", "——onCompleted = " + response.toString() + " " + getClass().getName());
        int taskID = requestTask.getTaskID();
        // The dialog is dismissed before parsing so that it also closes when parsing throws.
        this.dismissDialog();
        try {
            switch (taskID) {
            case 192:
                // Expects the path Body.Response.websites. A missing node makes this chain throw,
                // and the catch below shows the no-data message.
                String str = JSON.parseObject(response.toString()).getJSONObject("Body").getJSONObject("Response").getJSONArray("websites").toString();
                List<ColumnItem2> getColumnList = JSON.parseArray(str, ColumnItem2.class);

                List<ColumnItem2> temL1 = new ArrayList<ColumnItem2>();// 获取的总临时网站
                List<ColumnItem2> temL2 = new ArrayList<ColumnItem2>();// 获取的已选临时网站

                // Any result whose id matches an already selected site is replaced by the selected
                // object and moved to the front, so its checked state carries over. For example,
                // selected [A, B] and results [x, B', y] become [B, x, y].
                for (ColumnItem2 citem : selectExtraList) {
                    for (ColumnItem2 info : getColumnList) {
                        if (citem.getId().equals(info.getId())) {
                            temL1.add(info);
                            temL2.add(citem);

                        }
                    }
                }

                for (ColumnItem2 info : temL1) {
                    getColumnList.remove(info);
                }

                getColumnList.addAll(0, temL2);

                if (getColumnList != null) {
                    showSearchResults(getColumnList);
                }

                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showSearchError(false);

        }
    }

    /**
     * false means no data and also shows the empty view. true means a network failure and only
     * shows a toast.
     */
    private void showSearchError(boolean isExceptions) {
        if (!isExceptions) {
            CustomToast.makeText(SelectWebsiteOrColumnActivity.this, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            CustomToast.makeText(SelectWebsiteOrColumnActivity.this, "网络信号太差,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onError(HttpRequestTask task, Exception e) {
        this.dismissDialog();
        showSearchError(true);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean onItemSelect(ColumnItem2 info) {
        boolean isChecked = false;
        if (!info.isChecked() && selectedCount >= maxSiteCount) {
            CustomToast.makeText(this, "最多只支持" + maxSiteCount + "个自定义网站", Toast.LENGTH_SHORT).show();
        } else {
            info.setChecked(!info.isChecked());
            if (completeBtn.getVisibility() == View.GONE || completeBtn.getVisibility() == View.INVISIBLE) {
                if (!info.isChecked()) {
                    for (ColumnItem2 cinfo : selectExtraList) {
                        if (cinfo.getId().equals(info.getId())) {
                            selectExtraList.remove(cinfo);
                            break;
                        }
                    }
                } else
                    selectExtraList.add(info);
            }
            refreshCounts(selectExtraList);
            isChecked = true;
        }
        return isChecked;
    }

    @Override
    public void onItemDel(ColumnItem2 info) {
        // Deleting an unchecked site that has columns also unchecks those columns and drops its
        // childColumns entry. The site object itself is then removed from the list.
        if (!info.isChecked() && childColumns.get(info.getId()) != null) {
            for (ColumnItem2 channelInfo : childColumns.get(info.getId())) {
                channelInfo.setChecked(false);
            }
            childColumns.remove(info.getId());

        }
        selectExtraList.remove(info);
        refreshCounts(selectExtraList);

    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed text shows the search and clear buttons. Empty text shows only cancel.
        if (searchInputText.getText().toString().trim().length() > 0) {
            searchTextBtn.setVisibility(View.VISIBLE);
            clearSearchInputText.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            clearSearchInputText.setVisibility(View.GONE);
            searchTextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;

        // Either the IME send action or an Enter key event starts the search and hides the
        // keyboard. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            searchWebsite();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            flag = true;
        }
        return flag;
    }

    /**
     * 接收栏目选择返回的结果
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles results for request code 33. Extras: clearall empties everything first,
        // site is the site concerned, and selectColumn is its chosen columns.
        if (resultCode == RESULT_OK && 33 == requestCode) {
            boolean removeAll = data.getBooleanExtra("clearall", false);
            ColumnItem2 siteInfo = (ColumnItem2) data.getSerializableExtra("site");
            List<ColumnItem2> columns = (List<ColumnItem2>) data.getSerializableExtra("selectColumn");

            if (removeAll) {
                clearSelection();
            }

            // Matches the site by id, falling back to the indexOf result when no id matches.
            int siteIndex = -1;
            if (selectExtraList.size() > 0 && siteInfo != null) {
                siteIndex = selectExtraList.indexOf(siteInfo);
                for (int i = 0; i < selectExtraList.size(); i++) {
                    if (siteInfo.getId().equals(selectExtraList.get(i).getId())) {
                        siteIndex = i;
                        break;
                    }
                }
            }

            selectExtraList.contains(siteInfo);

            // In search mode, an empty column list removes the site and its columns. A non-empty
            // list adds the site if absent and stores the columns. For example, site S absent with
            // [c1, c2] appends S and raises the column count by 2 if S is unchecked. In selected
            // mode, only an existing site's columns are replaced.
            if (completeBtn.getVisibility() == View.GONE || completeBtn.getVisibility() == View.INVISIBLE) {
                if (columns.size() == 0) {
                    if (siteIndex > -1) {
                        selectExtraList.remove(siteIndex);
                        childColumns.remove(siteInfo.getId());
                    }

                } else {
                    if (siteIndex <= -1)
                        selectExtraList.add(siteInfo);
                    childColumns.put(siteInfo.getId(), columns);
                }
                extraAdapter.notifyDataSetChanged();

                columnSiteAdapter.notifyDataSetChanged();
            } else {
                if (siteIndex > -1) {
                    childColumns.put(siteInfo.getId(), columns);
                }
                extraAdapter.notifyDataSetChanged();
            }
            refreshCounts(selectExtraList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getSiteCount() {
        return selectedCount;
    }

    @Override
    public int getColumnCount(String siteId) {
        // An empty id asks for the total column count. Otherwise the count for that site is
        // returned, with 0 when it has none.
        if (TextUtils.isEmpty(siteId))
            return selectColumncount;
        return childColumns.get(siteId) == null ? 0 : childColumns.get(siteId).size();
    }

    @Override
    public List<ColumnItem2> getColumn(String id) {
        // Returns null for a site with no chosen columns.
        return childColumns.get(id);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes selectExtraList in selected mode and selectColumnList in search mode.
        boolean isSelected = completeBtn.getVisibility() == View.VISIBLE;
        ColumnItem2 info;
        if (isSelected)
            info = selectExtraList.get(position);
        else
            info = selectColumnList.get(position);
        List<ColumnItem2> columns = childColumns.get(info.getId());
        // A site that already has chosen columns cannot also be toggled as a whole site.
        if (columns != null && columns.size() > 0) {
            CustomToast.makeText(SelectWebsiteOrColumnActivity.this, "您已经选择了本网站下的栏目", Toast.LENGTH_SHORT).show();
            return;
        }
        if (info.isChecked() == false && selectedCount >= maxSiteCount) {
            CustomToast.makeText(this, "最多只支持" + maxSiteCount + "个自定义网站", Toast.LENGTH_SHORT).show();
            return;
        }

        info.setChecked(!info.isChecked());

        // In search mode the selection is kept in step: unchecking removes by id, and checking
        // appends only if the entry is not already there. For example, result R with 3 sites
        // selected becomes checked, is appended, and the count becomes 4.
        if (!isSelected) {
            if (!info.isChecked()) {
                for (ColumnItem2 cinfo : selectExtraList) {
                    if (cinfo.getId().equals(info.getId())) {
                        selectExtraList.remove(cinfo);
                        break;
                    }
                }
            } else if (!selectExtraList.contains(info)) {
                selectExtraList.add(info);
            }

            columnSiteAdapter.notifyDataSetChanged();
        }
        extraAdapter.notifyDataSetChanged();

        refreshCounts(selectExtraList);
    }
}
