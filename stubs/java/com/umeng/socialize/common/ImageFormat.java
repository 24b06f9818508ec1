// Stand-in for the umeng share SDK's ImageFormat (not served by any registry): ImageFormats under another SDK build's names.
package com.umeng.socialize.common;

public class ImageFormat extends ImageFormats {

	public static final String[] KNOWN_FORMATS = SUPPORTED_FORMATS;
}
