/*
 * Puts the input menu into its emoji state: extend container visible with the emoji panel shown,
 * extend menu hidden, and extend prompt container hidden.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.View;

class ShowEmojiconRunnable implements Runnable {
    final EaseChatInputMenuX menu;
    ShowEmojiconRunnable(EaseChatInputMenuX x) {
        menu = x;
    }
    
    @Override
    public void run() {
        menu.extendMenuContainer.setVisibility(View.VISIBLE);
        menu.extendMenu.setVisibility(View.GONE);
        menu.emojiconMenu.setVisibility(View.VISIBLE);
        menu.extendPromptContainer.setVisibility(View.GONE);
    }
}
