/*
 * Shows a paged, searchable list of export file records for one model id, and lets the user
 * download, open or delete each file in the export folder on external storage. Every path that
 * starts a load (model change, pull-to-refresh, search, cancel, scrolling to the end) sets `page`
 * and `needReload`, then calls `getExportInfo`, which sends a request with id 228 and a start/end
 * range. `onCompleted` passes that response to `getExportArticalListOver`, which parses
 * `body.forderexps` into `FileInfo` objects, merges them into `items`, and lets `updateView`
 * advance `page`. Downloads run as a `DownloadTask` on `TaskExecutor` and report each outcome only
 * as an integer message to `handler`. `exportFile` confines file names to the export folder for
 * download, open and delete alike.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ExportArticleAdapter;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskExecutor;
import dortadex.tyfu.android.entity.FileInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Row actions from `ExportArticleAdapter` come back through `openFIle`, `downloadFile` and
 * `localDelete`, all working on the same `items` list that the adapter displays.
 */
public class ListExportView extends ListSimpleBaseView implements ExportArticleAdapter.ExportActionListener, PagerItemView {
	
	
	/**
	 * In `initAdapter`, only `MODE_DEFAULT` can show the folder header, and only when the folder's
	 * recommend value is 0; any other mode hides the header. The mode is also passed through to
	 * the adapter.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALT = 1;
	
	private int listId;
	private Folder folder;

	private ExportArticleAdapter adapter;
	/**
	 * The adapter is built over this same list object, so the list is changed in place and then
	 * `notifyDataSetChanged` is called, rather than being replaced.
	 */
	public List<FileInfo> items = new ArrayList<FileInfo>();

	public int selectedPosition = 0;
	public int selectedCount;
	int pendingCount = 0;
	private int currentModelId;
	private int taskId;

	/**
	 * When set, the next successful response clears `items` before appending, so page 1 replaces
	 * the list. Every caller that resets `page` to 1 sets this as well.
	 */
	boolean needReload;
	/**
	 * Marks a pull-to-refresh load. While set, new articles are counted and `updateView` shows the
	 * result bar. It is cleared once the response has been handled.
	 */
	boolean isRefreshing;
	boolean hasMore = false;
	/**
	 * `pageSize` and `page` together give the item range for each request in `getExportInfo`.
	 */
	private int pageSize = 15;
	private int page;
	private Handler handler = new ListExportHandler(this);
	private boolean networkError;
	/**
	 * Filled only during a refresh, and reset to 0 after `showResultBar` has shown it.
	 */
	private int newCount = 0;
	private boolean loadingMore;
	
	
	public ListExportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListExportView(Context context) {
		super(context);
	}
	
	
	public int getCurentModelId() {
		return currentModelId;
	}

	/**
	 * The search box is cleared before `getExportInfo` reads it, so the new model is queried from
	 * page 1 with an empty title.
	 */
	public void setCurentModelId(int id) {
		this.currentModelId = id;
		needReload = true;
		page = 1;
		resetSearch();
		getExportInfo();
	}

	
	@Override
	public int getId() {
		return this.listId;
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	/**
	 * Must run before any response arrives, because `notifyDataSetChanged` does nothing while
	 * `adapter` is null.
	 */
	@Override
	public void initAdapter(int _id, int mode) {
		if (mode == MODE_DEFAULT && folder != null && folder.getRecommend() == 0) {
			headerView.setFolder(folder);
		} else {
			headerView.setVisibility(View.GONE);
		}
		this.listId = _id;
		View header = ((Activity)context).getLayoutInflater().inflate(R.layout.listview_item_header, listView, false);
		listView.setPinnedHeader(header);
		adapter = new ExportArticleAdapter(context, items, folder, _id, mode, this);
		listView.setAdapter(adapter);
	}

	
	/**
	 * The header animation is started after the request is sent; the list stops refreshing in
	 * `updateView` or `updateErrorView`.
	 */
	public void refresh() {
		isRefreshing = true;
		needReload = true;
		page = 1;
		getExportInfo();
		headerView.onRefresh();
	}

	
	@Override
	public void onClick(View view) {
		// Every click first collapses any expanded row by resetting the adapter's expand position
		// to -1.
		notifyDataSetChanged();
		switch (view.getId()) {
		case R.id.search_text_clean_ll:
			searchEdit.setText("");
			imageView.setVisibility(View.VISIBLE);
			searchTextCleanLayout.setVisibility(View.GONE);
			break;
		case R.id.rl_search_img:
			searchImgLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEdit, 0);
			break;
		case R.id.tv_cancel:
			// The search text must be cleared before `getExportInfo`, which sends whatever the
			// edit box holds as the title filter.
			resetSearch();
			needReload = true;
			page = 1;
			getExportInfo();
			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_search:
			needReload = true;
			page = 1;
			getExportInfo();
			InputMethodManager inputManager2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager2.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		} 
	}
	
