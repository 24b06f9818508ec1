/*
 * Puts the input menu into its extend state: the prompt container and extend menu visible, while
 * the extend menu container and emoji panel are hidden.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.View;

class ShowExtendMenuRunnable implements Runnable {
    final EaseChatInputMenuX menu;
    
    ShowExtendMenuRunnable(EaseChatInputMenuX x) {
        menu = x;
    }
    
    @Override
    public void run() {
        menu.extendPromptContainer.setVisibility(View.VISIBLE);
        menu.extendMenuContainer.setVisibility(View.GONE);
        menu.extendMenu.setVisibility(View.VISIBLE);
        menu.emojiconMenu.setVisibility(View.GONE);
    }
}
