/*
 * Delete control of one keyword row: first saves every row's typed text into the adapter's
 * keywords, then removes the entry at the captured position and refreshes the list.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.EditText;

import dortadex.zhyq.android.R;

class KeywordRemoveListener implements View.OnClickListener {
    // 声明外部类和局部变量
    final KeywordListAdapter outer;
    private final int position;

    // 外部类作为参数传入
    KeywordRemoveListener(KeywordListAdapter keywordListAdapter, int position) {
        this.outer = keywordListAdapter;
        this.position = position;
    }

    // 在回调方法中通过外部类对象的outer.xx使用外部类成员；直接使用局部变量即可
    @Override
    public void onClick(View v) {
        // Without this copy, removing an entry and rebinding the rows would lose any text typed
        // since the last bind.
        for (int i = 0; i < outer.keywords.size(); i++) {
            View child = outer.listView.getChildAt(i);
            EditText editText = (EditText) child
                    .findViewById(R.id.custom_item_et);
            outer.keywords.set(i, editText.getText().toString());

        }
        outer.keywords.remove(position);
        outer.notifyDataSetChanged();
    }

}
