// Stand-in for the Easemob chat SDK (not served by any registry): obfuscated DensityUtil.
package com.easemob.util;

import android.content.Context;

public class c_2 {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
