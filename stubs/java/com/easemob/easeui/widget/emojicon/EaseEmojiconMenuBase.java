// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): base of the emoji panel.
package com.easemob.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.easemob.easeui.domain.EaseEmojicon;

public class EaseEmojiconMenuBase extends LinearLayout {
	public interface EaseEmojiconMenuListener {
		void onExpressionClicked(EaseEmojicon emojicon);

		void onDeleteImageClicked();
	}

	protected EaseEmojiconMenuListener listener;

	public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
		this.listener = listener;
	}
}
