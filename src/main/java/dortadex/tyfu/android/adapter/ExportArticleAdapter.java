/*
 * Lists exported files, each row with an expandable panel of actions. Open and download go to the
 * host's ExportActionListener, while save-status toggle, rename and delete go to the server
 * through RequestManager, with this adapter receiving the replies. Rename and delete pass through
 * one shared PagePromptDialog, whose buttons are handled by ConfirmClickListener and
 * CancelClickListener. Replies arrive in onCompleted, keyed by task ids 230, 231 and 232, and
 * change the item at showExpandPosition, so that field must still name the row whose action
 * started the request.
 */
package dortadex.tyfu.android.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.FileInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.PagePromptDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.f;

import java.util.List;

public class ExportArticleAdapter extends NewsImageAdapter implements HttpRequestListener, f {

    /**data*/
    private List<FileInfo> items;
    /**
     * Set after a successful status change or rename so the redraw that follows leaves the
     * expanded panel as it is; getView clears it when it reaches the expanded row.
     */
    private boolean pendingRefresh;
    /**
     * Receives the actions the adapter leaves to its host: open, download and the local side of a
     * confirmed delete.
     */
    ExportActionListener actionListener;

    /**
     * Index of the row whose panel was last tapped; -1 means none, as after a delete. Server
     * replies find their item through this index.
     */
    int showExpandPosition = -1;
    /**
     * Mirror the mode numbers 1 (delete) and 2 (rename) that showConfirmPopWindow and
     * ConfirmClickListener test as literals.
     */
    public int modeDelete = 1;
    public int modeRename = 2;
    /**
     * Base name typed for the pending rename, set by ConfirmClickListener and joined with
     * fileSuffix when the rename reply succeeds.
     */
    public String newFileName = "";
    /**dialog*/
    private Dialog loadingDialog;
    /**
     * Only one confirmation dialog exists at a time; each showConfirmPopWindow call replaces it,
     * and both button listeners dismiss whichever is current.
     */
    PagePromptDialog confirmDialog;
    protected Dialog progressDialog;
    /**filename suffix*/
    private String fileSuffix;

    /**
     * Context used to inflate rows and to build dialogs and toasts; getContext also returns it.
     */
    Context context8;

    public ExportArticleAdapter(Context context, List<FileInfo> exportArticles, Folder currentFolder, int modeDelete, int modeReaded, ExportActionListener actionListener) {
        super(context);
        this.context8 = context;
        this.items = exportArticles;
        this.actionListener = actionListener;
    }

    public int getShowExpandPosition() {
        return showExpandPosition;
    }

    public void setShowExpandPosition(int showExpandPosition) {
        this.showExpandPosition = showExpandPosition;
    }

