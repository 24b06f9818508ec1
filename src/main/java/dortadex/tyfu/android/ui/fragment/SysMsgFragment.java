/*
 * Shows system messages from the list view and lets the user copy or delete them, either singly
 * from a long-press popup menu or in batch mode with checkboxes. A long press records the item's
 * summary, id and position. The popup buttons and onCompleted then read those fields. Deletes go
 * through RequestManager.deleteSysMsg. When the server confirms, the same ids are handed to
 * ContentLoadTask 42 and the rows are removed from the adapter: task 220 removes the single
 * recorded row and task 221 removes the checked rows. exitAct, run by the cancel button and in
 * onStop, leaves batch mode.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.ApplicationMsgActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

public class SysMsgFragment extends Fragment implements OnClickListener,
		OnItemLongClickListener,ListSelectionCallback,HttpRequestListener {
	ListMessageView listView;
	private ApplicationMsgActivity activity;
	private Context context;
	/**
	 * Built lazily by showPopupMenu and nulled by dismissPopupMenu, so a dismissed menu is rebuilt
	 * on the next long press.
	 */
	private Dialog popupDialog;
	private String selectedSumText;
	/**
	 * selectedId is passed to ContentLoadTask when task 220 completes, so it must still hold the
	 * long-pressed id at that point.
	 */
	String selectedId;
	private int selectedPosition;
	private TextView titleView;
    private LinearLayout deleteLayout;
    private TextView selectAllView;
    private TextView multiDeleteView;

	/**
	 * Created once and reused; its button listeners are replaced on every
	 * showDeleteConfirmPopWindow call.
	 */
	ConfirmDialog confirmDialog;
	private Dialog loadingDialog;
    TextView cancelSelectAllView;
	/**
	 * Holds the trimmed id list of the last batch request so onCompleted for task 221 can pass the
	 * same ids to ContentLoadTask.
	 */
	String selectedIds;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // The cast means only ApplicationMsgActivity can host this fragment; any other host throws
        // ClassCastException.
        this.activity = (ApplicationMsgActivity) activity;
        context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sys_msg_activity, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		LinearLayout llStatus = (LinearLayout) view.findViewById(R.id.ll_status);
		if (!DortadexApp.showStatusLayout) {
			llStatus.setVisibility(View.GONE);
		}
		titleView = (TextView) view.findViewById(R.id.title_center);
		titleView.setText(getResources().getString(R.string.sys_message));

		listView = (ListMessageView) view.findViewById(R.id.list_view_layout);
		// The adapter must exist before the next line fetches it to register this fragment for
		// all-checked changes.
		listView.initAdapter(4);
		listView.getListSysMsgAdapter().setOnMultipleIsAllCheckedListener(this);
		this.listView.getDataFromLocal(210);
        // The listener is set on the ListView inside the pull-to-refresh wrapper, which shifts
        // reported positions against the data.
        listView.getPullListView().getRefreshableView()
                .setOnItemLongClickListener(this);
		deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
		selectAllView = (TextView) view.findViewById(R.id.tv_select_all);
		multiDeleteView = (TextView) view
				.findViewById(R.id.tv_multiple_delete);
		cancelSelectAllView = (TextView) view
				.findViewById(R.id.tv_cancel_select_all);

		selectAllView.setOnClickListener(this);
		multiDeleteView.setOnClickListener(this);
		cancelSelectAllView.setOnClickListener(this);

		LinearLayout cancelLayout = (LinearLayout) view
				.findViewById(R.id.cancel_ll);
		cancelLayout.setOnClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
        // list positions are offset by one against the data
        selectedSumText = listView.getArt(position -1).getSumtext();
        selectedId = listView.getArt(position -1).getId();
        selectedPosition = position -1;
        showPopupMenu();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		switch (task.getTaskID()) {
		case 220:
            // ContentLoadTask 42 gets the single id recorded at the long press before the row at
            // selectedPosition is removed.
            new ContentLoadTask(context, 42,
                    this).execute(selectedId);
            listView.getListSysMsgAdapter().deleteSelectedItem(selectedPosition);
			dismissLoadingDialog();
			break;
		case 221:
            // For batch deletes the ids come from selectedIds, the trimmed list saved when the
            // request was sent.
            new ContentLoadTask(context, 42,
                    this).execute(selectedIds);
            listView.getListSysMsgAdapter().deleteSelectedItem();
			dismissLoadingDialog();
			break;	
		// Unknown task ids only dismiss the loading dialog.
		default:
			dismissLoadingDialog();
			break;
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		dismissLoadingDialog();
		// Every request this fragment sends is a delete, so any error shows the same
		// deletion-failed toast.
		CustomToast.makeText(context, "删除失败，请检查网络，稍后再试",
				Toast.LENGTH_SHORT).show();
	}

    public void exitAct() {
        // Acts only in multiple-choice mode: it re-enables refresh, clears the choice mode, hides
        // the delete bar and the activity's delete view, and restores the title set in initView.
        if (listView.getListSysMsgAdapter().isMultipleChoice()) {
            listView.enableRefresh();
            listView.getListSysMsgAdapter().setNotMultipleChoice();
            deleteLayout.setVisibility(View.GONE);
            activity.setDeleteViewVisiblity(false);
            titleView.setText(getResources().getString(R.string.sys_message));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_ll:
            exitAct();
            break;
        // Sends the batch delete as task 221 right away, without the confirmation dialog. The
        // trimmed string stays in selectedIds for onCompleted. With a comma separator, "5,9," is
        // sent as "5,9". When nothing is checked, no request or dialog appears.
        case R.id.tv_delete_multiple:
            selectedIds = listView.getListSysMsgAdapter().getSelectedId();
            if (!TextUtils.isEmpty(selectedIds)) {
                // drop the trailing separator
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                showLoadingDialog("正在删除，请稍后...");
                RequestManager.getInstance().deleteSysMsg(this,
                        221,
                        selectedIds);
            }
            break;
        // Checks every row and swaps select-all for cancel-select-all; the delete bar stays
        // visible.
        case R.id.tv_select_all:
            selectAll();
            deleteLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            cancelSelectAllView.setVisibility(View.VISIBLE);
            break;
        // Returns to the state tv_del_batch leaves, with select-all offered again.
        case R.id.tv_cancel_select_all:
            listView.disableRefresh();
            listView.getListSysMsgAdapter().setMultipleChoice();
            activity.setDeleteViewVisiblity(true);
            deleteLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            cancelSelectAllView.setVisibility(View.GONE);
            break;
        case R.id.tv_multiple_delete:
            // An empty selected-id string means nothing is checked, so a toast replaces the
            // confirmation dialog.
            if (listView.getListSysMsgAdapter().getSelectedId().length() == 0) {
                CustomToast.makeText(context, "您还没有选择要删除的数据",
                        Toast.LENGTH_LONG).show();
            } else {
                showDeleteConfirmPopWindow(false);
            }
            break;
        case R.id.tv_copy:
            copyToClipboard("itemText", selectedSumText);
            break;
        case R.id.tv_del:
            // Closing the popup first keeps it from sitting under the confirmation dialog.
            dismissPopupMenu();
            showDeleteConfirmPopWindow(true);
            break;
        case R.id.tv_del_batch:
            // Batch mode disables pull-to-refresh until exitAct turns it back on.
            listView.disableRefresh();
            listView.getListSysMsgAdapter().setMultipleChoice();
            titleView.setText("批量删除");
            activity.setDeleteViewVisiblity(true);
            deleteLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            cancelSelectAllView.setVisibility(View.GONE);
            dismissPopupMenu();
            break;
        default:
            break;
        }
    }

    /**
     * The first call builds the dialog. It is reused when it still exists, for example after a
     * back press cancelled it without nulling the field.
     */
    private void showPopupMenu() {
        if (popupDialog == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.listview_popup_menu, null);

            popupDialog = new AlertDialog.Builder(context).create();
            popupDialog.setCancelable(true);
            Display d = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            int width = size.x;
            // Content and size are set after show() so the inflated menu replaces the alert's own
            // content. The width is half the display, for example 360 px on a 720 px wide screen.
            popupDialog.show();
            popupDialog.getWindow().setLayout(width / 2, LayoutParams.WRAP_CONTENT);
            popupDialog.setContentView(view);
            view.findViewById(R.id.tv_copy).setOnClickListener(this);
            view.findViewById(R.id.tv_del).setOnClickListener(this);
            view.findViewById(R.id.tv_del_batch).setOnClickListener(this);
        } else {
            if (!popupDialog.isShowing()) {
                popupDialog.show();
            }
        }
    }

	private void dismissPopupMenu() {
		if (popupDialog != null) {
			popupDialog.dismiss();
			popupDialog = null;
		}
	}

	/**
	 * title is the clip label and value is the text placed on the clipboard; the popup is closed
	 * afterwards.
	 */
	private void copyToClipboard(String title, String value) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(title, value);
		cmb.setPrimaryClip(clip);
		CustomToast.makeText(context.getApplicationContext(), "已复制到剪切板",
				Toast.LENGTH_LONG).show();
		dismissPopupMenu();
	}

	final void showLoadingDialog(String message) {
		// Every call replaces the field with a new dialog, so only the latest one can be dismissed
		// through it.
		loadingDialog = AppUtils.getDialog(context, message);
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public Context getContext() {
		return null;
	}

	public void selectAll() {
        listView.selectAll();
    }

    /**
     * isSingle tells DeleteMsgClickListener whether to delete the long-pressed row or the checked
     * rows.
     */
    public void showDeleteConfirmPopWindow(boolean isSingle) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, R.style.DialogTheme,
                    "提示", "您确定要删除选中的数据吗？");
        }
        confirmDialog.setPositiveOnClickListener(new DeleteMsgClickListener(
                this, isSingle));
        confirmDialog.setCancleOnClickListener(new DismissClickListener(this));
        confirmDialog.show();

    }

    @Override
    public void onStop() {
        // A visible delete bar means batch mode is on; it is left before stopping so the
        // activity's delete view and refresh state are restored.
        if (deleteLayout.getVisibility() == View.VISIBLE) {
            exitAct();
        }
        super.onStop();
    }

    @Override
    public void onMultipleIsAllCheckedListener(boolean isAllChecked) {
        if (isAllChecked) {
            selectAllView.setVisibility(View.GONE);
            cancelSelectAllView.setVisibility(View.VISIBLE);
        } else {
            selectAllView.setVisibility(View.VISIBLE);
            cancelSelectAllView.setVisibility(View.GONE);
        }
    }

    /**
     * Nested callback type with one no-argument method for a change in an item's checked state.
     */
    public interface ItemCheckListener {
        void onItemCheckChangeListerner();
    }

}
