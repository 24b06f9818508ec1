// Stand-in for the umeng share SDK's RequestController (not served by any registry): the entity its request tasks work
// on. Umeng's share record server is an outside service: a record naming a platform is accepted (200), any other refused.
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareInfo;
import com.umeng.socialize.bean.SocializeEntity;

class RequestController {

	final SocializeEntity entity;

	RequestController(SocializeEntity entity) {
		this.entity = entity;
	}

	int postShare(Context context, ShareInfo shareInfo) {
		return shareInfo != null && shareInfo.platform != null ? 200 : 400;
	}
}
