/*
 * Downloads a document into /Plat/Reports on external storage, then offers to open, forward or
 * re-download it. showDownloadDialog checks the id and the path, shows a progress dialog and
 * queues a FileDownloadTask. That task writes into file and reports through handler messages 1 to
 * 3, which update the dialog or show the completion or warning dialog. The dialog listeners read
 * and write this object's package fields, such as cancelled, chooseApp and overwrite, so the
 * instance from getInstance is the shared state for the whole flow.
 */
package dortadex.tyfu.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.TaskExecutor;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.downloadutil.DownLoader;
import dortadex.zhyq.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文档，并在下载完成后打开或转发文档
 */
public class DownloadHelper {
	/**
	 * Kept across calls while the same context is passed; see getInstance.
	 */
	private static DownloadHelper instance;
	private AlertDialog.Builder dialogBuilder;
	private String fileName;
	/**
	 * Created on the constructing thread; the download task posts to it from the worker so that UI
	 * updates run on this thread.
	 */
	Handler handler = new DownloadHandler(this);
	/**未下载完时显示的进度条dialog*/
	Dialog downloadDialog;
	Context context;
	
	/**
	 * These codes match the cases in DownloadHandler; FileDownloadTask sends the same numbers as
	 * literals.
	 */
	private final int MSG_PROGRESS = 1;
	private final int MSG_COMPLETE = 2;
	private final int MSG_FAILED = 3;
	/**
	 * Target of the current download: FileDownloadTask writes it, and the cancel button deletes
	 * it.
	 */
	File file;
	/**记录后台下载文档的id*/
	public List<Integer> downloadedIds = new ArrayList<Integer>();
	/**文档完整路径*/
	String filePath;
	String downloadUrl;
	int reportId;
	/**文档名称*/
	String documentName;
	/**
	 * Written by the download thread before each progress message and read by the handler when it
	 * draws the progress bar and text.
	 */
	int progress;String downloadedSize;String totalSize;
	/**是否取消了下载*/
	boolean cancelled;
	/**是否点击了重新下载，或转发二选一的按钮*/
	boolean chooseApp = false;
	/**是否重新下载时覆盖原文档*/
	boolean overwrite = false;
	ProgressBar progressBar;
	TextView progressText;
	private DownloadHelper(Context context){
		this.context = context;
		
	}
	
	/**
	 * A context with a different hashCode gets a new instance, which starts with an empty
	 * downloadedIds list and default flags.
	 */
	public static DownloadHelper getInstance(Context context){
		if(instance == null){
			instance = new DownloadHelper(context);
		}else{//如果类的实例没变化就采用上一次的
			if(instance.context.hashCode() != context.hashCode()){
				instance = new DownloadHelper(context);
			}
		}
		return instance;
	}
	
	public void showDownloadDialog(String url, String documentName, int position) {
		this.downloadUrl = url;
		this.reportId = position;
		for (Integer id: downloadedIds) {
			// Integer is unboxed for the comparison. An id stays in the list from the Hide press
			// until the completion message removes it, which blocks duplicate background
			// downloads.
			if (id == position) {
				CustomToast.makeText(context, context.getResources().getString(R.string.document_downloaded), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		this.documentName = documentName;
		fileName = documentName + url.substring(url.lastIndexOf("."));
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Plat/Reports/";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// A name that resolves outside the reports folder, for example one holding ../, leaves
			// filePath null and the request is refused below.
			if (isInsideFolder(file, new File(path + fileName))) {
				filePath = path + fileName;
			} else {
				filePath = null;
			}
		}
		if(filePath == null || filePath == ""){
			CustomToast.makeText(context, context.getResources().getString(R.string.no_down_report), Toast.LENGTH_SHORT).show();
			return;
		}
		file = new File(filePath);
		// Without overwrite, an existing file only brings up the completion dialog. overwrite is
		// set by the re-download button and used up once here.
		if (file.exists()) {
			if (!overwrite) {
				showCompleteDialog(context.getResources().getString(R.string.prompt), this.documentName + "”"
						+ context.getResources().getString(R.string.already_exists) 
						+ "/Plat/Reports/" + context.getResources().getString(R.string.download_complete_two));
				return;
			}
			file.delete();
			overwrite = false;
		}
		dialogBuilder = new AlertDialog.Builder(context);
		// The dialog title depends on which screen started the download.
		if (context instanceof ArticleContentViewpager) {
			this.dialogBuilder.setTitle(context.getResources().getString(R.string.downloading_attachments));
		} else {
			this.dialogBuilder.setTitle(context.getResources().getString(R.string.downloading_report));
		}
		View progressBarView = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		progressBar = ((ProgressBar) progressBarView.findViewById(R.id.update_progress));
		progressText = ((TextView) progressBarView.findViewById(R.id.update_progress_text));
		dialogBuilder.setView(progressBarView);
		this.dialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancle), new CancelDownloadListener(this))
		.setPositiveButton(context.getResources().getString(R.string.hide), new HideDownloadListener(this, position));
		this.dialogBuilder.setOnCancelListener(new DownloadCancelListener(this));
		
		downloadDialog = this.dialogBuilder.create();
		// With outside touches ignored, only the buttons or Back close the dialog.
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		// This has to run after reportId and file are set, because the task copies reportId when
		// it is built and writes to file.
		startDownloadTask(url, fileName);
	}

