/*
 * Item handler for the popup that ChatFragment shows on long-pressed article share messages, whose
 * items are forward and delete.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMMessage;

class MessageForwardMenuListener implements AdapterView.OnItemClickListener {
    final ChatFragment outer;

    private final EMMessage message;

    MessageForwardMenuListener(ChatFragment outer, EMMessage message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                // Forwarding opens ContactsActivity with startFrom set to "startFromChat" and the
                // message id as "forward_msg_id"; it is started without waiting for a result.
                Intent intent = new Intent(outer.getActivity(),
                        ContactsActivity.class);
                intent.putExtra("startFrom", "startFromChat");
                intent.putExtra(
                        "forward_msg_id", message.getMsgId());
                outer.startActivity(intent);
                break;
            case 1:
                // Position 1 deletes the message and refreshes the list through the fragment.
                outer.deleteMessage(message);
                break;
            case 2: // 复制
                outer.copyMessage(message);
                break;
            default:
                break;
        }
        // The popup is dismissed after every position, including ones the switch does not match.
        outer.menuPopup.dismiss();
    }
}
