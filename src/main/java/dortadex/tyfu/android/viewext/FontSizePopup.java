/*
 * A popup that lets the user pick one of four text sizes, coded 0 to 3. The choice is saved under
 * "textsize" in ConfigManager and applied at once when the host activity is one of four known
 * types. init inflates the layout, wires the four size buttons and the outer view, and sizes the
 * window. A size click saves the value, tells the activity, then changeTextSize greys the chosen
 * button and dismisses. A tap on font_view only dismisses. The context must be an Activity, or the
 * cast in the constructor throws.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.ui.ArticleContentAct;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class FontSizePopup extends PopupWindow implements View.OnClickListener {
	private View contentView;
	private ConfigManager settings;
	private Button smallButton;
	private Button normalButton;
	private Button largeButton;
	private Button largestButton;
	private View fontRootLayout;
	private Activity activity;

	public FontSizePopup(Context context) {

		super(context);
		// The cast is kept because init needs an Activity for its window height and onClick needs
		// one for the type checks.
		this.activity = (Activity) context;
		init();
	}

	public void init() {
		contentView = View.inflate(activity, R.layout.fontnight, null);
		setContentView(contentView);
		setOutsideTouchable(true);
		setFocusable(true);

		settings = ConfigManager.getInstance();
		smallButton = (Button) contentView.findViewById(R.id.font_set_small);
		normalButton = (Button) contentView.findViewById(R.id.font_set_normal);
		largeButton = (Button) contentView.findViewById(R.id.font_set_large);
		largestButton = (Button) contentView
				.findViewById(R.id.font_set_largest);
		View flootview = contentView.findViewById(R.id.font_view);
		// Assigned here but declared further down; startWithAnimation relies on init having run,
		// which the constructor ensures.
		fontSetView = contentView.findViewById(R.id.font_set);
		fontRootLayout = contentView.findViewById(R.id.font_rl);

		largeButton.setOnClickListener(this);
		smallButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		largestButton.setOnClickListener(this);
		flootview.setOnClickListener(this);

		this.setWidth(AppUtils.getScreenWidth(activity));
		// The height is the decor view's height at construction, less 42dp, so it reflects the
		// window's layout at that moment.
		this.setHeight(activity.getWindow().getDecorView().getHeight()
				- AppUtils.dip2px(activity, 42.0F));
		// A fully transparent background drawable lets the inflated layout show through.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Applies the width, height and touch settings above to the window.
		this.update();
	}

	/**
	 * Slides the size panel up while the root layout fades in; call it after showing the popup.
	 */
	public void startWithAnimation() {
		fontSetView.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.activity_down_up));
		fontRootLayout.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.view_gone_visible));

	}

	public void changeTextSize() {
		// The default 1 makes "normal" the choice when nothing is stored. A stored value outside 0
		// to 3 changes no colours but still dismisses.
		switch (settings.getIntKey("textsize", 1)) {
		// The current size is greyed and the other three are black; for example, a stored value of
		// 2 greys only largeButton.
		case 0:
			smallButton.setTextColor(Color.GRAY);
			normalButton.setTextColor(Color.BLACK);
			largeButton.setTextColor(Color.BLACK);
			largestButton.setTextColor(Color.BLACK);
			break;
		case 1:
			smallButton.setTextColor(Color.BLACK);
			normalButton.setTextColor(Color.GRAY);
			largeButton.setTextColor(Color.BLACK);
			largestButton.setTextColor(Color.BLACK);
			break;
		case 2:
			smallButton.setTextColor(Color.BLACK);
			normalButton.setTextColor(Color.BLACK);
			largeButton.setTextColor(Color.GRAY);
			largestButton.setTextColor(Color.BLACK);
			break;
		case 3:
			smallButton.setTextColor(Color.BLACK);
			normalButton.setTextColor(Color.BLACK);
			largeButton.setTextColor(Color.BLACK);
			largestButton.setTextColor(Color.GRAY);
			break;

		default:
			break;
		}
		// Every call closes the popup, so each click in onClick ends with the popup dismissed.
		dismiss();
	}

	private View fontSetView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.font_view:
			dismiss();
			break;
		case R.id.font_set_small:
			// The size is stored before the activity is told. An activity not in the list below
			// keeps its current size but gets the new value the next time it is read.
			settings.setIntKey("textsize", 0);

			if (activity instanceof ReportActivity) {
				((ReportActivity) activity).setTextSize(0);
			} else if (activity instanceof ArticleContentViewpager) {
				((ArticleContentViewpager) activity).setTextSize(0);
			} else if (activity instanceof ArticleContentAct) {
				((ArticleContentAct) activity).setTextSize(0);
			} else if (activity instanceof WeiboDetailActivity) {
				((WeiboDetailActivity) activity).setTextSize(0);
			}

			break;
		case R.id.font_set_normal:
			settings.setIntKey("textsize", 1);
			if (activity instanceof ReportActivity) {
				((ReportActivity) activity).setTextSize(1);
			} else if (activity instanceof ArticleContentViewpager) {
				((ArticleContentViewpager) activity).setTextSize(1);
			} else if (activity instanceof ArticleContentAct) {
				((ArticleContentAct) activity).setTextSize(1);
			} else if (activity instanceof WeiboDetailActivity) {
				((WeiboDetailActivity) activity).setTextSize(1);
			}
			break;
		case R.id.font_set_large:
			settings.setIntKey("textsize", 2);
			if (activity instanceof ReportActivity) {
				((ReportActivity) activity).setTextSize(2);
			} else if (activity instanceof ArticleContentViewpager) {
				((ArticleContentViewpager) activity).setTextSize(2);
			} else if (activity instanceof ArticleContentAct) {
				((ArticleContentAct) activity).setTextSize(2);
			} else if (activity instanceof WeiboDetailActivity) {
				((WeiboDetailActivity) activity).setTextSize(2);
			}
			break;
		case R.id.font_set_largest:
			settings.setIntKey("textsize", 3);
			if (activity instanceof ReportActivity) {
				((ReportActivity) activity).setTextSize(3);
			} else if (activity instanceof ArticleContentViewpager) {
				((ArticleContentViewpager) activity).setTextSize(3);
			} else if (activity instanceof ArticleContentAct) {
				((ArticleContentAct) activity).setTextSize(3);
			} else if (activity instanceof WeiboDetailActivity) {
				((WeiboDetailActivity) activity).setTextSize(3);
			}
			break;
		default:
			break;
		}
		// Runs after every click, including font_view and unknown ids, to refresh the button
		// colours from the stored value.
		changeTextSize();

	}

}
