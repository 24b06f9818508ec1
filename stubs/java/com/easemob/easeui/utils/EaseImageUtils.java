// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): image paths.
package com.easemob.easeui.utils;

import java.io.File;

public class EaseImageUtils {
	/** The thumbnail of an image is kept next to it as "th" + its name. */
	public static String getThumbnailImagePath(String imagePath) {
		File image = new File(imagePath);
		return new File(image.getParentFile(), "th" + image.getName()).getPath();
	}
}
