/*
 * Relays events from the primary input bar to the owning EaseChatInputMenuX: sends and
 * press-to-speak touches go to the menu's external chatInputMenuListener when one is set, while
 * the toggle buttons and text-field taps drive the menu's own panel methods. No state is kept
 * beyond the menu reference.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.MotionEvent;
import android.view.View;

class ChatInputMenuListener implements EaseChatPrimaryMenuBaseX.PrimaryMenuListener {
    final EaseChatInputMenuX menu;
    ChatInputMenuListener(EaseChatInputMenuX x) {
        menu = x;
    }
    
    @Override
    public void onSendBtnClicked(String content) {
        if (menu.chatInputMenuListener != null) {
            menu.chatInputMenuListener.onSendMessage(content);
        }
    }
    
    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        if (menu.chatInputMenuListener != null) {
            return menu.chatInputMenuListener.onPressToSpeakBtnTouch(v, event);
        }
        // Without an external listener the touch is reported as not consumed.
        return false;
    }
    
    @Override
    public void onToggleVoiceBtnClicked() {
        // Switching to voice and tapping the text field both collapse every extended panel through
        // the same call.
        menu.hideExtendAllContainer();
    }
    
    @Override
    public void onToggleExtendClicked() {
        menu.toggleExtendMenu();
    }
    
    @Override
    public void onToggleExtendPromptClicked() {
        menu.toggleExtendPrompt();
    }
    
    @Override
    public void onToggleEmojiconClicked() {
        menu.toggleEmojiconMenu();
    }
    
    @Override
    public void onEditTextClicked() {
        menu.hideExtendAllContainer();
    }
}
