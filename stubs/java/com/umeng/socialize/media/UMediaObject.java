// Stand-in for the umeng share SDK's UMediaObject (not served by any registry): anything a share service can be given.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMediaObject {

	public boolean isUrlMedia() {
		return false;
	}

	public String toUrl() {
		return null;
	}

	/** The one platform this content is for, or null for content every platform may use. */
	public SHARE_MEDIA getTargetPlatform() {
		return null;
	}
}
