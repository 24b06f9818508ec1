/*
 * Shows the messages of one alert, taken from the static currentAlertMessage, in the same list
 * layout the alert list screen uses. The alert's id, publication date and folder id configure the
 * list view before it loads, and the cancel area returns through AlertMsgDetailsBackListener.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

public class AlertMsgDetailsListActivity extends Activity {
    private LinearLayout cancelLayout;
    private ListMessageView messageListView;
    private TextView titleView;
    private RelativeLayout cancelContainer;
    /**
     * Callers must set this before starting the activity; it starts as an empty Article and is
     * read only in initViews.
     */
    public static Article currentAlertMessage = new Article();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_msg_list_layout);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText("预警消息");
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        cancelContainer = (RelativeLayout) findViewById(R.id.rl_cancel_ll);
        cancelContainer.setVisibility(View.VISIBLE);
        messageListView = (ListMessageView) findViewById(R.id.list_view_layout);
        messageListView.initAdapter(6);
        // The alert's id is passed as the rule id, and all three values are set before
        // getDataFromLocal is called.
        messageListView.setF_rule_id(currentAlertMessage.getId());
        messageListView.setLastsmarted(currentAlertMessage.getPubdate());
        messageListView.setF_folder_id(currentAlertMessage.getF_folder_id());
        messageListView
                .getDataFromLocal(215);
        cancelLayout.setOnClickListener(new AlertMsgDetailsBackListener(this));
    }


}
