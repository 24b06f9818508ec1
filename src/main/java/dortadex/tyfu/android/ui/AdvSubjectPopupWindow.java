/*
 * Builds a full-width popup that lists website columns for one column id and account, and closes
 * when its feedback view is tapped. The constructor only stores the activity. getId reads the
 * account id, records the column id and inflates the views, so it must run before
 * startWithAnimation, whose layout fields stay null until then. The activity, layout fields and
 * ids are shared by these methods. Showing the popup is left to the caller.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ListWebsiteView;
import dortadex.zhyq.android.R;

public class AdvSubjectPopupWindow extends PopupWindow implements View.OnClickListener{
	
	private Activity activity;
	private View feedbackView;
	private View contentView;
	private RelativeLayout feedbackLayout;
	private LinearLayout feedbackRootLayout;
	private ListWebsiteView websiteListView;
	private String columnId;
	private String accountId;

	public AdvSubjectPopupWindow(Context context) {
			super(context);
			// The context must be an Activity or this cast throws ClassCastException.
			activity = (Activity) context;
	}
	
	public void getId(String columnId){
		// Falls back to "-1" when no account id has been stored.
		accountId=ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		this.columnId = columnId;
		initView();
	}
	private void initView() {
		contentView = View.inflate(activity, R.layout.adv_subject_popvindow_layout,
				null);
		
		feedbackLayout=(RelativeLayout) contentView.findViewById(R.id.feedback_ll);
		feedbackRootLayout = (LinearLayout) contentView
				.findViewById(R.id.feedback_rl);
		
		feedbackView =contentView.findViewById(R.id.feedback_view);
		
		websiteListView = (ListWebsiteView) contentView.findViewById(R.id.ll_listArticalView);
		websiteListView.initAdapter(1,2);
		websiteListView.getWebsiteColumu(columnId,accountId,true, 190);
		feedbackView.setOnClickListener(this);
		setContentView(contentView);
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(AppUtils.getScreenWidth(activity));
		// Height is the decor view height minus 25dp, so the decor view should already be laid out
		// when this runs.
		setHeight(activity.getWindow().getDecorView().getHeight()-AppUtils.dip2px(activity, 25.0F));
		// A ColorDrawable of 0 gives a fully transparent background.
		setBackgroundDrawable(new ColorDrawable(0));
		update();
	}

	public void startWithAnimation() {
		feedbackLayout.startAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.activity_down_up));
		feedbackRootLayout.startAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.view_gone_visible));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_view:
			dismiss();
			break;
		default:
			break;
		}
	}
}
