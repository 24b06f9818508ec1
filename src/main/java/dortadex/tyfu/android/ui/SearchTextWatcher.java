/*
 * Filters WebDownColumnActicity's column list as the user types, comparing the trimmed text from
 * before and after each edit.
 */
package dortadex.tyfu.android.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{

    private String previousText;
    private String currentText;
    final WebDownColumnActicity acticity;

    SearchTextWatcher(final WebDownColumnActicity acticity)
    {
        this.acticity = acticity;
        previousText = null;
        currentText = null;//  当前文本
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        currentText = s.toString().trim();
        // Edits that only add or remove surrounding spaces leave the trimmed text equal, for
        // example news to news plus a space, so no filtering is redone.
        if (!currentText.equals(previousText))// 输入信息发生变化
        {
            // An empty filter restores the whole list by copying allColumns into displayColumns
            // and refreshing the adapter; any other text goes to setSearchContacts.
            if (TextUtils.isEmpty(currentText))// 为空
            {
                acticity.displayColumns.clear();
                acticity.displayColumns.addAll(acticity.allColumns);
                acticity.columnAdapter.notifyDataSetChanged();
            }
            else
            // 不为空
            {
                acticity.setSearchContacts(currentText);
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
        // Android calls beforeTextChanged ahead of onTextChanged for each edit, so previousText
        // holds the trimmed text from before that edit.
        previousText = s.toString().trim();
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
    }
}
