// Stand-in for the umeng share SDK's SocializeEntity (not served by any registry): what one share service will share,
// the default text and media plus the content set for each platform.
package com.umeng.socialize.bean;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.Map;

public class SocializeEntity {

	public final String descriptor;
	public final String analyticsLabel;
	public boolean initialized;
	private String shareContent;
	private UMediaObject media;
	private final Map<SHARE_MEDIA, UMediaObject> platformMedia = new EnumMap<SHARE_MEDIA, UMediaObject>(SHARE_MEDIA.class);

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
		this.analyticsLabel = descriptor;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public UMediaObject getMedia() {
		return media;
	}

	/** The content set for this platform only, or null. */
	public UMediaObject getMedia(SHARE_MEDIA platform) {
		return platformMedia.get(platform);
	}

	/** Platform content (a *ShareContent for one platform) is kept for that platform; anything else is the default. */
	public void setMedia(UMediaObject media) {
		SHARE_MEDIA platform = media == null ? null : media.getTargetPlatform();
		if (platform == null) {
			this.media = media;
		} else {
			platformMedia.put(platform, media);
		}
	}

	/** Umeng's share statistics are an outside service; the event is only logged. */
	public void addStatisticsData(Context context, SharePlatform platform, int type) {
		Log.d("SocializeEntity", descriptor + ": statistics " + type + " for " + platform);
	}
}
