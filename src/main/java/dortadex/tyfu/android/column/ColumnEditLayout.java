/*
 * Provides a two-panel editor for the home screen's folder columns: a drag-sortable grid of
 * subscribed folders and a grid of unsubscribed folders that may end with an add tile. initView
 * builds both adapters over the two lists, initColumn fills them, and setFragment supplies the
 * owning fragment and page flags that most later branches read. Subscribing a folder either moves
 * it between the lists at once or sends a request whose reply, in onCompleted, moves it. Any
 * change made locally or by a successful reply goes through refreshFolderData, which pushes the
 * combined list back to the fragment and its stored folders. Delete mode selects a folder through
 * redPosition, which the delete and edit buttons then act on.
 */
package dortadex.tyfu.android.column;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AdSortScanSubjectActivity;
import dortadex.tyfu.android.ui.AdvanceWeiBoActivity;
import dortadex.tyfu.android.ui.CreatCustomSpecialActivity;
import dortadex.tyfu.android.ui.CreatEventFolderActivity;
import dortadex.tyfu.android.ui.CreatSpecialActivity;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.ui.fragment.HomeViewPagerFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is its own listener for the panel buttons, for taps on the subscribed grid and for
 * the subscribe request's reply.
 */
public class ColumnEditLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        HttpRequestListener {
    private HomeViewPagerFragment columnFragment;
    private DragGridView dragGridView;
    private GridView columnGridView;
    /**
     * Backing list of dragAdapter; initView hands this same instance to the adapter, so it is
     * changed in place and never reassigned.
     */
    private ArrayList<Folder> focusFolders;
    /**
     * Backing list of gridAdapter, shared with it the same way; when redFolder is present it is
     * kept as the last entry.
     */
    private ArrayList<Folder> unfocusedFolders;
    /**
     * Add tile with id -5 and recommend 1; addFocusFolder recognises it by that id in last place,
     * and the recommend value keeps it out of the custom-folder counts.
     */
    private Folder redFolder;

    private DragGridAdapter dragAdapter;
    private ColumnGridAdapter gridAdapter;
    private RelativeLayout columnLayout;
    private TextView unsubPrompt;
    private TextView hintText;//订阅提示
    private RelativeLayout specialLayout;
    public static final String maxKeywordKey = "maxkeyword";
    public static final String maxKeyPersonKey = "maxkeyperson";
    public static final String classifyFoldersKey = "classifyFolders";
    public static final String editStatusKey = "editstatus";
    public static final String intentFolderKey = "intentfolder";
    private HomeModularActivity activity;
    /**
     * Index into focusFolders of the selected folder, read by the delete, edit and exit-delete
     * actions.
     */
    private int redPosition;
    /**
     * Reused buffer: each getAllFolders call clears and refills this one list, so an earlier
     * returned reference changes too.
     */
    private List<Folder> allFolders = new ArrayList<Folder>();
    public int columnType;
    public int pageSource;
    public int pageLevel;
    public int pageIndex;
    /**
     * Also picks the hint text that setFragment shows.
     */
    public int addType;//添加类型，1添加事件，其它添加专题
    private View lineView;

