/*
 * Lets the user check site types in a list, optionally run a search, and hand the choice back
 * through AdvanceSelectSiteActivity's static selectedSiteIds and selectedSiteNames. onCreateView
 * attaches SiteTypeAdapter and requests the type list as task 176; onCompleted parses the reply,
 * and setData restores any earlier selection. Checking rows keeps selectedIds and selectedNames in
 * step, with row 0 acting as an all toggle. A search (task 192) swaps the list's adapter for a
 * WebsiteAdapter, and tapping tv_complete writes the selection back before finishing the activity.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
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

public class SiteClassifyFragment extends Fragment implements View.OnClickListener, WebsiteAdapter.ItemSelectListener, HttpRequestListener {
    private final int TYPE_LANMU = 1;
    private final int TYPE_SITE = 0;
    Activity activity;
    private SiteTypeAdapter typeAdapter;
    TextView classifyText;
    /**
     * Value of the "pos" argument; it is sent with the type request, and when it is 4 the search
     * and classify controls are shown.
     */
    private int position;
    /**
     * 0 after the site choice and 1 after the 栏目 choice, set by the popup listeners; it starts at
     * 0 and is sent with every search.
     */
    int classifyType;
    /**
     * Ids of checked rows, kept in step with selectedNames (id to label) by SiteTypeAdapter; both
     * are copied to AdvanceSelectSiteActivity on completion.
     */
    List<String> selectedIds = new ArrayList();
    Map<String, String> selectedNames = new HashMap();
    /**
     * loadingDialog covers the initial type load; waitDialog covers searches and is the only one
     * dismissDialog closes.
     */
    private Dialog loadingDialog;
    private Dialog waitDialog;
    /**
     * Type list parsed from task 176; its size tells onClick whether every row is selected.
     */
    private List<ProvinceInfo> sites;
    private WebsiteAdapter siteListAdapter;
    private RelativeLayout topBar;
    private ListView siteListView;
    private LinearLayout emptyLayout;
    private LinearLayout foryouLayout;
    private TextView completeText;
    private EditText searchEdit;

    @Override
    public void onItemSelect(int position, Object item) {

    }

    /**
     * Binds the type list; each ProvinceInfo's checked flag drives its row's selected state, while
     * the outer selectedIds and selectedNames record the same choice for the completion step.
     */
    class SiteTypeAdapter extends BaseAdapter {
        private boolean compactMode;
        private Context context;
        private TypedArray icons;
        List<ProvinceInfo> items = new ArrayList();

        public SiteTypeAdapter(Context context) {
            this.context = context;
            this.icons = context.getResources().obtainTypedArray(R.array.sitetypeimg_arrs);
        }

        /**
         * Replaces the rows and clears the selection, then restores the shared selection only when
         * the intent's sourceid equals currentsourceid. Their defaults differ (-1 and -2), so two
         * missing extras never match.
         */
        public void setData(List<ProvinceInfo> items) {
            this.items = items;
            selectedIds.clear();
            selectedNames.clear();
            if (activity.getIntent().getIntExtra("sourceid", -1) == activity.getIntent().getIntExtra("currentsourceid", -2) && AdvanceSelectSiteActivity.selectedSiteIds.size() > 0) {
                // The "-1" marker stored for a full selection is expanded here into every row's
                // id, with each row checked at once; otherwise rows become checked later, in
                // getView, through selectedIds.
                if (AdvanceSelectSiteActivity.selectedSiteIds.contains("-1")) {
                    for (ProvinceInfo info : this.items) {
                        selectedIds.add(info.getId());
                        selectedNames.put(info.getId(), info.getText());
                        info.setChecked(true);
                    }
                } else {
                    selectedIds.addAll(AdvanceSelectSiteActivity.selectedSiteIds);
                    selectedNames.putAll(AdvanceSelectSiteActivity.selectedSiteNames);
                }
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.items.size();
        }

        /**
         * Returns the position boxed, not the ProvinceInfo; code that needs the row reads items
         * directly.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses convertView through the ViewHolder kept in its tag, so the state set below is
         * reapplied on every bind of a recycled row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceInfo info = this.items.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adv_selectweb_type_list_item, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_subitem);
                holder.indexView = (TextView) convertView.findViewById(R.id.iv_index);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_webname);
                holder.subscribeView = (ImageView) convertView.findViewById(R.id.iv_subscrib);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row with no text falls back to its name, or to an empty string. The fallback is
            // stored in the ProvinceInfo, so the labels saved in selectedNames match what is
            // shown.
            if (TextUtils.isEmpty(info.getText())) {
                info.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            }
            holder.nameView.setText(info.getText());
            // This only ever sets the flag to true; unchecking happens solely in the click
            // handler, so an id still in selectedIds keeps its row checked.
            if (selectedIds.contains(info.getId())) {
                info.setChecked(true);
            }
            if (info.isChecked()) {
                holder.itemLayout.setSelected(true);
                if (this.compactMode) {
                    holder.indexView.setBackgroundDrawable(SiteClassifyFragment.this.getResources().getDrawable(R.drawable.adv_label_blue));
                }
            } else {
                holder.itemLayout.setSelected(false);
                if (this.compactMode) {
                    holder.indexView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.adv_label_nomal));
                }
            }
            // Compact rows show the first character of the label, which needs a non-empty label.
            // Other rows show an icon picked by getIconPosition, which needs a numeric id for
            // Integer.parseInt.
            if (this.compactMode) {
                holder.indexView.setText(info.getText().substring(0, 1));
            } else {
                holder.indexView.clearComposingText();
                holder.indexView.setBackgroundDrawable(this.icons.getDrawable(SiteClassifyFragment.this.getIconPosition(Integer.parseInt(info.getId()))));
            }
            // The position is kept in the tag so the click handler, reattached on each bind, finds
            // the row the view is currently showing.
            holder.itemLayout.setTag(Integer.valueOf(position));
            if (!DortadexApp.isRedTheme) {
                holder.subscribeView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.adv_website_item_add_btn_selector_blue));
            }

            // Worked case with four rows, row 0 being all: checking rows 1 and 2 gives two ids;
            // checking row 3 makes three, equal to getCount() - 1, so row 0 is checked and its id
            // added. Unchecking row 2 then removes its id and also unchecks and removes row 0.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    boolean z = true;
                    int position = ((Integer) v.getTag()).intValue();
                    ProvinceInfo site = SiteTypeAdapter.this.items.get(position);
                    // Shows the new state at once, before notifyDataSetChanged rebinds the rows.
                    v.setSelected(!site.isChecked());
                    // The first item stands for "all" and toggles every item at once
                    if (position == 0) {
                        // Clearing first means a row-0 tap rebuilds the selection from scratch:
                        // every row when it was unchecked, none when it was checked.
                        selectedIds.clear();
                        selectedNames.clear();
                        if (site.isChecked()) {
                            for (ProvinceInfo si : SiteTypeAdapter.this.items) {
                                si.setChecked(false);
                            }
                        } else {
                            for (ProvinceInfo si2 : SiteTypeAdapter.this.items) {
                                selectedIds.add(si2.getId());
                                selectedNames.put(si2.getId(), si2.getText());
                                si2.setChecked(true);
                            }
                        }
                    } else if (!site.isChecked()) {
                        selectedIds.add(site.getId());
                        selectedNames.put(site.getId(), site.getText());
                        site.setChecked(!site.isChecked());
                        // Row 0 is not yet in selectedIds here, so a size of getCount() - 1 means
                        // every other row is checked.
                        if (selectedIds.size() == getCount() - 1) {
                            SiteTypeAdapter.this.items.get(0).setChecked(true);
                            selectedIds.add(SiteTypeAdapter.this.items.get(0).getId());
                            selectedNames.put(SiteTypeAdapter.this.items.get(0).getId(), SiteTypeAdapter.this.items.get(0).getText());
                        }
                    } else {
                        selectedIds.remove(site.getId());
                        selectedNames.remove(site.getId());
                        // site is checked on this path, so z becomes false and the row is
                        // unchecked.
                        if (site.isChecked()) {
                            z = false;
                        }
                        site.setChecked(z);
                        // Any single uncheck also drops the all row, so it stays checked only
                        // while every row is.
                        if (SiteTypeAdapter.this.items.get(0).isChecked()) {
                            SiteTypeAdapter.this.items.get(0).setChecked(false);
                            selectedIds.remove(SiteTypeAdapter.this.items.get(0).getId());
                            selectedNames.remove(SiteTypeAdapter.this.items.get(0).getId());
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's looked-up views so getView skips findViewById for recycled rows.
     */
    static class ViewHolder {
        private LinearLayout itemLayout;
        private TextView indexView;
        private ImageView subscribeView;
        private TextView nameView;

        ViewHolder() {

        }
    }


    /**
     * Keeps the activity for the intent reads in setData and for dialogs and toasts; fields that
     * use it are only valid after attach.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Reads "pos" from the arguments, which must be present. The adapter is built before the view
     * exists so that onCreateView can attach it.
     */
    public void onCreate(Bundle state) {
        Bundle args = getArguments();
        position = args.getInt("pos");
        typeAdapter = new SiteTypeAdapter(getActivity());
        super.onCreate(state);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state) {
        View root = inflater.inflate(R.layout.dortadex_select_sitetype, null);
        LinearLayout statusLayout = (LinearLayout) root.findViewById(R.id.ll_status);
        // The status strip is hidden when DortadexApp.showStatusBar is off.
        if (!DortadexApp.showStatusBar) {
            statusLayout.setVisibility(View.GONE);
        }
        this.completeText = (TextView) root.findViewById(R.id.tv_complete);
        this.completeText.setOnClickListener(this);
        this.topBar = (RelativeLayout) root.findViewById(R.id.rl_top);
        LinearLayout menuLayout = (LinearLayout) root.findViewById(R.id.ll_menu);
        LinearLayout searchBoxLayout = (LinearLayout) root.findViewById(R.id.ll_et);
        LinearLayout classifyLayout = (LinearLayout) root.findViewById(R.id.ll_classify);
        this.emptyLayout = (LinearLayout) root.findViewById(R.id.ll_base_empty_view);
        this.foryouLayout = (LinearLayout) root.findViewById(R.id.ll_foryou);
        TextView selectText = (TextView) root.findViewById(R.id.tv_select);
        this.classifyText = (TextView) root.findViewById(R.id.tv_classify);
        this.searchEdit = (EditText) root.findViewById(R.id.et_search);
        Button searchButton = (Button) root.findViewById(R.id.btn_search);
        this.siteListView = (ListView) root.findViewById(R.id.lv_site);
        RelativeLayout searchLayout = (RelativeLayout) root.findViewById(R.id.ll_search);
        // Only when position is 4 are the search bar and classify selector shown, replacing
        // tv_select.
        if (4 == this.position) {
            searchLayout.setVisibility(View.VISIBLE);
            classifyLayout.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.GONE);
        }
        this.siteListView.setAdapter(this.typeAdapter);
        // Requested once per view creation; the loading dialog it opens stays up until a response
        // or an error arrives.
        loadSites();
        menuLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);

        return root;
    }

    /**
     * Shows loadingDialog and asks RequestManager for the type list under task id 176, with this
     * fragment receiving onCompleted or onError.
     */
    private void loadSites() {
        this.loadingDialog = AppUtils.getDialog(getActivity(), "正在加载中...");
        this.loadingDialog.show();
        RequestManager.getInstance().getWebsiteAndType(this, 176, this.position);
    }

    /**
     * Creates a new wait dialog each time and keeps it in waitDialog for dismissDialog to close.
     */
    public void showDialog() {
        this.waitDialog = AppUtils.getDialog(this.activity, "请稍后...");
        this.waitDialog.show();
    }

    /**
     * Does nothing when no wait dialog was created or it is already hidden, so onCompleted and
     * onError call it for every task.
     */
    public void dismissDialog() {
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
        }
    }

    /**
     * Closes the load dialog and passes the parsed list to the adapter; a null list leaves the
     * current rows in place.
     */
    private void onSitesLoaded() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.sites != null) {
            this.typeAdapter.setData(this.sites);
        }
    }

    /**
     * Switches the ListView to a WebsiteAdapter on the first search and reuses it afterwards, so
     * the type list is no longer shown. An empty result still goes to the adapter, together with
     * the empty view and a toast.
     */
    private void showSearchResults(List<ProvinceInfo> sites) {
        if (sites.size() == 0) {
            CustomToast.makeText(this.activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.foryouLayout.setVisibility(View.GONE);
        }
        if (this.siteListAdapter == null) {
            this.siteListAdapter = new WebsiteAdapter(this.activity, this);
            this.siteListView.setAdapter(this.siteListAdapter);
        }
        this.siteListAdapter.notifyDataSetChanged(0, sites);
    }

    // Maps a site type id to its index in the sitetypeimg_arrs icon array
    public int getIconPosition(int id) {
        // Example: id 6 gives index 10 and id 8 gives 7; any id outside 0 to 12 falls to index 0.
        switch (id) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 10;
            case 7:
                return 13;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 12;
            case 12:
                return 11;
            default:
                return 0;
        }
    }

    /**
     * The back menu, search and classify cases return from the switch; only tv_complete breaks out
     * to the completion code below.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_menu:
                // Backing out discards the choice and sets sourceid to -1, the same value returned
                // when the extra is absent, before finishing with the left-to-right transition.
                this.selectedIds.clear();
                this.selectedNames.clear();
                this.activity.getIntent().putExtra("sourceid", -1);
                getActivity().finish();
                AppUtils.startAnimationLeftToRight(this.activity);
                return;
            case R.id.btn_search:
                search();
                return;
            case R.id.ll_classify:
                showClassifyPopup();
                return;
            case R.id.tv_complete:
                break;
            default:
                return;
        }
        int sourceId = this.activity.getIntent().getIntExtra("sourceid", -1);
        if (selectedIds.size() == 0) {
            CustomToast.makeText(activity, "请选择网站类型", Toast.LENGTH_SHORT).show();
            return;
        }

        // The shared selection is cleared before writing, so nothing from an earlier pick
        // survives.
        AdvanceSelectSiteActivity.selectedSiteIds.clear();
        AdvanceSelectSiteActivity.selectedSiteNames.clear();

        // When selectedIds is as long as the loaded list, row 0 included, the choice is stored as
        // the single marker "-1" with the label 全网; setData expands that marker back into all
        // rows.
        if (selectedIds.size() == sites.size()) {
            AdvanceSelectSiteActivity.selectedSiteIds.add("-1");
            AdvanceSelectSiteActivity.selectedSiteNames.put("-1", "全网");
        } else {
            AdvanceSelectSiteActivity.selectedSiteIds.addAll(this.selectedIds);
            AdvanceSelectSiteActivity.selectedSiteNames.putAll(this.selectedNames);
        }
        getActivity().finish();
        AppUtils.startAnimationLeftToRight(activity);

    }

    /**
     * The trimmed input must be non-empty. The request goes out as task 192 and carries
     * classifyType, so the popup choice decides what kind of result is searched.
     */
    private void search() {
        String content = this.searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.makeText(this.activity, "请填写网站地址", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        RequestManager.getInstance().getSearchWebsiteOrColumn(this, 192, content, this.classifyType);
    }

    /**
     * Builds a new popup on each call: full width, wrapped height, focusable, with a transparent
     * background, dropped just under the top bar.
     */
    private void showClassifyPopup() {
        View popupView = this.activity.getLayoutInflater().inflate(R.layout.adv_choice_site_or_lanmu, null, false);
        PopupWindow popup = new PopupWindow(popupView, -1, -2, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(this.topBar, 0, 0);
        LinearLayout choice1Layout = (LinearLayout) popupView.findViewById(R.id.ll_choice1);
        LinearLayout choice2Layout = (LinearLayout) popupView.findViewById(R.id.ll_choice2);
        // Highlights the current classifyType: 0 marks the site entry and any other value the 栏目
        // entry. The red theme changes only the text colour, while the blue theme also swaps in
        // the blue dot.
        if (this.classifyType == 0) {
            TextView text = (TextView) popupView.findViewById(R.id.tv_site);
            ImageView dotImg = (ImageView) popupView.findViewById(R.id.dot0);
            if (DortadexApp.isRedTheme) {
                text.setTextColor(getResources().getColor(R.color.red_text));
            } else {
                text.setTextColor(getResources().getColor(R.color.blue_tv_color));
                dotImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.dote_blue));
            }
            dotImg.setVisibility(View.VISIBLE);
        } else {
            TextView text = (TextView) popupView.findViewById(R.id.tv_lanmu);
            ImageView dotImg = (ImageView) popupView.findViewById(R.id.dot1);
            if (DortadexApp.isRedTheme) {
                text.setTextColor(getResources().getColor(R.color.red_text));
            } else {
                text.setTextColor(getResources().getColor(R.color.blue_tv_color));
                dotImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.dote_blue));
            }
            dotImg.setVisibility(View.VISIBLE);
        }
        playPopupAnimation(popupView);
        // Both choice listeners set classifyType and then dismiss the popup, which fires
        // PopupDismissListener2's closing animations.
        choice1Layout.setOnClickListener(new SiteChoiceClickListener(this, popup));
        choice2Layout.setOnClickListener(new LanmuChoiceClickListener(this, popup));
        popup.setOnDismissListener(new PopupDismissListener2(this, popupView));
    }

    /**
     * Opening counterpart of PopupDismissListener2: it animates the same two views, with
     * gone_to_visible in place of visible_to_gone on ll_choice_parent.
     */
    private void playPopupAnimation(View popupView) {
        popupView.findViewById(R.id.ll_choice_parent).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.gone_to_visible));
        popupView.findViewById(R.id.ll_root).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.view_gone_visible));
    }

    /**
     * Routes responses by task id: 176 fills the type list, and 192 reads the search results from
     * Body.Response.subjectForumBeans. Any exception in parsing or display, including a key
     * missing from that path, is treated as no results rather than as a network fault.
     */
    public void onCompleted(HttpRequestTask task, Object result) {
        Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
        int taskId = task.getTaskID();
        // The wait dialog is closed for every task; the load dialog for task 176 is closed in
        // onSitesLoaded.
        dismissDialog();
        try {
            if (176 == taskId) {
                this.sites = JSON.parseArray(result.toString(), ProvinceInfo.class);
                onSitesLoaded();
            } else if (192 == taskId) {
                List<ProvinceInfo> sites = JSON.parseArray(JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response").getJSONArray("subjectForumBeans").toString(), ProvinceInfo.class);
                if (sites != null) {
                    showSearchResults(sites);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNetworkError(false);
        }
    }

    /**
     * false means the request worked but gave nothing usable, which also shows the empty view;
     * true only shows a network toast and leaves the list as it is.
     */
    private void showNetworkError(boolean networkError) {
        if (!networkError) {
            CustomToast.makeText(this.activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            CustomToast.makeText(this.activity, "网络信号太差,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes both dialogs, since either the type load or a search may be the request that failed.
     */
    public void onError(HttpRequestTask arg0, Exception arg1) {
        dismissDialog();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        showNetworkError(true);
    }

    public Context getContext() {
        return null;
    }
}
