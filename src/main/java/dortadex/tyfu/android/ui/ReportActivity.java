package dortadex.tyfu.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ReportListAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.ReportDao;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleView;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.ContentWebview;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.FontSizePopup;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One report. The list passes it in currentReport; a push or a message passes only "reportId".
 * A body missing from the report is read from the local cache (action 23), else from the server
 * (readReport, task 242) and cached (action 24). The page template report.html is then filled by
 * ReportWebViewClient, or with the downloaded document when the report has an html_url.
 */
public class ReportActivity extends CommonActivity implements View.OnClickListener, HttpRequestListener {

	public static Report currentReport;
	public static ReportListAdapter reportListener;

	ContentWebview webView;
	View loadingLayout;
	View returnTopButton;
	Dialog confirmDialog;
	ConfirmDialog deleteDialog;
	String docType;
	String pendingTitle;
	List<LinkEntry> relatedReports = new ArrayList<LinkEntry>();
	private int reportId;
	private int notificationFlag;
	private View bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail);
		if (!DortadexApp.showStatusBar) {
			findViewById(R.id.ll_status).setVisibility(View.GONE);
		}
		notificationFlag = getIntent().getIntExtra("isNotifition", 0);
		webView = (ContentWebview) findViewById(R.id.wv_report);
		loadingLayout = findViewById(R.id.ll_loading);
		returnTopButton = findViewById(R.id.iv_return_top);
		bottomLayout = findViewById(R.id.ll_report_bottom);
		View deleteView = findViewById(R.id.iv_report_delete);
		// Only an administrator may delete a report.
		if (ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0) != 1) {
			deleteView.setVisibility(View.GONE);
		}
		deleteView.setOnClickListener(this);
		returnTopButton.setOnClickListener(this);
		findViewById(R.id.cancel_ll).setOnClickListener(this);
		findViewById(R.id.iv_report_font).setOnClickListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ImageJsBridge(this), "imagelistner");
		webView.setWebViewClient(new ReportWebViewClient(this));
		webView.setScrollListener(new ScrollListener(this));
		setTextSize(ConfigManager.getInstance().getIntKey("textsize", 1));

		reportId = currentReport != null ? currentReport.getId() : getIntent().getIntExtra("reportId", -1);
		if (currentReport != null && !TextUtils.isEmpty(currentReport.getContent())) {
			showReport();
		} else {
			new ContentLoadTask(this, 23, this).execute(reportId);
		}
	}

	/** The cached body of the report (action 23); without one the report is read from the server. */
	public void localReturn(String content) {
		if (currentReport != null && !TextUtils.isEmpty(content)) {
			currentReport.setContent(content);
			showReport();
		} else {
			RequestManager.getInstance().getReportDetail(this, 242, reportId);
		}
	}

	private void showReport() {
		relatedReports.clear();
		for (String url : AppUtils.getImageUrl(currentReport.getContent())) {
			LinkEntry entry = new LinkEntry();
			entry.setUrl(url);
			entry.setTitle(currentReport.getTitle());
			relatedReports.add(entry);
		}
		// A report with a document keeps the spinner until the document is in (ReportLoadedRunnable).
		if (TextUtils.isEmpty(currentReport.getHtml_url())) {
			loadingLayout.setVisibility(View.GONE);
		}
		webView.loadUrl("file:///android_asset/report.html");
	}

	/** Downloads the report's document (html_url); ReportLoadedRunnable hands it to the page. */
	void downloadDocument() {
		String htmlUrl = currentReport.getHtml_url();
		docType = htmlUrl.substring(htmlUrl.lastIndexOf('.') + 1);
		new Thread(new DocumentDownloadTask(this,
				ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.DEFAULT_BASE_URL))).start();
	}

	/** Font sizes 0 to 3 as in the article screen. */
	public void setTextSize(int textSize) {
		webView.getSettings().setTextZoom(80 + 20 * textSize);
	}

	/** Links in a report open in the in-app browser. */
	public static void showUrlRedirect(Context context, String url) {
		ArticleView.showUrlRedirect(context, url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.iv_return_top:
			webView.scrollTo(0, 0);
			break;
		case R.id.iv_report_font:
			FontSizePopup fontSizePopup = new FontSizePopup(this);
			fontSizePopup.changeTextSize();
			fontSizePopup.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_report_delete:
			if (currentReport != null) {
				deleteDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示", "您确定要删除此条单位报告吗？");
				deleteDialog.setPositiveOnClickListener(new PositiveClickListener(this));
				deleteDialog.setCancleOnClickListener(new CancelClickListener(this));
				deleteDialog.show();
			}
			break;
		}
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response");
			boolean success = "success".equals(response.getString("result"));
			if (task.getTaskID() == 242) {
				loadingLayout.setVisibility(View.GONE);
				if (!success) {
					CustomToast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
					return;
				}
				Report report = JSON.parseObject(response.getString("report"), Report.class);
				if (currentReport == null) {
					currentReport = report;
				} else {
					currentReport.setContent(report.getContent());
				}
				new ContentLoadTask(this, 24, this).execute(reportId, report.getContent());
				showReport();
			} else if (task.getTaskID() == 174) {
				confirmDialog.dismiss();
				if (success) {
					ReportDao.getInstance(this).deleteReportById(reportId);
					if (reportListener != null) {
						reportListener.deleteReportSuccess(currentReport);
					}
					CustomToast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					CustomToast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		loadingLayout.setVisibility(View.GONE);
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		CustomToast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Opened from a notification while the app was closed (stored state 0): the main screen follows.
		if (notificationFlag != 0 && ConfigStore.getInstance().getIntKey("dortadex_conf_is_state", -1) == 0) {
			startActivity(new Intent(this, BaseActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		super.onDestroy();
	}
}
