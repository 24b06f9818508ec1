/*
 * Full-screen popup with a grid of folder names. Subclasses implement modelChose, which receives
 * the tapped folder's id, or -10 when the area around the grid is tapped. The constructor stores
 * the context and the caller's list without copying it, then runs init to inflate the layout, wire
 * the adapter and listeners, and size the window to match its parent. startWithAnimation plays the
 * entry animations only; the class never shows or dismisses the window itself, so that is left to
 * callers and subclasses.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.zhyq.android.R;

import java.util.List;

public abstract class FolderPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;
    private View rootView;
    private GridView gridView;
    private FolderAdapter adapter;
    private RelativeLayout outsideClickArea;//点击窗口外部区域

    private List<Folder> folders;

    private View topAnimatedView;
    private View bottomAnimatedView;

    /**
     * Gets folder.getId() from a grid tap, or -10 from the surrounding area. Nothing in this class
     * dismisses the popup after a choice.
     */
    public abstract void modelChose(int folderId);

    public FolderPopupWindow(Context context, List<Folder> folders) {
        super(context);
        this.context = context;
        this.folders = folders;
        init();
    }

    /**
     * Public and called by the constructor. Calling it again inflates a new layout and replaces
     * the adapter and listeners.
     */
    public void init() {
        rootView = View.inflate(context, R.layout.view_popwindow_list, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background, together with setOutsideTouchable(true) and focus, lets outside
        // touches and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        outsideClickArea = (RelativeLayout) rootView.findViewById(R.id.rl_popwindow);
        gridView = (GridView) rootView.findViewById(R.id.gv_popup_list);
        // These views are read only by startWithAnimation: the grid gets the slide animation and
        // the surrounding area gets the fade.
        topAnimatedView = gridView;
        bottomAnimatedView = outsideClickArea;
        adapter = new FolderAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        outsideClickArea.setOnClickListener(new FolderPopupClickListener(this));
        // Matching the parent in both directions lets the surrounding area cover the screen and
        // catch every tap that misses the grid.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        update();
    }


    /**
     * Animates the grid and the surrounding area, both assigned in init().
     */
    public void startWithAnimation() {
        topAnimatedView.startAnimation(AnimationUtils.loadAnimation(context, R.anim
                .activity_down_up));
        bottomAnimatedView.startAnimation(AnimationUtils.loadAnimation(context, R.anim
                .view_gone_visible));
    }


    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        /**
         * The item id is the position, not the folder id; onItemClick reads the real id from the
         * list instead.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainViewHolder holder;
            // The recycled row's MainViewHolder comes from its tag, and only nameText is filled.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.view_popwindow_list_item, null);
                holder = new MainViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_model_name);
                convertView.setTag(holder);
            } else {
                holder = (MainViewHolder) convertView.getTag();
            }
            holder.nameText.setText(folders.get(position).getName());
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into the shared list, so that list must not shrink while
        // the popup is open.
        modelChose(folders.get(position).getId());
    }

}
