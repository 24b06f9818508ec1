/*
 * Opens one of four message-category screens according to the tapped header grid position, with a
 * right-to-left transition. Positions beyond 3 do nothing. The screens are started from the
 * hosting activity, not the fragment, so results with codes 69, 66, 68 and 71 go to the activity's
 * onActivityResult, not to the fragment's, and never set needRefresh.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.ui.AlertMessageListActivity;
import dortadex.tyfu.android.ui.PushMsgActivity;
import dortadex.tyfu.android.ui.ReportMsgListActivity;
import dortadex.tyfu.android.ui.SysMsgActivity;
import dortadex.tyfu.android.util.AppUtils;

/**
 * Header 项目点击监听器
 */
class HeaderItemClickListener implements AdapterView.OnItemClickListener {
    
    final ConversationListFragment fragment;

    HeaderItemClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = null;
        switch (position) {
        case 0: // 系统消息
            intent = new Intent(fragment.activity, SysMsgActivity.class);
            fragment.activity.startActivityForResult(intent, 69);
            
            // 过度动画
            AppUtils.startAnimationRightToLeft(fragment.activity);
            break;
            
        case 1: // 推送消息
            intent = new Intent(fragment.activity, PushMsgActivity.class);
            fragment.activity.startActivityForResult(intent, 66);
            
            // 过度动画
            AppUtils.startAnimationRightToLeft(fragment.activity);
            break;
            
        case 2: // 告警消息
            intent = new Intent(fragment.activity, AlertMessageListActivity.class);
            fragment.activity.startActivityForResult(intent, 68);
            
            // 过度动画
            AppUtils.startAnimationRightToLeft(fragment.activity);
            break;
            
        case 3: // 报告消息列表
            intent = new Intent(fragment.activity, ReportMsgListActivity.class);
            fragment.activity.startActivityForResult(intent, 71);
            
            // 过度动画
            AppUtils.startAnimationRightToLeft(fragment.activity);
            break;
            
        default:
            break;
        }
        
    }
}
