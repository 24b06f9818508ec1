// Stand-in for the umeng share SDK's ShareType (not served by any registry): a plain share or one made by shaking.
package com.umeng.socialize.bean;

public enum ShareType {
	NORMAL, SHAKE
}