    public ColumnEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means the context must be a HomeModularActivity, or construction throws
        // ClassCastException.
        activity = (HomeModularActivity) context;
        initView();
    }

    /**
     * Unlike the two-argument constructor, this one does not call initView, so initView must run
     * before setFragment or initColumn touch the views.
     */
    public ColumnEditLayout(Context context) {
        super(context);
        activity = (HomeModularActivity) context;
    }

    public DragGridAdapter getDragAdapter() {
        return dragAdapter;
    }

    public ColumnGridAdapter getGridAdapter() {
        return gridAdapter;
    }

    public void setFragment(HomeViewPagerFragment columnFragment, int columnType, int pageSource, int pageLevel,
                            int pageIndex, int addType) {
        this.columnFragment = columnFragment;
        this.columnType = columnType;
        this.pageSource = pageSource;
        this.pageLevel = pageLevel;
        this.pageIndex = pageIndex;
        this.addType = addType;
        // The page source is passed to the unsubscribed-grid adapter as well, since it also draws
        // the tiles.
        if (gridAdapter != null) {
            gridAdapter.setYunXinWen(this.pageSource);
        }
        // Column type 4 has no unsubscribed panel, so that panel and its divider are hidden;
        // setNoFucus_SpecialRLvisible keeps the panel hidden later.
        if (4 == columnType) {
            columnLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        int role = ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0);
        // On the top level of page source 2 with column type 0 or 1, the prompt shows only for
        // role 1; elsewhere it shows only on the first page.
        if ((columnType == 0 || 1 == columnType) && 2 == pageSource && pageLevel == 0) {
            if (1 == role) {
                unsubPrompt.setVisibility(View.VISIBLE);
            }
        } else {
            if (pageIndex == 0) {
                unsubPrompt.setVisibility(View.VISIBLE);
            }
        }
        if (hintText != null) {
            hintText.setText(addType == 1 ? "\u70b9\u51fb\u6dfb\u52a0\u4e8b\u4ef6"
                    : "\u70b9\u51fb\u6dfb\u52a0\u4e13\u9898");

        }
    }

    public HomeViewPagerFragment getFragment() {
        return columnFragment;
    }


    public void initView() {
        View.inflate(activity, R.layout.column_edit_layout, this);
        focusFolders = new ArrayList<Folder>();
        unfocusedFolders = new ArrayList<Folder>();
        columnLayout = (RelativeLayout) findViewById(R.id.column_rl);
        dragGridView = (DragGridView) findViewById(R.id.column_edit_grid_gv);
        columnGridView = (GridView) findViewById(R.id.column_edit_gv_gvcolumn);
        lineView = findViewById(R.id.line_yidingyue);
        unsubPrompt = (TextView) findViewById(R.id.tv_unsub_prompt);
        specialLayout = (RelativeLayout) findViewById(R.id.special_rl);
        hintText = (TextView) findViewById(R.id.tv_unsub_notice);
        Button deleteButton = (Button) findViewById(R.id.delete_special);
        Button editButton = (Button) findViewById(R.id.edit_special);
        Button deleteFenzhanButton = (Button) findViewById(R.id.delete_fenzhan_special);

        // Both adapters wrap the lists created just above; dragAdapter also gets gridAdapter so it
        // can reach the other panel.
        gridAdapter = new ColumnGridAdapter(this, activity, unfocusedFolders);
        columnGridView.setAdapter(gridAdapter);
        // 设置可以拖动
        dragAdapter = new DragGridAdapter(this, focusFolders, gridAdapter);
        dragGridView.setAdapter(dragAdapter);
        dragGridView.setOnItemClickListener(this);

        // Clears the layout's own click listener; the three panel buttons below all route to
        // onClick.
        setOnClickListener(null);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteFenzhanButton.setOnClickListener(this);
    }

    // 初始化栏目数据
    public void initColumn(List<Folder> focusedFolders, List<Folder> unfocusedFolders, boolean isFirst) {
        // With isFirst the unsubscribed list is replaced, otherwise the new folders are appended;
        // a null list leaves it as it is.
        if (null != unfocusedFolders) {
            if (isFirst) {
                this.unfocusedFolders.clear();
            }
            this.unfocusedFolders.addAll(unfocusedFolders);
        }
        int role = ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0);
        // 云信闻深度类型关联类别才有添加特殊栏目分类
        if (3 != columnType && 2 == pageSource && pageLevel == 0) {
            if (1 == role) {
                redFolder = new Folder();
                redFolder.setId(-5);
                redFolder.setRecommend(1);
            } else {
                redFolder = null;
            }
        } else {
            // 动态交互显示
            if (1 == activity.getFolder().getIsadd() && isFirst) {
                redFolder = new Folder();
                redFolder.setId(-5);
                redFolder.setRecommend(1);
            }
        }
        if (null != redFolder) {
            this.unfocusedFolders.add(redFolder);
        }
        gridAdapter.notifyDataSetChanged();
        // A null or empty subscribed list leaves the current subscribed folders untouched, so the
        // drag grid is never cleared by this call.
        if (null != focusedFolders && focusedFolders.size() > 0) {
            focusFolders.clear();
            focusFolders.addAll(focusedFolders);
            dragAdapter.notifyDataSetChanged();
        }
    }

    public List<Folder> getFocusFolders() {
        return focusFolders;
    }

    /**
     * 进入长按编辑模式
     */
    public void enterEditMode() {
        dragAdapter.setLongPress(true);
        // Redraws the drag grid with the selected position so long-press mode shows on the current
        // selection.
        dragAdapter.refreshView(redPosition);
    }

    /**
     * 设置红色标记条目
     */
    public void setRedItem(int position) {
        this.redPosition = position;
        // Passing the folder's id lets the drag adapter mark the selection by id; position must be
        // a valid index into focusFolders.
        int ID = focusFolders.get(position).getId();
        dragAdapter.setID(ID);
        changeTheme();
        dragAdapter.notifyDataSetChanged();
    }

    public void setRedPosition(int position) {
        this.redPosition = position;
    }

    // 换肤时刷新数据
    public void changeTheme() {
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 添加关注栏目并刷新
     */
    public void updateListEntity1(Folder folder) {
        focusFolders.add(folder);
        dragAdapter.notifyDataSetChanged();
    }

    public void updateFolderItem(Folder folder) {
        // Applies only name and status from the edited copy onto the folder at redPosition, so
        // that selection must still point at the edited folder.
        Folder entity = focusFolders.get(redPosition);
        entity.setName(folder.getName());
        entity.setStatus(folder.getStatus());
        dragAdapter.notifyDataSetChanged();
    }

    public List<Folder> getAllFolders() {
        allFolders.clear();
        //动态分析无关注栏目时返回空列表
        if (columnType == 4 && dragAdapter.getCount() == 0) {
            return allFolders;
        }
        // Subscribed folders come first, then unsubscribed ones, add tile included when present.
        allFolders.addAll(focusFolders);
        allFolders.addAll(unfocusedFolders);
        return allFolders;
    }

    /**
     * 退出删除状态并恢复分类面板
     */
    public void click() {
        // 通知列表刷新
        columnFragment.handleColumn(redPosition, false);
        dragAdapter.setDeleteShow(false);
        dragAdapter.notifyDataSetChanged();
        gridAdapter.setDeleteShow(false);
        gridAdapter.notifyDataSetChanged();
        setNoFucus_SpecialRLvisible(View.VISIBLE, View.GONE);
    }

    /**
     * 设置分类面板的显示状态
     */
    public void setNoFucus_SpecialRLvisible(int columnVisible, int specialVisible) {
        // Column type 4 keeps the unsubscribed panel hidden whatever is requested.
        if (4 != columnType) {
            columnLayout.setVisibility(columnVisible);
        }
        specialLayout.setVisibility(specialVisible);
        // The slide-in animation plays only when the action panel is being shown, not when it is
        // hidden.
        if (specialVisible == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.show_special);
            specialLayout.startAnimation(animation);
        }
    }

    /**
     * 设置编辑按钮状态
     */
    public void setEditButtonVisibleState(int position) {
        // Recommended folders cannot be edited, so the edit button is hidden for them.
        if (1 == focusFolders.get(position).getRecommend()) {
            Button editButton = (Button) specialLayout.findViewById(R.id.edit_special);
            editButton.setVisibility(View.GONE);
        } else {
            Button editButton = (Button) specialLayout.findViewById(R.id.edit_special);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    public void setDeleteButtonVisibleState() {
        specialLayout.findViewById(R.id.delete_special).setVisibility(View.GONE);
        specialLayout.findViewById(R.id.delete_fenzhan_special).setVisibility(View.VISIBLE);
    }


    /*
     * 添加专题
     */
    public void addFocusFolder(int nextPosition) {
        // Tapping the add tile (id -5 in last place) opens a creation screen after checking
        // limits; any other tile subscribes that folder.
        if (nextPosition == this.unfocusedFolders.size() - 1 && -5 == this.unfocusedFolders.get(nextPosition).getId()) {
            if (null == activity.getFolder()) {
                CustomToast.makeText(getContext(), "\u5206\u7c7b\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Source 2 is blocked only when both limits are reached: with max keywords 5, max
            // persons 2 and counts 5 and 1 the add still goes ahead; other sources check only the
            // keyword limit.
            if (2 == columnFragment.getTsource()) {
                if (getCustomKeywordsNumber() >= activity.getFolder().getMaxkeyword()
                        && getCustomKeyManNumber() >= activity.getFolder().getMaxkeyperson()) {
                    CustomToast.makeText(getContext(), "\u4e13\u9898\u6570\u5df2\u8fbe\u4e0a\u9650",
                            Toast.LENGTH_SHORT).show();
                    return;

                }
            } else {
                if (getCustomKeywordsNumber() >= activity.getFolder().getMaxkeyword()) {
                    CustomToast.makeText(getContext(), "\u4e13\u9898\u6570\u5df2\u8fbe\u4e0a\u9650",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Creation screens start with request code 50, while edit screens below use 64, so the
            // activity can tell the two results apart.
            Intent intent = new Intent();
            if (2 == columnFragment.getTsource()) {
                intent.setClass(activity, AdvanceWeiBoActivity.class); // 增加高级微博查询关键字的个数
                intent.putExtra(maxKeywordKey, getCustomKeywordsNumber());
                intent.putExtra(maxKeyPersonKey, getCustomKeyManNumber());
            } else if (1 == columnFragment.isEventFolder) {
                intent.setClass(activity, CreatEventFolderActivity.class);
                intent.putExtra("isPersonalEvent", columnFragment.isPersonalEvent);
            } else if (1 == columnFragment.isPersonalEvent) {
                intent.setClass(activity, CreatCustomSpecialActivity.class);
            } else {
                intent.setClass(activity, CreatSpecialActivity.class);
            }
            intent.putExtra(classifyFoldersKey, activity.getFolder());
            activity.startActivityForResult(intent, 50);
            AppUtils.startAnimationRightToLeft(activity);
        } else {
            // Person-type folders and source 4 are subscribed locally with no request: the folder
            // is marked, moved to the subscribed list and the fragment refreshed.
            if ("KPERSION".equals(this.unfocusedFolders.get(nextPosition).getType())
                    || (4 == columnFragment.getTsource())) {
                try {
                    this.unfocusedFolders.get(nextPosition).setSubscribe(1);
                    focusFolders.add(this.unfocusedFolders.get(nextPosition));
                    this.unfocusedFolders.remove(nextPosition);
                    refreshFolderData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The spinner stays on this folder until onCompleted or onError clears it; the
                // request sends the folder id and 1 to subscribe.
                this.unfocusedFolders.get(nextPosition).setShowProgressbar(true);
                RequestManager.getInstance().subScribeAndUnsubscribeClasify(this,
                        145,
                        this.unfocusedFolders.get(nextPosition).getId(), 1);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts folders with recommend 0 in both lists; with subscribed recommend values 0, 1, 0 and
     * one unsubscribed 0 the result is 3, and the add tile never counts.
     */
    public int getCustomKeywordsNumber() {
        int customFolderNumber = 0;
        if (null != focusFolders && focusFolders.size() > 0) {
            for (Folder folderEntity : focusFolders) {
                if (folderEntity.getRecommend() == 0) {
                    customFolderNumber++;
                }
            }
        }
        if (null == unfocusedFolders || unfocusedFolders.size() <= 0) {
            return customFolderNumber;
        }
        for (Folder folder : unfocusedFolders) {
            if (folder.getRecommend() == 0) {
                customFolderNumber++;
            }
        }
        return customFolderNumber;
    }

    /**
     * Same count limited to person-type folders, checked against the person limit for source 2.
     */
    public int getCustomKeyManNumber() {
        int customFolderNumber = 0;
        if (null != focusFolders && focusFolders.size() > 0) {
            for (Folder folderEntity : focusFolders) {
                if ("KPERSION".equals(folderEntity.getType())) {
                    if (folderEntity.getRecommend() == 0) {
                        customFolderNumber++;
                    }
                }
            }
        }

        if (null == unfocusedFolders || unfocusedFolders.size() <= 0) {
            return customFolderNumber;
        }
        for (Folder folder : unfocusedFolders) {
            if ("KPERSION".equals(folder.getType())) {
                if (folder.getRecommend() == 0) {
                    customFolderNumber++;
                }
            }
        }
        return customFolderNumber;
    }

    /*
     * 无焦点栏目更新
     */
    public void updateNoFocusFolder(List<Folder> folderRowInfoList) {
        // Keeps the add tile last: list [A, tile] plus [B, C] becomes [A, B, C, tile].
        if (null != redFolder) {
            unfocusedFolders.remove(redFolder);
            unfocusedFolders.addAll(folderRowInfoList);
            unfocusedFolders.add(redFolder);
        } else {
            unfocusedFolders.addAll(folderRowInfoList);
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 订阅请求完成
     */
    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        try {
            System.out.println(result.toString());
            // Both the status text and the folder id are read from the Body.Response object of the
            // reply.
            JSONObject Tb = JSON.parseObject(result.toString());
            String msg = Tb.getJSONObject("Body").getJSONObject("Response").getString("result");
            int serverFolderID = Tb.getJSONObject("Body").getJSONObject("Response").getIntValue("uFolderId");
            int nextPositon = -2;
            // The reply is matched to a tile by the returned folder id; the first match has its
            // spinner cleared and its index kept.
            for (Folder folderEntity : this.unfocusedFolders) {
                if (folderEntity.getId() == serverFolderID) {
                    folderEntity.setShowProgressbar(false);
                    nextPositon = this.unfocusedFolders.indexOf(folderEntity);
                    break;
                }
            }
            if (null != msg && "+OK".equals(msg)) {
                this.unfocusedFolders.get(nextPositon).setSubscribe(1);
                this.unfocusedFolders.get(nextPositon).setShowNew(false);
                // When nothing was subscribed yet, the new folder's id is marked in the drag
                // adapter so it becomes the selected item.
                if (null != focusFolders && focusFolders.size() <= 0) {
                    dragAdapter.setID(serverFolderID);
                }
                focusFolders.add(this.unfocusedFolders.get(nextPositon));
                this.unfocusedFolders.remove(nextPositon);
                refreshFolderData();
            } else if (null != msg && "-ERR:NOTFINDUSERFOLDER".equals(msg)) {
                this.unfocusedFolders.remove(nextPositon);
            } else {
                CustomToast.makeText(activity, "\u6dfb\u52a0\u8ba2\u9605\u5931\u8d25", Toast.LENGTH_SHORT)
                        .show();
            }
            gridAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }

    }

    /*
     * 分类更改后动态更新分类
     */
    void refreshFolderData() throws Exception {
        // Folder order, the fragment's theme and its stored folders are all refreshed from the
        // combined subscribed-then-unsubscribed list.
        columnFragment.updateData(getAllFolders(), true);
        columnFragment.changeTheme();
        columnFragment.updateDBFolders(getAllFolders());
        gridAdapter.notifyDataSetChanged();
        dragAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(HttpRequestTask task, Exception e) {
        CustomToast.makeText(activity, "\u6dfb\u52a0\u8ba2\u9605\u5931\u8d25", Toast.LENGTH_SHORT).show();
        // The reply cannot be matched to a folder here, so every tile still showing a spinner has
        // it cleared.
        for (Folder folderEntity : this.unfocusedFolders) {
            if (folderEntity.isShowProgressbar()) {
                folderEntity.setShowProgressbar(false);
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void onLongPress() {
        columnFragment.onLongPress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_special:
                // Source 4 deletes at once through deleteFZSpecial; other sources first show a
                // warning dialog for the selected folder.
                if (4 != columnFragment.getTsource()) {
                    dragAdapter.showWarnDialog(redPosition);
                } else {
                    dragAdapter.deleteFZSpecial(redPosition);
                }
                break;
            case R.id.delete_fenzhan_special:
                dragAdapter.deleteFZSpecial(redPosition);
                break;

            case R.id.edit_special:
                // 修改专题
                Folder entitySpecial = focusFolders.get(redPosition);
                Intent intent = new Intent();
                // Picks the editor by source first, then by the fragment's event and personal
                // flags, and starts it with request code 64 and the edit flag set.
                if (2 == columnFragment.getTsource()) {
                    intent.setClass(activity, AdvanceWeiBoActivity.class);
                } else if (4 == columnFragment.getTsource()) {
                    intent.setClass(activity, AdSortScanSubjectActivity.class);
                } else if (1 == columnFragment.isEventFolder) {
                    intent.setClass(activity, CreatEventFolderActivity.class);
                    intent.putExtra("isPersonalEvent", columnFragment.isPersonalEvent);
                } else if (1 == columnFragment.isPersonalEvent) {
                    intent.setClass(activity, CreatCustomSpecialActivity.class);
                } else {
                    intent.setClass(activity, CreatSpecialActivity.class);
                }
                intent.putExtra(intentFolderKey, entitySpecial);
                intent.putExtra(classifyFoldersKey, activity.getFolder());
                intent.putExtra(editStatusKey, true);
                activity.startActivityForResult(intent, 64);
                AppUtils.startAnimationRightToLeft(activity);

                break;
        }
    }

    /**
     * 点击条目事件监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity instanceof HomeModularActivity) {
            Folder entityOnclick = focusFolders.get(position);
            // In delete mode a tap selects the folder: person-type folders and those with offset 1
            // just hide both panels, while others open their editor.
            if (dragAdapter.isDeleteShow()) {// 删除状态下点击条目
                setRedItem(position);
                if ("KPERSION".equals(entityOnclick.getType()) || (1 == entityOnclick.getOffset())) {

                    setNoFucus_SpecialRLvisible(View.GONE, View.GONE);
                } else {

                    if (4 == columnFragment.getTsource()) {
                        Intent intent = new Intent(activity, AdSortScanSubjectActivity.class);
                        intent.putExtra(intentFolderKey, focusFolders.get(redPosition));
                        intent.putExtra(classifyFoldersKey, activity.getFolder());
                        intent.putExtra(editStatusKey, true);
                        activity.startActivityForResult(intent, 64);
                        AppUtils.startAnimationRightToLeft(activity);
                    } else {
                        Intent intent = new Intent();
                        ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0);
                        // Recommended folders open no editor outside source 4.
                        if (1 != entityOnclick.getRecommend()) {
                            if (2 == columnFragment.getTsource()) {
                                intent.setClass(activity, AdvanceWeiBoActivity.class);
                            } else if (1 == columnFragment.isEventFolder) {
                                intent.setClass(activity, CreatEventFolderActivity.class);
                                intent.putExtra("isPersonalEvent", columnFragment.isPersonalEvent);
                            } else if (1 == columnFragment.isPersonalEvent) {
                                intent.setClass(activity, CreatCustomSpecialActivity.class);
                            } else {
                                intent.setClass(activity, CreatSpecialActivity.class);
                            }
                            intent.putExtra(intentFolderKey, focusFolders.get(redPosition));
                            intent.putExtra(classifyFoldersKey, activity.getFolder());
                            intent.putExtra(editStatusKey, true);
                            activity.startActivityForResult(intent, 64);
                            AppUtils.startAnimationRightToLeft(activity);
                        }
                    }
                }
            } else {
                // Outside delete mode a tap is handed to the fragment with true, unlike the false
                // sent by click.
                columnFragment.handleColumn(position, true);
            }
        }
    }
}
