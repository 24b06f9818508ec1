/*
 * A dialog that shows the dialog_info layout and closes on any tap.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import dortadex.zhyq.android.R;

public class HelpDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout contentLayout;

	public HelpDialog(Context context, String title, String message) {
		this(context, R.style.DialogTheme, title, message);
	}

	public HelpDialog(Context context, int dialogStyle, String title, String message) {
		super(context, dialogStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_info, null);
		// A tap anywhere on the content view reaches onClick and dismisses the dialog.
		// setCanceledOnTouchOutside(true) also closes it on a tap outside.
		view.setOnClickListener(this);
		setContentView(view);
		setCanceledOnTouchOutside(true); 
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
