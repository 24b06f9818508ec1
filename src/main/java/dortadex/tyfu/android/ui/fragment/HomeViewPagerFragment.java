/*
 * Loads the column folders for one category, shows the subscribed ones as swipeable pages under a
 * tab strip, and switches between normal browsing and a column-editing panel. The host activity
 * first hands locally stored folders to localReturn, which either shows them or starts an online
 * request. onCompleted sends each reply by task id to parse, merge, display and persist the
 * folders. updateData and updateScanData refill the shared folders list (subscribed) and
 * unsubscribedFolders, then updateUI refreshes the adapter, indicator, empty state and edit panel.
 * The edit panel's own folder list is written back through setVisibleComplete or updateEditLayout
 * and saved with ContentLoadTask.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.FolderPagerAdapter2;
import dortadex.tyfu.android.column.ColumnEditLayout;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.GuestWarnDialogManager;
import dortadex.tyfu.android.viewext.ParentViewPager;
import dortadex.tyfu.android.viewext.SpecialMenuPopup;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 首页栏目数据的解析与维护，每个栏目对应一个文章列表页
 */

@SuppressLint("ValidFragment")
public class HomeViewPagerFragment extends Fragment implements OnClickListener, HttpRequestListener{

	/**
	 * Subscribed folders that back the pager. It is cleared and refilled in place and never
	 * reassigned, so the instance handed to the adapter in initViews is the one that gets updated.
	 */
	List<Folder> folders = new ArrayList<Folder>();
	/**
	 * 滑动页
	 */
	private ParentViewPager pager;
	/**
	 * 滑动选卡 
	 */
	private TabPageIndicator tabIndicator;
	// 底部箭头布局
	private RelativeLayout arrowDownLayout;
	//背景图片
	private ImageView noColumnsImage;
	//无订阅内容布局
	private LinearLayout textEmptyLayout;
	//开始空布局
	private LinearLayout emptyViewLayout;
	//加载中布局
	private LinearLayout loadingLayout;
	// 界面切换外层容器
	private RelativeLayout homeLayout;
	//底部向下箭头图标
	private ImageView arrowDownIcon;
	//订阅栏头
	private RelativeLayout subscribedTitle;
	//专题文字
	private TextView columnTv;
	public boolean loading;
	private Button editButton, saveButton;
	private ColumnEditLayout columnEditLayout;
	
	private RelativeLayout noColumnsLayout;
	
	private TextView subPromptTv;
	
	// 类别id
	private int categoryId = -1;
	// 内容来源
	int tsource;
	/**
	 * Set from onPageSelected. onFileterRefresh and viewSwitcher use it as the key into the
	 * adapter's fragment map.
	 */
	int currentPos;
	
	private String folderName;

	public int isPersonalEvent;

	/**
	 * Ids of every known folder, subscribed or not. getSpecialNoFocunsFoder uses it to tell newly
	 * offered folders from known ones. It is rebuilt by updateData and updateScanData and only
	 * grows elsewhere.
	 */
	private List<Integer> folderIds = new ArrayList<Integer>();
	private ImageView labelView;
	
	//动画
	private Animation viewUpDownAnim, viewDownUpAnim, goneAnim, visibleAnim;
	
	/**
	 * requestingCats stops showEditLayout from sending a second category request until onCompleted
	 * or onError clears it.
	 */
	private boolean dataLoaded,requestingCats;
	
	private int isAdd = -1;

	HomeModularActivity activity;
	
	/**
	 * While true, localReturn keeps the local folders in cachedFolders and asks for the online
	 * list. The 125 or 180 reply then merges the two and sets this back to false.
	 */
	private boolean isFirstLoad = false;
	
	/**
	 * Local folders kept for mergeFolders and used as the fallback display in handleLoadError
	 * after a network failure.
	 */
	private List<Folder>cachedFolders = new ArrayList<Folder>();
	
	/**
	 * Raised by mergeFolders when new non-personal folders arrive. updateEmptyState uses it once
	 * to call setNoticeShow and then clears it.
	 */
	private boolean noticePending = false;
	
	public void setIsFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	FolderPagerAdapter2 pagerAdapter;
	
	// 手机端扫描订阅 右侧无网格时的左边阴影
	private ImageView leftShadow;
	
	/**
	 * Remembers the last view type passed to viewSwitcher.
	 */
	boolean viewSwitched;

	/**
	 * 获取订阅的栏目
	 */
	public List<Folder> getFolders() {
		return folders;
	}

	public ColumnEditLayout getEditLayout() {
		return columnEditLayout;
	}

	/**
	 * 是否为普通模式（非编辑模式）
	 */
	boolean normalMode = true;
	/**
	 * These three flags and isPersonalEvent come from the arguments and go unchanged into
	 * columnEditLayout.setFragment.
	 */
	public int isPublic;
	public int noEditApp;
	public int isEventFolder;
	
	public int getCurrentPos() {
		return currentPos;
	}
	
	// 是否改变主题
	private boolean themeChanged;

