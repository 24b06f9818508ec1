/*
 * Lets the user pick columns of one website, starting from the website and any earlier picks
 * passed in the launching Intent. onCreate reads those extras, builds the views and asks
 * RequestManager for the site's columns as task 240. The reply arrives in onCompleted, which
 * parses it into allColumns, moves the earlier picks to the front and copies everything into
 * displayColumns, the list the ColumnSelectAdapter draws. Typing in the search box narrows
 * displayColumns, and the adapter reports each check change through onItemSelect, which enforces
 * the column limit. Going back returns the checked columns and a clear-all flag to the caller.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ColumnSelectAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.PinyinUtil;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebDownColumnActicity extends CommonActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, TextView.OnEditorActionListener,ColumnSelectAdapter.OnItemSelectListener,HttpRequestListener {

	private TextView           selectedColumnView;        //已选栏目
	private TextView           selectedWebView;           //已选网站
	private LinearLayout       backLayout;                //返回
	private AutoCompleteTextView searchInput;                 //输入关键字
	private TextView           cancelView;                //取消
	private RelativeLayout     searchImgLayout;           //搜索图片
	private RelativeLayout     searchLayout;              //搜索栏
	private ListView           siteListView;              //网站列表
	private Activity           activity;
	private Button             clearButton;               //清除
	private LinearLayout     searchParentLayout;        //放入搜索布局的父布局
	private LinearLayout       emptyViewLayout;           //空视图
	private TextView      selectTextView;            //选择文本
	private RelativeLayout     keywordSearchLayout;       //关键字搜索父布局 
	private LinearLayout       hintLayout;  
	private ColumnItem2        website;                   //网站实体数据
	/**
	 * Server columns, with the earlier picks merged at the front; search and finishWithResult both
	 * read from this list.
	 */
	public List<ColumnItem2>   allColumns;                //所有栏目  
	/**
	 * This same list object is handed to the adapter, so it is changed in place and each change
	 * must be followed by notifyDataSetChanged.
	 */
	public List<ColumnItem2>   displayColumns;            //显示栏目
	/**
	 * Picks from the Intent, or a new empty list; finishWithResult empties and refills this same
	 * list before returning it.
	 */
	private List<ColumnItem2>  selectedColumns;           //已选栏目
	/**
	 * Set only by resetSelection; sent back as "clearall" and lets the result be RESULT_OK even
	 * when no columns have loaded.
	 */
	private boolean clearAll;                  //是否已清空全部
	ConfirmDialog      clearDialog;               //清空
	ColumnSelectAdapter        columnAdapter;
	private String websiteId;               //网站id
	private boolean siteChecked;                //网站是否选中
	private boolean selectFlag;                 //选中标志    
	/**
	 * Starts from the "column_count" extra, then moves by the deltas accepted in onItemSelect or
	 * returns to 0 in resetSelection.
	 */
	private int                selectedColumnCount;
	public ColumnItem2         selectedSite;
	
    public static final String EXTRA_WEB_ID          = "WEB_ID";
    public static final String EXTRA_WEB_SITE         = "WEB_SITE";      //网站实体
    public static final String EXTRA_COLUMN_SELECTED = "extra_key_column_isselected";
    public static final String EXTRA_COLUMN_COUNT    = "COLUMN_COUNT";
    public static final String EXTRA_COLUMN_IDS      = "COLUMN_IDS";
    public static final String EXTRA_WEB_COLUMN_LIST = "WEB_COLUMN_LIST";     //网站栏目集合
    private int selectedWebCount;
    
    
    @SuppressLint("InlinedApi") 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortadex_select_custom_column);
        
        website = (ColumnItem2) getIntent().getSerializableExtra(EXTRA_WEB_SITE);
        // The cast is unchecked; without the extra the value is null and is replaced by an empty
        // list just below.
        selectedColumns = (List<ColumnItem2>) getIntent().getSerializableExtra(EXTRA_WEB_COLUMN_LIST);
        
        if(selectedColumns==null){
        	selectedColumns = new ArrayList<ColumnItem2>();
        }
        
        // The website extra is required: without it this line throws before any view is built.
        websiteId = website.getId();
        siteChecked = website.isChecked();
        // Both counts are read under these literal keys and default to 0 when absent.
        selectedWebCount = getIntent().getIntExtra("web_count" , 0);
        selectedColumnCount = getIntent().getIntExtra("column_count" , 0);
        
        initViews();
        
        //请求当前网站下所有的栏目
        requestColumns();
    }
    
    private void requestColumns(){
    	// The 240 here is the task id that onCompleted checks for; the reply comes back to this
    	// activity as the HttpRequestListener.
    	RequestManager.getInstance().getSearchWebsiteOrColumnNew(this, 240, "", websiteId);
    }
    
    
    
	private void initViews(){
        LinearLayout llStatus = (LinearLayout) findViewById(R.id.ll_status);
        
        if(!DortadexApp.immersiveStatusBar){
        	llStatus.setVisibility(View.GONE);
        }
        
        selectedColumnView = (TextView) findViewById(R.id.tv_selected_column);
        selectedWebView = (TextView) findViewById(R.id.tv_selected_web);
        clearButton = (Button) findViewById(R.id.btn_clear_null);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        searchInput = (AutoCompleteTextView) findViewById(R.id.search_edit_input);
        searchParentLayout = (LinearLayout) findViewById(R.id.ll_search_parent);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        siteListView = (ListView) findViewById(R.id.lv_site);
        allColumns = new ArrayList<ColumnItem2>();
        displayColumns = new ArrayList<ColumnItem2>();
        // The adapter gets the initial siteChecked and column count as they are now, and this
        // activity as its selection listener.
        columnAdapter = new ColumnSelectAdapter(this, displayColumns,siteChecked,selectedColumnCount,selectFlag,this);
        siteListView.setAdapter(columnAdapter);
        searchImgLayout = (RelativeLayout) findViewById(R.id.rl_search_img);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        emptyViewLayout = (LinearLayout) findViewById(R.id.ll_base_empty_view);
        selectTextView = (TextView) findViewById(R.id.tv_select);
        keywordSearchLayout = (RelativeLayout) findViewById(R.id.rl_keyword_search);
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        backLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchImgLayout.setOnClickListener(this);
        
        // Shows count over the limit held in SelectWebsiteOrColumnActivity; with 2 chosen and a
        // limit of 5 it reads "已选网站:2/5".
        selectedWebView.setText("已选网站:"+selectedWebCount+"/"+SelectWebsiteOrColumnActivity.maxSiteCount);
        selectedColumnView.setText("已选栏目:"+selectedColumnCount +"/"+SelectWebsiteOrColumnActivity.maxColumnCount);
        
        
        /****清空记录*****/
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(this);
        activity = this;
    }
    
    //按关键字过滤栏目
    @SuppressLint("DefaultLocale") 
    public void setSearchContacts(String query) {
        // Mode 0 (blank query) matches no item, so the list is emptied rather than reset to every
        // column.
        int type = getSearchMode(query);
        displayColumns.clear();
        final String q = PinyinUtil.getPingYin(query).toUpperCase();
        for (ColumnItem2 item : allColumns) {
            String subName = item.getText();
            String subPinYin = PinyinUtil.getPingYin(subName).toUpperCase();
            // Modes 1 and 3 use the same case-sensitive substring test on the column text; only
            // mode 2 compares pinyin.
            boolean matchName = type == 1 && subName.contains(query);
            // For an all-letter query such as "ab", an item matches when its upper-cased pinyin
            // starts with the converted query or its upper-cased first letters contain "AB".
            boolean matchPinYin = type == 2 && (subPinYin.startsWith(q) 
                    || PinyinUtil.getFirstSpell(subName).toUpperCase()
                    .contains(query.toUpperCase()));
            boolean matchChinese = type == 3 && subName.contains(query);
            if(matchName||matchPinYin||matchChinese) {
                displayColumns.add(item);
            }
        }
        columnAdapter.notifyDataSetChanged();
    }

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		Logger.e("DortadexApp", "——onCompleted = " + result.toString()+" "+this.getClass().getName());
		// Only task 240 is handled. The JSON is parsed before allColumns is cleared, so a bad
		// reply leaves the current lists untouched and is passed to ErrorHandler.
		if (task.getTaskID() == 240) {
            try {
                parseResponse(result);
            } catch (Exception e){
                e.printStackTrace();
                ErrorHandler.getInstance().handleErrorMessage(e);
            }
        }
	}
	
	private void parseResponse(Object result){
		JSONObject object = JSON.parseObject(result.toString());
    	// Follows Body → Response → subjects; a missing level yields null and the exception that
    	// follows is caught in onCompleted.
    	String subjects = object.getJSONObject("Body").getJSONObject("Response").getJSONArray("subjects").toString();
    	List<ColumnItem2> columns = JSON.parseArray(subjects, ColumnItem2.class);
        
        allColumns.clear();
        allColumns.addAll(columns);
        //合并栏目
        mergeColumns(selectedColumns);
        displayColumns.clear();
        displayColumns.addAll(allColumns);
        
        //刷新空视图
        refreshEmptyState();
    
	}
	
	private void mergeColumns(List<ColumnItem2> columns_){
        // Nothing to merge when there are no earlier picks, so the server order is kept.
        if(columns_ == null || columns_.size() == 0) return;
          
        List<ColumnItem2> removeColumns_ = new ArrayList<ColumnItem2>();
        // Collects every server item whose id matches an earlier pick. For server [A,B,C] and
        // picks [C,X], only the server's C is collected.
        for(ColumnItem2 column : columns_){
            for(ColumnItem2 _column : allColumns){
                if(column.getId().equals(_column.getId())){
                    removeColumns_.add(_column);
                }
            }
        }
        
        // Removal happens after the scan, because removing from allColumns while looping over it
        // would throw ConcurrentModificationException.
        for(ColumnItem2 _column : removeColumns_){
            allColumns.remove(_column);
        }
        
        // Continuing the example, [A,B] becomes [C,X,A,B]: picks the server no longer lists, such
        // as X, are still added, in their original order.
        allColumns.addAll(0, columns_);
    }
	
	private void refreshEmptyState(){
        //没有数据的情况
          if (allColumns.size() == 0) {
              CustomToast.makeText(this, "没有对应的栏目，" +
                  "换一个试试", Toast.LENGTH_SHORT).show();
              emptyViewLayout.setVisibility(View.VISIBLE);
              hintLayout.setVisibility(View.VISIBLE);
          } else {
              emptyViewLayout.setVisibility(View.GONE);
              siteListView.setVisibility(View.VISIBLE);
              keywordSearchLayout.setVisibility(View.VISIBLE);
              selectTextView.setText("添加栏目");
              columnAdapter.notifyDataSetChanged();
          }
    }

	@Override
	public void onError(HttpRequestTask task, Exception exception) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:   //取消
			// Closing the search bar clears the text, and that change also reaches the
			// SearchTextWatcher registered in initViews.
			searchImgLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			emptyViewLayout.setVisibility(View.GONE);
			searchInput.setText("");
			break;
		case R.id.ll_back:   //返回
			finishWithResult();
			break;
		case R.id.btn_clear_null:  //清除全部
			showDelDialog();  
			break;
		case R.id.rl_search_img:  //点击搜索图片 
			searchImgLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
            // Focus is requested first so the soft keyboard opens for the search field.
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, 0);
			break;

		default:
			break;
		}
		
	}
	
	 public void showDelDialog() {
	    	// The dialog is built once and reused; its two listeners are set again on every call,
	    	// each holding this activity.
	    	if(clearDialog==null){
	    		clearDialog = new ConfirmDialog(
					WebDownColumnActicity.this,
					R.style.DialogTheme, "提示", "您确定要清空所有网站和栏目吗？");
	    	}
	    	clearDialog.setPositiveOnClickListener(new ClearConfirmListener(this));
	    	clearDialog.setCancleOnClickListener(new ClearCancelListener(this));
	    	
	    	clearDialog.show();
	    }

	    /**
	     * Unchecks only the items in allColumns, zeroes both counters and redraws the headers.
	     * clearAll makes the next finishWithResult return RESULT_OK even if nothing has loaded.
	     */
	    final void resetSelection() {
	    	clearAll = true;
	    	selectedWebCount = 0;
	    	selectedColumnCount = 0;
	        for (ColumnItem2 item : allColumns) {
	            item.setChecked(false);
	        }
	        selectedWebView.setText("已选网站:"+selectedWebCount+"/"+SelectWebsiteOrColumnActivity.maxSiteCount);
	        selectedColumnView.setText("已选栏目:"+selectedColumnCount +"/"+SelectWebsiteOrColumnActivity.maxColumnCount);
	        columnAdapter.notifyDataSetChanged();
	        
	    }
		
		private Dialog loadingDialog;
		public void showDialog() {
			// The loading dialog is created on first use and the same instance is shown again
			// after that.
			if(loadingDialog == null){
				loadingDialog = AppUtils.getDialog(this, "请稍后...");
			}
	    	loadingDialog.show();
	    }

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Handles the Send action or the Enter key only by hiding the keyboard and consuming
			// the event; filtering happens elsewhere.
			if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
			return false;
		}
		
		private void finishWithResult(){
	        Intent result = new Intent();
	        result.putExtra("clearall", clearAll);
	        
	        // Until the columns have loaded, allColumns is empty and the prior selection is kept by
	        // returning RESULT_CANCELED, unless everything was cleared.
	        if (allColumns != null && (!allColumns.isEmpty() || clearAll)) {
	            // Rebuilt only from checked items in allColumns, which include the merged earlier
	            // picks, so a pick unchecked here is dropped from the result. With 10 columns
	            // loaded and 3 checked, the caller gets those 3 and RESULT_OK.
	            selectedColumns.clear();
	            for (ColumnItem2 item : allColumns) {
	                if (item.isChecked()) {
	                    selectedColumns.add(item);
	                }
	            }
	            result.putExtra("site", website);
                result.putExtra("selectColumn", (Serializable) selectedColumns);
	            setResult(RESULT_OK, result);
	        } 
	        else {
	            // In this case the Intent carries only "clearall" (false here), with no site or
	            // columns.
	            setResult(RESULT_CANCELED, result);
	        }
	        finish();
	        // Runs right after finish() to set the exit transition.
	        AppUtils.startAnimationLeftToRight(this);
	    }
		
		// 0: 空, 1: 非字母开头, 2: 全部为字母, 3: 字母开头但含其他字符
	    private int getSearchMode(String query) {
	        int result = 0;
	        if (query != null && !TextUtils.isEmpty(query.trim())) {
	            query = query.trim().toUpperCase();
	            // 65 to 90 are the ASCII codes for 'A' to 'Z', and the query is already
	            // upper-cased, so lower-case letters count too. "bj" gives 2, "bj1" gives 3, and a
	            // query starting with a Chinese character gives 1.
	            if (query.charAt(0) >= 65 && query.charAt(0) <= 90) {
	                result = 2;
	                for (int i = 0; i < query.length(); i++) {
	                    if (query.charAt(i) < 65 || query.charAt(i) > 90) {
	                        result = 3;
	                        break;
	                    }
	                }
	            } else {
	                result = 1;
	            }
	        }
	        return result;
	    }

		@Override
		public boolean onItemSelect(int count) {
			//已选栏目 
			boolean flag = true;
			// count is a delta from the adapter. Any increase is refused once the total has
			// reached the limit: with a limit of 10 and 10 chosen, +1 shows a toast and returns
			// false. A decrease is always accepted, so -1 gives 9.
			if(count>0&&selectedColumnCount>= SelectWebsiteOrColumnActivity.maxColumnCount){
				CustomToast.makeText(this, "最多只支持"+SelectWebsiteOrColumnActivity.maxColumnCount+"个自定义栏目", Toast.LENGTH_LONG).show();
				flag = false;
			}
			else{
				// The header is updated only for accepted changes; the return value tells the
				// adapter whether the change went through.
				selectedColumnCount +=count;
		        selectedColumnView.setText("已选栏目:"+selectedColumnCount +"/"+SelectWebsiteOrColumnActivity.maxColumnCount);
				flag = true;
			}
			return flag;
		}

		@Override
		public Context getContext() {
			return null;
		}
}
