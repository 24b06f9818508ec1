/*
 * Lists websites or subjects found by a sort-scan search. getSearchKey stores the keyword, type
 * and mode, and getOnlineData then sends request 187. The reply is split by flag into website and
 * subject lists, and entries whose IDs appear in AdSortScanSubjectActivity's static selections are
 * pre-checked. A reply with task ID 190 replaces the subject list. The adapter chosen in
 * initAdapter wraps one of these lists, so refreshList only needs to notify it.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.adapter.SortScanSubjectAdapter;
import dortadex.tyfu.android.adapter.SubjectListAdapter;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Website;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AdSortScanSubjectActivity;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListWebsiteView extends ListSimpleBaseView {
	/**
	 * Chooses which list the error image and refreshList use: subjects when true, websites when
	 * false.
	 */
	private boolean showSubjects;
	private String searchKeyword;
	private String searchType;
	private SortScanSubjectAdapter websiteAdapter;
	private SubjectListAdapter columnAdapter;
	/**
	 * Both lists are handed to adapters by reference, so changes appear after a notify.
	 */
	private List<Website> subjectList = new ArrayList<Website>();
	private List<Website> websiteList = new ArrayList<Website>();

	public ListWebsiteView(Context context) {
		super(context);
	}

	public ListWebsiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		int taskid = task.getTaskID();

		try {
			// 187 is the website search sent by aquireReportArtical; 190 carries a subject list.
			if (taskid == 187) {
				getWebsiteListOver(result);
			} else if (taskid == 190) {
				getSubjectListOver(result);
			}
		} catch (Exception e) {
			// A parse failure shows the website or subject error image depending on which reply
			// failed.
			if (taskid == 187) {
				progressLayout.setVisibility(View.GONE);
				showErrorView(false);
			} else if (taskid == 190) {
				showErrorView(true);
			}
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	/**
	 * Picks the empty-state image from the flag passed in, then shows the empty view.
	 */
	private void showErrorView(boolean showSubjects) {
		if (showSubjects)
			this.emptyImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.nowebandlanmu));
		else
			this.emptyImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.noweb));
		emptyViewLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Expects Body.Response.subjectForumBeans. A missing level throws, which onCompleted catches.
	 */
	public void getWebsiteListOver(Object result) throws Exception {

		if (result != null) {

			JSONObject jo = JSON.parseObject(result.toString());
			JSONObject joBody = jo.getJSONObject("Body");
			JSONObject joResponse = joBody.getJSONObject("Response");
			JSONArray subjectForumBeans = joResponse.getJSONArray("subjectForumBeans");
			List<Website> list = JSON.parseArray(subjectForumBeans.toString(), Website.class);
			if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					// Flag "0" marks a website; any other flag marks a subject. Both lists are
					// appended to here without being cleared.
					if ("0".equals(list.get(i).getFlag()))
						websiteList.add(list.get(i));
					else
						subjectList.add(list.get(i));
				}
				// Marks an entry checked when its ID is among the activity's selected subjects or
				// sites, so earlier choices stay ticked.
				if (AdSortScanSubjectActivity.selectedSubjects.size() > 0) {
					Set<String> sids = getSubids();
					for (Website website : subjectList) {
						if (sids.contains(website.getId()))
							website.setChecked(true);
					}
				}
				if (AdSortScanSubjectActivity.selectedSites.size() > 0) {
					Set<String> wids = getWebids();
					for (Website website : websiteList) {
						if (wids.contains(website.getId()))
							website.setChecked(true);
					}
				}
			}
			// Only the list matching the current mode is redrawn, or reported as empty.
			if (showSubjects)
				refreshList(subjectList);
			else
				refreshList(websiteList);
		}
	}

	/**
	 * Reads Body.Response.subjects, pre-checks the selected IDs and replaces the whole subject
	 * list.
	 */
	public void getSubjectListOver(Object result) throws Exception {
		if (result != null) {
			JSONObject jo = JSON.parseObject(result.toString());
			JSONObject joBody = jo.getJSONObject("Body");
			JSONObject joResponse = joBody.getJSONObject("Response");
			JSONArray subjectForumBeans = joResponse.getJSONArray("subjects");
			List<Website> list = JSON.parseArray(subjectForumBeans.toString(), Website.class);
			subjectList.clear();
			if (AdSortScanSubjectActivity.selectedSubjects.size() > 0) {
				Set<String> sids = getSubids();
				for (Website website : list) {
					if (sids.contains(website.getId()))
						website.setChecked(true);
				}
			}
			subjectList.addAll(list);
			refreshList(subjectList);
		}
	}

	/**
	 * Gathers the selected site IDs into a set for contains checks; the set is empty when nothing
	 * is selected.
	 */
	public Set<String> getWebids() {
		Set<String> set = new HashSet<String>();
		List<Website> list = AdSortScanSubjectActivity.selectedSites;
		if (list.size() > 0) {
			for (Website website : list)
				set.add(website.getId());
			return set;
		} else
			return set;

	}

	/**
	 * Same as getWebids for the selected subjects.
	 */
	public Set<String> getSubids() {
		Set<String> set = new HashSet<String>();
		if (AdSortScanSubjectActivity.selectedSubjects.size() > 0) {
			for (Website website : AdSortScanSubjectActivity.selectedSubjects)
				set.add(website.getId());
			return set;
		} else
			return set;

	}

	private void refreshList(List<Website> List) {
		// An empty list shows the error image for the current mode and a toast; otherwise the
		// adapter is notified.
		if (List.size() != 0) {
			progressLayout.setVisibility(View.GONE);
			notifyWSDataSetChanged();
		} else {
			showErrorView(showSubjects);
			progressLayout.setVisibility(View.GONE);
			CustomToast.makeText(mContext, "没有词关键词对应的网站", Toast.LENGTH_SHORT).show();
		}
	}

	public void notifyWSDataSetChanged() {
		// Only one adapter is notified: the website adapter if it exists, otherwise the subject
		// adapter.
		if (websiteAdapter != null)
			websiteAdapter.notifyDataSetChanged();
		else if (columnAdapter != null)
			columnAdapter.notifyDataSetChanged();

	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		// Any request failure shows the error image for the current mode and hides the progress
		// layout.
		showErrorView(showSubjects);
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void initAdapter(int userid, int listType) {
		// The first argument selects the adapter: 0 for websites, 1 for subjects; any other value
		// attaches none.
		if (userid == 0) {
			this.websiteAdapter = new SortScanSubjectAdapter(this.mContext, this.websiteList);
			this.listView.setAdapter(this.websiteAdapter);
		} else if (userid == 1) {
			this.columnAdapter = new SubjectListAdapter(this.mContext, this.subjectList);
			this.listView.setAdapter(this.columnAdapter);
		}

	}

	/**
	 * Only stores the criteria; getOnlineData must be called afterwards to send the request.
	 */
	public void getSearchKey(String keyword, String type, boolean showSubjects) {
		this.searchKeyword = keyword;
		this.searchType = type;
		this.showSubjects = showSubjects;
	}

	@Override
	public void getOnlineData() {
		// Shows the progress layout while the website list is empty and turns off pull-to-refresh
		// before sending the search.
		showWebsiteEmptyView(0);
		footerProgress.setVisibility(View.GONE);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		aquireReportArtical();
	}

	/**
	 * Shows progress while no subjects are loaded, sets the mode, and asks for the column's
	 * subjects by column ID and type.
	 */
	public void getWebsiteColumu(String type, String ajson, boolean showSubjects, int columnid) {
		this.showSubjectEmptyView(0);
		footerProgress.setVisibility(View.GONE);
		this.showSubjects = showSubjects;
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		RequestManager.getInstance().getSortScanSearchWebsiteColumu(this, columnid, type);
	}

	public void aquireReportArtical() {
		// The reply returns through onCompleted with task ID 187.
		RequestManager.getInstance().getSortScanSearchWebsite(this, 187, searchKeyword, searchType);

	}

	private void showWebsiteEmptyView(int show) {
		// Progress is shown only while no websites have been loaded.
		if (this.websiteList != null && this.websiteList.size() <= 0) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showSubjectEmptyView(int show) {
		// Progress is shown only while no subjects have been loaded.
		if (this.subjectList != null && this.subjectList.size() <= 0) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

}
