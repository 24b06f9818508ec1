// Stand-in for the umeng share SDK's PinterestShareContent (not served by any registry): content the Pinterest platform unwraps.
package com.umeng.socialize.pinterest.media;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;

public class PinterestShareContent extends SimpleShareContent {

	public UMediaObject getShareMedia() {
		return getShareImage();
	}
}
