/*
 * A popup for choosing a browsing mode from three options. The option that is currently chosen is
 * hidden and the other two are shown. Each tap updates selectedModel and passes it to the subclass
 * through modelChose.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import dortadex.zhyq.android.R;

public abstract class ModePopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private View fadeView, slideView;
	private View rootView;
	private LinearLayout quickLayout;
	private LinearLayout seniorLayout;
	private LinearLayout substationLayout;
	/**
	 * Takes the values 0, 1 and 3, set by the quick, senior and substation options.
	 */
	private int selectedModel = 0;

	public ModePopupWindow(Context context) {
		super(context);
		// The cast requires the context to be an Activity.
		this.activity = (Activity) context;
		init();
	}

	public void init() {

		rootView = View.inflate(activity, R.layout.view_custom_model_choose_popwindow, null);
		setContentView(rootView);
		setOutsideTouchable(true);
		setFocusable(true);
		// A non-null background lets taps outside the popup close it, together with
		// setOutsideTouchable.
		setBackgroundDrawable(new BitmapDrawable());
		
		quickLayout = (LinearLayout) rootView.findViewById(R.id.quick_ll);
		seniorLayout = (LinearLayout) rootView.findViewById(R.id.senior_ll);
		substationLayout = (LinearLayout) rootView.findViewById(R.id.substation_ll);

		// selectedModel is still 0 while the constructor runs, so a freshly built popup hides only
		// the quick option. These checks matter when init is called again.
		if (1 == selectedModel) {
			seniorLayout.setVisibility(View.GONE);
		}
		if (selectedModel == 0) {
			quickLayout.setVisibility(View.GONE);
		}

		quickLayout.setOnClickListener(this);
		seniorLayout.setOnClickListener(this);
		substationLayout.setOnClickListener(this);

		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高

		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.update();
	}

	public void startWithAnimation() {
		slideView.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.activity_down_up));
		fadeView.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.view_gone_visible));
	}

	/**
	 * Each branch hides the tapped option and shows the other two. For example, tapping substation
	 * sets the mode to 3 and shows quick and senior.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.quick_ll: {
				// 快速模式
				selectedModel = 0;
				quickLayout.setVisibility(View.GONE);
				seniorLayout.setVisibility(View.VISIBLE);
				substationLayout.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.senior_ll: {
				// 精华模式
				selectedModel = 1;
				quickLayout.setVisibility(View.VISIBLE);
				seniorLayout.setVisibility(View.GONE);
				substationLayout.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.substation_ll: {
				// 分站模式
				selectedModel = 3;
				quickLayout.setVisibility(View.VISIBLE);
				seniorLayout.setVisibility(View.VISIBLE);
				substationLayout.setVisibility(View.GONE);
				break;
			}
		}
		// A click with any other view id still calls modelChose, with the value left unchanged.
		modelChose(selectedModel);
	}

	public abstract void modelChose(int index);

}
