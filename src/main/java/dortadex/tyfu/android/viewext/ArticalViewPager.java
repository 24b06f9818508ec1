/*
 * Hosts a CustomViewPager that shows one inflated page per Folder. onFinishInflate calls init,
 * which binds the pager to the inner adapter and requires the context to be a HomeModularActivity.
 * setData must come after init, because it fills views built there. Every change ends with
 * notifyDataSetChanged, which rebuilds all pages because getItemPosition answers POSITION_NONE.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticalViewPager extends LinearLayout{
	CustomViewPager viewPager;
	ListArticalView listArticalView;
	public List<View> views;
	HomeModularActivity activity;
	Context context;
	
	int screenWidth;

	List<Folder> folders = new ArrayList<Folder>();
	FolderPagerAdapter adapter = new FolderPagerAdapter();
	int currentIndex = 0 ;
	
	public float ratio = 0.2f;
	

	public ArticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public ViewPager getVpArtical(){
		return viewPager;
	}
	
	public FolderPagerAdapter getAdapter(){
		return adapter;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate(); 
		init();
	}

	public void init() {
		views = new ArrayList<View>();
		viewPager = (CustomViewPager) findViewById(R.id.vp_listArtical_viewpager);
		viewPager.setAdapter(adapter);
		
		activity = ((HomeModularActivity) context);
		
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public void setData(List<Folder> folders){
		// The caller's list is kept, not copied, so removals made by updateView also show up in
		// it.
		this.folders = folders;
		
		initSonView(); 
	}
	
	public void addSonFolder(int id){
		// Stays -1 when no folder has the id, and is passed on unchanged.
		int position = -1;
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).getId() == id) {
				position = i;
				break;
			}
		}
	
		replaceSonView(position);
	}
	
	
	public void initSonView(){
		views.clear() ;
		
		for (final Folder folder : folders){
			// A page layout of its own: each ListArticalView inflates dortadex_artical_list into itself.
			View view = View.inflate(context, R.layout.dortadex_artical_list_page, null);
			view.setTag(folder);
			// Reassigned for each folder, so after the loop it holds the last page's view.
			listArticalView = (ListArticalView) view.findViewById(R.id.ll_listArticalView);
			views.add(view);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public void updateView(List<Integer> positions){
		viewPager.setCurrentItem(0, true) ;
		// Sorting changes the caller's list. Removing from the highest index down keeps lower
		// indices valid: [3, 1] removes index 3 and then index 1 from both lists, so folders and
		// views stay aligned.
		Collections.sort(positions) ;
		for (int i = positions.size() - 1;i >= 0;--i) {
			folders.remove(positions.get(i).intValue()) ;
			views.remove(positions.get(i).intValue()) ;
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public void replaceSonView(int position){
		viewPager.setCurrentItem(position);
		adapter.notifyDataSetChanged();
	}
	
	public class FolderPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Views may have shrunk before the pager destroys its old pages, so the page object itself is removed.
			((ViewPager)container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager drop and re-create all pages after each
			// data change, which is needed because entries in views are removed or replaced.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).removeView(views.get(position));
			((ViewPager) container).addView(views.get(position));
			// The page view is its own key, which is what isViewFromObject compares against.
			return views.get(position);
		}
	}
}
