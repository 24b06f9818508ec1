/*
 * Supplies a fixed list of ListBaseView pages to a ViewPager. When a page is instantiated, it is
 * bound to the folder's id and module type and loaded from local storage. It is then asked to
 * fetch online data through a message sent to ListPagerHandler, so the online load runs on a later
 * pass of the handler's looper. Filtered online loads use the same handler with a different
 * message code. Only the first page is asked to start or destroy a header carousel.
 */
package dortadex.tyfu.android.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.viewext.ListBaseView;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter {

	/**
	 * Created without an explicit looper, so messages run on the looper of the thread that builds
	 * this adapter.
	 */
	private Handler handler =  new ListPagerHandler(this);
	private int sortFilter;

	List<ListBaseView> views;
	int pageType;
	Folder folder;
	int moduleType;
	
	public ListPagerAdapter(List<ListBaseView> views,int pageType,Folder folder,int moduleType,int sortFilter){
		this.views = views;
		this.pageType=pageType;
		this.folder=folder;
		this.moduleType = moduleType;
		this.sortFilter=sortFilter;
	}
	
	@Override
	public int getCount() {
		
	    return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view ==object;
	}
    
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager)container).removeView(views.get(position));
	}
	
	@Override
	public Object instantiateItem(View container, int position) {

		ListBaseView view = views.get(position);
		// Without a folder the page is neither bound nor loaded locally; the online request is
		// still sent.
		if (folder != null) {
			view.initAdapter(folder.getId(), moduleType);
		}
		getListArticleLocalData(view);
		getListArticleOnlineData(position);
		((ViewPager)container).addView(views.get(position),0);
		return views.get(position);
	}
	
	public void getListArticleLocalData(ListBaseView view){
		if(folder!=null){
			// Module type 4 loads with the sort filter plus the folder's subject and host ids;
			// every other type uses the plain local load with a final argument of 0.
			if(moduleType==4){
				view.getSortScanData(122,folder.getModuletype(),folder.getType(), true,sortFilter,folder.getSubjectids(),folder.getHostids());
			}else{
				view.loadLocalData(122,folder.getModuletype(),folder.getType(), true,0);			
			}
		}	
	}
	
	public void getFilterArtOnlineData(int position){
		ListBaseView view = views.get(position);
		// Code 10 makes the handler call getOnlinefilterData on this page.
		Message msg = handler.obtainMessage(10, view);
		handler.sendMessage(msg);
	}
	
	
	
	public void getListArticleOnlineData(int position){
		ListBaseView view = views.get(position);
		// Code 0 makes the handler call getOnlineData on this page.
		Message msg = handler.obtainMessage(0, view);
		handler.sendMessage(msg);
	}
	
	/**
	 * 销毁轮播图组件
	 */
	public void destoryHeaderView(){
		// views.get(0) throws on an empty list; the null check only covers a null first entry.
		if(views.get(0)!=null&&views.get(0).showHeaderView()){
			views.get(0).destoryHeaderView();
		}
	}
	public void carousel(boolean isFirseLoginApp) {
		if(views.get(0)!=null&&views.get(0).showHeaderView()){
			views.get(0).setCarousel(isFirseLoginApp);
		}
	}
}
