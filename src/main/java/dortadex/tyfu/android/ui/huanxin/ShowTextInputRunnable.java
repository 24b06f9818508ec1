/*
 * Shows the extend container with the extend menu and hides the emoji panel and prompt container,
 * differing from ShowEmojiconRunnable only in which panel is visible.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.View;

class ShowTextInputRunnable implements Runnable {
    final EaseChatInputMenuX menu;
    ShowTextInputRunnable(EaseChatInputMenuX x) {
        menu = x;
    }
    
    @Override
    public void run() {
        menu.extendMenuContainer.setVisibility(View.VISIBLE);
        menu.extendMenu.setVisibility(View.VISIBLE);
        menu.emojiconMenu.setVisibility(View.GONE);
        menu.extendPromptContainer.setVisibility(View.GONE);
    }
}
