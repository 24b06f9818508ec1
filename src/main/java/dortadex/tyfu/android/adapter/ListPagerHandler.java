/*
 * Runs page loads for ListPagerAdapter on the handler's thread. Message code 0 calls getOnlineData
 * on the ListBaseView in obj, and code 10 calls getOnlinefilterData. A message with a null obj or
 * any other code is ignored.
 */
package dortadex.tyfu.android.adapter;

import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.viewext.ListBaseView;

class ListPagerHandler extends Handler
{
	
	final ListPagerAdapter pagerAdapter;

	ListPagerHandler(ListPagerAdapter listPagerAdapter) {
		this.pagerAdapter = listPagerAdapter;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch(msg.what){
		case 0:
			if(msg.obj!=null){
				ListBaseView view = (ListBaseView) msg.obj;
				view.getOnlineData();
			}
			break;
		case 10:
			if(msg.obj!=null){
				ListBaseView view = (ListBaseView) msg.obj;
				view.getOnlinefilterData();
			}
			break;
		default:
			break;
		}
	}
	
	
}
