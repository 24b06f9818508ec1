/*
 * Flips a MenuItem2's checked flag on tap and asks the grid adapter to redraw, which shows or
 * hides that cell's check mark from the new value.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.MenuItem2;

class FunctionItemClickListener implements View.OnClickListener {
    final FunctionGridAdapter adapter;
    private final MenuItem2 function;

    FunctionItemClickListener(FunctionGridAdapter functionGridAdapter, MenuItem2 function) {
        adapter = functionGridAdapter;
        this.function = function;
    }

    @Override
    public void onClick(View v) {
        function.setChecked(!function.isChecked());
        adapter.notifyDataSetChanged();
    }
}
