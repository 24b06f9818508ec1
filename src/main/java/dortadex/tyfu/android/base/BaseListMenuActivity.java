/*
 * Keeps at most one long-press menu and one loading dialog per screen. The menu is built on the
 * first showPopupMenu, shown again while it exists, and rebuilt after dismissPopupMenu drops it;
 * copyToClipboard ends by closing it. showLoadingDialog replaces any earlier loading dialog.
 */
package dortadex.tyfu.android.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

/**
 * A list screen with a long-press menu (copy, delete, batch delete: R.id.tv_copy, tv_del,
 * tv_del_batch, whose clicks go to the subclass, a View.OnClickListener) and a loading dialog.
 * The subclass keeps the pressed item in selectedKey, selectedPosition and copyText.
 */
public class BaseListMenuActivity extends CommonActivity {

	/** The title bar's "batch delete / cancel" view. */
	protected TextView titleView;
	protected String copyText;
	protected String selectedKey;
	protected int selectedPosition;

	private AlertDialog popupDialog;
	private Dialog loadingDialog;

	protected void showPopupMenu() {
		if (popupDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.listview_popup_menu, null);
			popupDialog = new AlertDialog.Builder(this).create();
			popupDialog.setCancelable(true);
			Point size = new Point();
			getWindowManager().getDefaultDisplay().getSize(size);
			// The dialog is shown before its width and content are set; its window then takes half
			// the display width, e.g. 540 px on a 1080 px screen, with the height fitting the
			// content.
			popupDialog.show();
			popupDialog.getWindow().setLayout(size.x / 2, LayoutParams.WRAP_CONTENT);
			popupDialog.setContentView(view);
			// Throws ClassCastException here if the subclass does not implement
			// View.OnClickListener.
			View.OnClickListener listener = (View.OnClickListener) this;
			view.findViewById(R.id.tv_copy).setOnClickListener(listener);
			view.findViewById(R.id.tv_del).setOnClickListener(listener);
			view.findViewById(R.id.tv_del_batch).setOnClickListener(listener);
		} else if (!popupDialog.isShowing()) {
			popupDialog.show();
		}
	}

	protected void dismissPopupMenu() {
		if (popupDialog != null) {
			popupDialog.dismiss();
			// Dropping the reference makes the next showPopupMenu inflate a new menu.
			popupDialog = null;
		}
	}

	protected void copyToClipboard(String label, String text) {
		AppUtils.copyToClipboard(this, label, text);
		CustomToast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_LONG).show();
		dismissPopupMenu();
	}

	protected void showLoadingDialog(String message) {
		// Any earlier loading dialog is closed first so two never stack.
		dismissLoadingDialog();
		loadingDialog = AppUtils.getDialog(this, message);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		// The field keeps the dismissed dialog; a second call does nothing because isShowing is
		// then false.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
