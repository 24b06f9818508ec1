/*
 * Feeds the channel-edit grid from a shared list of Folder objects and runs its unsubscribe and
 * delete flows. getView builds each cell from Folder fields plus the adapter's selectedId,
 * deleteShow and hiddenPosition. The DragGridAdapter2 methods allow dragging only for folders
 * whose offset isn't 1, move items and hide the dragged cell. Unsubscribing runs showWarnDialog,
 * then SubscribeClickListener's task 144, then onCompleted. Permanent deletion runs
 * deleteFZSpecial, then DeleteConfirmListener's task 197, then onCompleted into
 * deleteKeywordsOver; onError splits on the same task id.
 */
package dortadex.tyfu.android.column;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class DragGridAdapter extends BaseAdapter implements DragGridAdapter2,
        HttpRequestListener {
    /**
     * Set by isDraged when a movable folder is pressed; refreshView acts only while it is true and
     * then clears it, so each long press enters delete mode once.
     */
    private boolean longPress;

    ColumnEditLayout editLayout;

    /**
     * Stored by reference, not copied, so removals and reorders here change the caller's list too;
     * every index-based method assumes positions match this list.
     */
    ArrayList<Folder> folders;

    /**
     * Index of the folder awaiting the task-197 response, written by DeleteConfirmListener;
     * deleteKeywordsOver removes whatever folder sits at this index when the response arrives.
     */
    protected int pendingDeletePosition;
    /**
     * When true, getView shows the delete control for folders whose offset isn't 1 and whose type
     * isn't KPERSION; refreshView turns it on.
     */
    private boolean deleteShow;

    /**
     * Position of the item hidden while it is being dragged
     */
    private int hiddenPosition = -1;

    /**
     * Id of the folder drawn as selected; getView saves its index in selectedPosition, and
     * deleteItem moves it to a neighbour when that folder is removed.
     */
    private int selectedId;
    public int selectedPosition;
    private LayoutInflater inflater;
    Activity activity;

    /**
     * Built once and reused; showWarnDialog replaces its listeners on each call so the buttons act
     * on the latest position, and both listeners dismiss it through this field.
     */
    ConfirmDialog warnDialog;
    private ColumnGridAdapter folderSink;

    Dialog progressDialog;

    /**
     * The layout's context is cast to Activity, so this adapter only works inside an Activity; the
     * inflater is made once here for getView.
     */
    public DragGridAdapter(ColumnEditLayout editLayout, ArrayList<Folder> folderMenuList,
                           ColumnGridAdapter folderAdapter) {
        this.editLayout = editLayout;
        this.folderSink = folderAdapter;
        this.activity = ( Activity ) editLayout.getContext();
        this.folders = folderMenuList;
        inflater = LayoutInflater.from(activity);
    }

    public void setID(int id) {
        selectedId = id;
    }

    public void setDeleteShow(boolean deleteShow) {
        this.deleteShow = deleteShow;
    }

    public boolean isDeleteShow() {
        return deleteShow;
    }


    public void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders == null ? null : folders.get(position);
    }

    /**
     * The position serves as the id, so an item's id changes when reorderItems moves it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh layout on every call and ignores convertView, so no visibility or selection
     * state carries over from another folder's cell; the tag holds the position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.column_edit_items, null);
        RelativeLayout column_item_rl = ( RelativeLayout ) convertView
                .findViewById(R.id.column_item_rl);
        TextView tv = ( TextView ) convertView
                .findViewById(R.id.column_tv_newstitle);
        TextView column_tv_id = ( TextView ) convertView
                .findViewById(R.id.column_tv_id);
        LinearLayout del_ll = ( LinearLayout ) convertView
                .findViewById(R.id.column_item_ll);
        ImageView custom = ( ImageView ) convertView
                .findViewById(R.id.column_item_custom);
        LinearLayout progress_ll= ( LinearLayout ) convertView
                .findViewById(R.id.progress_ll);
        ImageView head = ( ImageView ) convertView
                .findViewById(R.id.column_item_head);
        ImageView column_item_out_of_service = ( ImageView ) convertView
                .findViewById(R.id.column_item_out_of_service);
        ImageView column_item_weibo = ( ImageView ) convertView
                .findViewById(R.id.column_item_weibo);
        // Type KPERSION gets the head icon and, further down, never gets the custom badge or the
        // delete control.
        if("KPERSION".equals(folders.get(position).getType())){
            head.setVisibility(View.VISIBLE);
        }else{
            head.setVisibility(View.GONE);
        }
        // The spinner shows while an unsubscribe request for this folder is pending;
        // SubscribeClickListener sets the flag, and onCompleted or onError clear it.
        if(folders.get(position).isShowProgressbar()){
            progress_ll.setVisibility(View.VISIBLE);
        }else{
            progress_ll.setVisibility(View.GONE);
        }
        /**
         * 自定义频道
         */
        if(folders.get(position).getRecommend() == 0 && !"KPERSION".equals(folders.get(position).getType())){
            custom.setVisibility(View.VISIBLE);
        }else{
            custom.setVisibility(View.GONE);
        }

        /**
         * 频道标题
         */
        tv.setText(folders.get(position).getName());
        /**
         * ID
         */
        column_tv_id.setText(folders.get(position).getId() + "");
        /**
         * offset为1时背景透明
         */
        if (1 == folders.get(position).getOffset()) {
            // Offset 1 folders get a transparent background; other folders keep the background of
            // the freshly inflated layout.
            column_item_rl.setBackground(activity.getResources()
                    .getDrawable(R.drawable.transparent));
        }
        /**
         * 设置选中的布局，放在RelativeLayout中设置为Selected
         */
        if (selectedId == folders.get(position).getId()) {
            // Selection is shown through the layout's selected state. selectedPosition and
            // editLayout's red position change only when getView renders the selected cell.
            column_item_rl.setSelected(true);
            this.selectedPosition = position;
            editLayout.setRedPosition(position);
        } else {
            column_item_rl.setSelected(false);
        }

        convertView.setTag(position);

        /**
         * 加号变成了减号，删除效果。添加offset的判断，
         * offset为1代表订阅栏目不能删除
         */
        if (deleteShow) {
            // In delete mode the control appears only for folders that are neither offset 1 nor
            // KPERSION; INVISIBLE rather than GONE keeps its space, so every cell has the same
            // layout.
            if ((1 != folders.get(position).getOffset()) && !"KPERSION".equals(folders.get(position).getType())) {
                del_ll.setVisibility(View.VISIBLE);
            } else {
                del_ll.setVisibility(View.INVISIBLE);
            }
        } else {
            del_ll.setVisibility(View.INVISIBLE);
        }
        /**
         * 对删除按钮进行的处理
         */
        del_ll.setOnClickListener(new FolderClickListener(this, position));

        // hiddenPosition -1 matches no position, so every cell shows.
        if (position == hiddenPosition) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
         /* 自媒体标识 */
        if("WEIBO".equals(folders.get(position).getType())){
        	column_item_weibo.setVisibility(View.VISIBLE);
        }else{
        	column_item_weibo.setVisibility(View.GONE);
        }
        /* 停运标识 */
        if(-1 ==folders.get(position).getStatus()){
            column_item_out_of_service.setVisibility(View.VISIBLE);
        }else{
            column_item_out_of_service.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Moves one folder by adjacent swaps, shifting the folders in between by one place. Example:
     * old 1 and new 4 move the folder at 1 to 4, and the folders at 2 to 4 into 1 to 3. Equal
     * positions swap nothing.
     */
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        if (folders != null) {
            Folder temValues = folders.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(folders, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(folders, i, i - 1);
                }
            }
            folders.set(newPosition, temValues);
        }
    }

    /**
     * Redraws so getView hides this position; passing -1 shows every cell again.
     */
    @Override
    public void setHideItem(int hidePosition) {
        this.hiddenPosition = hidePosition;
        notifyDataSetChanged();
    }


    /**
     * Each call binds the position into a new SubscribeClickListener; the confirm button starts
     * the unsubscribe, while cancel only closes the dialog.
     */
    public void showWarnDialog(int position) {
        if (warnDialog == null) {
            warnDialog = new ConfirmDialog(activity, R.style.DialogTheme,
                    "提示", "取消订阅后，您可在未订阅区域查找到该专题，您确定要取消订阅吗？");
        }

        warnDialog.setPositiveOnClickListener(new SubscribeClickListener(this, position));
        warnDialog.setCancleOnClickListener(new CancelClickListener(this));
        warnDialog.show();
    }

    /**
     * Builds a new dialog on each call; both listeners hold it so they can close this instance,
     * and confirming passes the position to DeleteConfirmListener.
     */
    public void deleteFZSpecial(int position) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.DialogTheme,
                "提示", "您确定要永久删除该专题吗？");
        dialog.show();
        dialog.setPositiveOnClickListener(new DeleteConfirmListener(this, dialog, position));
        dialog.setCancleOnClickListener(new DialogDismissListener(this, dialog));
    }

    /**
     * 手动删除
     *
     */
    public void deleteItem(int unused, int which) {
        // If the removed folder is selected, selection moves to a neighbour: the last folder hands
        // it to the previous one, and any other hands it to the next one, which sits at index
        // which after removal. Example with 5 folders: removing selected index 4 gives selection
        // 3, and removing selected index 2 selects old index 3, now at 2. A sole folder gives -1.
        int selection = 0;
        if (selectedId == folders.get(which).getId()) {
            if (folders.size() > 1) {
                if (which == folders.size() - 1) {
                    selectedId = folders.get(which - 1).getId();
                    selection = which - 1;
                } else {
                    selectedId = folders.get(which + 1).getId();
                    selection = which - 1;
                    ++selection;
                }
            } else {
                selection = -1;
            }
        }
        folders.remove(which);

        if (selection >= 0) {
            if (1 != folders.get(selection).getOffset() && !"KPERSION".equals(folders.get(selection).getType())) {
                getTsource();
            }
        }

        this.notifyDataSetChanged();

    }

    /**
     * Returns true for any folder whose offset isn't 1, and in that case also sets longPress so
     * the next refreshView enters delete mode.
     */
    @Override
    public boolean isDraged(int position) {
        boolean result = false;
        final int DRAGGABLE_CHANNEL = 1;
        /** 判断是否可拖动  **/
        if (DRAGGABLE_CHANNEL != folders.get(position).getOffset()) {
            longPress = true;
            result = true;
        }
        return result;
    }

    @Override
    public boolean isSwap(int position) {
        final int DRAGGABLE_CHANNEL = 1;
        return DRAGGABLE_CHANNEL != folders.get(position).getOffset();
    }

    /**
     * Parses the result's text as JSON and routes on task id. 197 goes to deleteKeywordsOver; any
     * other id is read as an unsubscribe response under Body.Response. Any exception, including
     * malformed JSON, is printed and passed to ErrorHandler instead of propagating.
     */
    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        try {
            Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
            int taskId = task.getTaskID();
            JSONObject jsonObject = JSON.parseObject(result.toString());
            if (taskId != 197) {
                jsonObject = jsonObject.getJSONObject("Body")
                        .getJSONObject("Response");
                final String FUNCTION_SUCCESS_RESPONSE = "+OK";
                String success = jsonObject.getString("result");
                final String FUNCTION_NOT_FIND_USER_RESPONSE = "-ERR:NOTFINDUSERFOLDER";
                // uFolderId names the folder; the loop clears its spinner and finds its index,
                // leaving position at -2 when no folder has that id.
                int folderID = jsonObject.getIntValue("uFolderId");
                int position = -2;
                for (Folder folder : folders) {
                    if (folder.getId() == folderID) {
                        folder.setShowProgressbar(false);
                        position = folders.indexOf(folder);
                        break;
                    }
                }
                /**
                 * 无论订阅与否都是取消订阅
                 */
                if (success != null && FUNCTION_SUCCESS_RESPONSE.equals(success)) {
                    // On +OK the folder is marked unsubscribed and handed to folderSink before
                    // deleteItem removes it, because after removal position refers to a different
                    // folder.
                    folders.get(position).setSubscribe(0);
                    folderSink.addItems(folders.get(position));
                    deleteItem(0, position);
                    editLayout.refreshFolderData();
                } else if (success != null && FUNCTION_NOT_FIND_USER_RESPONSE.equals(success)) {
                    // 既不在我的频道中也不在可选频道中，执行删除操作
                    deleteItem(0, position);
					/* 删除本地数据库 */
                    HomeModularActivity homeModularActivity = (HomeModularActivity) activity;
                    // For -ERR:NOTFINDUSERFOLDER the folder also leaves the local menu table,
                    // using the user id from HomeModularActivity's folder; the cast requires that
                    // activity.
                    int userID = homeModularActivity.getFolder().getId();
                    FolderMenuDao folderMenuDao = FolderMenuDao
                            .getInstance(activity);
                    folderMenuDao.deleteFolderInMenu(folderID, userID);
                } else {
                    CustomToast.makeText(activity, "取消订阅失败", Toast.LENGTH_SHORT)
                            .show();
                }
                this.notifyDataSetChanged();
            } else {
                // 删除分站成功回调
                deleteKeywordsOver(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }

    }

    // 删除分站完成
    public void deleteKeywordsOver(JSONObject jsonObject) throws Exception {
        // Reads Body.Response.result, and only success removes the folder at
        // pendingDeletePosition; a null argument does nothing.
        if (null != jsonObject) {
            jsonObject = jsonObject.getJSONObject("Body").getJSONObject("Response");
            String sResult = jsonObject.getString("result");
            if ("success".equals(sResult)) {
                // The id is read before deleteItem removes the entry, so the local delete targets
                // the removed folder; deleteItem also redraws the grid.
                int id = folders.get(pendingDeletePosition).getId();
                deleteItem(0, pendingDeletePosition);
                if (null != progressDialog) {
                    progressDialog.cancel();
                }
                /* 删除本地数据 */
                HomeModularActivity homeModularActivity =
                        (HomeModularActivity) activity;
                int userId = homeModularActivity.getFolder().getId();
                FolderMenuDao folderMenuDao = FolderMenuDao.getInstance(activity);
                folderMenuDao.deleteFolderInMenu(id, userId);

            } else {
                CustomToast.makeText(activity, "删除分站失败", Toast.LENGTH_SHORT).show();
                if (null != progressDialog) {
                    progressDialog.cancel();
                }
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Splits on task id like onCompleted. For unsubscribe failures the error does not name the
     * folder, so every pending spinner is cleared. For 197 the progress dialog closes and the
     * folder stays.
     */
    @Override
    public void onError(HttpRequestTask task, Exception error) {
        Logger.e("DortadexApp", "onError");
        if (task.getTaskID() != 197) {
            CustomToast.makeText(activity, "取消订阅失败", Toast.LENGTH_SHORT).show();
            for (Folder folder : folders) {
                if (folder.isShowProgressbar()) {
                    folder.setShowProgressbar(false);
                }
            }
            this.notifyDataSetChanged();
        } else {
            CustomToast.makeText(activity, "删除分站失败", Toast.LENGTH_SHORT).show();
            if (null != progressDialog) {
                progressDialog.cancel();
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Acts only after isDraged has set longPress: it turns on delete mode, selects the folder at
     * position, switches the fragment's visible controls and calls editLayout.onLongPress.
     */
    @Override
    public void refreshView(int position) {
        if (longPress) {
            deleteShow = true;
            setID(folders.get(position).getId());
            notifyDataSetChanged();
            editLayout.getFragment().setVisibleComplete(View.VISIBLE, View.GONE);

            editLayout.onLongPress();
            longPress = false;
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public int getTsource() {
        return editLayout.getFragment().getTsource();
    }

}
