/*
 * Handles taps in the web-type list, where row 0 acts as an "all" entry and activity.selectedNames
 * maps item id to text for each selected row, row 0 included. The tapped index comes from the view
 * tag. After each change, the view's selected flag is set to match the item and the adapter
 * redraws.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.StatusItem;
import dortadex.tyfu.android.viewext.CustomToast;

class SelectWebTypeItemClickListener implements View.OnClickListener
{
    final SelectWebTypeActivity.WebTypeAdapter adapter;

    SelectWebTypeItemClickListener(final SelectWebTypeActivity.WebTypeAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v)
    {
        final int position = (Integer) v.getTag();
        final StatusItem item = adapter.items.get(position);
        if (position == 0) // 如果选中全部，则将其它的都选中；如果非选中全部，则将其它的都取消选中
        {
            // While startUsingCheckBox is selected, turning "all" on is refused with a toast. No
            // return follows, so the view flag and the refresh below still run on unchanged state.
            if (adapter.activity.startUsingCheckBox.isSelected() && !item.isSelected())
            {
                CustomToast.makeText(adapter.context, "\u4e0d\u80fd\u6392\u9664\u6240\u6709\u9009\u4e2d\u9879",
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                // The map is rebuilt from scratch. Turning "all" off clears every flag and leaves
                // the map empty; turning it on sets every flag and adds every item, row 0
                // included.
                adapter.activity.selectedNames.clear();
                if (item.isSelected())
                {
                    for (final StatusItem sitem : adapter.items)
                    {
                        sitem.setSelected(false);
                    }
                }
                else
                {
                    for (final StatusItem sitem : adapter.items)
                    {
                        adapter.activity.selectedNames
                                .put(sitem.getId(), sitem.getText());
                        sitem.setSelected(true);
                    }
                }
            }
        }
        else
        {
            if (!item.isSelected()) // 选中该项
            {
                // In that mode one row must stay unselected. With getCount() 6 (row 0 plus five),
                // four entries already in the map block selecting the fifth row.
                if (adapter.activity.startUsingCheckBox.isSelected()
                        && (adapter.activity.selectedNames.size() == adapter.getCount() - 2))
                {
                    CustomToast.makeText(adapter.context, "\u4e0d\u80fd\u6392\u9664\u6240\u6709\u9009\u4e2d\u9879",
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    adapter.activity.selectedNames.put(item.getId(), item.getText());
                    item.setSelected(!item.isSelected());

                    // Reaching getCount() - 1 entries means every other row is selected, so row 0
                    // is switched on and added too; with getCount() 6 this happens at five
                    // entries.
                    if (adapter.activity.selectedNames.size() == adapter.getCount() - 1)
                    {
                        adapter.items.get(0).setSelected(true);
                        adapter.activity.selectedNames.put(adapter.items
                                .get(0).getId(), adapter.items.get(0).getText());
                    }
                }
            }
            else
            // 非选中该项
            {
                // In that mode the last map entry cannot be removed; this path returns before the
                // final redraw.
                if (adapter.activity.startUsingCheckBox.isSelected()
                        && adapter.activity.selectedNames.size() == 1)
                {
                    CustomToast.makeText(adapter.context, "\u6392\u9664\u9879\u4e0d\u80fd\u4e3a\u7a7a",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                adapter.activity.selectedNames.remove(item.getId());
                item.setSelected(!item.isSelected());

                // Deselecting any row also turns "all" off and removes its id, so the map again
                // lists only the rows that were chosen.
                if (adapter.items.get(0).isSelected())
                {
                    adapter.items.get(0).setSelected(false);
                    adapter.activity.selectedNames.remove(adapter.items.get(0)
                            .getId());
                }
            }
        }

        v.setSelected(item.isSelected());
        // 更新UI
        adapter.notifyDataSetChanged();
    }
}
