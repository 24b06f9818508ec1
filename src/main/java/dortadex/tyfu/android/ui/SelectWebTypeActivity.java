/*
 * Lets the user pick website categories from a list fetched from the server, then returns the
 * choice and an on/off switch state to the calling activity. onCreate reads the earlier selection
 * and the switch state from the launch intent, and initViews builds the list and starts the
 * request. onCompleted parses the reply into webTypes, marks the earlier choices and puts an
 * all-sites entry with id "-1" at the front. Row clicks toggle the selected flag on the shared
 * StatusItem objects; the complete button gathers those flags into the result intent, while the
 * cancel area returns RESULT_CANCELED.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.entity.StatusItem;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is both the click listener for its header views and the listener for the HTTP task
 * started in loadWebTypes, so replies arrive in onCompleted or onError.
 */
public class SelectWebTypeActivity extends Activity implements View.OnClickListener, HttpRequestListener {

    private ListView listView;

    private WebTypeAdapter adapter;

    /**
     * Backing list for the adapter; the adapter holds this same list object, so entries added in
     * onCompleted appear once notifyDataSetChanged runs.
     */
    private List<StatusItem> webTypes;

    private Activity activity;
    private Intent intent;
    private Dialog loadingDialog;

    private List<ProvinceInfo> siteList;
    private Dialog waitDialog;
    /**
     * Filled by markSelectedTypes with id to text for each earlier selection that matched a loaded
     * entry.
     */
    Map<String, String> selectedNames = new HashMap<String, String>();

    /**
     * Replaced in onCreate by the "selected" extra; markSelectedTypes walks it to restore earlier
     * choices.
     */
    private List<StatusItem> selectedTypes = new ArrayList<StatusItem>();
    ImageView startUsingCheckBox;
    private TextView completeButton;
    /**
     * -1 means the switch starts on; any other value, including 0, starts it off.
     */
    private int webTypeIsOpen;

    private LinearLayout cancelLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        selectedTypes = (List<StatusItem>) intent.getSerializableExtra("selected");
        activity = this;
        webTypes = new ArrayList<StatusItem>();
        // When the extra is absent, the default -1 makes the switch start on.
        webTypeIsOpen = intent.getIntExtra("webTypeIsOpen",-1); // 默认为开启-1


        setContentView(R.layout.dortadex_select_sitetype);

