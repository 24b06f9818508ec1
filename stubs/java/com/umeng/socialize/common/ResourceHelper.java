// Stand-in for the umeng share SDK's ResourceHelper (not served by any registry): ResourceUtils under another SDK build's names.
package com.umeng.socialize.common;

import android.content.Context;

public class ResourceHelper extends ResourceUtils {

	public enum ResourceType {
		DRAWABLE
	}

	public static int getResourceId(Context context, ResourceType type, String name) {
		return getResourceId(context, ResType.valueOf(type.name()), name);
	}
}
