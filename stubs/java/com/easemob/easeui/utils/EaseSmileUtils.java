// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): smiley text. The emoji of
// this kit are Unicode characters (c.a_2), which show as they are, so the text needs no image spans.
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
