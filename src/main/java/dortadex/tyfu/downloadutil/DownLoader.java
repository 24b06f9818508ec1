package dortadex.tyfu.downloadutil;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Download helpers: the MIME type to open a downloaded file with.
 */
public class DownLoader {

	/** From the file's extension; any type when it is unknown. */
	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = null;
		if (dot >= 0 && dot < name.length() - 1) {
			// Lower-cased with Locale.US so the lookup does not depend on the device locale's case
			// rules.
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
		}
		return type == null ? "*/*" : type;
	}
}
