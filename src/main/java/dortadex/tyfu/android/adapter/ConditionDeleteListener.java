/*
 * Delete button of a condition row: it lazily creates one ConfirmDialog stored on the adapter,
 * points the dialog's confirm and cancel buttons at this row, and shows it.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

class ConditionDeleteListener implements View.OnClickListener {
    // 声明外部类和局部变量
    final ConditionListAdapter outer;
    private final int position;

    // 外部类作为参数传入
    ConditionDeleteListener(ConditionListAdapter adaerter, int position) {
        this.outer = adaerter;
        this.position = position;
    }

    // 在回调方法中通过外部类对象的outer.xx使用外部类成员；直接使用局部变量即可
    @Override
    public void onClick(View v) {
        // Because the dialog is created once and reused, both buttons are rebound on every click;
        // without that, confirm would still carry the position of an earlier row.
        if (outer.deleteDialog == null) {
            outer.deleteDialog = new ConfirmDialog(
                    outer.context,
                    R.style.DialogTheme, "提示", "您确定要删除此配置条件吗？");
        }

        outer.deleteDialog
                .setPositiveOnClickListener(new ConditionDeleteConfirmListener(this, position));
        outer.deleteDialog.setCancleOnClickListener(new DeleteCancelListener(this));
        outer.deleteDialog.show();

    }

}
