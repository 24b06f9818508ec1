// Stand-in for the Easemob chat SDK (not served by any registry): video body.
package com.easemob.chat;

public class VideoMessageBody extends MessageBody {
	public String remoteUrl;
	public String thumbnailUrl;
	public String secret;
	public String thumbnailSecret;
}
