/*
 * List adapter for the home navigation menu: one row per Folder, with an icon, a name and a
 * remark. Rows are recycled through convertView, with a MainViewHolder kept in the view tag. For
 * that reason each per-row setting, the divider and the icon, is assigned in every branch, so
 * values from a reused row are replaced. The icon is chosen from the folder's tag name, with a
 * default for unknown tags.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.zhyq.android.R;

import java.util.List;

public class NavigateAdapter2 extends BaseAdapter {
    private Context context;

    private List<Folder> folders;

    public NavigateAdapter2(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end, or a null list, give null instead of throwing.
        return (folders != null && position < getCount()) ? folders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Folder folder = (Folder) getItem(position);

        MainViewHolder holder;

        // Inflation and findViewById happen only when no recycled view is supplied; later calls
        // take the cached children from the tag.
        if (convertView == null) {
            holder = new MainViewHolder();

            convertView = View.inflate(context, R.layout.home_navigate_item, null);
            holder.navigateIcon = (ImageView) convertView.findViewById(R.id.navigate_icon);
            holder.navigateName = (TextView) convertView.findViewById(R.id.navigate_name);
            holder.navigateAbstract = (TextView) convertView.findViewById(R.id.navigate_abs);
            convertView.setTag(holder);
            // Filling bottomDivider after setTag still works, because the tag holds the same
            // holder object and not a copy.
            holder.bottomDivider = convertView.findViewById(R.id.tv_item_bottom_divide);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }

        // Only the last row shows the bottom divider; with 6 folders that is position 5. Both
        // branches set the visibility because a recycled view may carry the other state.
        if (position == getCount() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

        // A null tag name falls through to the default icon, since equals is called on the string
        // literals.
        String tag = folder.getTagname();
        //根据不同的栏目加载不同的icon
        if ("zwzx".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.zhengwuzixun);
        } else if ("syqb".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.shijian);
        } else if ("qyyq".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.qiyeyuqing);
        } else if ("hydt".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.hangyedongtai);
        } else if ("weibo".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.weibiyuqing);
        } else if ("baogao".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.baogao);
        } else if ("fzll".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.fenzhanliulan);
        } else if ("grdz".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.gerendingzhi);
        } else if ("yqb".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.yuqingbaogao);
        } else if ("yxw".equals(tag)) {
            holder.navigateIcon.setBackgroundResource(R.drawable.yunxinwen);
        } else {
            // Unknown tags get the same icon as the first case.
            holder.navigateIcon.setBackgroundResource(R.drawable.zhengwuzixun);
        }

        // Name and remark are set on every call, so a recycled row shows the current folder's
        // text.
        holder.navigateName.setText(folder.getName());
        holder.navigateAbstract.setText(folder.getRemark());

        return convertView;
    }
}
