// Stand-in for the umeng share SDK's ResourceUtils (not served by any registry): the app's resources looked up by name.
package com.umeng.socialize.common;

import android.content.Context;

import java.util.Locale;

public class ResourceUtils {

	public enum ResType {
		DRAWABLE, STRING
	}

	/** The resource id, 0 when the app has no such resource. */
	public static int getResourceId(Context context, ResType type, String name) {
		return context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.US), context.getPackageName());
	}

	/** The string resource of that name, or the name itself when the app has none. */
	public static String getString(Context context, String name) {
		int id = getResourceId(context, ResType.STRING, name);
		return id == 0 ? name : context.getString(id);
	}
}
