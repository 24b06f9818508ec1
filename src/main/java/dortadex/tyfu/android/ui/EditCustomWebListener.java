package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.entity.CustomName;

/**
 * Opens AddCustomWebActivity with request code 104 to edit one custom website, passing its current
 * name under the extra "customName".
 */
class EditCustomWebListener implements android.view.View.OnClickListener {

	EditCustomWebListener(final CustomWebSiteActivity.WebSiteAdapter adapter, final int position, final CustomName customWeb) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.customWeb = customWeb;
	}

	public void onClick(final View arg0) {
		// editingIndex is stored before launching, so the row index is already set when the 104
		// result comes back.
		adapter.activity.editingIndex = position;
		final Intent intent = new Intent(adapter.activity, AddCustomWebActivity.class);
		intent.putExtra("customName", customWeb.getCustom_name());
		adapter.activity.startActivityForResult(intent, 104);
	}

	private final int position;
	private final CustomName customWeb;
	final CustomWebSiteActivity.WebSiteAdapter adapter;
}
