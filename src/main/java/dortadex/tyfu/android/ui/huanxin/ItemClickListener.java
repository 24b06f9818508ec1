/*
 * Handles a click on the prompt row at a fixed position by handing that row item's icon resource
 * and the clicked view to the item's own listener.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final EaseChatExtendPrompt.PromptAdapter adapter;
    private final int position;

    ItemClickListener(EaseChatExtendPrompt.PromptAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A row item with a null listener ignores the click.
        if (adapter.getItem(position).listener != null) {
            adapter.getItem(position).listener
                    .onClick(adapter.getItem(position).iconRes, v);
        }
    }

}
