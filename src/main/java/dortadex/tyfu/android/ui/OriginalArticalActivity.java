/*
 * Shows the web page named by the "uri" intent extra, with a bottom bar for close, reload, back
 * and forward, and a header that opens a URL menu. If the extra is empty, the activity shows a
 * toast and finishes without creating the WebView setup. Otherwise it enables JavaScript, zoom and
 * wide viewport, installs ProgressWebChromeClient and a WebPageClient given the progress bar and a
 * dialog, and loads the page.
 */
package dortadex.tyfu.android.ui;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.service.WebPageClient;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.UrlMenuPopup;
import dortadex.zhyq.android.R;

public class OriginalArticalActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * Set once from the intent. Reload always loads this first URL, not the page the user has
	 * navigated to, and the menu popup receives it too.
	 */
	private String pageUrl;
	private WebView webView;
	private AlertDialog alertDialog;
	private GestureDetector gestureDetector;
	private EditText searchEdit;
	
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.original_artical);
		LinearLayout statusLl = (LinearLayout)findViewById(R.id.ll_status);
		if(!DortadexApp.showStatusBar){
			statusLl.setVisibility(View.GONE);
		}
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		LinearLayout headerLl = (LinearLayout)findViewById(R.id.original_layout_menu);
		searchEdit = (EditText)findViewById(R.id.search_edit_input);
		LinearLayout bottomView = (LinearLayout)findViewById(R.id.original_bottom_ll);
		// Every child of the bottom bar gets this listener; onClick dispatches by view ID, so a
		// child whose ID matches no case does nothing.
		for(int i = 0; i <bottomView.getChildCount(); i ++){
			bottomView.getChildAt(i).setOnClickListener(this);
		}
		headerLl.setOnClickListener(this);
		
		if(!DortadexApp.isDefaultTheme){
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style_blue));
			((ImageView)findViewById(R.id.original_close_iv)).setImageDrawable(getResources().getDrawable(R.drawable.original_close_blue_selector));
			((ImageView)findViewById(R.id.original_refresh_iv)).setImageDrawable(getResources().getDrawable(R.drawable.original_refresh_blue_selector));
			((ImageView)findViewById(R.id.original_last_iv)).setImageDrawable(getResources().getDrawable(R.drawable.original_last_blue_selector));
			((ImageView)findViewById(R.id.original_next_iv)).setImageDrawable(getResources().getDrawable(R.drawable.original_next_blue_selector));
		}
		pageUrl  = getIntent().getStringExtra("uri");
		Logger.e("DortadexApp", " = " + pageUrl +" "+this.getClass().getName());
		
		// finish() does not end onCreate early; here nothing follows in this branch, so the
		// WebView is never set up.
		if (TextUtils.isEmpty(pageUrl)) {
			CustomToast.makeText(this, R.string.no_connection,
					0).show();
			this.finish();
		} else {
			searchEdit.setText(pageUrl);
			webView = (WebView) findViewById(R.id.webview);
			webView.setWebChromeClient(new ProgressWebChromeClient(this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			// 设置加载进来的页面自适应手机屏幕
			webView.getSettings().setLoadWithOverviewMode(true);
			// Created but not shown here; it is handed to WebPageClient together with the progress
			// bar.
			alertDialog = new AlertDialog.Builder(this).create();
			webView.setWebViewClient(new WebPageClient(progressBar,alertDialog,this));
			webView.loadUrl(pageUrl);
		}
	}
	


	
	private void showMenu(View v) {
		UrlMenuPopup inviteFriendPopup = new UrlMenuPopup(this, pageUrl);
		Rect frame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Anchored at the top right. The y offset is the visible frame's top plus the header
		// height minus 20 pixels: a top of 50 and a height of 100 gives 130.
		inviteFriendPopup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,inviteFriendPopup.getWidth(),frame.top + v.getHeight() -20);
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			 AppUtils.startAnimationLeftToRight(this);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.original_layout_menu:
        	showMenu(v);
        	break;
        case R.id.original_close_ll:
            this.finish();
            AppUtils.startAnimationLeftToRight(this);
            break;  
        case R.id.original_refresh_ll:
        	// Resets the bar to 0 and makes it visible before reloading, so progress starts from
        	// empty.
        	progressBar.setProgress(0);
    		progressBar.setVisibility(View.VISIBLE);
        	webView.loadUrl(pageUrl);
        	break;
        case R.id.original_last_ll:
        	// Steps back through the WebView's own history. On the first page it shows a toast
        	// instead of leaving the activity.
        	if(webView.canGoBack() == true){
        		webView.goBack();
        	}else{
        		CustomToast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT).show();
        	}
        	break;
        case R.id.original_next_ll:
        	// Forward works the same way and shows the last-page toast when there is no forward
        	// history.
        	if(webView.canGoForward() == true){
        		webView.goForward();
        	}else{
        		CustomToast.makeText(this, R.string.last_page, Toast.LENGTH_SHORT).show();
        	}
        	}
        }
}
