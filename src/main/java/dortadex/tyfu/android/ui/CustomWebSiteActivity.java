/*
 * Lets the user keep a list of custom website names that arrives and leaves as one pipe-separated
 * string under customWebsiteExtraKey. onCreate splits the incoming string into CustomName entries
 * in websites, and WebSiteAdapter renders them. The edit button flips editMode so each row shows
 * its delete control. Names come back from AddCustomWebActivity through onActivityResult, which
 * appends, renames or removes entries depending on editingIndex. back() joins the list with "|"
 * again and returns it as the activity result before finishing.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.CustomName;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class CustomWebSiteActivity extends CommonActivity implements
		View.OnClickListener {

	private Button addWebButton;
	private RelativeLayout addWebContainer;
	/**
	 * Backing list shared with WebSiteAdapter; after each change the adapter must be notified so
	 * the ListView matches it.
	 */
	List<CustomName> websites = new ArrayList<CustomName>();
	private CustomName currentWebsite;
	private ListView websiteList;
	private TextView editButton;
	private WebSiteAdapter adapter;
	public static final String customWebsiteExtraKey = "extra_key_custom_website";
	private String websiteNames;
	/**
	 * Row position whose edit result is pending, or -1 when the next result is a new entry;
	 * onActivityResult puts it back to -1 after using it.
	 */
	int editingIndex = -1;
	private boolean editMode = false;
	/**
	 * Holds only the count parsed at startup; it decides whether the edit button starts visible.
	 */
	private int websiteCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_custom_website);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		websiteNames = intent.getStringExtra(customWebsiteExtraKey);
		if (!TextUtils.isEmpty(websiteNames)) {
			// The pipe is escaped because split takes a regex. "a|b" gives two names, and Java's
			// split drops trailing empty pieces, so "a|b|" also gives two.
			String[] names = websiteNames.split("\\|");
			for (int i = 0; i < names.length; i++) {
				currentWebsite = new CustomName();
				currentWebsite.setCustom_name(names[i]);
				websites.add(currentWebsite);
			}
			websiteCount = names.length;
		}
		initViews();
	}

	private void initViews() {
		LinearLayout cancelButton = (LinearLayout) findViewById(R.id.cancel_ll);
		addWebButton = (Button) findViewById(R.id.btn_add_web);
		addWebContainer = (RelativeLayout) findViewById(R.id.rl_add_custom_website);
		websiteList = (ListView) findViewById(R.id.lv_custom_website);
		editButton = (TextView) findViewById(R.id.tv_editor);
		addWebButton.setOnClickListener(this);
		addWebContainer.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		if (websites != null) {
			adapter = new WebSiteAdapter();
			websiteList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		if (websiteCount > 0) {
			editButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			back();
			break;
		case R.id.tv_editor:
			// Edit mode is entered only when the label reads the edit text and the list is
			// non-empty; any other state drops back to normal mode. Both branches notify the
			// adapter so getView re-applies the delete visibility.
			if (editButton.getText().equals("编辑") && websites.size() > 0) {
				editButton.setText("完成");
				editMode = true;
				adapter.notifyDataSetChanged();
			} else {
				editButton.setText("编辑");
				editMode = false;
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_add_web:
			// A size above 59 means 60 entries already exist, which matches the limit stated in
			// the dialog.
			if (websites.size() > 59) {
				showLimitDialog();
			} else {
				Intent intent = new Intent(this, AddCustomWebActivity.class);
				// onActivityResult ignores the request code and branches only on the result code.
				startActivityForResult(intent, 104);
			}
			break;
		default:
			break;
		}
	}

	ConfirmDialog limitDialog;

	private void showLimitDialog() {
		// The dialog is built once, but its listeners are attached again on every show.
		if (limitDialog == null) {
			limitDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
					"只允许用户最多添加60个网站");
		}
		limitDialog.setPositiveOnClickListener(new CustomWebDismissListener(this));
		limitDialog.setCancleOnClickListener(new CustomWebCloseListener(this));
		limitDialog.show();
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// Only RESULT_OK is handled. With editingIndex set, an empty name removes that row and a
		// non-empty one renames it; otherwise a non-empty name is appended and an empty one is
		// ignored. For example, editingIndex 2 with an empty result removes the third entry.
		switch (resCode) {
		case RESULT_OK:
			String webName = data.getStringExtra(customWebsiteExtraKey);
			if (editingIndex != -1) {
				if (TextUtils.isEmpty(webName)) {
					websites.remove(editingIndex);
					editingIndex = -1;
				} else {
					websites.get(editingIndex).setCustom_name(webName);
					editingIndex = -1;
				}

			} else {
				if (!TextUtils.isEmpty(webName)) {
					currentWebsite = new CustomName();
					currentWebsite.setCustom_name(webName);
					websites.add(currentWebsite);
				}
			}
			// Edit button visibility follows the list size after each result.
			if (websites.size() > 0) {
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.onActivityResult(reqCode, resCode, data);
	}

	/** Leaves edit mode and hides the editor button once the list is empty. */
	final void resetEditorIfEmpty() {
		if (websites.size() == 0) {
			editMode = false;
			editButton.setText("编辑");
			editButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter over the outer websites list; it reads editMode on every bind.
	 */
	class WebSiteAdapter extends BaseAdapter {
		final CustomWebSiteActivity activity = CustomWebSiteActivity.this;

		@Override
		public int getCount() {
			return websites.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as an Integer, not the CustomName at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CustomName customName = websites.get(position);
			View view = null;
			WebSiteItemHolder holder = null;
			// A fresh row stores its views in a holder tag; recycled rows reuse that holder
			// instead of calling findViewById again.
			if (convertView == null) {
				holder = new WebSiteItemHolder();
				view = LayoutInflater.from(CustomWebSiteActivity.this).inflate(
						R.layout.custom_web_list_item, null);
				holder.container = (LinearLayout) view
						.findViewById(R.id.ll_web_name);
				holder.nameView = (TextView) view.findViewById(R.id.tv_web_name);
				holder.deleteView = (TextView) view.findViewById(R.id.tv_delete);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (WebSiteItemHolder) view.getTag();
			}
			if (editMode) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
			}
			// Listeners are rebuilt on every bind so that a recycled row carries its current
			// position and entry.
			holder.container.setOnClickListener(new EditCustomWebListener(this, position, customName));
			holder.deleteView.setOnClickListener(new DeleteCustomWebListener(this, position));
			holder.nameView.setText(customName.getCustom_name());
			return view;
		}
	}

	private void back() {
		// For ["a","b"] the loop builds "a|b|", and the trailing pipe is then removed to give
		// "a|b"; an empty list yields "".
		StringBuilder sb = new StringBuilder();
		Intent data = new Intent();
		for (CustomName customName : websites) {
			sb.append(customName.getCustom_name()).append("|");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		data.putExtra(customWebsiteExtraKey, sb.toString());
		this.setResult(RESULT_OK, data);
		finish();
		AppUtils.startAnimationLeftToRight(this);
	}

	@Override
	public void onBackPressed() {
		back();
		super.onBackPressed();
	}

	/**
	 * Caches one row's views so getView can rebind them without looking them up again.
	 */
	static class WebSiteItemHolder {
		private TextView nameView;
		private TextView deleteView;
		private LinearLayout container;
	}
}
