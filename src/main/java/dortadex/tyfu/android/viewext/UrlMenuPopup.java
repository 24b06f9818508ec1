/*
 * Shows a small focusable popup menu for one URL with two actions. It can open the URL in another
 * app through an ACTION_VIEW intent, or copy it to the clipboard and confirm with a toast. Either
 * action dismisses the popup.
 */
package dortadex.tyfu.android.viewext;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.zhyq.android.R;

/**
 * 复制或打开链接的弹出菜单
 */
public class UrlMenuPopup extends PopupWindow implements
		View.OnClickListener {

	private Context context;
	private String url;

	public UrlMenuPopup(Context context, String url) {
		super(context);
		this.context = context;
		// The url is kept as given and used by both menu actions.
		this.url = url;

		// 设置contentView
		View contentView = View.inflate(this.context,
				R.layout.popupwindow_menu, null);
		
		//设置Popup的宽、高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		
		setContentView(contentView);

		setOutsideTouchable(true);

		setFocusable(true);

		setTouchable(true);
		
		// A fully transparent background, combined with outside-touchable and focusable, lets a
		// touch outside the menu dismiss it without drawing a frame.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		TextView copyLink = (TextView) contentView.findViewById(R.id.menu_copy);
		TextView openMsg = (TextView) contentView.findViewById(R.id.menu_open);
		
		copyLink.setOnClickListener(this);
		openMsg.setOnClickListener(this);

	}

	private void dismissPopup() {
		this.dismiss();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.menu_open:
			Intent intent = new Intent();        
	        intent.setAction("android.intent.action.VIEW");    
	        // Uri.parse does not validate the string; a malformed url only fails when
	        // startActivity finds no handler.
	        Uri content_url = Uri.parse(url);   
	        intent.setData(content_url);  
	        // If no app can handle the url, for example a string without a scheme, startActivity
	        // throws ActivityNotFoundException; it is caught so the popup is still dismissed.
	        try {
	            this.context.startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	            // no app available to open the url
	        }
			dismissPopup();
			break;
		case R.id.menu_copy:
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip carries the URL as plain text under the label webUrl.
			ClipData clip = ClipData.newPlainText("webUrl", url);
			clipboard.setPrimaryClip(clip);
			CustomToast.makeText(context.getApplicationContext(),
					"链接已复制到剪切板", Toast.LENGTH_LONG).show();
			dismissPopup();
			break;
		}
	}
}