	private void resetSearch(){
		searchImgLayout.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		searchEdit.setText("");
	}
	
	/**
	 * `page` is advanced after every handled response, so the next `getExportInfo` asks for the
	 * following range. The result bar appears only when the caller passes the refresh flag.
	 */
	public void updateView(boolean isFirstLoading) {
		if (items.size() == 0) {
			setKeywordSearchEditVisibility(View.GONE);
			emptyImage.setBackgroundResource(R.drawable.export_noresult_bg);
			emptyViewLayout.setVisibility(View.VISIBLE);
		} else {
			setKeywordSearchEditVisibility(View.VISIBLE);
			emptyViewLayout.setVisibility(View.GONE);
		}
		loadingMore = false;
		page ++;
		if(isFirstLoading){
			showResultBar();
		}
		notifyDataSetChanged();
		
		if (!hasMore) {
			footerMoreText.setVisibility(View.GONE);
		} else {
			footerMoreText.setVisibility(View.VISIBLE);
		}
		progressLayout.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.setShowExpandPosition(-1);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Does nothing while the bar is already visible, so overlapping results do not restart it.
	 * Message 0 is posted to `handler` 2500 ms after the bar is shown.
	 */
	private void showResultBar(){	
		if(toastText.getVisibility()!=View.VISIBLE){
			if(networkError){
				toastText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg_nonetwork));
				toastText.setText(getResources().getString(R.string.failed_try_again));
			}else{
				toastText.setBackgroundDrawable(context.getResources().getDrawable(DortadexApp.normalTheme ? R.drawable.toast_bg_normal : R.drawable.toast_bg_normal_blue));
				if(newCount == 0){
					toastText.setText(Html.fromHtml(getResources().getString(R.string.no_articles_break)));
				} else {
					toastText.setText(Html.fromHtml("已为您更新了"+newCount+"条新文章!"));
					newCount = 0;
				}
			}
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
			toastText.setVisibility(View.VISIBLE);
			toastText.startAnimation(anim);
			handler.sendEmptyMessageDelayed(0, 2500);
		}
	}
	
	/**
	 * With an empty list, a toast appears only for a network error or bad data, followed by the
	 * empty view. With existing items, the list stays and the bar reports the failure;
	 * `networkError` is reset only after `showResultBar` has read it.
	 */
	public void updateErrorView(boolean netError, boolean isDataOk) {
		listView.onRefreshComplete();
		loadingMore = false;
		progressLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		if(items.size() == 0){
			if(netError){
				CustomToast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			}else if(!isDataOk){
				CustomToast.makeText(context, R.string.data_error, Toast.LENGTH_SHORT).show();
			}
			emptyViewLayout.setVisibility(View.VISIBLE);
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
		}else{
			showResultBar();
			networkError = false;
			footerMoreText.setText(getResources().getString(R.string.load_data_fail));
			footerProgress.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * A null response changes no items, but `updateView` still runs and advances `page`.
	 */
	public void getExportArticalListOver(Object response,int requestID) throws Exception{
		List<FileInfo> pendingItems = new LinkedList<FileInfo>();
		if(response != null){
			JSONObject json = JSON.parseObject(response.toString());
			JSONObject body = json.getJSONObject("body");
			JSONArray articalArray = body.getJSONArray("forderexps");
			// A body without the array counts as a failure with `isDataOk` true, so no data-error
			// toast is shown.
			if(articalArray == null){
				updateErrorView(false, true);
				return;
			}
			if(keywordSearchLayout.getVisibility() == View.VISIBLE){
				setMarginTop(keywordSearchLayout.getHeight());
			}
			if(articalArray!=null){
				pendingItems = JSON.parseArray(articalArray.toString(),FileInfo.class);   
			}
			// The count is taken before `items` may be cleared, so new records are compared
			// against the list the user was looking at.
			if(isRefreshing && pendingItems.size() != 0){
				newCount = getDiffrentNumber(pendingItems, items);
			}
			if(needReload){
				items.clear();
				needReload = false;
			}
			items.addAll(pendingItems);
			// `hasMore` becomes false whenever fewer than `Constants.CODE_15_B` records came back;
			// that value decides both the footer and whether scrolling to the end loads again.
			if(pendingItems.size()>=0 && pendingItems.size() < Constants.CODE_15_B){
				hasMore = false;
			}else{
				hasMore = true;
			}
		}
		updateView(isRefreshing);
		isRefreshing = false;
	}
	
	/**
	 * Counts incoming records whose id matches no existing record. For example, incoming ids 5, 6
	 * and 7 against existing ids 6, 7 and 8 return 1. Each incoming record is scanned against the
	 * whole list.
	 */
	public int getDiffrentNumber(List<FileInfo> ninems,List<FileInfo> items) {
		int count = 0;
		for(FileInfo nItem:ninems){
			boolean find = false;
			for(FileInfo item:items){
				if(nItem.getId().equals(item.getId())){
					find = true;
					break;
				}
			}
			if(!find){
				count++;
			}
		}
		return count;
	}
	
	@Override
	public void onCompleted(HttpRequestTask task, Object response) {
		// Any exception thrown while parsing, including a null `response` in the log line, ends in
		// `updateErrorView(false, false)`. With an empty list, that shows the data-error toast.
		int requestID = task.getTaskID();
		networkError = false;
		try {
			Logger.error("DortadexApp", "——onCompleted = "+response.toString() + " "+this.getClass().getName());
			if(isRefreshing){
				listView.setRefreshTime(new Date().getTime());
			}
			// Only responses to request id 228, the id used in `getExportInfo`, are applied; other
			// ids are ignored.
			if(requestID == 228){
				getExportArticalListOver(response,requestID);
			}
		} catch (Exception e) {
			updateErrorView(false, false);
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}
	
	
	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		
		// With a null task, only the pull-to-refresh indicator is stopped and no error is shown.
		if (task != null) {
			networkError = true;
			updateErrorView(true, false);
		} else {
			listView.onRefreshComplete();
		}
		
	}
	

	@Override
	public int getTaskid() {
		return taskId;
	}

	
	@Override
	public void onLastItemVisible() {
		if(!hasMore){
			CustomToast.makeText(context, R.string.loaded_over, Toast.LENGTH_SHORT).show();
		}else{
			isRefreshing = false;
			// The footer text is built from `Constants.CODE_15_B` followed by the loading string.
			footerMoreText.setText(Constants.CODE_15_B+context.getResources().getString(R.string.loading));
			footerProgress.setVisibility(View.VISIBLE);
			// loadingMore blocks a second request while one is in flight. updateView clears it
			// when the page arrives, and updateErrorView when the request fails.
			if(!loadingMore){
				if(AppUtils.checkNetState(context)){
					loadingMore = true;
					getExportInfo();
				}
			}
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}
	
	@Override
	public boolean showHeaderView(){
		return true;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s != null){
			if(s.length() == 0){
				searchText.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				searchTextCleanLayout.setVisibility(View.GONE);
			}else{
				searchText.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				searchTextCleanLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					needReload = true;
					page = 1;
					getExportInfo();
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * `page` is 1-based and the range is inclusive. Page 1 asks for 1–15 and page 2 for 16–30 with
	 * the page size of 15.
	 */
	public void getExportInfo(){
		String searchTitle = searchEdit.getText().toString();
		int start = 1+(page-1)*pageSize;
		int end = pageSize*page;
		RequestManager.getInstance().getExportInfo(this, 228, currentModelId, start, end, searchTitle);
	}
	
	
	/**
	 * Does nothing when storage is not mounted, or when `exportFile` rejects the name.
	 */
	public void fileDelete(FileInfo item){
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)){
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String dirPath = sdcardPath+"/Plat/export/";
			File fileExc = exportFile(dirPath, item.getFilename());
			boolean isExists = fileExc != null && fileExc.exists();
			if(isExists){
				fileExc.delete();
			} 
		}
	}
	
	/**
	 * Returns the file only if its canonical path lies strictly inside the folder. For example, a
	 * name of "../x" resolves outside the folder and yields null. A null name or an `IOException`
	 * also yields null, and callers treat null as "no such file".
	 */
	private static File exportFile(String dirPath, String fileName) {
		if (fileName == null) {
			return null;
		}
		File target = new File(dirPath + fileName);
		try {
			String base = new File(dirPath).getCanonicalPath();
			String resolved = target.getCanonicalPath();
			if (resolved.startsWith(base + File.separator)) {
				return target;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	FileInfo currentItem;

	@Override
	public void openFIle(FileInfo item) {
		String mimeType = "";
		String sdcardState = Environment.getExternalStorageState();
		String fileName = item.getFilename();
		// The type is taken from the last three characters only. "report.pdf" gives "pdf", while
		// "a.docx" gives "ocx" and falls into the unsupported branch.
		String endFix = fileName.substring(fileName.length()-3, fileName.length());
		if("pdf".equals(endFix)){
			mimeType = "application/pdf";
		}else if("doc".equals(endFix)){
			mimeType = "application/msword";
		}else if("xls".equals(endFix)){
			mimeType = "application/vnd.ms-excel";
		}else if("ppt".equals(endFix)){
			mimeType = "application/vnd.ms-powerpoint";
		}else if("txt".equals(endFix)){
			mimeType = "text/plain";
		}else{
			CustomToast.makeText(context, "暂不支持此类型文件", Toast.LENGTH_SHORT).show();
			return;
		}
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)){
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String dirPath = sdcardPath+"/Plat/export/";
			File fileExc = exportFile(dirPath, item.getFilename());
			boolean isExists = fileExc != null && fileExc.exists();
			if(!isExists){
				CustomToast.makeText(context, "文件还未下载请先下载", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(fileExc);
				intent.setDataAndType(uri, mimeType);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// One explicit intent is built per matching package, so the chooser lists each
				// viewer separately, minus the excluded packages.
				List<ResolveInfo> localList = context.getPackageManager().queryIntentActivities(intent, 0);
				if (!(localList.isEmpty()))
				{
					ArrayList<Intent> localArrayList;
					localArrayList = new ArrayList<Intent>();
					for (int i = 0; i < localList.size(); i++)
					{
						ResolveInfo localResolveInfo = localList.get(i);
						String str = localResolveInfo.activityInfo.packageName.toLowerCase();
						// Tencent apps are not offered as viewers
						if (str.contains("com.tencent")){
							continue;
						}
						Intent localIntent = new Intent();
						localIntent.setPackage(str);
						localIntent.setAction(Intent.ACTION_VIEW);
						localIntent.setDataAndType(uri, mimeType);
						localArrayList.add(localIntent);
					}
					if (localArrayList.size() <= 0)
					{
						CustomToast.makeText(context, "打开文件失败，请安装查看器后再进行查看！", Toast.LENGTH_SHORT).show();
						return;
					}
					// The first collected intent becomes the chooser's target, and the rest are
					// offered through the initial-intents extra.
					Intent finalIntent = Intent.createChooser(localArrayList.remove(0), "选择浏览方式");
					if (finalIntent != null)
					{
						finalIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])localArrayList.toArray(new Parcelable[0]));  
						finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try{
							context.startActivity(finalIntent);
						}catch(ActivityNotFoundException localActivityNotFoundException){
							localActivityNotFoundException.printStackTrace();
							CustomToast.makeText(context, "打开文件失败，请安装查看器后再进行查看！", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					CustomToast.makeText(context, "打开文件失败，请安装查看器后再进行查看！", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			CustomToast.makeText(context, "设备不支持sd卡，无法下载和查看文件", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void downloadFile(FileInfo item) {
		currentItem = item;
		// The task reports back only through `handler` messages. `currentItem` keeps the last item
		// passed here.
		DownloadTask task = new DownloadTask(item, handler);
		TaskExecutor.getInstance().addTask(task);
	}


	@Override
	public void localDelete(FileInfo item) {
		// `page` is lowered here because `updateView` raises it again, leaving the next page
		// request unchanged. For example, with `page` at 3 it drops to 2 and returns to 3.
		items.remove(item);
		page--;
		updateView(false);
		fileDelete(item);
	}
	
	
	/**
	 * Downloads one item's file into the export folder, creating the folder if needed. It sends
	 * exactly one integer message to the given handler for each run: 0 for a rejected name, 1 when
	 * the file already exists, 2 for a non-200 status or an exception, 3 or 4 after a full read,
	 * and 5 when storage is not mounted.
	 */
	class DownloadTask implements Runnable{
		String exportDir = "";
		String filePath = "";
		private FileInfo item;
		private Handler handler;
		public DownloadTask(FileInfo item, Handler handler) {
			this.item = item;
			this.handler = handler;
		}
		@Override
		public void run() {
			File partFile = null;
			try {
				int byteSum = 0;
				String sdcardState = Environment.getExternalStorageState();
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)){
					String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					exportDir = sdcardPath+"/Plat/export/";
					File dir = new File(exportDir);
					if(!dir.exists()){
						dir.mkdirs();
					}
					filePath = exportDir+item.getFilename();
					// `targetFile` is null when the name is missing or leaves the export folder,
					// and the task stops with message 0.
					File targetFile = exportFile(exportDir, item.getFilename());
					
					if (TextUtils.isEmpty(filePath) || targetFile == null) {
						handler.sendEmptyMessage(0);
						return;
					} else {
						// An existing file is never downloaded again or overwritten; this branch
						// sends message 1.
						if(targetFile.exists()){
							handler.sendEmptyMessage(1);
							return;
						}
						// The target file is created before the request is sent, so it is removed
						// again when the server answers with a non-200 status.
						FileOutputStream fos = new FileOutputStream(targetFile); 
						partFile = targetFile;
						HttpClient httpClient = new DefaultHttpClient();
						String baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl);
						// The URL joins the configured base URL, or the login default, with the
						// item's file path.
						HttpGet get = new HttpGet(baseUrl+"/"+item.getFilepath());
						HttpResponse response = httpClient.execute(get);
						int code = response.getStatusLine().getStatusCode();
						if (HttpStatus.SC_OK == code) {
							HttpEntity entity = response.getEntity();
							InputStream is = entity.getContent();
							// The reported content length is compared with the bytes read. For
							// example, reads of 1024, 1024 and -1 sum to 2047; the increment makes
							// 2048, which matches a length of 2048 and sends message 3, while any
							// mismatch sends 4.
							int filesize = (int) entity.getContentLength();
							byte buffer[] = new byte[1024]; 
							do{ 
								int numread = is.read(buffer);
								byteSum += numread; 
								if(numread<=0){
									break; 
								}else {
									fos.write(buffer, 0, numread);
								}
							}while(true);
							
							// the final read returned -1 and was added to the sum
							byteSum++;
							if(byteSum == filesize){
								handler.sendEmptyMessage(3);
							}else{
								handler.sendEmptyMessage(4);
							}
							fos.close();
							is.close();
						}else{
							handler.sendEmptyMessage(2);
							fos.close();
							targetFile.delete();
						}
					}
				}else{
					handler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (partFile != null) {
					partFile.delete();
				}
				handler.sendEmptyMessage(2);
			}
		}
	}
}
