// Stand-in for the umeng share SDK's ShareInfo (not served by any registry): the platform a share record is for.
package com.umeng.socialize.bean;

public class ShareInfo {

	public String platform;
}
