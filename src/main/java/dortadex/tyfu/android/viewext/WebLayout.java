/*
 * Lists websites grouped by category so the user can choose which sites to follow. Groups come
 * from a local list through localReturn or from network request 106, whose JSON reply reaches
 * onCompleted and is posted to the UI thread. handleData prefixes each group name with an initial,
 * flattens groups and sites into listItems for the adapter, and notifies the handler.
 * handleFitsData can later switch to a filtered list built from site names.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import dortadex.tyfu.android.adapter.WebCategoryAdapter;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.FolderGroup;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AddFocusWebsiteActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.PinyinUtil;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebLayout extends LinearLayout implements HttpRequestListener{

    private ListView listView;
    List<FolderGroup> folderLists ;


    /**
     * Every site of every group, in group order; refilled in handleData and cleared together with
     * listItems on a successful reply.
     */
    List<Folder> allWebs = new ArrayList<Folder>();

    private List<Object> listItems = new ArrayList<Object>();//网站列表的所有item 包括分类名和网站


    private List<Object> displayItems = null;//选择的用在listview上分类和网站对象
    private List<FolderGroup> selectedCategories = null;//选择的分类
    Set<Integer> selectedIds = null;//选择的分类id
    List<Integer> focusWebIds = null;//已关注网站的id
    WebCategoryAdapter listAdapter;
    /**
     * Per-site flags from the host activity; a site id present here is marked followed in
     * handleWeb.
     */
    private Map<Integer, Boolean> showNewMap;
    RequestManager dataManager;

    private Handler handler=new WebLayoutHandler(this);

    AddFocusWebsiteActivity activity;

    private boolean addOrDelete;

    public boolean isAddOrDelete() {
        return addOrDelete;
    }

    public void setAddOrDelete(boolean addOrDelete) {
        this.addOrDelete = addOrDelete;
    }

    public WebCategoryAdapter getListAdapter() {
        return listAdapter;
    }

    public List<Folder> getAllWebs() {
        return allWebs;
    }

    public List<FolderGroup> getFolderLists() {
        return folderLists;
    }

    /**
     * Rebuilds the list from site names. A null list changes nothing, and a list as long as the
     * activity's previous names restores the full listItems. Otherwise a site matches when its
     * name equals any given name.
     */
    public void handleFitsData(final List<String> preWebs){
        if(preWebs== null){
            return;
        }
        if(preWebs.size()==activity.getPreviousWebs().size()){
            listView.setAdapter(new WebCategoryAdapter(this, listItems, false, false));
            return;
        }
        // The three selection collections are reused when all exist and are otherwise created
        // together, so each call starts from empty ones.
        if(displayItems!=null && selectedCategories!=null && selectedIds!=null){
            displayItems.clear();
            selectedCategories.clear();
            selectedIds.clear();
        }else {
            displayItems = new ArrayList<Object>();//选择的用在listview上分类和网站对象
            selectedCategories = new ArrayList<FolderGroup>();//选择的分类
            selectedIds = new HashSet<Integer>();//选择的分类id
        }

        // In apps other than the one with this package name, only the matched sites are shown, in
        // allWebs order; in that app, whole categories are shown instead.
        if (!"dortadex.wepolicy.android".equals(activity.getPackageName())) {
            for(Folder folder: allWebs){//遍历所有站点找出自己
                for(String pagTitle: preWebs){
                    if(folder.getName().equals(pagTitle)){
                        displayItems.add(folder);//若存在,就添加到集合中
                        break;
                    }
                }
            }
        } else {
            for(Folder folder: allWebs) {//遍历所有站点找出自己
                for(String pagTitle: preWebs) {
                    if (folder.getName().equals(pagTitle)) {
                        selectedIds.add(folder.getF_classify_id());//若存在,就添加到集合的id加到set中
                        break;
                    }
                }
            }
            // Each matched category id maps to at most one group, the first with that id.
            for(Integer managedId: selectedIds) {//遍历已存在的集合中对应的ID
                for(FolderGroup managedFolder: folderLists) {//遍历所有集合
                    if(managedId.intValue() == managedFolder.getId()) {//若存在,就添加到选择的list中
                        selectedCategories.add(managedFolder);
                        break;
                    }
                }
            }
            // Sorted with the app's comparator; each group is then followed by all its sites, not
            // only the matched ones.
            Collections.sort(selectedCategories,new AppUtils.ArticleComparator());
            for(FolderGroup managedFolder: selectedCategories) {//遍历所有选择的分类
                displayItems.add(managedFolder);//先添加类别
                displayItems.addAll(managedFolder.getData());//再添加当前类别中的在列表中的网站
            }
        }
        listView.setAdapter(new WebCategoryAdapter(this, displayItems, true, true));
    }

    public WebLayout(Context context) {
        super(context);
        // The context must be an AddFocusWebsiteActivity; any other Context throws
        // ClassCastException here.
        this.activity = (AddFocusWebsiteActivity) context;
        init();
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (AddFocusWebsiteActivity) context;
        init();
    }

    public void init(){
        View.inflate(activity, R.layout.category_web_extralweb, this);
        showNewMap = activity.getMap();
        dataManager = RequestManager.getInstance();
        listView = (ListView) findViewById(R.id.list);
        listAdapter = new WebCategoryAdapter(this, listItems, false, false);
        listView.setAdapter(listAdapter);
    }

    public void getAllWeb(){
        ContentLoadTask task = new ContentLoadTask(activity, 10,this);
        task.execute();
    }

    /**
     * Logs the raw reply and parses it as JSON; only task id 106, the id localReturn requests, is
     * processed. Any exception, including a parse failure or a null result, goes to ErrorHandler.
     */
    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        try {
            Logger.error("DortadexApp", "——onCompleted = "+result.toString() + " " + this.getClass().getName());
            int taskID = task.getTaskID();
            JSONObject json = JSON.parseObject(result.toString());
            if (taskID == 106) {
                getWebOver(json);
            }
        } catch (Exception e){
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

    /**
     * Built on the first call from the sites with status 1 and then cached, so later changes to
     * allWebs or to statuses are not reflected.
     */
    public List<Integer> getFocusWebIds(){
        if(focusWebIds==null){
            focusWebIds=new ArrayList<Integer>();
            for(Folder folder: allWebs){
                if(folder.getStatus()==1){
                    focusWebIds.add(folder.getId());
                }
            }
            return focusWebIds;
        }else{
            return focusWebIds;
        }
    }

    public void getWebOver(JSONObject jsonObject) throws Exception {
        // Run on the UI thread: it refills listItems, the list adapter's own list.
        post(new HandleReturnOverTask(WebLayout.this, jsonObject));
    }

    /**
     * A null reply or a missing header is ignored. When the header result is true, the lists are
     * cleared and the websites array is parsed into groups; an empty or absent array leaves them
     * empty and sends no handler message. When it is false, message 1 goes to the handler.
     */
    public void handleReturnOver(JSONObject jsonObject) throws Exception {
        if(jsonObject==null) return;
        JSONObject header = jsonObject.getJSONObject("header");
        if(header == null) return;
        boolean resultStatus = header.getBooleanValue("result");// 对结果进行判断
        if(resultStatus){
            listItems.clear();
            allWebs.clear();

            JSONObject body = jsonObject.getJSONObject("body");//解析数据
            JSONArray array = body.getJSONArray("websites");//解析数据
            if (array != null && array.size()> 0 ) {
                folderLists = JSON.parseArray(array.toString(), FolderGroup.class);
                handleData(folderLists,false);
            }
        }
        else{
            Message msg= handler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        }
    }

    /**
     * Flattens the groups into listItems, each group followed by its visible sites, and collects
     * all sites in allWebs. For network data, a group named N whose pinyin head starts with c
     * becomes "c  N", while local data keeps its names. Finally a handler message with what 0
     * carries isLocal.
     */
    public void handleData(List<FolderGroup> datas,boolean isLocal) throws Exception{
        for (FolderGroup dataList : datas) {
            if(!isLocal) {
                dataList.setName(PinyinUtil.getHeadByString(dataList.getName())[0].toCharArray()[0] + "  " +  dataList.getName());
            }
            listItems.add(dataList);
            if (dataList.getData() != null && dataList.getData().size() > 0) {
                handleWeb(showNewMap, dataList.getData(), dataList.getThreeTFolders(),dataList.getFourFolders(),false);
                allWebs.addAll(dataList.getData());
            }
        }
        Message message=handler.obtainMessage();
        message.obj=isLocal;
        message.sendToTarget();
    }

    /**
     * 对每个分组中的网站处理
     * @param showNewMap 网站的刷新状态列表
     * @param webs
     * @param focusThrees
     */
    public void handleWeb(Map<Integer, Boolean> showNewMap, List<Folder> webs, List<Folder> focusThrees, List<Folder> focusFours, boolean networkChanged) {
        // fiveFormer and fiveTimes track rank-3 sites; fourFormer and fourTimes track rank 4.
        Folder fiveFormer = null;
        int fiveTimes = 0;

        Folder fourFormer = null;
        int fourTimes = 0;

        // Sites found in showNewMap get status 1, the followed status that getFocusWebIds counts,
        // plus their new flag.
        if(!networkChanged) {
            for (Folder folder : webs) {
                if(showNewMap.containsKey(folder.getId())){
                    folder.setStatus(1);
                    folder.setShowNew(showNewMap.get(folder.getId()));
                }
            }
        }

        // Example: ranks 1, 3, 3, 4 add the rank-1 site, the first rank-3 site and the rank-4 site
        // to listItems; both rank-3 sites go to focusThrees, and the first is marked as having
        // extras. Ranks above 4 are not listed.
        for (Folder folder : webs) {
            // 若siterank小于3,则直接显示
            if (folder.getSiterank() < 3) {
                listItems.add(folder);
            } else {
                // 将重点网站收集到列表中，只显示第一个
                switch (folder.getSiterank()) {
                    case 3:
                        focusThrees.add(folder);
                        fiveTimes++;
                        if(fiveTimes == 1){
                            listItems.add(folder);
                            fiveFormer = folder;
                        }
                        break;
                    case 4:
                        focusFours.add(folder);
                        fourTimes++;
                        if(fourTimes == 1){
                            listItems.add(folder);
                            fourFormer = folder;
                        }
                        break;
                }
            }
        }
        if(fiveTimes >1 && fiveFormer != null) {
            fiveFormer.setHaveExtral(true);
        }
        if(fourTimes > 1 && fourFormer != null) {
            fourFormer.setHaveExtral(true);
        }
    }

    @Override
    public void onError(HttpRequestTask task, Exception error) {
        error.printStackTrace();
        activity.cancelDialog();
    }

    /**
     * A non-empty cached group list is flattened on the UI thread; a null or empty one triggers
     * network request 106, which is answered in onCompleted.
     */
    public void localReturn(List<FolderGroup> list){
        folderLists = list;
        if(list!=null && list.size()>0){
            post(new HandleDataTask(WebLayout.this, list));
        }else {
            dataManager.requestWebData(this, 106, true, null, 0, "sitecat");
        }
    }
}
