/*
 * Popup of actions on one report: download, when the report has a URL, and delete after
 * confirmation. initPopWindow must be called before showing, to bind the report, list position and
 * callback and set the width. Delete goes through a ConfirmDialog whose listeners,
 * DeleteConfirmListener and DeleteCancelListener, reach into the package-private fields here; the
 * server reply to task 174 then removes the report from the local database and tells the callback.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ReportDao;
import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.DownloadHelper;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

public class ReportPopupWindow extends BasePopupWindow {
	
	/**
	 * Package-private so the delete listeners can read the report and manage the two dialogs
	 * directly.
	 */
	Report report;
	private int position;
	ConfirmDialog deleteDialog;
	Dialog progressDialog;

	public ReportPopupWindow(Context context) {
		super(context);
	}
	
	public void initPopWindow(TaskCallback callback, Report report, int postion2) {
		this.callback = callback;
		this.report = report;
		this.position = postion2;

		// The full width suits both action rows; without a URL the download row and divider are
		// hidden and half the width is used.
		int w = context.getResources().getDimensionPixelSize(R.dimen.report_pop_width);

		if (TextUtils.isEmpty(report.getUrl())) { // 如果url为空,则无下载
			downloadLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			this.setWidth(w / 2);
		} else {
			downloadLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			this.setWidth(w);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_download_ll: // 下载
			// The download URL is the stored base URL, or the login default when none is stored,
			// followed by /docs/ and the report's relative path.
			String fileUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl)
					+ "/docs/" + report.getUrl();

			DownloadHelper.getInstance(context).showDownloadDialog(fileUrl, report.getTitle(), position);

			dismiss();
			break;

		case R.id.report_delete_ll: // 删除
			// One confirmation dialog is reused per popup, but fresh listeners are attached on
			// each click.
			if (deleteDialog == null) {
				deleteDialog = new ConfirmDialog(context, R.style.DialogTheme, "提示", "您确定要删除此报告吗？");
			}
			deleteDialog.setPositiveOnClickListener(new DeleteConfirmListener(this));
			deleteDialog.setCancleOnClickListener(new DeleteCancelListener(this));
			deleteDialog.show();

			// The popup closes at once; the confirmation dialog stays up on its own.
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		int taskId = task.getTaskID();
		Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getSimpleName());
		try {
			switch (taskId) {
			case 174:
				String results = JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response")
						.getString("result");
				if (!TextUtils.isEmpty(results) && "success".equals(results)) {
					ReportDao reportdao = ReportDao.getInstance(context);
					reportdao.deleteReportById(report.getId());

					callback.optArtSuccess(report);

					CustomToast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					CustomToast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		} finally {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception error) {
		System.out.println("删除成功");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public Context getContext() {
		return null;
	}

}
