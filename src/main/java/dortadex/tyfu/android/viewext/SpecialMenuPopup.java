/*
 * A dropdown menu shown below an anchor view, with statistics, weibo and list rows. Only the
 * statistics row acts: it opens StatisticsActivity with the folder passed to the latest
 * showPopWindow call. Any click dismisses the popup. Showing it rotates the anchor from 0 to -225,
 * and dismissing it rotates the anchor back from -225 to 0, so the anchor returns to its start
 * after each open and close.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.StatisticsActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class SpecialMenuPopup extends PopupWindow implements View.OnClickListener,
		android.widget.PopupWindow.OnDismissListener {
	private Context context;
	/**
	 * The same key HeaderClickListener uses as a literal, so both screens read the folder the same
	 * way.
	 */
	public static final String EXTRA_CURRENT_FOLDER = "current_folder";
	private Folder folder;
	private View anchorView;

	public SpecialMenuPopup(Context context, View anchorView) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		View view = View.inflate(context, R.layout.specialmenu_popwindow, null);
		LinearLayout statisticsLL = (LinearLayout) view
				.findViewById(R.id.statistics_ll);
		LinearLayout weiboLL = (LinearLayout) view.findViewById(R.id.weibo_ll);
		LinearLayout listLL = (LinearLayout) view.findViewById(R.id.list_ll);
		statisticsLL.setOnClickListener(this);
		weiboLL.setOnClickListener(this);
		listLL.setOnClickListener(this);
		this.setAnimationStyle(R.style.Label);
		this.setContentView(view);
		// The width is the statistics row's width plus 10dp converted to pixels.
		this.setWidth(AppUtils.getWidth(statisticsLL)
				+ AppUtils.convertdipTopx(context, 10));
		// The height is three times the statistics row's height, which assumes all three rows
		// share that height.
		this.setHeight(AppUtils.getHeight(view.findViewById(R.id.statistics_ll)) * 3);
		this.setOnDismissListener(this);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.statistics_ll:
			Intent intent = new Intent(context, StatisticsActivity.class);
			// Sends the folder stored by the last showPopWindow call; it is null if the popup was
			// never shown.
			intent.putExtra(EXTRA_CURRENT_FOLDER, folder);
			context.startActivity(intent);
			break;

		default:
			break;
		}
		// Clicks on the weibo and list rows fall to default and only close the popup.
		if (isShowing()) {
			dismiss();
		}

	}

	public void showPopWindow(Folder folder) {
		// Stores the folder before showing so a click on the statistics row uses the one just
		// given.
		this.folder = folder;
		anchorView.startAnimation(AppUtils.getRotateAnimation(0, -225, 300));
		// Drops the popup 20 pixels below the anchor's bottom edge.
		showAsDropDown(anchorView, 0, 20);
	}

	@Override
	public void onDismiss() {
		// Runs on every dismiss, whether from a row click or an outside touch, undoing the opening
		// rotation.
		anchorView.startAnimation(AppUtils.getRotateAnimation(-225, 0, 300));

	}
}
