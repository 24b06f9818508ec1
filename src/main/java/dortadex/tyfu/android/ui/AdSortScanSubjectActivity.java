/*
 * Builds or edits a sort-scan folder holding a list of websites or subjects and saves it through
 * RequestManager. In edit mode it loads the folder's current selection (task 183) into the public
 * static selectedSites or selectedSubjects lists. Each time the screen returns, onResume rebuilds
 * displayedItems, the adapter's list, from those statics. Search opens AdESearchSubjectActivity, a
 * subject result (task 191) is added by getAddSubjectResortOver, and save (task 193) sends
 * comma-joined ids. The launching intent is the result data, and a successful save puts the saved
 * folder on it under kywords before finishing.
 */
package dortadex.tyfu.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.SiteListAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.Website;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdSortScanSubjectActivity extends CommonActivity implements
		View.OnClickListener, SiteListAdapter.OnItemDeleteListener, HttpRequestListener {

	/**
	 * Public static selections, shared beyond this activity instance. onCreate clears both,
	 * getWebsitesOver refills one of them, and onResume copies both into displayedItems.
	 */
	public static List<Website> selectedSites = new ArrayList<Website>();
	public static List<Website> selectedSubjects = new ArrayList<Website>();
	/** Subjects queued as unsubscribed: while any is queued, the rows hide their subscribe buttons. */
	public static List<Website> unsubscribedSubjects = new ArrayList<Website>();
	/** The rows' views by the subjects' index, for their index badges. */
	public static List<View> moveList = new ArrayList<View>();
	/**
	 * Backing list of the adapter; onResume rebuilds it with sites before subjects.
	 */
	private List<Website> displayedItems = new ArrayList<Website>();

	private RelativeLayout relatiLayout;

	private JSONArray websitesArray;
	private ListView listView;
	private SiteListAdapter adapter;

	private EditText nameEdit;
	private EditText et_name;
	private EditText subject_name;
	private TextView title;
	private Button save, search_btn_fz;

	/**
	 * Stays empty unless edit mode sets it to the edited folder's id; it is sent as the folder id
	 * on save.
	 */
	private String folderId = "";
	private Folder editFolder;
	/**
	 * Captured on each search click and stamped onto a subject returned by task 191.
	 */
	private String websiteUrl;
	private String displayName;
	private String accountId;
	private Dialog progressDialog;
	private Folder classifyFolder;
	private Intent intent;

	private TextView website_tip_text, subject_tip_text, text_allist_tip;

	private boolean editMode;

	/**
	 * Set when a loaded subject has flag "0" and never reset here. While it is set and subjects
	 * are selected, search is refused.
	 */
	private boolean hasCustomColumn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.adv_sortscan_subject);

		accountId = ConfigStore.getInstance().getStringKey(
				"dortadex_account_id", "-1");

		intent = getIntent();
		classifyFolder = (Folder) intent.getParcelableExtra("classifyFolders");
		editFolder = (Folder) intent.getParcelableExtra("intentfolder");
		editMode = intent.getBooleanExtra("editstatus", false);

		// Registers the launching intent itself as result data with code 53; a successful save
		// later adds the kywords extra to this same object.
		setResult(53, intent);

		// 设置控件
		initViews();
		initAdapter();
		// editFolder must be present when editstatus is true, since its id and name are read
		// directly.
		if (editMode) {
			getHasSelectedWeb(editFolder.getId());
			et_name.setText(editFolder.getName());
			showProgressDialog(getResources().getString(R.string.gets_content));
			folderId = String.valueOf(editFolder.getId());
			title.setText(getResources().getString(R.string.edit_sort));
		}

		// Cleared after the load request is issued; getWebsitesOver clears and refills its own
		// list again when the response is handled.
		selectedSites.clear();
		selectedSubjects.clear();
	}

	private void initViews() {
		LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
		if (!DortadexApp.f) {
			ll_status.setVisibility(View.GONE);
		}
		LinearLayout menu = (LinearLayout) findViewById(R.id.ll_menu);
		LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_top);
		listView = (ListView) findViewById(R.id.ll_listWebsiteView);

		search_btn_fz = (Button) findViewById(R.id.search_btn_fz);
		relatiLayout = (RelativeLayout) findViewById(R.id.search_rl);
		website_tip_text = (TextView) findViewById(R.id.website_tip_text);
		subject_tip_text = (TextView) findViewById(R.id.subject_tip_text);
		text_allist_tip = (TextView) findViewById(R.id.text_allist_tip);
		et_name = (EditText) findViewById(R.id.et_name);
		nameEdit = (EditText) findViewById(R.id.website_name);
		subject_name = (EditText) findViewById(R.id.subject_name);
		save = (Button) findViewById(R.id.save);
		title = (TextView) findViewById(R.id.title);

		if (!DortadexApp.e) {
			search_btn_fz
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.add_sortscan_key_search_bg_selecter));
		}

		menu.setOnClickListener(this);
		save.setOnClickListener(this);
		search_btn_fz.setOnClickListener(this);

	}

	/**
	 * Requests the folder's current sites or subjects under task 183; the answer arrives in
	 * onCompleted or onError.
	 */
	public void getHasSelectedWeb(int folderId) {
		RequestManager.getInstance().getSortScanAddWebsite(this,
				183, folderId);
	}

	public void initAdapter() {
		adapter = new SiteListAdapter(this, displayedItems, this);
		listView.setAdapter(adapter);
	}

	/**
	 * Creates a new dialog on each call; cancelProgressDialog dismisses only the one held in the
	 * field.
	 */
	public void showProgressDialog(String message) {
		if (progressDialog != null) {
			progressDialog = null;
		}
		progressDialog = AppUtils.getDialog(this, message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object data) {
		// Dispatches by the task id the request was issued with. Any exception thrown while
		// handling the data is reported with the same toast onError shows for that id.
		int taskID = task.getTaskID();
		try {
			if (taskID == 183) {
				getWebsitesOver(data);
			} else if (taskID == 191) {
				getAddSubjectResortOver(data);
			} else if (taskID == 193) {
				getAddSpecialResortOver(data);
			}
		} catch (Exception e) {
			if (taskID == 193) {
				if (editMode) {
					CustomToast.makeText(this, R.string.save_failed,
							Toast.LENGTH_SHORT).show();
				} else {
					CustomToast.makeText(this, R.string.subscription_failed,
							Toast.LENGTH_SHORT).show();
				}
			} else if (taskID == 191) {
				CustomToast.makeText(this, R.string.add_site_failure,
						Toast.LENGTH_SHORT).show();
			} else if (taskID == 183) {
				CustomToast.makeText(this, R.string.content_added_failure,
						Toast.LENGTH_SHORT).show();
			}
			cancelProgressDialog();
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);

		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception error) {
		int taskID = task.getTaskID();
		if (taskID == 193) {
			if (editMode) {
				CustomToast.makeText(this, R.string.save_failed,
						Toast.LENGTH_SHORT).show();
			} else {
				CustomToast.makeText(this, R.string.subscription_failed,
						Toast.LENGTH_SHORT).show();
			}
		} else if (taskID == 191) {
			CustomToast.makeText(this, R.string.add_site_failure,
					Toast.LENGTH_SHORT).show();
		} else if (taskID == 183) {
			CustomToast.makeText(this, R.string.content_added_failure,
					Toast.LENGTH_SHORT).show();
		}
		cancelProgressDialog();
		error.printStackTrace();
		ErrorHandler.getInstance().handleErrorMessage(error);
	}

	@Override
	public Context getContext() {
		return null;
	}

	/**
	 * Parses Body.Response into a Website. It is accepted only when its id is not "0" and
	 * getsNumber holds, meaning no sites and fewer than 10 subjects. The id is then checked
	 * against selectedSubjects so each subject is listed once.
	 */
	public void getAddSubjectResortOver(Object data) throws Exception {
		if (data != null) {
			JSONObject jsonMainBody = JSON.parseObject(data.toString());
			JSONObject jsonBody = jsonMainBody.getJSONObject("Body");
			JSONObject jsonReq = jsonBody.getJSONObject("Response");

			Website webB = JSON.parseObject(jsonReq.toString(), Website.class);
			if (!"0".equals(webB.getId()) && getsNumber()) {
				webB.setUrl(websiteUrl);
				webB.setDisplayname(displayName);
				List<String> lists = new ArrayList<String>();
				Set<String> setList = getExistwebsit(selectedSubjects);
				lists.addAll(setList);
				if (!lists.contains(webB.getId())) {
					text_allist_tip.setText(getResources().getString(
							R.string.column_added));
					selectedSubjects.add(webB);
					displayedItems.add(webB);
					adapter.notifyDataSetChanged();
					CustomToast.makeText(this, R.string.column_added_successfully, Toast.LENGTH_SHORT).show();
				} else {
					CustomToast.makeText(this, R.string.column_existence, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Rejections are checked in this order: 10 or more subjects, then an id of "0",
				// then any other case, that is, sites already selected. Example: 3 sites and id 57
				// give the all_websites_or_columns toast.
				if (selectedSubjects.size() >= 10) {
					CustomToast.makeText(this, R.string.maximum_columns, Toast.LENGTH_SHORT)
							.show();

				} else if ("0".equals(webB.getId())) {
					CustomToast.makeText(this, R.string.column_exist, Toast.LENGTH_SHORT)
							.show();
				} else {
					CustomToast.makeText(this, R.string.all_websites_or_columns,
							0).show();
				}
			}
		}
		cancelProgressDialog();
	}

	/**
	 * On success the first folder of the substation array goes onto the result intent before
	 * finishing. An empty array makes get(0) throw, and onCompleted turns that into the save or
	 * subscribe failure toast.
	 */
	public void getAddSpecialResortOver(Object data) throws Exception {
		if (data != null) {
			JSONObject jsonMainBody = JSON.parseObject(data.toString());
			JSONObject jsonBody = jsonMainBody.getJSONObject("Body");
			JSONObject jsonReq = jsonBody.getJSONObject("Response");

			String result = jsonReq.getString("result");
			if ("success".equals(result)) {

				String classifyidString = jsonReq.getJSONArray("substation")
						.toString();
				List<Folder> folders = null;
				folders = JSON.parseArray(classifyidString, Folder.class);
				Folder cFolder = folders.get(0);
				intent.putExtra("kywords", cFolder);
				if (editMode) {
					CustomToast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT)
							.show();
				} else {
					CustomToast.makeText(this, R.string.subscribe_sucess, Toast.LENGTH_SHORT)
							.show();
				}
				cancelProgressDialog();
				finish();
			} else if ("exist".equals(result)) {
				CustomToast.makeText(this, R.string.station_exists, Toast.LENGTH_SHORT).show();
			} else {
				if (editMode) {
					CustomToast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT)
							.show();
				} else {
					CustomToast.makeText(this, R.string.subscription_failed, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		cancelProgressDialog();
	}

	/**
	 * Duplicate ids collapse into one entry; the set is used for the membership check when a
	 * subject is added.
	 */
	public Set<String> getExistwebsit(List<Website> sWebsits) {
		Set<String> webid = new HashSet<String>();
		for (Website website : sWebsits) {
			webid.add(website.getId());
		}
		return webid;
	}

	/**
	 * The response carries either a websites array or a subjects array. With no websites, subjects
	 * are loaded: flag "0" marks a custom column (type 0), and any other flag gives type 1. If
	 * neither array is present, calling toString on the missing subjects array throws, and
	 * onCompleted shows the load failure.
	 */
	public void getWebsitesOver(Object data) throws Exception {
		if (data != null) {// 返回结果

			JSONObject jsonMainBody = JSON.parseObject(data.toString());
			JSONObject jsonBody = jsonMainBody.getJSONObject("Body");
			JSONObject jsonReq = jsonBody.getJSONObject("Response");
			websitesArray = jsonReq.getJSONArray("websites");
			if (websitesArray == null) {
				text_allist_tip.setText(getResources().getString(
						R.string.column_added));
				websitesArray = jsonReq.getJSONArray("subjects");
				List<Website> subWebsits = JSON.parseArray(
						websitesArray.toString(), Website.class);
				selectedSubjects.clear();

				for (int i = 0; i < subWebsits.size(); i++) {
					if ("0".equals(subWebsits.get(i).getFlag())) {
						subWebsits.get(i).setType(0);
						hasCustomColumn = true;
					} else {
						subWebsits.get(i).setType(1);
					}

					selectedSubjects.add(subWebsits.get(i));
				}
				// The custom-column tip replaces the generic tip set above.
				if (hasCustomColumn) {
					text_allist_tip.setText(getResources().getString(
							R.string.custom_column_added));
				}
				displayedItems.addAll(selectedSubjects);

			} else {
				text_allist_tip.setText(getResources().getString(
						R.string.site_added));
				List<Website> arWebsits = JSON.parseArray(
						websitesArray.toString(), Website.class);
				// Loaded websites are all type 1 and replace the previous site selection.
				selectedSites.clear();
				for (int i = 0; i < arWebsits.size(); i++) {
					arWebsits.get(i).setType(1);
					selectedSites.add(arWebsits.get(i));
				}
				displayedItems.addAll(selectedSites);

			}

		}
		// Runs even for null data, so the dialog is dismissed after every load that completes.
		refreshList();
	}

	private void refreshList() {
		// An empty list is not redrawn here.
		if (displayedItems.size() > 0) {
			adapter.notifyDataSetChanged();
		}
		cancelProgressDialog();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		String editStationName;
		Intent it;
		switch (viewId) {

		case R.id.search_btn_fz:
			websiteUrl = nameEdit.getText().toString();
			displayName = subject_name.getText().toString();
			
			// Search is blocked while a loaded custom column is among the selected subjects.
			if (hasCustomColumn && selectedSubjects.size() > 0) {
				CustomToast.makeText(this, R.string.custom_column_atip, Toast.LENGTH_SHORT).show();
				return;
			}

			// An empty address stops here; the subject name may be empty.
			if (TextUtils.isEmpty(websiteUrl)) {
				CustomToast.makeText(this, R.string.edit_website_address, Toast.LENGTH_SHORT).show();
				return;
			}

			it = new Intent(this, AdESearchSubjectActivity.class);
			it.putExtra("website", websiteUrl);
			it.putExtra("subject", displayName);
			startActivity(it);

			break;
		case R.id.save:
			editStationName = et_name.getText().toString();
			if (TextUtils.isEmpty(editStationName)) {
				CustomToast.makeText(this, R.string.edit_station_name_tip, Toast.LENGTH_SHORT).show();
				return;
			}

			// At least one site or subject must be selected; a list that is still empty is then
			// sent as a null id string.
			if (selectedSites.size() == 0 && selectedSubjects.size() == 0) {
				CustomToast.makeText(this, R.string.select_a_site, Toast.LENGTH_SHORT).show();
				return;
			}
			String ssWid = getWebsitids(selectedSites);
			String ssSid = getWebsitids(selectedSubjects);

			// Sends folderId (empty unless editing), the name and both id lists under task 193.
			// The progress dialog is shown after the request is issued.
			RequestManager.getInstance().saveSortScanSpecial(AdSortScanSubjectActivity.this,
					193, folderId,
					editStationName, ssWid, ssSid);
			showProgressDialog(getResources().getString(R.string.saving));
			break;

		case R.id.ll_menu:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		}

	}

	/**
	 * Joins ids with commas and drops the trailing one; for example, ids 4 and 9 give "4,9". An
	 * empty list gives null instead of an empty string.
	 */
	public String getWebsitids(List<Website> websits) {
		StringBuffer buffer = new StringBuffer();
		if (websits.size() > 0) {
			for (Website row : websits) {
				buffer.append(row.getId()).append(",");
			}
		} else {
			return null;
		}

		return buffer.subSequence(0, buffer.length() - 1).toString();
	}

	/**
	 * True only when no subjects are selected and fewer than 10 sites are, i.e. when one more site
	 * fits.
	 */
	public static boolean getwNumber() {
		int i = Integer.valueOf(selectedSubjects.size());
		int j = Integer.valueOf(selectedSites.size());
		if (i == 0 && j < 10) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mirror of getwNumber: true only with no sites and fewer than 10 subjects. For example, 9
	 * subjects give true and 10 give false. getAddSubjectResortOver requires it before adding a
	 * subject.
	 */
	public static boolean getsNumber() {
		int i = Integer.valueOf(selectedSites.size());
		int j = Integer.valueOf(selectedSubjects.size());
		if (i == 0 && j < 10) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt from the static lists, so any change to them since the last pause shows up.
		displayedItems.clear();
		if (selectedSubjects.size() > 0) {
			text_allist_tip.setText(getResources().getString(
					R.string.column_added));
		}
		// When both lists hold items, the site tip wins because it is set last.
		if (selectedSites.size() > 0) {
			text_allist_tip.setText(getResources().getString(
					R.string.site_added));
		}

		displayedItems.addAll(selectedSites);
		displayedItems.addAll(selectedSubjects);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemDelete(int position) {
		displayedItems.remove(position);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (selectedSites.size() > 0) {
			selectedSites.remove(position);
		} else if (selectedSubjects.size() > 0) {
			selectedSubjects.remove(position);
		}
	}

}
