// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): title bar with a back
// button, the title and a right button.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {
	private final ImageView leftImage;
	private final ImageView rightImage;
	private final TextView titleView;

	/**
	 * Only a Context constructor, unlike EaseUI's title bar, which also takes an AttributeSet so
	 * that a layout file can declare it.
	 */
	public EaseTitleBar(Context context) {
		super(context);
		int size = com.easemob.util.c_2.dip2px(context, 48);
		leftImage = new ImageView(context);
		leftImage.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(leftImage, lp);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		titleView.setSingleLine();
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
		lp.addRule(CENTER_IN_PARENT);
		addView(titleView, lp);
		rightImage = new ImageView(context);
		rightImage.setScaleType(ImageView.ScaleType.CENTER);
		lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(rightImage, lp);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setLeftImageResource(int resId) {
		leftImage.setImageResource(resId);
	}

	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
	}

	public void setLeftLayoutClickListener(OnClickListener listener) {
		leftImage.setOnClickListener(listener);
	}

	public void setRightLayoutClickListener(OnClickListener listener) {
		rightImage.setOnClickListener(listener);
	}
}
