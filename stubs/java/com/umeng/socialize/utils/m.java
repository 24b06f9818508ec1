// Stand-in for the umeng share SDK's utils under the obfuscated name sso.EmailShareHandler uses (not served by any
// registry): images put in the media store for a mail attachment (b lists them until they are deleted) and SocializeUtils.
package com.umeng.socialize.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class m extends SocializeUtils {

	public static final List<Uri> b = new ArrayList<Uri>();

	public static Uri insertImage(Context context, String path) {
		try {
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "umeng_share", null);
			return uri == null ? null : Uri.parse(uri);
		} catch (Exception e) {
			Logger.w("m", "cannot insert " + path + ": " + e);
			return null;
		}
	}

	public static void deleteUriImage(Context context, List<Uri> uris) {
		for (Uri uri : uris) {
			context.getContentResolver().delete(uri, null, null);
		}
		uris.clear();
	}
}