        initViews();

    }

    private void initViews() {
        LinearLayout llStartUsing = (LinearLayout) findViewById(R.id.ll_status);
        if (!DortadexApp.f) {
            llStartUsing.setVisibility(View.GONE);
        }
        startUsingCheckBox = (ImageView) findViewById(R.id.cb_start_using);
        startUsingCheckBox.setOnClickListener(this);

        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);

        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        listView = (ListView) findViewById(R.id.lv_site);
        adapter = new WebTypeAdapter(this, webTypes);
        listView.setAdapter(adapter);

        // The request starts after the adapter is attached, so the reply only has to append to
        // webTypes and notify.
        loadWebTypes();

        cancelLayout.setOnClickListener(this);
        // Follows the same -1 convention that onClick uses when it writes the result.
        startUsingCheckBox.setSelected(webTypeIsOpen ==-1);

    }

    private void loadWebTypes() {
        loadingDialog = AppUtils.getDialog(SelectWebTypeActivity.this, "正在加载中...");
        loadingDialog.show();
        // 176 is the task ID that onCompleted checks before it parses the reply.
        RequestManager.getInstance().getWebsiteAndType(this, 176, 6);
    }

    public void showDialog() {
        waitDialog = AppUtils.getDialog(activity, "请稍后...");
        waitDialog.show();
    }

    /**
     * Only dismisses waitDialog; the loading dialog from loadWebTypes is closed by refreshList.
     */
    public void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Called after a 176 reply, whether parsing succeeds or fails, and on any network error, so
     * the loading dialog is closed in each of those cases.
     */
    private void refreshList() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (webTypes != null) {

            adapter.notifyDataSetChanged();

        }

    }

    private void showEmptyMessage(List<ProvinceInfo> result) {
        if (result.size() == 0) {
            CustomToast.makeText(activity, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps a category id to an index in the sitetypeimg_arrs icon array. Ids 0 to 5 map to id plus
     * one, so id 3 gives 4, while higher ids are reordered, for example id 6 gives 10 and id 12
     * gives 11. Any id outside 0 to 13 gives 0.
     */
    public int getIconPosition(int id) {

        int pos = 0;
        switch (id) {
            case 0:
                pos = 1;
                break;
            case 1:
                pos = 2;
                break;
            case 2:
                pos = 3;
                break;
            case 3:
                pos = 4;
                break;
            case 4:
                pos = 5;
                break;
            case 5:
                pos = 6;
                break;
            case 6:
                pos = 10;
                break;
            case 7:
                pos = 13;
                break;
            case 8:
                pos = 7;
                break;
            case 9:
                pos = 8;
                break;
            case 10:
                pos = 9;
                break;
            case 11:
                pos = 12;
                break;
            case 12:
                pos = 11;
                break;
            case 13:
                pos = 14;
                break;

            default:
                break;
        }
        return pos;
    }

    /**
     * Caches a row's child views in the row tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private ImageView iconView;

        private TextView nameView;
        private TextView indexView;
        private LinearLayout subItemLayout;
    }

    /**
     * Binds each StatusItem to a row and holds the click logic that toggles selections.
     */
    class WebTypeAdapter extends BaseAdapter {

        final SelectWebTypeActivity activity = SelectWebTypeActivity.this;

        List<StatusItem> items = new ArrayList<StatusItem>();
        Context context;
        private boolean showText;
        private TypedArray iconArray;

        public WebTypeAdapter(Context context, List<StatusItem> types) {
            this.context = context;
            this.items = types;
            Resources resources = context.getResources();
            // Icons are read from this array by the index from getIconPosition whenever showText
            // is false.
            iconArray = resources.obtainTypedArray(R.array.sitetypeimg_arrs);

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
        public View getView(final int pos, View convertView, ViewGroup parent) {

            View view = convertView;

            ViewHolder holder = null;
            final StatusItem webTypeDomain = items.get(pos);

            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adv_selectweb_type_list_item, null);
                holder.subItemLayout = (LinearLayout) view.findViewById(R.id.ll_subitem);
                holder.indexView = (TextView) view.findViewById(R.id.iv_index);
                holder.nameView = (TextView) view.findViewById(R.id.tv_webname);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_subscrib);
                view.setTag(holder);
            }
            // Runs for both new and recycled rows, so holder always comes from the tag set when
            // the row was first inflated.
            holder = (ViewHolder) view.getTag();
            // Falls back to the name when the text is empty and stores it on the item, so later
            // bindings and the first-character label see the same value.
            if (TextUtils.isEmpty(webTypeDomain.getText())) {
                webTypeDomain.setText(TextUtils.isEmpty(webTypeDomain.getName()) ? ""
                        : webTypeDomain.getName());
            }

            holder.nameView.setText(webTypeDomain.getText());

            // Selection shows through the row layout's selected state; the label background only
            // changes in text mode.
            if (webTypeDomain.isSelected()) {
                holder.subItemLayout.setSelected(true);
                if (showText) {
                    holder.indexView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.adv_label_blue));
                }
            } else {
                holder.subItemLayout.setSelected(false);
                if (showText) {
                    holder.indexView.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.adv_label_nomal));
                }
            }

            if (showText) {
                holder.indexView.setText(webTypeDomain.getText().substring(0, 1));
            } else {
                holder.indexView.clearComposingText();
                // Otherwise the label background is the icon chosen by the item id, parsed as an
                // integer, so the "-1" entry falls to getIconPosition's default and gets index 0.
                holder.indexView.setBackgroundDrawable(iconArray.getDrawable(
                        getIconPosition(Integer.parseInt(webTypeDomain.getId()))));

            }
            // The position is stored on the row so the click handler reads the current index from
            // the view rather than the captured pos.
            holder.subItemLayout.setTag(pos);

                if (!DortadexApp.e) {
                    holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.adv_website_item_add_btn_selector_blue));
                }
            holder.subItemLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Integer index = (Integer) v.getTag();
                    StatusItem webTypeDomain = items.get(index);
                    if (!webTypeDomain.isSelected()) {
                        // Choosing the all-sites entry clears every other selection before marking
                        // it, so it ends up as the only selected item.
                        if ("-1".equals(webTypeDomain.getId())) {// 全网
                            for (StatusItem st : webTypes) {
                                st.setSelected(false);
                            }
                        }
                        webTypeDomain.setSelected(true);
                    } else {
                        webTypeDomain.setSelected(false);
                        // Deselecting any item also deselects index 0, which holds the all-sites
                        // entry once markSelectedTypes has inserted it.
                        webTypes.get(0).setSelected(false);
                    }
                    // The flags live on the StatusItem objects, so a redraw is enough to show the
                    // change.
                    adapter.notifyDataSetChanged();

                }
            });
            return view;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_start_using:
                // Holds the switch state before this click; true means the switch is being turned
                // off, which no check below blocks.
                boolean webTypeCloseFiltering = startUsingCheckBox.isSelected();
                // Turning the switch on is refused while the all-sites entry is selected, and also
                // when no item is selected.
                if (!webTypeCloseFiltering && !webTypes.isEmpty() && webTypes.get(0).isSelected()) {
                    CustomToast.makeText(SelectWebTypeActivity.this, "不允许排除所有网站分类", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!webTypeCloseFiltering && !hasSelectedType()) {
                    CustomToast.makeText(SelectWebTypeActivity.this, "请先选择要排除的网站", Toast.LENGTH_LONG).show();
                    return;
                }
                startUsingCheckBox.setSelected(!webTypeCloseFiltering);
                break;
            case R.id.tv_complete:
                // Writes into the launching intent, so any other extras it carried are returned as
                // they were.
                intent.putExtra("selected", (Serializable) getSelectedTypes());
                // Encodes the switch as -1 for on and 0 for off, matching what onCreate reads.
                intent.putExtra("webTypeIsOpen", startUsingCheckBox.isSelected() ? -1 : 0);
                setResult(RESULT_OK, intent);
                finish();
                AppUtils.startAnimationLeftToRight(SelectWebTypeActivity.this);
                break;


            case R.id.cancel_ll:
                // Cancel returns the intent as received, without the new selection.
                setResult(RESULT_CANCELED, intent);
                finish();
                AppUtils.startAnimationLeftToRight(SelectWebTypeActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * 判断用户是否选择了某个网站类型
     */
    private boolean hasSelectedType() {
        // Stops at the first selected item; an empty list gives false.
        boolean hasSelectedType = false;
        for (StatusItem type : webTypes) {
            if (type.isSelected()) {
                hasSelectedType = true;
                break;
            }
        }
        return hasSelectedType;
    }

    /**
     * 获取用户选中的网站列表
     */
    private List<StatusItem> getSelectedTypes() {
        // Collects the selected items other than the all-sites entry. If that entry is selected,
        // the list is cleared and the loop stops, so the result is empty. For example, selections
        // {all, 3} give an empty list, while {3, 5} give both items.
        List<StatusItem> selectedTypes = new ArrayList<StatusItem>();
        for (StatusItem typeDomain : webTypes) {
            if (typeDomain.isSelected() && !"-1".equals(typeDomain.getId())) {
                selectedTypes.add(typeDomain);
            }else if(typeDomain.isSelected() && "-1".equals(typeDomain.getId())) {
                selectedTypes.clear();
                break;
            }
        }
        return selectedTypes;
    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {

        Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
        int taskID = task.getTaskID();
        dismissDialog();
        // Only the reply for task 176 is handled; any other task ID is ignored after the wait
        // dialog is closed.
        if (176 == taskID) {

            try {

                // fastjson parses the body into StatusItem objects; a malformed body throws and
                // lands in the catch, which refreshes the list and shows the no-information tip.
                List<StatusItem> domains = JSON.parseArray(result.toString(), StatusItem.class);
                webTypes.addAll(domains);
                // The all-sites entry and the restored selections are only added when the reply
                // holds at least one category.
                if(domains != null && domains.size() >0) {
                    markSelectedTypes();
                }
                refreshList();

            } catch (Exception e) {
                e.printStackTrace();
                refreshList();
                showErrorTip(false);
            }
        }

    }

    /**
     * 以原来的分类为基础,标记本地已经有的分类为已选中
     */
    private void markSelectedTypes() {
        // Matches by id, so each earlier selection marks at most one loaded entry, and earlier ids
        // missing from the reply are skipped.
        for (StatusItem selectedType : selectedTypes) {
            for (StatusItem sessionTyp : webTypes) {
                if (selectedType.getId().equals(sessionTyp.getId())) {
                    sessionTyp.setSelected(true);
                    selectedNames.put(selectedType.getId(), selectedType.getText());
                    break;
                }
            }
        }

        // 增加全网一项"全网"
        StatusItem allWeb = new StatusItem();
        allWeb.setId("-1");
        allWeb.setText("全网");
        // The count comparison runs before the entry is inserted, so it compares earlier
        // selections with loaded categories only; five selections passed in for five loaded
        // categories preselect all-sites.
        if (selectedTypes.size() == webTypes.size()) {
            allWeb.setSelected(true);
        }
        // Inserted at index 0, which the row click handler and the switch check rely on as the
        // all-sites position.
        webTypes.add(0, allWeb);
    }

    /**
     * false shows the no-information message, true the poor-network message.
     */
    private void showErrorTip(boolean mode) {

        if (mode == false) {
            CustomToast.makeText(SelectWebTypeActivity.this, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(SelectWebTypeActivity.this, "网络信号太差,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(HttpRequestTask task, Exception ex) {

        // Closes the loading dialog and keeps any entries already listed before showing the
        // network tip.
        refreshList();
        showErrorTip(true);

    }

    @Override
    public Context getContext() {
        return null;
    }


}