	/**
	 * Canonical paths resolve .. segments and links. The trailing separator stops a sibling such
	 * as ReportsX from matching, and any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void startDownloadTask(String url, String fileName) {
		// Runs on TaskExecutor's worker rather than the UI thread.
		FileDownloadTask downloadTask = new FileDownloadTask(this, url);
		TaskExecutor.getInstance().addTask(downloadTask);
	}

	/**
	 * Picks a MIME type from the extension and offers a chooser of matching apps. Packages whose
	 * names contain com.tencent or com.ucmobile are left out.
	 */
	final void openFile(File file) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CustomToast.makeText(context,
					"设备不支持sd卡，无法下载和查看文件", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!file.exists()) {
			CustomToast.makeText(context,
					"目标文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		String fileName = file.getName();
		// 获取后缀名前的分隔符"."在fileName中的位置。
		int dotIndex = fileName.lastIndexOf(".");
		// 获取文件的后缀名
		String end = fileName.substring(dotIndex + 1, fileName.length());
		String type = "";
		if ("pdf".equals(end)) {
			type = "application/pdf";
		} else if ("doc".equals(end) || "docx".equals(end)) {
			type = "application/msword";
		} else if ("xls".equals(end)  || "xlsx".equals(end)) {
			type = "application/vnd.ms-excel";
		} else if ("ppt".equals(end) ) {
			type = "application/vnd.ms-powerpoint";
		} else if ("txt".equals(end)) {
			type = "text/plain";
		} else {
			CustomToast.makeText(context,
					"暂不支持此类型文件", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfoList = packageManager
				.queryIntentActivities(intent, 0);
		// When no app can view the type, the method returns without any message.
		if (resolveInfoList.isEmpty()) {
			return;
		}
		ArrayList<Intent> intentList = new ArrayList<Intent>();
		String packageName;
		for (int size = resolveInfoList.size(), i = 0; i < size; i++) {
			packageName = resolveInfoList.get(i).activityInfo.packageName
					.toLowerCase();
			if(packageName.contains("com.tencent") || packageName.contains("com.ucmobile")){
				continue;
			}
			// 添加到列表中
			Intent targetIntent = new Intent();
			targetIntent.setPackage(packageName);
			targetIntent.setAction(Intent.ACTION_VIEW);
			targetIntent.setDataAndType(Uri.fromFile(file), type);
			intentList.add(targetIntent);
		}
		// The first allowed app becomes the chooser's target and the rest are passed as extra
		// initial intents.
		if (intentList.size() > 0) {
			// 获取一个用于打开该文件的Intent
			Intent initialIntent = intentList.remove(0);
			Intent destIntent = Intent.createChooser(initialIntent, "选择浏览方式");
			// 增加其他的Intent
			if (destIntent != null) {
				destIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList
						.toArray(new Parcelable[] {}));
				destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(destIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					CustomToast.makeText(context,
							"打开文件失败，请安装查看器后再进行查看！", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			CustomToast.makeText(context,
					"打开文件失败，请安装查看器后再进行查看！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens the file in a single activity, with the type taken from DownLoader.getMIMEType; if no
	 * activity can handle it, a toast is shown.
	 */
	final void openFileDirectly(File file) {   
        Intent intent=new Intent();   
        try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = DownLoader.getMIMEType(file);
			intent.setDataAndType(Uri.fromFile(file), type);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			CustomToast.makeText(context, context.getResources().getString(R.string.no_applications_tip), Toast.LENGTH_SHORT).show();
		}
    } 

	/**
	 * Sends the file as a stream attachment with the file name as subject; the email MIME type
	 * limits the apps that can receive it.
	 */
	public void transmitFile(File file) {
		try {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, file.getName());
			Uri uri = Uri.fromFile(file);
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			Intent.createChooser(emailIntent, "Choose Email Client");
			emailIntent.setType("message/rfc822");
			context.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			CustomToast.makeText(context, context.getResources().getString(R.string.no_applications_tip), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * onlyDownload becomes chooseApp. In the completion dialog that turns Open into the filtered
	 * chooser and the neutral button into re-download.
	 */
	public void showDownloadDialog(String url, String documentName, int position, boolean onlyDownload) {
		this.chooseApp = onlyDownload;
		showDownloadDialog(url, documentName, position);
	}
	
	/**
	 * The neutral button's label and action both follow chooseApp at the moment the dialog is
	 * built.
	 */
	public void showCompleteDialog(String title, String builderMessage) {
		new AlertDialog.Builder(context).setTitle(title)
				.setMessage(builderMessage)
				.setPositiveButton(context.getResources().getString(R.string.open), new OpenFileListener(this))
				.setNeutralButton(chooseApp ? "重新下载": context.getResources().getString(R.string.forwarding), new ShareFileListener(this))
				.setNegativeButton(context.getResources().getString(R.string.close), new CloseDialogListener(this))
				.create().show();
	}
}
