/*
 * Shows the article list of one news folder. onCreate reads the Folder from the arguments bundle
 * under the pager adapter's key. onCreateView builds the view once, binds a ListArticalView to
 * that folder and starts its first load. Later view creations reuse the cached view, so the list
 * keeps its loaded data while the pager rebuilds pages.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dortadex.tyfu.android.adapter.FolderStatusPagerAdapter;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.zhyq.android.R;

@SuppressLint("ValidFragment")
public class ArticleListFragment extends Fragment {
	// 当前新闻栏目
	private Folder folder;
	// 主布局
	private View rootView;
	// 栏目新闻内容列表
	private ListArticalView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// With no arguments, folder stays as setFolder left it, or null. onCreateView dereferences
		// it, so one of the two must supply it first.
		if (b != null) {
			folder = (Folder) b.getParcelable(FolderStatusPagerAdapter.FOLDER_STATUS_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and the first data load happen only once per fragment instance. Later calls
		// skip both.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_content_article, null);
			listView = (ListArticalView) rootView.findViewById(R.id.ll_listArticalView);
			listView.initAdapter(folder.getId(), 1);
			listView.aquireData(130, folder.getModuletype(), folder.getType(), true, 0, 0);
		}
		// The cached view may still belong to the container of an earlier view. Clearing that
		// parent's children detaches it, because a view can be added to only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	/**
	 * 设置新闻分类
	 */
	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public ListArticalView getListArticalView() {
		return listView;
	}
}
