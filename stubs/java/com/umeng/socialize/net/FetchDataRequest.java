// Stand-in for the umeng share SDK's FetchDataRequest (not served by any registry): a request for an entity's data.
package com.umeng.socialize.net;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

public class FetchDataRequest {

	public final SocializeEntity entity;

	public FetchDataRequest(Context context, SocializeEntity entity) {
		this.entity = entity;
	}
}
