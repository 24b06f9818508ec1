/*
 * WebView client that keeps http and https links inside the same WebView, hides the supplied
 * progress bar when a page finishes, and on a load error shows a toast plus the supplied dialog
 * with the error description.
 */
package dortadex.tyfu.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import dortadex.tyfu.android.viewext.CustomToast;

public class WebPageClient extends WebViewClient{
	ProgressBar progressBar;
	AlertDialog dialog;
	Context context;
	public WebPageClient(ProgressBar progressBar,AlertDialog dialog,Context context){
		this.progressBar=progressBar;
		this.dialog = dialog;
		this.context=context;
	}
	/**
	 * 多页面在同一个WebView中打开，不是打开浏览器
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning false lets the WebView load the URL itself; any other scheme returns true,
		// which marks it handled, so it is neither loaded nor passed elsewhere.
		if(url.startsWith("http:")||url.startsWith("https:")){
			return false;
		}
		else{
			return true;
		}
	}

	/**
	 * 页面加载完成
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		
		// Any exception from the toast or dialog is printed and swallowed so the callback does not
		// throw; a failure before the last step leaves the progress bar showing.
		try {
			CustomToast.makeText(context, "网页加载出错！", Toast.LENGTH_LONG).show();
			dialog.setTitle("ERROR");
			dialog.setMessage(description);
			dialog.setButton("OK", new OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
			progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
