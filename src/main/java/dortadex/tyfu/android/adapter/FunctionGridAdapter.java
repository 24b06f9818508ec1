/*
 * Grid adapter that shows each MenuItem2 as an icon with a check mark on top. A tap toggles the
 * item's checked flag through FunctionItemClickListener, which then redraws the whole grid. The
 * mark's visibility therefore comes only from MenuItem2.isChecked.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.entity.MenuItem2;
import dortadex.zhyq.android.R;

import java.util.List;

public class FunctionGridAdapter extends BaseAdapter {

    private List<MenuItem2> functions;

    private Context context;

    public FunctionGridAdapter(Context context, List<MenuItem2> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {

        return functions.size();
    }

    @Override
    public Object getItem(int position) {

        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new cell is inflated on every call, so the skin choice and
        // click listener below are applied to each fresh cell.
        View itemView = View.inflate(context, R.layout.function_item, null);

        ImageView itemIcon = (ImageView) itemView.findViewById(R.id.fun_iv);

        ImageView checkIcon = (ImageView) itemView.findViewById(R.id.fun_cb);

        if (!DortadexApp.isDefaultSkin) {
            // 变为蓝色模板的icon
            checkIcon.setImageResource(R.drawable.function_cb_blue);
        }

        MenuItem2 items = functions.get(position);

        itemIcon.setImageResource(items.getDrawableId());

        // Read from the item on every redraw, so after a toggle and notifyDataSetChanged the mark
        // follows the new flag.
        checkIcon.setVisibility(items.isChecked() ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(new FunctionItemClickListener(this, items));
        return itemView;
    }
}
