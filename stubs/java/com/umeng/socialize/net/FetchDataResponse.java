// Stand-in for the umeng share SDK's FetchDataResponse (not served by any registry): the entity's data.
package com.umeng.socialize.net;

import com.umeng.socialize.bean.SocializeEntity;

public class FetchDataResponse {

	public final SocializeEntity entity;

	public FetchDataResponse(SocializeEntity entity) {
		this.entity = entity;
	}
}
