/*
 * Shows saved Website entries as rows, each with a name, a one-letter badge over a drawable from
 * category_draws, and a delete icon. The delete icon goes to DeleteClickListener2 and the owner's
 * OnItemDeleteListener. The name goes to SiteNameClickListener, which opens the site. Both
 * listeners read context, sites and deleteListener straight from this adapter.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Website;
import dortadex.zhyq.android.R;

import java.util.List;

/**
 * 网站列表Adapter
 */
public class SiteListAdapter extends BaseAdapter {
    public interface OnItemDeleteListener {
        public void onItemDelete(int position);
    }

    /**
     * Loaded once in the constructor and indexed by drawableIndex in getView.
     */
    private TypedArray drawables;
    /**
     * 默认文件取第一个显示
     */
    private int drawableIndex;
    Context context;
    OnItemDeleteListener deleteListener;
    List<Website> sites;

    public SiteListAdapter(Context context, List<Website> sites,
                           OnItemDeleteListener siteClickListener) {
        this.context = context;
        this.sites = sites;
        this.deleteListener = siteClickListener;
        drawables = context.getResources().obtainTypedArray(R.array.category_draws);
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no guard here.
        return sites.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or stable id is exposed; getView and the listeners read sites directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SiteViewHolder holder;
        if (null == convertView) {
            holder = new SiteViewHolder();
            convertView = View.inflate(context, R.layout.dortadex_sortscan_added_listitem, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_subitem);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_webname);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_subscrib);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
            convertView.setTag(holder);
        } else {
            holder = (SiteViewHolder) convertView.getTag();
        }
        String name = sites.get(position).getDisplayname();
        // A blank display name falls back to the plain name, and the badge takes its first
        // character, so "abc" shows "a".
        if (TextUtils.isEmpty(name))
            name = sites.get(position).getName();
        holder.nameView.setText(name);
        if (!TextUtils.isEmpty(name))
            holder.indexView.setText(name.substring(0, 1));
        {
            // This block is not governed by the if above, so every row gets the badge background,
            // even with an empty name.
            holder.indexView.setBackgroundDrawable(drawables.getDrawable(drawableIndex));
        }
        // Both listeners are recreated on each bind with the current position, so a recycled row
        // acts on the entry it now shows.
        holder.iconView.setOnClickListener(new DeleteClickListener2(this, position));// 删除
        holder.nameView.setOnClickListener(new SiteNameClickListener(this, position));// 打开链接
        return convertView;
    }

    static class SiteViewHolder {
        LinearLayout container;
        TextView indexView;
        TextView nameView;
        ImageView iconView;
    }

}
