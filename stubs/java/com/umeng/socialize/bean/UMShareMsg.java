// Stand-in for the umeng share SDK's UMShareMsg (not served by any registry): the text and media of a shake share.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {

	public String text;
	private UMediaObject media;

	public UMediaObject getMedia() {
		return media;
	}

	public void setMedia(UMediaObject media) {
		this.media = media;
	}
}