    @Override
    public int getCount() {
        return  items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return items != null && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int position) {
        // Out-of-range positions, including -1 when no row is expanded, are ignored.
        if (position >= 0 && position < items.size())
            items.remove(position);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MainViewHolder viewHolder;
        FileInfo info = (FileInfo) getItem(position);
        // A row view is inflated only when none is offered for reuse; its child views are looked
        // up once and kept in the view's tag.
        if (view == null) {
            view = View.inflate(context8, R.layout.dortadex_export_artical_list_item, null);
            viewHolder = new MainViewHolder();
            /**文件名称*/
            viewHolder.textSlotf = (TextView) view.findViewById(R.id.tv_artical_list_item_title);
            /**创建时间*/
            viewHolder.textSloth = (TextView) view.findViewById(R.id.tv_artical_list_item_time);
            /**展开、收回*/
            viewHolder.linearSlotaM = (LinearLayout) view.findViewById(R.id.ll_article_expand);
            /**展开、收回布局*/
            viewHolder.linearSlotF = (LinearLayout) view.findViewById(R.id.ll_expand);
            /**打开文件*/
            viewHolder.linearSlotaT = (LinearLayout) view.findViewById(R.id.ll_item);
            /**永久保存*/
            viewHolder.linearSlotaN = (LinearLayout) view.findViewById(R.id.ll_export_save);
            /**永久保存响应控件*/
            viewHolder.imageSlotaO = ((ImageView) view.findViewById(R.id.img_export_save));
            /**永久保存响应控件*/
            viewHolder.textSlotaP = ((TextView) view.findViewById(R.id.tv_export_save));
            /**重命名*/
            viewHolder.linearSlotaQ = (LinearLayout) view.findViewById(R.id.ll_rename);
            /**下载*/
            viewHolder.linearSlotaR = (LinearLayout) view.findViewById(R.id.ll_download);
            /**删除*/
            viewHolder.linearSlotaS = (LinearLayout) view.findViewById(R.id.ll_delete);
            view.setTag(viewHolder);
        }else {
            viewHolder = (MainViewHolder) view.getTag();
        }

        // Only the expanded row's panel can be visible. A tap flips its current visibility, so a
        // second tap on the same row closes it; after a server change, pendingRefresh is consumed
        // instead and the panel keeps its state.
        if (position == showExpandPosition) {
            if (pendingRefresh) {
                pendingRefresh = false;
            } else {
                int visible = viewHolder.linearSlotF.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                viewHolder.linearSlotF.setVisibility(visible);
            }
        } else {
            // A reused view may still carry an open panel from another row, so it is closed here.
            viewHolder.linearSlotF.setVisibility(View.GONE);
        }
        /**文件名*/
        viewHolder.textSlotf.setText(info.getFilename());
        /**创建时间*/
        viewHolder.textSloth.setText(info.getCreatetime());
        // Status "1" shows the saved-forever icon with a cancel label; null or any other value
        // offers saving.
        String status = info.getStatus();
        if (status != null && "1".equals(status)){
            viewHolder.imageSlotaO.setBackgroundResource(R.drawable.export_saveforever);
            viewHolder.textSlotaP.setText("取消永久保存");
        }else {
            viewHolder.imageSlotaO.setBackgroundResource(R.drawable.export_outsave);
            viewHolder.textSlotaP.setText("永久保存");
        }
        // Listeners are rebuilt on every bind so a reused view acts on its current position and
        // file, not the one it was first made for.
        viewHolder.linearSlotaM.setOnClickListener(new ExpandClickListener2(this, position));
        viewHolder.linearSlotaT.setOnClickListener(new OpenFileClickListener(this, info));
        viewHolder.linearSlotaN.setOnClickListener(new ChangeStatusClickListener(this, info));
        viewHolder.linearSlotaQ.setOnClickListener(new RenameClickListener(this, info));
        viewHolder.linearSlotaR.setOnClickListener(new DownloadClickListener(this, info));
        viewHolder.linearSlotaS.setOnClickListener(new DeleteClickListener3(this, info));

        return view;
    }

    /**
     * Removes the first element equal to the given object and returns true, or returns false when
     * it is not in the list.
     */
    public boolean removeItem(Article article) {
        if (items.contains(article)) {
            return items.remove(article);
        } else
            return false;
    }


    /**
     * 分组管理
     */
    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        Article article = (Article) getItem(position-2);
        String week = DisplayUtil.getWeek(article.getPubdate());
        // If getPinnedDate throws, the date label gets the empty string; an empty week leaves the
        // header label's old text.
        String date = "";
        try {
            date = DisplayUtil.getPinnedDate(article.getPubdate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(week))
            ((TextView)v.findViewById(R.id.header)).setText(week);

        ((TextView)v.findViewById(R.id.date)).setText(date);
    }


    /**
     * Builds a fresh dialog on each call and wires its buttons to the given mode and file.
     */
    public void showConfirmPopWindow(int mode, FileInfo info) {
        //mode=1 删除
        if (mode == 1) {
            confirmDialog = new PagePromptDialog(context8, R.style.DialogTheme, 1, "");
        } else {//重命名
            // A name with no dot gets dot = length, e.g. "notes" gives suffix "" and prefix
            // "notes"; a leading dot as in ".cfg" gives an empty prefix, and confirming an empty
            // name only shows a toast.
            String filename = info.getFilename();
            // The extension is kept as the suffix, e.g. "report.docx" gives prefix "report" and
            // suffix ".docx". A later dialog overwrites this shared field.
            int dot = filename.lastIndexOf('.') < 0 ? filename.length() : filename.lastIndexOf('.');
            fileSuffix = filename.substring(dot);
            String prefix = filename.substring(0, dot);
            confirmDialog = new PagePromptDialog(context8, R.style.DialogTheme, 2, prefix);
        }
        // Confirm starts the request for this mode and file; cancel only dismisses.
        confirmDialog.setPositiveOnClickListener(new ConfirmClickListener(this, mode, info));
        confirmDialog.setCancleOnClickListener(new CancelClickListener(this));
        confirmDialog.show();
    }
    /**
     * Each call builds a new dialog and overwrites loadingDialog, so dismissLoading closes only
     * the latest one.
     */
    protected void showLoading(String text){
        loadingDialog = AppUtils.getDialog(context8, text);
        loadingDialog.show();
    }

