/*
 * Lists reports with title, summary, image and visit count, and receives the results of the
 * publish, unpublish, delete and visit-count requests as their HttpRequestListener. The row and
 * dialog listeners in this package share state through package fields. pendingReport is the report
 * an action waits on, visitedReport is the report whose count was requested, and confirmDialog is
 * the reused delete dialog. onCompleted dispatches by task id to a handler that updates the list,
 * clears pendingReport except for task 241, and refreshes the list. Publish controls show only to
 * admins viewing the "dep" category.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.MoreActionDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends NewsImageAdapter implements
        HttpRequestListener {
    Context context5;
    private List<Report> reports;
    /**
     * Document URLs opened so far, in first-opened order. A URL's index here is passed to the
     * download dialog.
     */
    List<String> urls = new ArrayList<String>();
    public static final String TYPE_YIBAO = "type_yibao";
    public static final String DOCS_PATH = "/docs/";
    String baseUrl;
    private LayoutInflater inflater;
    private String category;
    /**
     * Read once when the adapter is created. A value of 1 enables the publish controls in getView.
     */
    int isAdmin = ConfigStore.getInstance().getIntKey("dortadex_is_user_admin",
            0);
    /**
     * Set before a publish or delete request and cleared by its result or error. While it is set,
     * further publish and delete taps are ignored.
     */
    Report pendingReport;
    /** The report whose visit count (task 241) was last sent. */
    Report visitedReport;
    int pageIndex;
    /**
     * Created on the first delete and reused afterwards. Its listeners are replaced each time for
     * the current report.
     */
    ConfirmDialog confirmDialog;
    private TaskCallback reportCallback;

    public ReportListAdapter(Context context, List<Report> reports,
                             TaskCallback callback, String rptCategory) {
        super(context);
        this.context5 = context;
        this.reports = reports;
        this.reportCallback = callback;
        this.category = rptCategory;
        this.inflater = LayoutInflater.from(context);
        // Server address from settings, falling back to LoginActivity.DEFAULT_BASE_URL. Document
        // links are built from it.
        baseUrl = ConfigStore.getInstance().getStringKey(
                "dortadex_base_url", LoginActivity.DEFAULT_BASE_URL);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    /**
     * Like deleteReportSuccess, this only passes its argument on to the callback's optArtSuccess.
     */
    public void deleteArticleOver(Report article) {
        reportCallback.optArtSuccess(article);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final MainViewHolder holder;
        if (convertView == null) {
            holder = new MainViewHolder();
            convertView = inflater.inflate(R.layout.dortadex_report_item, null);
            holder.textSlotK = (TextView) convertView
                    .findViewById(R.id.tv_ispublish);
            holder.relativeSlotM = (RelativeLayout) convertView
                    .findViewById(R.id.rv_del_spublish);
            holder.textSlotf = (TextView) convertView
                    .findViewById(R.id.tv_title_artical_list_item);
            holder.imageSloty = (ImageView) convertView
                    .findViewById(R.id.report_img);
            holder.textSloth = (TextView) convertView
                    .findViewById(R.id.tv_time_artical_list_item);
            holder.textSlotg = (TextView) convertView
                    .findViewById(R.id.tv_abstract);
            holder.viewSlote = convertView.findViewById(R.id.report_line);
            // Alpha 0x7a is 122 of 255, making the publish label's background roughly half
            // transparent. It is set once per inflated row.
            holder.textSlotK.getBackground().setAlpha(0x7a);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        Report report = reports.get(position);
        holder.textSlotf.setText(report.getTitle());
        // The time line is emptied first because the visit count is appended. A recycled row would
        // otherwise keep and extend the previous text.
        holder.textSloth.setText("");
        holder.textSlotg.setText(report.getSummary());

        displayImage2(report.getImglink(), null, holder.imageSloty);
        try {
            holder.textSloth.append("阅读量: " + report.getVisitcount());
        } catch (Exception e) {
            e.printStackTrace();
            holder.textSloth.append("阅读量: " + report.getVisitcount());
        }
        convertView.setOnClickListener(new ReportItemClickListener(this, report));
        // Controls appear only when isAdmin is 1 and the category is "dep". There the time line is
        // hidden, and the label shows only for reports whose status is not 1.
        if (1 == isAdmin) { // 部门发布/撤销
            if (!TextUtils.isEmpty(category) && "dep".equals(category)) {
                holder.relativeSlotM.setVisibility(View.VISIBLE);
                holder.textSloth.setVisibility(View.GONE);
                if (report.getReleasestatus() == 1) {
                    holder.textSlotK.setVisibility(View.GONE);
                } else {
                    holder.textSlotK.setVisibility(View.VISIBLE);
                }
            } else {
                holder.relativeSlotM.setVisibility(View.GONE);
            }
        } else {
            holder.relativeSlotM.setVisibility(View.GONE);

        }
        // The listener is attached even when the area is hidden, with this row's current position
        // and report.
        holder.relativeSlotM.setOnClickListener(new PublishOptionListener(this, position, report));
        return convertView;
    }

    /**
     * 弹出发布Dialog
     */
    final void showPublishDialog(int selectedPosition, Report report) {
        // The top label names the action the publish button will take: undo for a published
        // report, publish otherwise.
        MoreActionDialog moreActionDialog = new MoreActionDialog(context5,
                selectedPosition);
        moreActionDialog
                .setOnPublishClickListener(new PublishClickListener(this, report));
        moreActionDialog
                .setOnDelClickListener(new DeleteClickListener(this, report));
        if (report.getReleasestatus() == 1) {
            moreActionDialog.setTopText("撤销");
        } else {
            moreActionDialog.setTopText("发布");
        }
        moreActionDialog.show();
    }

    /**
     * Reuses one confirmation dialog and binds fresh listeners each time. Confirm deletes this
     * report, and cancel clears pendingReport.
     */
    protected void showDeleteDialog(final Report report) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context5, R.style.DialogTheme,
                    "提示", "您确定要删除此条单位报告吗？");
        }
        confirmDialog.setPositiveOnClickListener(new DeleteConfirmListener(this, report));
        confirmDialog.setCancleOnClickListener(new CancelDeleteListener(this));
        confirmDialog.show();
    }

    public void deleteReportSuccess(Object result) {
        reportCallback.optArtSuccess(result);
    }

    @Override
    public void onCompleted(HttpRequestTask taskInfo, Object resultData) {
        try {
            Logger.e("DortadexApp", "——onCompleted = " + resultData.toString()
                    + " " + ReportListAdapter.this.getClass().getName());
            // The task ids match the requests sent from this package: 237 publish, 238 unpublish,
            // 239 delete, 241 visit count. If parsing throws, the exception is printed, and
            // pendingReport is neither cleared nor the list refreshed.
            int requestId = taskInfo.getTaskID();
            if (requestId == 237) {
                handlePublishResult(resultData);
            } else if (requestId == 238) {
                handleCancelPublishResult(resultData);
            } else if (requestId == 239) {
                handleDeleteResult(resultData);
            } else if (requestId == 241) {
                updateVisitCount(resultData);
            }
            // A visit-count result must not release a publish or delete still waiting, so task 241
            // leaves pendingReport alone.
            if (requestId != 241) {
                pendingReport = null;
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parsed visit count goes to the report it was sent for.
     */
    private void updateVisitCount(Object resultData) {
        // Expects {"Body":{"Response":{"visitCount":n}}}. A missing level or count throws, and
        // onCompleted catches it.
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(resultData
                .toString());
        int visitCount = jsonObj.getJSONObject("Body")
                .getJSONObject("Response")
                .getInteger("visitCount");
        // Only the report tapped last receives the count, then the slot is emptied so a repeated
        // result is ignored.
        if (visitedReport != null) {
            visitedReport.setVisitcount(visitCount);
            visitedReport = null;
        }
    }

    private void handleDeleteResult(Object resultData) {
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(resultData
                .toString());
        String result = jsonObj.getJSONObject("Body")
                .getJSONObject("Response")
                .getString("result");
        // On "success", the pending report is removed from the list by equals. Any other result,
        // including a missing one, shows the failure toast.
        if ("success".equals(result)) {
            if (pendingReport != null) {
                reports.remove(pendingReport);
                pendingReport = null;
            }
            // 提示删除成功
            CustomToast.makeText(context5, R.string.delete_release_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(context5, R.string.delete_release_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCancelPublishResult(Object resultData) {
        // 撤销发布
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(resultData
                .toString());
        jsonObj = jsonObj.getJSONObject("Body")
                .getJSONObject("Response");
        String result = jsonObj.getString("result");
        if ("success".equals(result)) {
            int articleId = jsonObj.getIntValue("id");
            if (pendingReport != null) {
                // Status 0 marks a report as unpublished, the value PublishClickListener tests
                // against 1 to choose task 237 next time.
                pendingReport.setReleasestatus(0);
                pendingReport = null;
            }
            // 提示撤销成功
            CustomToast.makeText(context5, R.string.cancel_release_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(context5, R.string.cancel_release_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePublishResult(Object resultData) {
        // 发布
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(resultData
                .toString());
        jsonObj = jsonObj.getJSONObject("Body")
                .getJSONObject("Response");
        String result = jsonObj.getString("result");
        if ("success".equals(result)) {
            int articleId = jsonObj.getIntValue("id");
            if (pendingReport != null) {
                // Status 1 makes the next toggle on this report send task 238 and label the dialog
                // with the undo action.
                pendingReport.setReleasestatus(1);
                pendingReport = null;
            }
            // 提示发布成功
            CustomToast.makeText(context5, R.string.release_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(context5, R.string.release_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(HttpRequestTask taskInfo, Exception e) {
        // As in onCompleted, a failed visit-count request keeps any pending action, while other
        // failures release it so the user can retry. Every failure shows the same network toast.
        if (taskInfo.getTaskID() != 241) {
            pendingReport = null;
        }
        CustomToast.makeText(context5, R.string.network_anomaly,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return null;
    }

}
