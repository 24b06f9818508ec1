// Stand-in for the umeng share SDK's EntityInitializer (not served by any registry): there is no umeng server to
// register the entity with, so initializing only marks it initialized.
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

class EntityInitializer {

	private final SocializeEntity entity;

	EntityInitializer(SocializeEntity entity) {
		this.entity = entity;
	}

	void initialize(Context context) {
		entity.initialized = true;
	}
}
