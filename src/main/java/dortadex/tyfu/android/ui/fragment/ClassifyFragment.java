/*
 * Shows a two-pane site picker: a column of category rows on the left and a list of sites on the
 * right. Building the view shows a loading dialog and requests the category data; the response
 * comes back through onCompleted or onError, and both end in refreshCategories. When data is
 * present, refreshCategories adds one row per category, selects the first and fills the site
 * adapter with its children. Later row taps go through CategoryClickListener2, which reads
 * siteAdapter and siteCategories directly, so row tags and list indexes must stay aligned.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ProvinceAdapter;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.SiteCategory;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 分类查询页面
 */
public class ClassifyFragment extends Fragment implements View.OnClickListener, HttpRequestListener {
    private View rootView;
    private Activity activity;
    private LinearLayout categoryContainer;
    /**
     * Fixed height in pixels of each category row, 40 dp converted for the current screen.
     */
    private int itemWidth;
    /**
     * Package-private so the row click listener can push a category's children into it.
     */
    ProvinceAdapter siteAdapter;
    private TypedArray titleBackgrounds;
    private TypedArray tabTitleStyles;
    private TypedArray tabIconStyles;
    /**
     * Parsed from the server response; row tags are indexes into this list.
     */
    List<SiteCategory> siteCategories;
    private Dialog loadingDialog;
    private Context context;


    /**
     * Must be set before onCreate, because the adapter is built with whatever value this holds at
     * that point.
     */
    private ProvinceAdapter.OnItemSelectListener selectionListener;

    public void setOnWebSiteSelectedLisener(ProvinceAdapter.OnItemSelectListener listener) {
        selectionListener = listener;
    }

    /**
     * Only the value 2 makes showLoadingDialog send the request.
     */
    private int siteType = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed as the height argument of each row's layout params.
        itemWidth = AppUtils.convertdipTopx(getActivity(), 40);
        siteAdapter = new ProvinceAdapter(getActivity(), selectionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and reused, so the loading dialog and the request also
        // happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dortadex_multilevel_site_search, null);
            LinearLayout status_ll = (LinearLayout) rootView.findViewById(R.id.ll_status);
            if (!DortadexApp.showStatusLayout) {
                status_ll.setVisibility(View.GONE);
            }
            LinearLayout menu = (LinearLayout) rootView.findViewById(R.id.ll_menu);

            RelativeLayout top_rl = (RelativeLayout) rootView.findViewById(R.id.rl_top);
            // The top bar is always hidden on this page.
            top_rl.setVisibility(View.GONE);
            categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_left);
            ListView listview = (ListView) rootView.findViewById(R.id.lv_site);
            categoryContainer.removeAllViews();
            listview.setAdapter(siteAdapter);
            // Starts the load; rows are added only after the response arrives.
            showLoadingDialog();

            menu.setOnClickListener(this);
        }
        return rootView;
    }

    /**
     * 显示加载框并请求网站分类数据
     */
    private void showLoadingDialog() {
        loadingDialog = AppUtils.getDialog(getActivity(), "正在加载...");
        loadingDialog.show();
        if (2 == siteType) {
            // Task id 177 is the id that onCompleted checks to parse the result.
            RequestManager.getInstance().getWebsiteAndType(this, 177, siteType);
        }
    }


    /**
     * Builds one category row and appends it to the container. The row's tag is its position, and
     * its label is cut to 4 characters, so "ABCDEFG" shows as "ABCD" while "ABC" stays whole. It
     * reads titleBackgrounds, so it must run while updateScrolllayout still holds that array,
     * before the finally block recycles it.
     */
    @SuppressLint("NewApi")
    private void addCategoryItem(int position) {
        View convertView = View.inflate(getActivity(), R.layout.adv_selectweb_search_category_list_item, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        convertView.setTag(position);
        String name = siteCategories.get(position).getText();
        tv.setText(name.length() > 4 ? name.substring(0, 4) : name);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundDrawable(titleBackgrounds.getDrawable(0));
        convertView.setOnClickListener(new CategoryClickListener2(this));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
        convertView.setLayoutParams(lp);

        categoryContainer.addView(convertView);
    }

    @Override
    public void onClick(View v) {
        // The menu button closes the hosting activity and plays the left-to-right exit animation.
        switch (v.getId()) {
            case R.id.ll_menu:
                getActivity().finish();
                AppUtils.startAnimationLeftToRight(activity);
                break;

        }
    }

    /**
     * Dismisses the loading dialog first, so the empty and error paths also close it. It then
     * stops if there is no data or the fragment is no longer added. Otherwise it builds the rows,
     * selects row 0 and shows its children.
     */
    private void refreshCategories() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // After a failed first load siteCategories is still null, so only the dialog is closed.
        if (siteCategories == null || siteCategories.size() == 0 || !isAdded()) {
            return;
        }
        updateScrolllayout();
        changeCatgoryViewStatus(0);
        siteAdapter.notifyDataSetChanged(0, siteCategories.get(0).getChildren());
    }


    /**
     * update scrollLayout
     */
    public void updateScrolllayout() {
        // Obtains the background array, appends one row per category in list order and recycles
        // the array in the finally block. Rows are appended without clearing the container first.
        try {
            titleBackgrounds = getResources().obtainTypedArray(
                    R.array.category_titbg_search_arr);
            for (int i = 0; i < siteCategories.size(); i++) {
                addCategoryItem(i);
            }
        } finally {
            titleBackgrounds.recycle();
        }
    }

    /**
     * Marks only the row whose tag equals position as selected. For example, with 5 rows and
     * position 2, only the third row is selected.
     */
    public void changeCatgoryViewStatus(int position) {
        for (int i = 0; i < categoryContainer.getChildCount(); i++) {
            View childView = categoryContainer.getChildAt(i);
            if ((Integer) childView.getTag() != position) {
                childView.setSelected(false);
            } else {
                childView.setSelected(true);
            }
        }
    }


    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        Logger.error("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
        int taskId = task.getTaskID();
        // Both task ids parse the result into the same category list.
        if (177 == taskId) {
            siteCategories = JSON.parseArray(result.toString(), SiteCategory.class);
        } else if (178 == taskId) {
            siteCategories = JSON.parseArray(result.toString(), SiteCategory.class);
        }
        // Runs even when the id matches neither branch, in which case any earlier list is redrawn.
        refreshCategories();
    }

    @Override
    public void onError(HttpRequestTask task, Exception e) {
        // Closes the loading dialog through the same path as success, then shows a short failure
        // toast.
        refreshCategories();
        CustomToast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return null;
    }
}
