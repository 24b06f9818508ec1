/*
 * List adapter for web categories whose items mix FolderGroup header rows with Folder rows. It is
 * also the HTTP listener for the add/delete request 103. A tap on a folder row or its add area
 * sets the folder's progress flag and sends the request. onCompleted parses the reply, and
 * addorDeleteWebOver flips the matching folder's status, starts a ContentLoadTask and updates push
 * tags. Failures clear every progress flag. headerMode removes the dialog and add-area wiring and
 * hides the count, triangle and bottom band.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.FolderGroup;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.WebLayout;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebCategoryAdapter extends BaseAdapter implements HttpRequestListener {

    /**
     * Mixed FolderGroup and Folder objects; getView branches on the runtime type, and any other
     * type only gets the position-based settings.
     */
    private List<Object> items;

    private Context context;

    /**
     * When true, folders with extras get no dialog or add-area listeners, and the count, triangle
     * and bottom band are hidden on every row.
     */
    private boolean headerMode;

    /**
     * Read only in headerMode, where it shows or hides the left and right texts.
     */
    private boolean showHeaderText;

    /**
     * Package-visible so FolderExtraClickListener can build its dialog on it; it also supplies the
     * total count on the first row and the list searched when a reply arrives.
     */
    WebLayout webLayout;

    public WebCategoryAdapter(WebLayout webLayout, List<Object> items,
                              boolean headerMode, boolean showHeaderText) {
        // The context is taken from the layout, so a null webLayout fails here.
        this.context = webLayout.getContext();
        this.webLayout = webLayout;
        this.items = items;
        this.headerMode = headerMode;
        this.showHeaderText = showHeaderText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainViewHolder holder;

        // Children are looked up once per inflated row and cached in a MainViewHolder in the tag;
        // because rows are recycled, every branch below has to set each property it relies on.
        if (convertView == null) {

            holder = new MainViewHolder();

            convertView = View.inflate(context, R.layout.list_category_item, null);

            holder.webLeftText = (TextView) convertView.findViewById(R.id.web_left);

            holder.webRightText = (TextView) convertView.findViewById(R.id.web_right);

            holder.categoryItemLayout = (RelativeLayout) convertView.findViewById(R.id.category_item_rl);

            holder.addCategoryLayout = (LinearLayout) convertView.findViewById(R.id.add_category_ll);

            holder.addCategoryImage = (ImageView) convertView.findViewById(R.id.add_category);

            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_category);

            holder.triangleImage = (ImageView) convertView.findViewById(R.id.trigngle);

            holder.addProgress = (ProgressBar) convertView.findViewById(R.id.add_progress);

            holder.numberText = (TextView) convertView.findViewById(R.id.number);

            holder.bgText = (TextView) convertView.findViewById(R.id.bg);

            // Applied only when a row is inflated, so recycled rows keep whatever skin they were
            // created with.
            if (!DortadexApp.isDefaultSkin) {
                // 分类下相关颜色
                holder.addCategoryImage
                        .setBackgroundResource(R.drawable.add_or_delete_category_blue_selector);
            }

            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }

        Object folder = items.get(position);

        // Group rows are disabled, with the add icon hidden and padding from the middle_web
        // dimensions; their click listeners are removed so a recycled folder row stops firing.
        if (folder instanceof FolderGroup) {

            setUIModify(holder, false, View.GONE, R.color.right_button,
                    R.color.right_button, ((FolderGroup) items.get(position)).getName(),
                    context.getResources().getDimensionPixelSize(R.dimen.middle_web_left),
                    context.getResources().getDimensionPixelSize(R.dimen.middle_web_top),
                    context.getResources().getDimensionPixelSize(R.dimen.right_dimens),
                    context.getResources().getDimensionPixelSize(R.dimen.middle_web_bottom));

            holder.categoryItemLayout
                    .setBackgroundColor(context.getResources().getColor(R.color.right_button));

            holder.triangleImage.setVisibility(View.GONE);
            holder.categoryText.setOnClickListener(null);
            holder.categoryText.setClickable(false);
            holder.addCategoryLayout.setOnClickListener(null);
            holder.addCategoryLayout.setClickable(false);

        } else if (folder instanceof Folder) {

            Folder folder1 = (Folder) folder;

            // Folder rows are enabled, with the add icon shown and the selector background on both
            // the add area and the text.
            setUIModify(holder, true, View.VISIBLE, R.drawable.web_item_selecter,
                    R.drawable.web_item_selecter, ((Folder) items.get(position)).getName(),
                    context.getResources().getDimensionPixelSize(R.dimen.web_left),
                    context.getResources().getDimensionPixelSize(R.dimen.right_dimens),
                    context.getResources().getDimensionPixelSize(R.dimen.right_dimens),
                    context.getResources().getDimensionPixelSize(R.dimen.right_dimens));

            holder.categoryItemLayout.setBackgroundResource(R.drawable.web_item_selecter);


            // With extras and not in headerMode, the text opens the extra dialog and the add area
            // sends the toggle. In headerMode this block changes neither listeners nor clickable
            // flags. Without extras, the triangle is hidden and both views are made unclickable.
            if (folder1.isHaveExtral()) {
                if (!headerMode) {
                    holder.categoryText.setClickable(true);
                    holder.addCategoryLayout.setClickable(true);
                    holder.triangleImage.setVisibility(View.VISIBLE);
                    holder.categoryText
                            .setOnClickListener(new FolderExtraClickListener(this, folder1));
                    holder.addCategoryLayout
                            .setOnClickListener(new AddDeleteCategoryClickListener(this, folder1));
                }
            } else {
                holder.triangleImage.setVisibility(View.GONE);
                holder.categoryText.setClickable(false);
                holder.addCategoryLayout.setClickable(false);
            }

            // While a request is pending the spinner replaces the add icon; otherwise the icon is
            // selected exactly when status is 1.
            if (folder1.isShowProgressbar()) {
                holder.addProgress.setVisibility(View.VISIBLE);
                holder.addCategoryImage.setVisibility(View.GONE);
            } else {
                holder.addProgress.setVisibility(View.GONE);
                holder.addCategoryImage.setVisibility(View.VISIBLE);

                if (folder1.getStatus() == 1) {
                    holder.addCategoryImage.setSelected(true);
                } else {
                    holder.addCategoryImage.setSelected(false);
                }
            }

            // A tap on the whole row sends the same toggle request as the add area.
            holder.categoryItemLayout
                    .setOnClickListener(new ItemToggleClickListener(this, folder1));
        }

        // Only the first row shows the total taken from webLayout.getAllWebs(); 12 webs gives
        // "共12个".
        if (position == 0) {
            holder.numberText.setVisibility(View.VISIBLE);
            holder.numberText.setText("共" + webLayout.getAllWebs().size() + "个");
        } else {
            holder.numberText.setVisibility(View.GONE);
        }

        // Only the last row shows the bg band; with 10 items that is position 9.
        if (position == items.size() - 1) {
            holder.bgText.setVisibility(View.VISIBLE);
        } else {
            holder.bgText.setVisibility(View.GONE);
        }

        // Runs last, so in headerMode it overrides the count, triangle and band set above for
        // every row type.
        if (headerMode) {

            if (showHeaderText) {
                holder.webLeftText.setVisibility(View.VISIBLE);
                holder.webRightText.setVisibility(View.VISIBLE);
            } else {
                holder.webLeftText.setVisibility(View.GONE);
                holder.webRightText.setVisibility(View.GONE);
            }

            holder.numberText.setVisibility(View.GONE);
            holder.triangleImage.setVisibility(View.GONE);
            holder.bgText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Applies the settings shared by group and folder rows in one call: the row layout's enabled
     * state, the add icon's visibility, the backgrounds of the add area and text, the text, and
     * its padding.
     */
    public void setUIModify(MainViewHolder holder, boolean clickable, int visibility, int layoutRes,
                            int textRes, String text, int paddingLeft, int paddingTop,
                            int paddingRight, int paddingBottom) {

        holder.categoryItemLayout.setEnabled(clickable);
        holder.addCategoryImage.setVisibility(visibility);
        holder.addCategoryLayout.setBackgroundResource(layoutRes);
        holder.categoryText.setBackgroundResource(textRes);
        holder.categoryText.setText(text);
        holder.categoryText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onCompleted(HttpRequestTask httpRequestTask, Object o) {
        try {
            int taskId = httpRequestTask.getTaskID();

            JSONObject obj = JSON.parseObject(o.toString());

            switch (taskId) {
                case 103:
                    addorDeleteWebOver(obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

    @Override
    public void onError(HttpRequestTask httpRequestTask, Exception e) {
        CustomToast.makeText(context, "访问网络出现错误", Toast.LENGTH_SHORT).show();

        for (Object object : items) {
            if (object instanceof Folder) {
                ((Folder) object).setShowProgressbar(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 添加或者删除栏目结果返回
     */
    public void addorDeleteWebOver(JSONObject obj) throws Exception {
        // Expects Body.Response with result, siteid and tagname. A null obj does nothing, and a
        // missing Body or Response raises an exception that onCompleted catches.
        if (obj != null) {

            JSONObject obj2 = obj.getJSONObject("Body");
            JSONObject obj3 = obj2.getJSONObject("Response");
            String result = obj3.getString("result");

            // Only the exact string +OK counts as success; anything else shows a failure toast and
            // clears every progress flag.
            if (result != null && result.equals("+OK")) {

                int id = obj3.getIntValue("siteid");
                String tagname = obj3.getString("tagname");

                Folder f = null;
                // Searches the layout's full web list rather than items and stops at the first id
                // match. Status 1 becomes 0 and any other value becomes 1, and the server's
                // tagname replaces the folder's.
                for (Folder folder : webLayout.getAllWebs()) {
                    if (folder.getId() == id) {
                        folder.setShowProgressbar(false);
                        folder.setTagname(tagname);
                        f = folder;

                        if (folder.getStatus() == 1) {
                            folder.setStatus(0);
                        } else {
                            folder.setStatus(1);
                        }

                        break;
                    }
                }

                webLayout.setAddOrDelete(true);

                this.notifyDataSetChanged();

                // Sends task 12 with the folder's id and its already flipped status; id 8 now at
                // status 1 sends (8, 1).
                new ContentLoadTask(context, 12, this).execute(f.getId(), f.getStatus());

                List<String> tagList = new ArrayList<String>();
                tagList.add(f.getTagname());

                // The push tag follows the new status: at 1 the folder's tag is registered with
                // the push service, otherwise it is deleted.
                if (1 == f.getStatus()) {
                    PushManager.setTags(context, tagList
                    );
                } else {
                    PushManager.delTags(context, tagList);
                }


            } else {
                CustomToast.makeText(context, "操作网站失败", Toast.LENGTH_SHORT).show();

                for (Object object : items) {
                    if (object instanceof Folder) {
                        ((Folder) object).setShowProgressbar(false);
                    }
                }

                this.notifyDataSetChanged();
            }
        }
    }
}
