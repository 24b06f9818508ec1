/*
 * Routes taps from the emoji panel of an EaseChatInputMenuX. Ordinary emoji are rendered by
 * EaseSmileUtils and inserted into the primary menu's input, big expressions go to the external
 * listener when one is set, and the delete key is passed straight to the primary menu.
 */
package dortadex.tyfu.android.ui.huanxin;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

class EmojiconMenuListener implements EaseEmojiconMenuBase.EaseEmojiconMenuListener {
    final EaseChatInputMenuX menu;
    EmojiconMenuListener(EaseChatInputMenuX x) {
        menu = x;
    }
    
    @Override
    public void onExpressionClicked(EaseEmojicon emojicon) {
        if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
            // Ordinary emoji with null text are ignored.
            if (emojicon.getEmojiText() != null) {
                menu.primaryMenu.onEmojiconInputEvent(EaseSmileUtils.getSmiledText(menu.context,
                        (emojicon.getEmojiText())));
            }
        }
        else {
            if (menu.chatInputMenuListener != null) {
                menu.chatInputMenuListener.onBigExpressionClicked(emojicon);
            }
        }
    }
    
    @Override
    public void onDeleteImageClicked() {
        menu.primaryMenu.onEmojiconDeleteEvent();
    }
}
