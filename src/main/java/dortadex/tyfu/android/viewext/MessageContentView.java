/*
 * Inflates a message layout and, on the first call of getMessageData, configures its
 * ListMessageView for the given category.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.zhyq.android.R;

public class MessageContentView extends LinearLayout {
	private ListMessageView listMessageView;

	public MessageContentView(Context context) {
		super(context);
		View.inflate(context, R.layout.message_content_fragment, this);
	}

	public void getMessageData(String category) {

		// Setup happens once: after the first call the view is cached, so later calls do nothing,
		// even with another category or after an unknown category left the list unconfigured.
		if (listMessageView == null) {
			listMessageView = (ListMessageView) findViewById(R.id.list_view_layout);
			
			if ("news".equals(category)) {
				listMessageView.initAdapter(1);
				listMessageView.setMsgCode(1);
				listMessageView.getDataFromLocal(158);
			} else if ("weibo".equals(category)) {
				listMessageView.initAdapter(8);
				listMessageView.setMsgCode(5);
				listMessageView.getDataFromLocal(159);
			} else if ("report".equals(category)) {
				listMessageView.initAdapter(1);
				listMessageView.setMsgCode(7);
				listMessageView.getDataFromLocal(233);
			}
		}
	}
}
