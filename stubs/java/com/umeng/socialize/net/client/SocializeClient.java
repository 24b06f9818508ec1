// Stand-in for the umeng share SDK's SocializeClient (not served by any registry): umeng's server is an outside
// service, so a data request is answered from the entity kept on this device.
package com.umeng.socialize.net.client;

import com.umeng.socialize.net.FetchDataRequest;
import com.umeng.socialize.net.FetchDataResponse;

public class SocializeClient {

	public Object execute(FetchDataRequest request) {
		return new FetchDataResponse(request.entity);
	}
}
