/*
 * Item handler for the copy/delete popup that ChatFragment opens on a long-pressed plain text
 * message.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMMessage;

class MessageCopyDeleteMenuListener implements AdapterView.OnItemClickListener {
    final ChatFragment outer;

    private final EMMessage message;

    MessageCopyDeleteMenuListener(ChatFragment outer, EMMessage message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions follow ChatFragment's {"复制", "删除"} items: 0 copies the text, 1 deletes the
        // message, and the popup is dismissed after any position.
        switch (position) {
            case 0: // 复制
                outer.copyMessage(message);
                break;
            case 1:
                outer.deleteMessage(message);
                break;
            default:
                break;
        }
        outer.menuPopup.dismiss();
    }
}
