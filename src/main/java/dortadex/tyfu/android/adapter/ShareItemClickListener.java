/*
 * Runs the action for one share cell: entries with a SHARE_MEDIA go to ShareHelper.openShare,
 * entries without one are split by id, and the adapter's listener, if any, is told afterwards.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareItemClickListener implements View.OnClickListener {
	final ShareAdapter adapter;
	private final int position;

	ShareItemClickListener(ShareAdapter self, int pos) {
		adapter = self;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA type = adapter.shares.get(position).getShare_MEDIA();
		if(null== type){
			// 无平台时：id 为 8 的项复制链接，其余为更多
			if(8 ==adapter.shares.get(position).getId()){
				adapter.shareActions.copyLinks();
			}else{
				adapter.shareActions.customPlatform();
			}
		
		}else{
			adapter.shareActions.openShare(type);
		}
		if (null != adapter.listener) {
			adapter.listener.onShareOut();
		}
	}
}
