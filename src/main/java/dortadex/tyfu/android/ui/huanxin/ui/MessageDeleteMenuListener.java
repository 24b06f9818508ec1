/*
 * Handler for the single-item popup shown on long-pressed non-text messages; any position deletes
 * the message through ChatFragment.deleteMessage, then closes the fragment's menuPopup.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMMessage;

class MessageDeleteMenuListener implements AdapterView.OnItemClickListener {

    final ChatFragment outer;

    private final EMMessage message;

    MessageDeleteMenuListener(ChatFragment outer, EMMessage message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        outer.deleteMessage(message);
        outer.menuPopup.dismiss();
    }
}
