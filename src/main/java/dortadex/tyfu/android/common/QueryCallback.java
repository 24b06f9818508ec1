/*
 * Callback that receives a list of CityInfo results together with the integer id of the query that
 * produced them.
 */
package dortadex.tyfu.android.common;

import dortadex.tyfu.android.entity.CityInfo;

import java.util.List;

public interface QueryCallback {

	/**
	 * @Description: 查询成功的回调函数
	 */
	public void querySuccess(List<CityInfo> result, int queryId);
}
