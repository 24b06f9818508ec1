/*
 * Toggles one RegionItem in the property list and keeps activity.selectedMap, keyed by item id, in
 * step with the item's selected flag before the list is redrawn.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.RegionItem;
import dortadex.tyfu.android.viewext.CustomToast;

class SelectWebPropertyItemClickListener implements View.OnClickListener
{
    private final RegionItem item;
    final SelectWebPropertyActivity.PropertyAdapter adapter;

    SelectWebPropertyItemClickListener(final SelectWebPropertyActivity.PropertyAdapter adapter, final RegionItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v)
    {
        if (!item.isSelected())
        {
            // While startUsingButton is selected, a selection is refused once the map already
            // holds totalCount - 1 entries. For example, with totalCount 5 a fifth item cannot be
            // added after four.
            if (adapter.activity.startUsingButton.isSelected())
            {
                if (adapter.activity.selectedMap.size() >= adapter.activity.totalCount - 1)
                {
                    CustomToast.makeText(adapter.context7, "\u4e0d\u80fd\u6392\u9664\u6240\u6709\u9009\u4e2d\u9879",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            adapter.activity.selectedMap.put(item.getId(), item);
        }
        else
        {
            // In the same mode the last remaining entry cannot be removed, so this path never
            // leaves the map empty.
            if (adapter.activity.startUsingButton.isSelected())
            {
                if (adapter.activity.selectedMap.size() <= 1)
                {
                    CustomToast.makeText(adapter.context7, "\u6392\u9664\u9879\u4e0d\u80fd\u4e3a\u7a7a",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            adapter.activity.selectedMap.remove(item.getId());
        }

        // The flag is flipped only after the map is updated; the refused cases return earlier and
        // leave both unchanged.
        item.setSelected(!item.isSelected());
        adapter.notifyDataSetChanged();
    }
}
