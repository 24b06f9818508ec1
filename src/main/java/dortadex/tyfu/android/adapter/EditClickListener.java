/*
 * Edit button of a condition row: sends the position captured at bind time straight to the
 * adapter's ConditionActionListener.onEditClidk, with no confirmation step.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    // 声明外部类和局部变量
    final ConditionListAdapter outer;
    private final int position;

    // 外部类作为参数传入
    EditClickListener(ConditionListAdapter adaerter, int position) {
        this.outer = adaerter;
        this.position = position;
    }

    // 在回调方法中通过外部类对象的outer.xx使用外部类成员；直接使用局部变量即可
    @Override
    public void onClick(View v) {
        outer.listener.onEditClidk(position);
    }

}
