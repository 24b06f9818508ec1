// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): the voice recorder panel;
// the app only hands it to its primary menu, and this build records no voice.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EaseVoiceRecorderView extends RelativeLayout {
	public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
