// Stand-in for the umeng share SDK's ImageFormats (not served by any registry): image file types told by their first bytes.
package com.umeng.socialize.common;

public class ImageFormats {

	public static final String[] SUPPORTED_FORMATS = { "jpeg", "jpg", "png", "gif", "bmp", "webp" };

	/** The type of the image data, "png" when not recognised. */
	public static String checkFormat(byte[] data) {
		if (data != null && data.length >= 12) {
			if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
				return "jpeg";
			}
			if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
				return "gif";
			}
			if (data[0] == 'B' && data[1] == 'M') {
				return "bmp";
			}
			if (data[0] == 'R' && data[1] == 'I' && data[8] == 'W' && data[9] == 'E') {
				return "webp";
			}
		}
		return "png";
	}
}
