/*
 * Background half of a conversation reload. When HuanxinManager asks for it, the task first loads
 * all conversations into the chat SDK. It then builds the filtered, sorted list through the
 * fragment and posts it to the fragment's handler as message 3, or message 4 if the list is null.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.List;

class ConversationLoadTask implements Runnable {
    
    final ScheduleLoadRunnable loader;
    
    private final boolean forceRefresh;

    ConversationLoadTask(ScheduleLoadRunnable loader, boolean flag) {
        this.loader = loader;
        forceRefresh = flag;
    }

    @Override
    public void run() {
        if (HuanxinManager.getInstance().isNeedLoadAllConversations()){
            try {
                EMChatManager.getInstance().loadAllConversations();
                
                HuanxinManager.getInstance().setNeedLoadAllConversations(false);
            } catch (Exception e) {
                e.printStackTrace();
                
                // On failure the flag stays true, so the next load tries the full load again.
                HuanxinManager.getInstance().setNeedLoadAllConversations(true);
            }
        }
        
        List<EMConversation> list = loader.fragment.loadConversationList(forceRefresh);
        if(list == null) {
            loader.fragment.handler.sendEmptyMessage(4);
        }else {
            loader.fragment.handler.sendMessage(loader.fragment.handler.obtainMessage(3, list));
        }
    }
}
