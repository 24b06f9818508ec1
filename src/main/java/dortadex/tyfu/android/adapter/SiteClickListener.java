/*
 * Toggles one column's selection in ColumnSelectAdapter. While the adapter is all-selected, a tap
 * only shows a toast. Otherwise it asks the listener, passing 1 to select or -1 to deselect, and
 * flips the checked flag and redraws only when the listener returns true.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.viewext.CustomToast;

class SiteClickListener implements View.OnClickListener {
    // 声明外部类和局部变量
    final ColumnSelectAdapter outer;
    private final ColumnItem2 site;

    // 外部类作为参数传入
    SiteClickListener(ColumnSelectAdapter adapter, ColumnItem2 site) {
        this.outer = adapter;
        this.site = site;
    }

    // 在回调方法中通过外部类对象的outer.xx使用外部类成员；直接使用局部变量即可
    @Override
    public void onClick(View v) {
        if (outer.allSelected) {
            CustomToast.makeText(
                    outer.context,
                    "您已经选择了本网站下所有的栏目", Toast.LENGTH_LONG)
                    .show();
        } else if (outer.listener.onItemSelect(site.isChecked() ? -1
                : 1)) {
            site.setChecked(site.isChecked() ? false : true);
            outer.notifyDataSetChanged();
        }
    }

}
