// Stand-in for the umeng share SDK's ShareEntity (not served by any registry): SocializeEntity as the Pinterest and
// Pocket platforms see it, with the share type and the shake message.
package com.umeng.socialize.bean;

public class ShareEntity extends SocializeEntity {

	private ShareType shareType = ShareType.NORMAL;
	private UMShareMsg shareMsg;

	public ShareEntity(String descriptor) {
		super(descriptor);
	}

	public ShareType getShareType() {
		return shareType;
	}

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}

	public UMShareMsg getShareMsg() {
		return shareMsg;
	}
}