    protected void dismissLoading(){
        // Does nothing when no loading dialog was made or the current one is already closed.
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        try {
            Logger.error("DortadexApp","——onCompleted = " + result.toString() + " " + getClass().getName());
            int task_id = task.getTaskID();
            JSONObject jResult = null;
            if (null !=  result) {
                // The reply is JSON with the outcome string at Body.Response.result; a missing
                // level throws, and the catch below handles it.
                jResult = JSON.parseObject(result.toString());
                JSONObject obj = jResult.getJSONObject("Body").getJSONObject("Response");
                String  returnValue = obj.getString("result");
                // Task ids match those sent by changeFolderExportStatus (230), renameFolderExport
                // (231) and deleteRxportByIds (232); other ids only close the loading dialog.
                switch (task_id) {
                    case 230:
                        if ("success".equals(returnValue)) {
                            // Flips the status locally: "1" becomes "0" and anything else becomes
                            // "1", which matches the label rule in getView.
                            if ("1".equals(((FileInfo) getItem(showExpandPosition)).getStatus()))
                                ((FileInfo) getItem(showExpandPosition)).setStatus("0");
                            else
                                ((FileInfo) getItem(showExpandPosition)).setStatus("1");
                            // Keeps this redraw from collapsing the expanded row.
                            pendingRefresh = true;
                            notifyDataSetChanged();
                        }else {
                            CustomToast.makeText(context8, "保存状态修改失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 231:
                        // On success the row shows the typed base plus the kept suffix, e.g.
                        // "summary" and ".docx" give "summary.docx".
                        if ("success".equals(returnValue)) {
                            ((FileInfo) getItem(showExpandPosition)).setFilename(newFileName + fileSuffix);
                            pendingRefresh = true;
                            notifyDataSetChanged();
                            CustomToast.makeText(context8, "文件名修改成功", Toast.LENGTH_SHORT).show();
                        }else if ("nameexits".equals(returnValue)){
                            CustomToast.makeText(context8, "文件名重复", Toast.LENGTH_SHORT).show();
                        }else if ("isempty".equals(returnValue)){
                            CustomToast.makeText(context8, "文件名为空", Toast.LENGTH_SHORT).show();
                        }else {
                            CustomToast.makeText(context8, "重命名失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 232:
                        if ("success".equals(returnValue)) {
                            CustomToast.makeText(context8, "删除成功", Toast.LENGTH_SHORT).show();
                            // The host is told before removal, because afterwards the same
                            // position would return the next file or null.
                            actionListener.localDelete((FileInfo)getItem(showExpandPosition));
                            removeItem(showExpandPosition);
                            // No row stays expanded after a delete; removing row 3 of 5 and
                            // keeping index 3 would open the file that moved up into that slot.
                            showExpandPosition = -1;
                            notifyDataSetChanged();
                        }else {
                            CustomToast.makeText(context8, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // The loading dialog closes for every parsed reply, success or not.
                dismissLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in parsing or handling the reply is printed and passed to the shared
            // ErrorHandler instead of reaching the caller.
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

    @Override
    public void onError(HttpRequestTask task, Exception exception) {
        // Network failures for any of the three tasks end the same way: the loading dialog closes
        // and a generic toast appears.
        dismissLoading();
        CustomToast.makeText(context8, "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * Callbacks for actions the adapter leaves to its host: opening and downloading a file, and
     * reacting after the server confirms a delete.
     */
    public static interface ExportActionListener {

        void openFIle(FileInfo file);

        void downloadFile(FileInfo file);

        void localDelete(FileInfo file);

    }

    @Override
    public Context getContext() {
        return context8;
    }

    public void changeFolderExportStatus(String id) {
        RequestManager.getInstance().changeFolderExportStatus(this, 230, id);
    }

    public void renameFolderExport(String exportids, String newname) {
        // The server receives the full name, the base plus the suffix saved when the dialog
        // opened, so the extension is kept.
        RequestManager.getInstance().renameFolderExport(this, 231, exportids, newname + fileSuffix);
    }

    public void deleteRxportByIds(String ids){
        RequestManager.getInstance().deleteRxportByIds(this, 232, ids);
    }

}
