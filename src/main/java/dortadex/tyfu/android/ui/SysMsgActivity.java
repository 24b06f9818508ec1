/*
 * Lists system messages, with a popup menu for each item and a batch-delete mode. A long press
 * stores the item's text, id and index, then opens the popup. Its entries copy the text, delete
 * that one message as request 220, or switch the list into multiple choice. In multiple choice,
 * select-all toggles every item and delete sends the selected ids as request 221. onCompleted
 * matches those ids to remove rows from the adapter, and exitMultipleOrFinish either leaves batch
 * mode or finishes with a result for the caller.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.base.BaseListMenuActivity;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

public class SysMsgActivity extends BaseListMenuActivity
		implements View.OnClickListener, AdapterView.OnItemLongClickListener, ListSelectionCallback, HttpRequestListener {

	private ListMessageView listView;
	private TextView titleView3;
	/**
	 * Holds the selected message ids as one string from the adapter; the trailing separator is
	 * removed before the request is sent.
	 */
	private String selectedIds;
	private LinearLayout deleteBar;
	private TextView selectAllView;
	private TextView deleteView;
	/**
	 * Tracks whether every item is checked. The select-all button and the adapter's callback set
	 * it, and it is read after a batch delete completes.
	 */
	private boolean allChecked;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.sys_msg_activity);
		initView();
	}

	public void initView() {
		LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ll_status);
		if (DortadexApp.statusBarImmersive) {
		} else {
			linearLayout.setVisibility(View.GONE);
		}
		titleView3 = (TextView) findViewById(R.id.title_center);
		titleView3.setText(getResources().getString(R.string.sys_message));
		this.titleView = (TextView) this.findViewById(R.id.tv_delete_multiple);
		// This view, labelled "取消" (cancel), is the cancel button of batch mode and is shown only
		// while that mode is active.
		this.titleView.setText("取消");
		this.titleView.setOnClickListener(this);
		listView = (ListMessageView) this.findViewById(R.id.list_view_layout);
		listView.setMultipleListener(this);
		listView.initAdapter(4);
		listView.getDataFromLocal(210);
		listView.getPullListView().getRefreshableView().setOnItemLongClickListener(this);
		 deleteBar = (LinearLayout) findViewById(R.id.ll_delete);
		 selectAllView= (TextView) findViewById(R.id.tv_select_all);
		 deleteView= (TextView) findViewById(R.id.tv_multiple_delete);
		LinearLayout cancelLayout = (LinearLayout) this.findViewById(R.id.cancel_ll);
		 cancelLayout.setOnClickListener(this);
		 selectAllView.setOnClickListener(this);
		 deleteView.setOnClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is one less than the list position, so a long press at position 3
		// reads the item at index 2. selectedKey and selectedPosition later drive the single
		// delete and the row removal.
		copyText = listView.getArt(position - 1).getSumtext();
		selectedKey = listView.getArt(position - 1).getId();
		selectedPosition = position - 1;
		showPopupMenu();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object data) {
		// These task ids match those passed to RequestManager.deleteSysMsg in onClick: 220 for one
		// message, 221 for a batch. Any other id only closes the loading dialog.
		switch (task.getTaskID()) {
		case 220:
			 new ContentLoadTask(getContext(), 42, this).execute(selectedKey);
				// The row is removed locally only after the request completes, using the index
				// saved at the long press.
				listView.getListSysMsgAdapter().deleteSelectedItem(selectedPosition);
				dismissLoadingDialog();
			break;
		case 221:
			new ContentLoadTask(getContext(), 42, this).execute(selectedIds);
			listView.getListSysMsgAdapter().deleteSelectedItem();
			// After a delete with every item checked, batch mode is left and the list is redrawn;
			// any exception from updateView is only printed.
			if(allChecked){
				exitMultipleOrFinish();
				try {
					listView.updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dismissLoadingDialog();
			break;
		default:
			dismissLoadingDialog();
			break;
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		dismissLoadingDialog();
		// Any failure closes the dialog and shows a short toast saying the delete failed and to
		// check the network; the list is left unchanged.
		CustomToast.makeText(this, "删除失败，请检查网络，稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		return this;

	}
	/**
	 * The first back press leaves multiple-choice mode. A back press outside that mode finishes
	 * with result code 69 and sets msgNoticeKey so the caller refreshes.
	 */
	private void exitMultipleOrFinish(){
		// While in multiple choice, this branch re-enables pull refresh, hides the cancel view and
		// delete bar, and restores the title without finishing.
		if (listView.getListSysMsgAdapter().isMultipleChoice()) {
			listView.enableRefresh();
			listView.getListSysMsgAdapter().setNotMultipleChoice();
			titleView.setVisibility(View.GONE);
			deleteBar.setVisibility(View.GONE);
			titleView3.setText(getResources().getString(R.string.sys_message));
		} else {
			Intent intent = getIntent();
			intent.putExtra(IntentExtraKeys.msgNoticeKey, true);
			setResult(69, intent);
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitMultipleOrFinish();
			// Back is always consumed here, so it never reaches the superclass.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			 exitMultipleOrFinish();
			break;
		case R.id.tv_delete_multiple:
			// Leaves batch mode in the same way as exitMultipleOrFinish, but never finishes the
			// activity.
			listView.enableRefresh();
			listView.getListSysMsgAdapter().setNotMultipleChoice();
			this.titleView.setVisibility(View.GONE);
			titleView3.setText(getResources().getString(R.string.sys_message));
			this.titleView.setVisibility(View.GONE);
			deleteBar.setVisibility(View.GONE);
			break;
		case R.id.tv_select_all:
			// When all items are checked, the label returns to "全选" (select all) and
			// setMultipleChoice is called; otherwise every item is selected. The flag flips after
			// either branch.
			if (allChecked) {
				selectAllView.setText("全选");
				listView.getListSysMsgAdapter().setMultipleChoice();
			} else {
				selectAllView.setText("取消全选");
				listView.getListSysMsgAdapter().setSelectedArraySelectAll();
			}
			allChecked = !allChecked;
			break;
		case R.id.tv_multiple_delete:
			selectedIds = listView.getListSysMsgAdapter().getSelectedId();
			// An empty selection sends no request and shows no dialog.
			if (!TextUtils.isEmpty(selectedIds)) {
				// drop the trailing separator
				selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
				showLoadingDialog("正在删除，请稍后...");
				RequestManager.getInstance().deleteSysMsg(this, 221, selectedIds);
			}
			break;
		case R.id.tv_copy:
			copyToClipboard("itemText", copyText);
			break;
		case R.id.tv_del:
			dismissPopupMenu();
			showLoadingDialog("正在删除，请稍后...");
			RequestManager.getInstance().deleteSysMsg(this, 220, selectedKey);
			break;
		case R.id.tv_del_batch:
			// Batch mode disables pull refresh, shows the cancel view and the delete bar, and
			// retitles the screen "批量删除" (batch delete).
			listView.disableRefresh();
			listView.getListSysMsgAdapter().setMultipleChoice();
			titleView3.setText("批量删除");
			titleView.setVisibility(View.VISIBLE);
			deleteBar.setVisibility(View.VISIBLE);
			dismissPopupMenu();
			break;
		}
	}

	@Override
	public void onMultipleIsAllCheckedListener(boolean isAllChecked) {
		if (isAllChecked) {
			selectAllView.setText("取消全选");
		} else {
			selectAllView.setText("全选");
		}
		allChecked = isAllChecked;
	}

}