	/**
	 * Reads the launch arguments. With no bundle, categoryId stays -1, which makes getFolders and
	 * updateDBFolders skip their tasks. If a bundle lacks "id", Bundle.getInt gives 0 instead, so
	 * the tasks still run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getInt("id");
			tsource = bundle.getInt("tsource");
			folderName = bundle.getString("name");
			isAdd = bundle.getInt("isadd");
			isPersonalEvent = bundle.getInt("isprivate");
			noEditApp = bundle.getInt("noteditapp");
			isPublic = bundle.getInt("ispublic");
			isEventFolder = bundle.getInt("isevent");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a HomeModularActivity. Any other activity throws
		// ClassCastException here.
		this.activity = (HomeModularActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated with no parent, so it is returned unattached for the fragment
		// manager to add.
		View view = inflater.inflate(R.layout.homeviewpager_fragment, null);
		initViews(view);
		return view;
	}
	/**
	 * @Description: 初始化View
	 */
	private void initViews(View view) {
		pager = (ParentViewPager) view.findViewById(R.id.pager);
		arrowDownLayout = (RelativeLayout) view
				.findViewById(R.id.rl_arrow_down);
		homeLayout = (RelativeLayout) view.findViewById(R.id.home_rl);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_pb);
		emptyViewLayout = (LinearLayout) view.findViewById(R.id.ll_base_empty_view);
		textEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_text_empty_view);
		subscribedTitle = (RelativeLayout) view.findViewById(R.id.subcribed_title);
		columnTv = (TextView) view.findViewById(R.id.column_tv);
		subPromptTv = (TextView) view.findViewById(R.id.tv_sub_prompt);
		editButton = (Button) view.findViewById(R.id.sub_edit);
		saveButton = (Button) view.findViewById(R.id.sub_save);
		noColumnsLayout = (RelativeLayout) view.findViewById(R.id.no_columns);
		noColumnsImage = (ImageView) view.findViewById(R.id.nocolumns);
		arrowDownIcon = (ImageView) view.findViewById(R.id.iv_arrow_down);
		leftShadow = (ImageView)view.findViewById(R.id.left_shadow);
		labelView = (ImageView) view.findViewById(R.id.label);
		labelView.setOnClickListener(this);
		Button editSpecial = (Button) view.findViewById(R.id.edit_special);
		columnEditLayout = (ColumnEditLayout) view.findViewById(R.id.column_ll);
		// Must run after onCreate has read tsource and the flags, because the edit layout receives
		// their values as they are now.
		columnEditLayout.setFragment(this, tsource, isPublic, isPersonalEvent, noEditApp, isEventFolder);
		// tsource 2 hides the special-edit button. tsource 4 (phone scan) shows the manage button
		// and swaps the tip text.
		if (2 == tsource) {
			editSpecial.setVisibility(View.GONE);
		}
		if(4== tsource){
			editButton.setVisibility(View.VISIBLE);
			columnTv.setText(this.getResources().getString(R.string.press_column_view_tip_sorts));
		}
		if(1==noEditApp){
			subPromptTv.setVisibility(View.GONE);
		}
		// The adapter is built over the folders list while it is still empty. Pages appear only
		// after updateData or updateScanData fills it and calls notifyDataSetChanged.
		pagerAdapter = new FolderPagerAdapter2(getChildFragmentManager(), folders, tsource, categoryId, isEventFolder);
		pager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);
		// Sets the empty-columns background from the app's theme flag. changeTheme sets it again
		// later on each updateUI.
		if (DortadexApp.isRedTheme) {
			noColumnsLayout.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_red));
		} else {
			noColumnsLayout.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_blue));
		}
		tabIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				currentPos = arg0;

			}
		});
		arrowDownLayout.setOnClickListener(this);
		emptyViewLayout.setOnClickListener(this);
		noColumnsLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		initAnimation();
		//设置pager预加载
		pager.setOffscreenPageLimit(1);
		Logger.e("HomeViewPagerFragment", pager.getOffscreenPageLimit()+"");
	}

	public int getTsource() {
		return tsource;
	}

	public void setTsource(int tsource) {
		this.tsource = tsource;
	}

	/**
	 * Starts ContentLoadTask code 3 for the given category. With categoryId -1 only the fields are
	 * updated and no task runs.
	 */
	public void getFolders(int categoryId, int tsource) {
		loading = true;
		this.categoryId = categoryId;
		this.tsource = tsource;
		if(-1!=categoryId)
			new ContentLoadTask(activity,3,this).execute(this.categoryId);
	}

	private List<Folder> keyManFolders;
	
	/**
	 * Handles every network reply by task id. 180 and 184 are phone-scan requests shaped
	 * Body.Response.substations. 125, 138, 141 and 163 are shaped header.result plus body.cats.
	 * Any exception while parsing ends in handleLoadError(false) and the global error handler.
	 */
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
			// Cleared on any reply so showEditLayout may request again.
			requestingCats = false;
			int taskId = task.getTaskID();
			// 获取到最新的cats
			if (result != null) {
				if (180 == taskId || 184 == taskId) {
					// 解析文件夹json
					JSONObject jsonObject = JSON.parseObject(result.toString());
					ArrayList<Folder> folders = new ArrayList<Folder>();
					JSONArray jsonArray = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONArray("substations");
					// A reply without substations empties the pager through updateScanData with an
					// empty list.
					if (null==jsonArray) {
						updateEmptyState();
						updateScanData(folders, false); 
					} else {
						List<Folder> scanFolders = JSON.parseArray(jsonArray.toString(), Folder.class);
						if (null != scanFolders) {
							switch (task.getTaskID()) {
							// On the first load with a non-empty local cache, the online list is
							// merged with it. Otherwise the online list replaces the display and
							// is saved.
							case 180:
								// 扫描网站类别数据
								if (isFirstLoad && null != cachedFolders && cachedFolders.size() > 0) {
									isFirstLoad = false;
									mergeFolders(scanFolders, cachedFolders);
								} else {
									dataLoaded = false;
									updateScanData(scanFolders, false);
									updateDBFolders(scanFolders);
								}
								break;
							// Reply to the request from showEditLayout for tsource 4. Only folders
							// not yet in folderIds are pushed into the edit panel and stored as
							// unsubscribed.
							case 184:
								// 获取分类定制数据库数据
								List<Folder> newAppFolders = getSpecialNoFocunsFoder(scanFolders);
								if(newAppFolders.size()>0){
									columnEditLayout.updateNoFocusFolder(newAppFolders);
									FolderMenuDao.getInstance(activity).updateUnSubFolderInMenu(newAppFolders, categoryId);
								}
								break;
							default:
								break;
							}
						}
						
					}
				} else {
					JSONObject jsonObject1 = JSON.parseObject(result.toString());
					// A false header.result is treated like a network failure: a toast, then a
					// fallback to cachedFolders.
					if (!jsonObject1.getJSONObject("header").getBooleanValue("result")) {
						handleLoadError(true);
						return;
					}
					jsonObject1 = jsonObject1.getJSONObject("body");
					JSONArray jsonCats = jsonObject1.getJSONArray("cats");
					List<Folder> folders = JSON.parseArray(jsonCats.toString(),
							Folder.class);
					if (folders != null) {
							switch (task.getTaskID()) {
							// When tsource is 2, the merge branch does not break and falls through
							// to the full replace below, even on the first load with a cache.
							case 125:
								if (isFirstLoad && null != cachedFolders
										&& cachedFolders.size() > 0) {
									isFirstLoad = false;
									if (2 != tsource) {
										mergeFolders(folders, cachedFolders);
										break;
									}
								}
								// Full replace. Folders are ordered by ascending weight (weights
								// 3, 1, 2 become 1, 2, 3), shown, saved and, for tsource 2,
								// followed by the 141 key-person request.
								dataLoaded = false;
								Collections.sort(folders,
										new Comparator<Folder>() {
											@Override
											public int compare(
													Folder folder1,
													Folder folder2) {
												return folder1.getWeight() - folder2.getWeight();
											}
										});
								updateData(folders, false);
								updateDBFolders(folders);
								// The 141 reply appends to the lists this updateData call just
								// built.
								if(tsource==2)
									getKeyManFolder(141, "keyman/"+categoryId);
								break;
							// For tsource 2 the 138 cats are kept in keyManFolders and a 163
							// request is chained. The combined set is filtered only when that
							// reply arrives.
							case 138:
								//  获取应用后台分类定制数据库数据
								if(tsource==2){
									keyManFolders = new ArrayList<Folder>();
									keyManFolders.addAll(folders);
									getKeyManFolder(163, "keyman/"+categoryId);
								}else{
									List<Folder>newAppFolder = getSpecialNoFocunsFoder(folders);// 获取应用后台分类定制数据库数据
									if(newAppFolder.size()>0){
										columnEditLayout.updateNoFocusFolder(newAppFolder);
										FolderMenuDao.getInstance(activity).updateUnSubFolderInMenu(newAppFolder, categoryId);
									}
								}
								break;
							// Appends key-person folders to the current display rather than
							// replacing it, then saves them with task code 17.
							case 141:
								// 追加关键人物栏目数据
								updateAdditionFolderData(folders);
								updateKeyManDBFolders(folders);
								break;
							// Depends on keyManFolders having been created by the 138 reply, so
							// 163 is only valid after 138.
							case 163:
								keyManFolders.addAll(folders);
								List<Folder> newAppFolder = getSpecialNoFocunsFoder(keyManFolders);
								if(newAppFolder.size()>0){
									columnEditLayout.updateNoFocusFolder(newAppFolder);
									FolderMenuDao.getInstance(activity).updateUnSubFolderInMenu(newAppFolder,categoryId);
								}
								break;
							default:
								break;
							}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleLoadError(false);
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}
	/**
	 * desc 合并数据，处理删除不要的数据
	 * @param onLineFolders 在线数据
	 * @param localFolders 本地原数据
	 */
	private void mergeFolders(List<Folder> onLineFolders,
			List<Folder> localFolders) {
		// Merges online and local folders as a sorted two-pointer walk by id. For example, online
		// [1,3,4] and local [1,2,3] give: 1 matches and keeps its local position; 2 is local only
		// and is deleted from the menu table; 3 matches; 4 is online only and is marked new. Both
		// input lists are sorted in place, so cachedFolders is reordered too.
		try {
			Collections.sort(onLineFolders, new Comparator<Folder>() {
				@Override
				public int compare(Folder folder1, Folder folder2) {
						return folder1.getId() - folder2.getId();
				}
			});
			Collections.sort(localFolders, new Comparator<Folder>() {
				@Override
				public int compare(Folder folder1, Folder folder2) {
						return folder1.getId() - folder2.getId();
				}
			});
			int oLSize = onLineFolders.size();
			int lOSize = localFolders.size();
			int oLSizeIndex =0, lOSizeIndex = 0;
			List<Folder> fold = new ArrayList<Folder>();
			List<Folder> newAdd = new ArrayList<Folder>();
			// The loop runs until both indices pass their list ends. Each branch advances at least
			// one index.
			while(oLSizeIndex < onLineFolders.size() || lOSizeIndex < lOSize){
					// Online list used up: every remaining local id no longer exists online and is
					// removed from the menu table.
					if(oLSizeIndex >= oLSize && lOSizeIndex < lOSize){//在线数据已全部处理完
						while(lOSizeIndex < lOSize){
								FolderMenuDao.getInstance(activity).deleteFolderInMenu(localFolders.get(lOSizeIndex).getId(), categoryId);
							lOSizeIndex++;
						}
					}else{
						// Local list used up: every remaining online folder is new. It is
						// unsubscribed and flagged new unless this is a personal event, which only
						// clears the new flag.
						if(lOSizeIndex >= lOSize && oLSizeIndex < oLSize){//原来数据都被排完了
							while(oLSizeIndex < oLSize){
									if(1==isPersonalEvent){
										onLineFolders.get(oLSizeIndex).setShowNew(false);
									}else{
										onLineFolders.get(oLSizeIndex).setSubscribe(0);
										onLineFolders.get(oLSizeIndex).setShowNew(true);
									}
									newAdd.add(onLineFolders.get(oLSizeIndex));
								oLSizeIndex++;
							}
						}else{
							// Same id on both sides: the online object is kept, carrying the local
							// position. Outside personal events it also keeps the local subscribe
							// state.
							if(onLineFolders.get(oLSizeIndex).getId() == localFolders.get(lOSizeIndex).getId()){//相等证明在线和离线都有数据
									Folder folder = onLineFolders.get(oLSizeIndex);
									if(1==isPersonalEvent){
										folder.setPosition(localFolders.get(lOSizeIndex).getPosition());
										fold.add(folder);
									}else{
										folder.setPosition(localFolders.get(lOSizeIndex).getPosition());
										folder.setSubscribe(localFolders.get(lOSizeIndex).getSubscribe());
										// Copies the online status onto the local cached object as
										// well, so cachedFolders reflects it.
										localFolders.get(lOSizeIndex).setStatus(onLineFolders.get(oLSizeIndex).getStatus());
										fold.add(folder);
									}
								oLSizeIndex++;
								lOSizeIndex++;
							}else{
								// The smaller id is local only, so that local folder was dropped
								// online and is deleted.
								if(onLineFolders.get(oLSizeIndex).getId() > localFolders.get(lOSizeIndex).getId()){//原来本地数据要删除
										FolderMenuDao.getInstance(activity).deleteFolderInMenu(localFolders.get(lOSizeIndex).getId(), categoryId);
									lOSizeIndex++;
								}else{
									// The smaller id is online only, so it is a new folder.
									if(onLineFolders.get(oLSizeIndex).getId() < localFolders.get(lOSizeIndex).getId()){//新增的数据
										if(1==isPersonalEvent){
											onLineFolders.get(oLSizeIndex).setShowNew(false);
										}else{
											onLineFolders.get(oLSizeIndex).setSubscribe(0);
											onLineFolders.get(oLSizeIndex).setShowNew(true);
										}
										newAdd.add(onLineFolders.get(oLSizeIndex));
										oLSizeIndex++;
									}
								}
							}
						}
					}
				}
				// Kept folders are ordered by their saved position first.
				Collections.sort(fold, new Comparator<Folder>() {
					@Override
					public int compare(Folder folder1, Folder folder2) {
							return folder1.getPosition() - folder2.getPosition();
					}
				});
				// New folders go to the end and are stored as unsubscribed menu entries. Only
				// non-personal events raise the notice dot.
				if(newAdd.size()>0){
					if(1==isPersonalEvent){
						noticePending = false;
					}else{
						noticePending = true;
					}
					fold.addAll(newAdd);
					FolderMenuDao.getInstance(activity).updateUnSubFolderInMenu(newAdd,categoryId);
				}
				// The final weight sort decides the order. Collections.sort is stable, so folders
				// with equal weight keep their position order, with new folders after them.
				Collections.sort(fold, new Comparator<Folder>() {
					@Override
					public int compare(Folder folder1, Folder folder2) {
						return folder1.getWeight() - folder2.getWeight();
					}
				});
				// Phone-scan categories use updateScanData, which forces every folder except the
				// add-column entry to subscribed.
				if(4 == tsource){
					updateScanData(fold, false);
				}else {
					updateData(fold, false);
				}
				updateDBFolders(fold);
		} catch (Exception e) {
			// A failure is only printed. The display and the database are left as they were before
			// the merge.
			e.printStackTrace();
		}
	}
	/**
	 *  获取应用后台分类定制数据库数据
	 * @param onlineFolders
	 * @return
	 */
	public List<Folder> getSpecialNoFocunsFoder(List<Folder> onlineFolders){
		// Returns the folders whose ids are not in folderIds, marked unsubscribed and new. Their
		// ids are added to folderIds, so a repeated call does not return them again.
		List<Folder> newAddFolders = new ArrayList<Folder>();
		for(Folder newFolder:onlineFolders){
			if(!folderIds.contains(newFolder.getId())){
				newFolder.setSubscribe(0);
				newFolder.setShowNew(true);
				newAddFolders.add(newFolder);
				folderIds.add(newFolder.getId());
			}else{
				// A known id updates status and addWeibo only when it matches a subscribed folder.
				// Known unsubscribed folders get no update here.
				for(Folder folder:folders){
					if(newFolder.getId()==folder.getId()){
						folder.setStatus(newFolder.getStatus());
						folder.setAddWeibo(newFolder.getAddWeibo());
						break;
					}
				}
			}
		}
		return newAddFolders;
	}
	/**
	 * @Description: 首页添加一条首页
	 * @param folderArray
	 */
	public void addHome(List<Folder> folderArray) {

		// Inserts a synthetic HOME folder with id -1 at index 0. It is always subscribed and its
		// module type is the current category.
		Folder folder = new Folder();
		folder.setId(-1);
		folder.setName(getResources().getString(R.string.title_home));
		folder.setModuletype(categoryId);
		folder.setRecommend(1);
		folder.setType("HOME");
		folder.setSubscribe(1);
		folderArray.add(0, folder);
	}
	/**
	 * @Description: 更新列数据
	 * @param folderArray
	 * @throws Exception 
	 */
	public void updateData(List<Folder> folderArray,boolean editLayoutUpdate) throws Exception {
			// 把我的订阅数据过滤出来
			folders.clear();
			// A new list replaces the unsubscribed list rather than clearing it, so the list the
			// edit panel received earlier is not emptied.
			unsubscribedFolders = new ArrayList<Folder>();
			folderIds.clear();
			for (Folder folder : folderArray) {
				folderIds.add(folder.getId());
				// Only subscribe == 1 counts as subscribed. Every other value, including 0 or
				// unset, goes to the unsubscribed list.
				if (1 == folder.getSubscribe()) {
					folders.add(folder);
				} else {
					unsubscribedFolders.add(folder);
				}
			}

		// dataLoaded is set here only for tsource 2.
		if (!dataLoaded && 2 == tsource) {
			dataLoaded = true;
		}
		
		updateUI(editLayoutUpdate);
		
	}
	/**
	 * @Description: 更新手机扫描数据
	 */
	public void updateScanData(List<Folder> folderArray,boolean editLayoutUpdate) throws Exception {
		// 把我的订阅数据过滤出来
		folders.clear();
		unsubscribedFolders = new ArrayList<Folder>();
		folderIds.clear();
		for (Folder folder:folderArray) {
			folderIds.add(folder.getId());
			// Only a folder with this exact name stays unsubscribed, as the add-column entry.
			// Every other scanned folder is forced to subscribe 1.
			if("自定义+".equals(folder.getName())){
				unsubscribedFolders.add(folder);//增添栏目
			}else{
				folder.setSubscribe(1);
				folders.add(folder);
			}
		}
		if (!dataLoaded && 2 == tsource) {
			dataLoaded = true;
		}
		updateUI(editLayoutUpdate);
	}
	/**
	 * desc 更新UI
	 */
	public void updateUI(boolean editLayoutUpdate){
		// pagerAdapter is null after onDestroy, so it is checked. The indicator is then refreshed
		// to rebuild its tabs from the adapter.
		if (null != pagerAdapter) {
			pagerAdapter.notifyDataSetChanged();
		}
		tabIndicator.notifyDataSetChanged();
		updateEmptyState();
		changeTheme();
		// 当前类别
		Folder current = activity.getFolder();
		// 满足条件时隐藏过滤器
		if ((current.getTsource() == 0||1==current.getTsource())&&2==current.getIspublic()&&current.getIsprivate()==0) {
			if (null != folders && folders.size() > 0) {
				String type = folders.get(0).getType();
				if ("WEIBO".equals(type)||4==tsource||2==tsource) {
					activity.setFilterVisible(View.GONE);
				}
			}
		}
		// Refreshes that come from the edit panel always hide the filter. They do not
		// re-initialise the panel from folders, which avoids overwriting what the panel just
		// produced. Other refreshes re-initialise it only when this fragment's category is the
		// activity's current one.
		if(editLayoutUpdate){//更新过滤器视图
			activity.setFilterVisible(View.GONE);
		}
		//初始化编辑栏目
		if(!editLayoutUpdate&&categoryId==activity.getFolder().getId()){
			columnEditLayout.initColumn(folders, unsubscribedFolders, true);
		}
	}
	/**
	 * @Description: 追加列数据，更新UI
	 */
	public void updateAdditionFolderData(List<Folder> folderArray) throws Exception {
		// Adds to the existing lists without clearing them. unsubscribedFolders must already
		// exist, so updateData or updateScanData has to have run first.
		for (Folder folder : folderArray) {
			folderIds.add(folder.getId());
			if (1 == folder.getSubscribe()) {
				folders.add(folder);
			} else {
				unsubscribedFolders.add(folder);
			}
		}
		updateUI(false);
	}

	/**
	 * @Description: 更新数据库列数据
	 * @param folderArray
	 */
	public void updateDBFolders(List<Folder> folderArray) throws Exception {
		// Saves the folder list with ContentLoadTask code 2, skipped while categoryId is -1.
		if(-1!=categoryId)
			new ContentLoadTask(activity,2,this).execute(folderArray,categoryId);
	}
	public void updateKeyManDBFolders(List<Folder> folderArray){
		// Saves key-person folders with code 17. Unlike updateDBFolders, it has no categoryId
		// check.
		new ContentLoadTask(activity,17,this).execute(folderArray,categoryId);
	}
	/**
	 * desc 更新编辑栏目并刷新列数据
	 * @param keyManFolder
	 */
	public void updateEditLayout(Folder keyManFolder){
		// Applies one key-person folder to the edit panel. It then rebuilds the display from the
		// panel's full list, with editLayoutUpdate true, and saves that list.
		try {
			columnEditLayout.updateListEntity1(keyManFolder);
			List<Folder> folders = columnEditLayout.getAllFolders();
			if(textEmptyLayout.getVisibility()==View.VISIBLE){
				arrowDownLayout.setVisibility(View.VISIBLE);
				textEmptyLayout.setVisibility(View.GONE);
			}
			if(4 == tsource){
				updateScanData(folders, true);
			}else {
				updateData(folders, true);
			}
			// Saves the same list the display was just rebuilt from, so the stored menu matches
			// the pager.
			updateDBFolders(folders);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}
	/**
	 * 更新编辑栏目中的文件夹
	 * @param nFolder
	 */
	public void updateEditLayoutFolder(Folder nFolder){
		columnEditLayout.updateFolderItem(nFolder);
	}

	private void updateEmptyState() {
		// Clears the loading and retry views first, so every refresh ends the loading state.
		emptyViewLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		/** 消息管理闪烁点 */
		if(noticePending){
			activity.setNoticeShow();
			noticePending = false;
		}
		
		// With no subscribed folders, the arrow and shadow are hidden. The no-columns prompt
		// appears only while the edit panel is hidden.
		if (folders.size() == 0) {
			arrowDownLayout.setVisibility(View.GONE);
			leftShadow.setVisibility(View.GONE);
			if(View.GONE==columnEditLayout.getVisibility()){
				noColumnsLayout.setVisibility(View.VISIBLE);
			}else{
				noColumnsLayout.setVisibility(View.GONE);
			}
			textEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			arrowDownLayout.setVisibility(View.VISIBLE);
			leftShadow.setVisibility(View.VISIBLE);
			noColumnsLayout.setVisibility(View.GONE);
			textEmptyLayout.setVisibility(View.GONE);
			arrowDownLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 加载列数据错误处理
	 */
	private void handleLoadError(boolean isNetorkError) {
		// On a network error, when nothing is displayed, the cached local folders are shown. If
		// that cache is empty, the empty state follows. A data error only shows a toast.
		loadingLayout.setVisibility(View.GONE);
		textEmptyLayout.setVisibility(View.GONE);
		if (isNetorkError) {
			CustomToast.makeText(activity, R.string.network_exception,
					Toast.LENGTH_SHORT).show();
			try {
				if (folders == null || folders.size() == 0) {
					if (4 == tsource) {
						updateScanData(cachedFolders , false);		
					} else {
						updateData(cachedFolders , false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CustomToast.makeText(activity, R.string.data_error,
					Toast.LENGTH_SHORT).show();
		}
		if (folders.size() == 0) {
			arrowDownLayout.setVisibility(View.GONE);
		} else {
			arrowDownLayout.setVisibility(View.VISIBLE);
			emptyViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears requestingCats after reporting, so the next edit-mode opening can request again.
	 */
	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		ex.printStackTrace();
		handleLoadError(true);
		requestingCats = false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The retry view reloads the folders with the category and source already stored.
			case R.id.ll_base_empty_view:
				// 点击重新获取数据
				emptyViewLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				getFolders(categoryId, tsource);

				break;
			case R.id.label:
				//列头弹窗
				SpecialMenuPopup pop = new SpecialMenuPopup(activity, labelView);
				pop.showPopWindow(folders.get(pager.getCurrentItem()));
				break;
			case R.id.rl_arrow_down:
				//切换普通模式与编辑模式
				if(normalMode){// 现在是普通模式，点击后进入编辑模式
						showEditLayout();
				}else{//编辑模式，点击后进入普通模式
					if(columnEditLayout.getDragAdapter().isDeleteShow()||columnEditLayout.getGridAdapter().isDeleteShow()){
						setVisibleComplete(View.GONE, 0);
					}else{
						hideEditLayout();
						// After closing, the pager jumps to the item the drag grid marked as
						// selected.
						pager.setCurrentItem(columnEditLayout.getDragAdapter().selectedPosition);
					}
				}
				break;
			case R.id.sub_edit:
				// 管理订阅
				columnEditLayout.enterEditMode();
				enterEditMode();
				break;
			case R.id.sub_save:// 完成
				// 保存列
				if(columnEditLayout.getDragAdapter().isDeleteShow()){
					setVisibleComplete(View.GONE, 0);
				}
				existEditMode();
				break;
			case R.id.no_columns:// 没有订阅
				if(normalMode){// 现在是普通模式，点击后进入编辑模式
					showEditLayout();
				}else{//编辑模式，点击后进入普通模式
					if(columnEditLayout.getDragAdapter().isDeleteShow()||columnEditLayout.getGridAdapter().isDeleteShow()){
						setVisibleComplete(View.GONE, 0);
					}else{
						hideEditLayout();
						pager.setCurrentItem(columnEditLayout.getDragAdapter().selectedPosition);
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 *  进入跳转设置的模式
	 * desc
	 */
	public void enterEditMode(){
		saveButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
	}
	/**
	 * desc 退出跳转设置的模式
	 */
	public void existEditMode(){
		saveButton.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
		activity.setFilterVisible(View.GONE);
	}
	/**
	 * 
	 * desc 设置界面状态
	 * 显示普通模式的列状态
	 * @param isVisibilityNormal 跳转或隐藏普通模式
	 * @param animtion 未使用
	 */
	public void setVisibleComplete(int isVisibilityNormal,int animtion){
		try{
			// Only View.GONE has an effect. It drops the cached page fragments, lets the edit
			// panel apply its click, then rebuilds the pager from the panel's full list and saves
			// it.
			if(View.GONE==isVisibilityNormal){
				pagerAdapter.clearFragments();
				columnEditLayout.click();
				List<Folder> folders = columnEditLayout.getAllFolders();
				if (4 == tsource) {
					updateScanData(folders, true);
				} else {
					updateData(folders, true);
				}
				updateDBFolders(folders);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(ex);
		}
	}
	/**
	 * desc 显示编辑状态的列页面
	 */
	public void showEditLayout(){
		// In guest mode a warning dialog is shown and edit mode is not entered.
		if(ConfigStore.getInstance().getBooleanKey("dortadex_conf_guest", false)){//游客模式
			GuestWarnDialogManager.getInstance().initGuestWarnDialog(activity);
			return;
		}
		int position = 0;
		// A red mark is set only when the pager has child pages. Otherwise position stays 0 and no
		// item is marked.
		if (pager != null && pager.getChildCount() > 0) {
			position = pager.getCurrentItem();
			columnEditLayout.setRedItem(position);
		}
		setVisible(View.VISIBLE, View.VISIBLE,View.GONE, View.GONE);
		// 普通，不显示
		if(folders.size()>0){
		}else{
			noColumnsLayout.setVisibility(View.GONE);
			noColumnsLayout.startAnimation(goneAnim);
		}
		setAnimation(visibleAnim,viewUpDownAnim,goneAnim,goneAnim,goneAnim);
		activity.setVisible(View.GONE,goneAnim,tsource);
		//通知栏目编辑状态
		activity.showEditLayout(tsource);
		normalMode = false;
		// 获取文件夹
		if (!requestingCats) {
			requestingCats = true;
			if(4 == tsource){//手机扫描获取分类
				getOnlineSortScanCat(184);
			}else{
				getOnlineCat(138,"cat");//订阅
			}
		}
	}
	
	/**
	 * 
	 * desc 切换到指定的栏目页
	 * @param handleId 要切换到的页
	 * @param isHideEditLayout 是否隐藏编辑栏
	 */
	public void handleColumn(int handleId,boolean isHideEditLayout){
		// Jumps the pager to the given page index, closing the activity's edit layout first when
		// asked.
		if(isHideEditLayout)
			activity.hideEditlayout();
		pager.setCurrentItem(handleId);
	}
	
	/**
	 * 关闭编辑状态，切换到普通状态
	 */
	public void hideEditLayout(){
		// While delete badges show, this only applies the panel's click and stays in edit mode.
		// normalMode is left false.
		if (columnEditLayout.getDragAdapter().isDeleteShow()) {
			columnEditLayout.click();
		} else {
			if (0 == tsource) {
			}
			setVisible(View.GONE, View.GONE,View.VISIBLE, View.GONE);
			// 可编辑，不显示
			if(folders.size()>0){
			}else{
				noColumnsLayout.setVisibility(View.VISIBLE);
				noColumnsLayout.startAnimation(visibleAnim);
			}
			setAnimation(goneAnim,viewDownUpAnim,visibleAnim,visibleAnim,visibleAnim);
			activity.setVisible(View.VISIBLE,visibleAnim,tsource);
			normalMode = true;
		}
	}
	
	/**
	 * disc 设置界面
	 * @param layoutAnim 编辑栏显示状态
	 * @param subState 订阅栏显示状态
	 * @param tabState 向下箭头显示状态
	 * @param labelState 未使用，专题菜单始终隐藏
	 */
	public void setVisible(int layoutAnim,int subState,int tabState,int labelState){
		// Sets the edit panel, title bar and arrow icon to the given states. The label view is
		// always hidden whatever labelState is.
		columnEditLayout.setVisibility(layoutAnim);
		subscribedTitle.setVisibility(subState);
		// The title text is reset on every call, to events when isEventFolder is 1 and to topics
		// otherwise.
		columnTv.setText(isEventFolder==1?"我的事件" : "我的专题");
		arrowDownIcon.setVisibility(tabState);
		labelView.setVisibility(View.GONE);
	}
	
	/**
	 * disc 设置动画
	 * @param animTitle 顶头标题动画
	 * @param animlayout 所有状态栏的动画
	 * @param animIndicate 滚动应用的动画
	 * @param animationDown 向下箭头动画
	 * @param animLabel 专题菜单动画
	 */
	public void setAnimation(Animation animTitle,Animation animlayout,Animation animIndicate,Animation animationDown,Animation animLabel){
		// Starts one animation on each of the five views. The caller passes gone or visible
		// animations matching the states set by setVisible.
		subscribedTitle.startAnimation(animTitle);
		columnEditLayout.startAnimation(animlayout);
		// 滚动应用
		tabIndicator.startAnimation(animIndicate);
		arrowDownIcon.startAnimation(animationDown);
		labelView.startAnimation(animLabel);
	}
	
	/**
	 * @Description: 初始化动画
	 */
	public void initAnimation() {
		// Called from initViews. showEditLayout and hideEditLayout pass these fields straight to
		// startAnimation, so they need this to have run.
		viewUpDownAnim = AnimationUtils.loadAnimation(activity,R.anim.view_up_down);
		viewDownUpAnim = AnimationUtils.loadAnimation(activity,R.anim.view_down_up);
		goneAnim = AnimationUtils.loadAnimation(activity,R.anim.view_visible_gone);
		visibleAnim = AnimationUtils.loadAnimation(activity,R.anim.view_gone_visible);
	}

	/**
	 * @Description: 执行获取列数据http请求
	 */
	public void getOnlineCat(int resultCode,String type) {
		// Request path is type/categoryId/phoneId, for example "cat/7/<phone id>". The reply
		// returns to onCompleted under resultCode.
		String phoneId = ConfigStore.getInstance().getStringKey(
				"dortadex_phone_id", "");
		RequestManager.getInstance().requestNavigationListData(this, resultCode, type + "/" + categoryId +"/" + phoneId);
	}
	/**
	 * disc 获取应用后台设置的分类
	 * @param resultCode
	 * @param url
	 */
	public void getKeyManFolder(int resultCode,String url){
		// Sends the URL as given, such as "keyman/7", with resultCode as the task id.
		RequestManager.getInstance().requestNavigationListData(this, resultCode, url);
	}
	/**
	 * 获取手机扫描分类网站
	 */
	public void getOnlineSortScanCat(int resultCode){
		// The stored account id, or null when none is saved, is passed to the scan request.
		String accountId = ConfigStore.getInstance().getStringKey(
				"dortadex_account_id",null);
		RequestManager.getInstance().requestSortScanNavigationListData(
				this,resultCode,accountId);
	}
	public void localReturn(List<Folder> folders){
		try{
			// A personal event whose current category has maxkeyword 0 shows the no-permission
			// image in place of any columns.
			if(isPersonalEvent==1 && activity.getFolder().getMaxkeyword() == 0){
				if(null != loadingLayout && loadingLayout.isShown()){
					loadingLayout.setVisibility(View.GONE);
				}
				tabIndicator.setVisibility(View.GONE);
				arrowDownLayout.setVisibility(View.GONE);
				leftShadow.setVisibility(View.GONE);
				noColumnsLayout.setVisibility(View.GONE);
				noColumnsImage.setBackgroundResource(R.drawable.nopermission);
				textEmptyLayout.setVisibility(View.VISIBLE);
			}else{
				// Non-empty local folders are shown at once, unless this is the first load. In
				// that case they are cached and the online list is fetched so the 125 or 180 reply
				// can merge them.
				if(null!=folders&&folders.size()>0){
					dataLoaded = true;
					if (4 == tsource) {
						if (isFirstLoad) {
							cachedFolders = folders;
							getOnlineSortScanCat(180);
						} else {
							updateScanData(folders , false);
						}
					} else {
						if (isFirstLoad) {
							cachedFolders = folders;
							getOnlineCat(125,"cat");
						} else {
							updateData(folders , false);
						}
					}
				}else{
					// With no local folders the online list is always requested. Its reply
					// replaces the display unless a non-empty cache is already waiting to be
					// merged.
					if(4 == tsource){
						getOnlineSortScanCat(180);
					}else{
						getOnlineCat(125,"cat");
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}
	
	/**
	 * Null until the first updateData or updateScanData call.
	 */
	private List<Folder> unsubscribedFolders;

	/**
	 * Returns the attached host activity, which is null before onAttach.
	 */
	@Override
	public Context getContext() {
		return activity;
	}

	public int getIsAdd() {
		return isAdd;
	}

	// 通知adapter 订阅列表改变
	public void onNotifyCheckChange() {
		
		if (null != pagerAdapter) {
			pagerAdapter.notifyDataSetChanged();
		}
	}
	public void onThemeStateChange(){
		themeChanged = true;
	}
	public void changeTheme(){
		// Clears themeChanged and restyles every tab with the blue text selector, 6 dp side
		// padding and 3 dp margins converted to pixels.
		themeChanged = false;
		// 适应不同分辨率，把padding、margin像素转换为dp
		int padding = AppUtils.convertdipTopx(DortadexApp.getApp(), 6);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		textParams.leftMargin = AppUtils.convertdipTopx(DortadexApp.getApp(), 3);
		textParams.rightMargin = AppUtils.convertdipTopx(DortadexApp.getApp(), 3);
		textParams.gravity = Gravity.CENTER;
		// The indicator's first child is cast to a LinearLayout whose children are TextViews. One
		// LayoutParams object is shared by all the tabs.
		LinearLayout tab = (LinearLayout) tabIndicator.getChildAt(0);
		TextView temp;
		int tsize = tab.getChildCount();
		
		for (int i = 0; i < tsize; i++) {
			temp = (TextView) tab.getChildAt(i);
			temp.setTextColor(this.getResources().getColorStateList(R.drawable.selector_tabtext_blue));
			temp.setPadding(padding, 0, padding, 0);
			
			temp.setLayoutParams(textParams);
		}
		noColumnsLayout.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_blue));
		 
		
		// Only fragments currently held in the adapter's map are told to restyle. Null entries are
		// skipped.
		for (PageContentFragment fragment : pagerAdapter.getFragments()
				.values()) {
			if (fragment != null) {
				fragment.getListArticalView().onThemeChanged();
			}
		}
	}
	
	// 长按
	public void onLongPress() {
		activity.enterEditMode(tsource);
	}
	/**
	 * desc 更新文章数据的过滤后刷新
	 */
	public void onFileterRefresh(){
		// The fragment for the current position may not be in the map, so a missing one is
		// skipped.
		PageContentFragment fragment = pagerAdapter.getFragments().get(currentPos);
		if (fragment != null) {
			fragment.getFilterArtOnlineData();
		}
	}
	/**
	 * 切换文章视图
	 * @param isListViewType
	 */
	public void viewSwitcher(boolean isListViewType){
		PageContentFragment fragment = pagerAdapter.getFragments().get(currentPos);
		if (fragment != null) {
			fragment.setCurrentView(isListViewType);
		}
		viewSwitched = isListViewType;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the adapter. updateUI and onNotifyCheckChange check for null before using it.
		pagerAdapter = null;
	}
}
