/*
 * Provides a focusable popup with four choice rows (assistant, senior, weibo, substation) that
 * hides the row of the current choice. Clicking a row sets selectedMode to 0, 1, 2 or 3 in that
 * order, hides that row and shows the others. It then calls the subclass hook modelChose with the
 * mode. With the constructor's flag false, the weibo row is hidden in init and no click shows it
 * again.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import dortadex.zhyq.android.R;

public abstract class ModelChoosePopup extends PopupWindow implements
		View.OnClickListener {
	private Activity activity;
	private View contentView;
	private LinearLayout assistantLayout;
	private LinearLayout seniorLayout;
	private LinearLayout weiboLayout;
	private LinearLayout substationLayout;
	private View topAnimView;
	private View bottomAnimView;
	private boolean showWeibo = true;

	// 当前选择的模式
	private int selectedMode = 0;

	public ModelChoosePopup(Context context, boolean shouldShowWeibo) {
		super(context);
		// The context must be an Activity, as it is cast here and used to inflate the layout and
		// load animations.
		activity = (Activity) context;
		showWeibo = shouldShowWeibo;
		init();
	}

	public void init() {
		// 设置contentView
		contentView = View.inflate(activity, R.layout.view_model_choose_popwindow, null);
		setContentView(contentView);
		
		setOutsideTouchable(true);
		setFocusable(true);
		// A background drawable is set together with outside-touch and focus so that touches
		// outside the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		
		// 获取引用
		assistantLayout = (LinearLayout) contentView.findViewById(R.id.assistant_ll);
		seniorLayout = (LinearLayout) contentView.findViewById(R.id.senior_ll);
		weiboLayout = (LinearLayout) contentView.findViewById(R.id.weibo_ll);
		substationLayout = (LinearLayout) contentView.findViewById(R.id.substation_ll);
		
		// 设置隐藏效果
		if (!showWeibo || 3 == selectedMode)
			weiboLayout.setVisibility(View.GONE);
		// From the constructor selectedMode is still 0, so these checks hide only the assistant
		// row, plus the weibo row above when showWeibo is false.
		if (1 == selectedMode)
			seniorLayout.setVisibility(View.GONE);
		if (0 == selectedMode)
			assistantLayout.setVisibility(View.GONE);
		
		// 设置点击事件
		assistantLayout.setOnClickListener(this);
		seniorLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		substationLayout.setOnClickListener(this);
		
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		update();
	}

	public void startWithAnimation() {
		Animation animTopToBottom = AnimationUtils.loadAnimation(activity,R.anim.activity_down_up);
		topAnimView.startAnimation(animTopToBottom);
		
		Animation animTopToBottom1 = AnimationUtils.loadAnimation(activity,R.anim.view_gone_visible);
		bottomAnimView.startAnimation(animTopToBottom1);
	}
	
	@Override
	public void onClick(View layout) {
	    // Example: tapping the senior row sets mode 1, hides that row, shows assistant and
	    // substation, shows weibo only if showWeibo, then calls modelChose(1).
	    switch (layout.getId()) {
	        case R.id.assistant_ll:
	        	selectedMode = 0;
	        	assistantLayout.setVisibility(View.GONE);
	        	seniorLayout.setVisibility(View.VISIBLE);
	        	if (showWeibo)
	        		weiboLayout.setVisibility(View.VISIBLE);
	        	substationLayout.setVisibility(View.VISIBLE);
	            break;
	        case R.id.senior_ll:
	        	selectedMode = 1;
	        	assistantLayout.setVisibility(View.VISIBLE);
	        	seniorLayout.setVisibility(View.GONE);
	        	if (showWeibo)
	        		weiboLayout.setVisibility(View.VISIBLE);
	        	substationLayout.setVisibility(View.VISIBLE);
	            break;
	        case R.id.weibo_ll:
	        	selectedMode = 2;
	        	assistantLayout.setVisibility(View.VISIBLE);
	        	seniorLayout.setVisibility(View.VISIBLE);
	        	weiboLayout.setVisibility(View.GONE);
	        	substationLayout.setVisibility(View.VISIBLE);
	            break;
	        case R.id.substation_ll:
	        	selectedMode = 3;
	        	assistantLayout.setVisibility(View.VISIBLE);
	        	seniorLayout.setVisibility(View.VISIBLE);
	        	if (showWeibo)
	        		weiboLayout.setVisibility(View.VISIBLE);
	        	substationLayout.setVisibility(View.GONE);
	            break;
	    }
	    // The popup is not dismissed here; an unmatched id leaves selectedMode as it was and still
	    // reports it.
	    modelChose(selectedMode);
	}

	/**
	 * Implemented by the subclass to act on the chosen mode, 0 to 3.
	 */
	public abstract void modelChose(int position);
}
