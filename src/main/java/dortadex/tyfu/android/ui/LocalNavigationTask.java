package dortadex.tyfu.android.ui;

import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.entity.Folder;

import java.util.List;

/**
 * Fills the folder list from the local menu table, or falls back to the network.
 */
class LocalNavigationTask implements java.lang.Runnable {

	LocalNavigationTask(final ExportManagementActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		final List<Folder> folderList = FolderMenuDao.getInstance(activity).getMenuTag();
		// The table is read on the worker; the list and the request are handled on the UI thread.
		activity.runOnUiThread(new Runnable() { public void run() {
		// A null or empty local result triggers the online fetch, and folders is left untouched.
		if (folderList == null || folderList.size() == 0) {
            activity.getNavigationOnlineData();
		} else {
            activity.folders.clear();
			// A synthetic entry with id -1 always heads the rebuilt list.
			final Folder all = new Folder();
			all.setName("全部");
			all.setId(-1);
            activity.folders.add(all);
            activity.folders.addAll(folderList);
		}
		}});
	}

	final ExportManagementActivity activity;
}
