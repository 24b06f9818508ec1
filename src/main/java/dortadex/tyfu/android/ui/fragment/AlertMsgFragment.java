/*
 * Shows a list of alert messages and lets the user copy or delete them, either one at a time from
 * a long-press popup menu or in batch mode with checkboxes. A long press records the item's
 * summary text, id and position in fields. The popup's copy, delete and batch buttons then read
 * those fields, and so does onCompleted when the server confirms a single delete. Deletes go
 * through RequestManager with this fragment as the listener. Task 222 then removes the row at
 * selectedPosition and task 223 removes every checked row. Batch mode is switched on from the
 * popup and undone by exitAct, which runs on the cancel button and in onStop.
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

import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.ApplicationMsgActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

/**
 * 告警消息Fragment
 */
public class AlertMsgFragment extends Fragment implements OnClickListener,
		OnItemLongClickListener, ListSelectionCallback,HttpRequestListener {

	ListMessageView listMessageView;
	private ApplicationMsgActivity activity;
	private Context context;
    private TextView titleView;
	private LinearLayout cancelLayout;
    /**
     * selectedSumText, selectedId and selectedPosition are set together on each long press and
     * stay valid until the next one.
     */
    protected String selectedSumText;
    protected String selectedId;
	protected int selectedPosition;
    private LinearLayout deleteLayout;
    private TextView selectAllView;
    private TextView multiDeleteView;
    TextView cancelSelectAllView;
    String pendingText;
    private int pendingCount;
    /**
     * Built lazily by showPopupMenu and set back to null by dismissPopupMenu, so the next long
     * press builds a fresh menu.
     */
    protected Dialog popupDialog;
    private Dialog loadingDialog;
    /**
     * Created once and reused; its button listeners are replaced each time it is shown.
     */
    ConfirmDialog confirmDialog;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // The cast ties this fragment to ApplicationMsgActivity; any other host activity throws
        // ClassCastException here.
        this.activity = (ApplicationMsgActivity) activity;
        context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.alert_msg_list_layout, null);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		titleView = (TextView) v.findViewById(R.id.title_center);
		cancelLayout = (LinearLayout) v.findViewById(R.id.cancel_ll);

		listMessageView = (ListMessageView) v
				.findViewById(R.id.list_view_layout);
		// The adapter has to exist before the next line fetches it to register this fragment as
		// the all-checked callback.
		listMessageView.initAdapter(5);
		listMessageView.getListAlertMsgAdapter().setOnMultipleIsAllCheckedListener(
				this);
		this.listMessageView.getDataFromLocal(214);
        ListView listView = listMessageView.getPullListView()
                .getRefreshableView();
        // The long-press listener goes on the ListView inside the pull-to-refresh wrapper, which
        // is why the positions it reports are shifted against the data.
        listView.setOnItemLongClickListener(this);

		titleView.setText(getResources().getString(R.string.alert_message));
		cancelLayout.setOnClickListener(this);
        deleteLayout = (LinearLayout) v.findViewById(R.id.ll_delete);
        selectAllView = (TextView) v.findViewById(R.id.tv_select_all);
        multiDeleteView = (TextView) v.findViewById(R.id.tv_multiple_delete);
        cancelSelectAllView = (TextView) v
                .findViewById(R.id.tv_cancel_select_all);

        selectAllView.setOnClickListener(this);
        multiDeleteView.setOnClickListener(this);
        cancelSelectAllView.setOnClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
        // list positions are offset by one against the data
        selectedSumText = listMessageView.getArt(position -1).getSumtext();
        selectedId = listMessageView.getArt(position -1).getId();
        selectedPosition = position -1;
        showPopupMenu();
		// Returning false leaves the long press unconsumed.
		return false;
	}

    /**
     * Does nothing unless the adapter is in multiple-choice mode. Otherwise it turns
     * pull-to-refresh back on, clears the choice mode, hides the delete bar, tells the activity to
     * hide its delete view and restores the title, which undoes everything the tv_del_batch branch
     * set up.
     */
    public void exitAct() {
        if (listMessageView.getListAlertMsgAdapter().isMultipleChoice()) {
            listMessageView.enableRefresh();
            listMessageView.getListAlertMsgAdapter().setNotMultipleChoice();
            deleteLayout.setVisibility(View.GONE);
            activity.setDeleteViewVisiblity(false);
            titleView.setText(getResources().getString(R.string.alert_message));
        }

    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        Logger.e("DortadexApp", result.toString());
        switch (task.getTaskID()) {
        // 222 is the single delete: it removes only the row recorded at the last long press. 223
        // removes every checked row. Every branch, including unknown task ids, dismisses the
        // loading dialog.
        case 222:
            listMessageView.getListAlertMsgAdapter().deleteSelectedItem(selectedPosition);
            dismissLoadingDialog();
            break;
        case 223:
            listMessageView.getListAlertMsgAdapter().deleteSelectedItem();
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
        // The same failure toast is shown for any task that errors, because all requests this
        // fragment sends are deletes.
        CustomToast.makeText(context, "删除失败，请检查网络，稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_ll:
            exitAct();
            break;
        // Checks every row, shows the delete bar and swaps the select-all button for
        // cancel-select-all.
        case R.id.tv_select_all:
            selectAll();
            deleteLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            cancelSelectAllView.setVisibility(View.VISIBLE);
            break;
        // Puts the screen back into the state the batch-delete entry leaves it in, with select-all
        // offered again.
        case R.id.tv_cancel_select_all:
            listMessageView.disableRefresh();
            listMessageView.getListAlertMsgAdapter().setMultipleChoice();
            activity.setDeleteViewVisiblity(true);
            deleteLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            cancelSelectAllView.setVisibility(View.GONE);
            break;
        case R.id.tv_multiple_delete:
            // getSelectedId returns an empty string when nothing is checked, so a toast is shown
            // instead of the confirmation dialog.
            if (listMessageView.getListAlertMsgAdapter().getSelectedId()
                    .length() == 0) {
                CustomToast.makeText(context, "您还没有选择要删除的数据",
                        Toast.LENGTH_LONG).show();
            } else {
                showDeleteConfirmPopWindow(false);
            }
            break;
        case R.id.tv_copy:
            // Copies the summary text recorded at the last long press; copyToClipboard also closes
            // the popup.
            copyToClipboard("itemText", selectedSumText);
            break;
        case R.id.tv_del:
            // The popup is closed first so it and the confirmation dialog are never on screen
            // together.
            dismissPopupMenu();
            showDeleteConfirmPopWindow(true);
            break;
        case R.id.tv_del_batch:
            // Entering batch mode turns off pull-to-refresh, switches the adapter to checkboxes
            // and shows the delete bar. exitAct reverses each of these steps.
            listMessageView.disableRefresh();
            listMessageView.getListAlertMsgAdapter().setMultipleChoice();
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
     * Sends one request for all checked rows as task 223. When nothing is checked it sends nothing
     * and shows no dialog.
     */
    public void deleteMultiple() {
        String ids = listMessageView.getListAlertMsgAdapter().getSelectedId();
        if (!TextUtils.isEmpty(ids)) {
            // drop the trailing separator
            ids = ids.substring(0, ids.length() - 1);
            showLoadingDialog("正在删除，请稍后...");
            RequestManager.getInstance().deleteAlertMsg(this,
                    223, ids);
        }

    }

    /**
     * The first call builds the menu dialog. Later calls reuse it when it still exists, for
     * example after it was cancelled with back or an outside tap, since that does not null the
     * field.
     */
    protected void showPopupMenu() {
        if (popupDialog == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.listview_popup_menu, null);
            popupDialog = new AlertDialog.Builder(context).create();
            popupDialog.setCancelable(true);
            Display d = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            int width = size.x;
            // The dialog is shown before its window size and content are set, so the custom view
            // replaces the alert's own content. The width is half the display, for example 540 px
            // on a 1080 px wide screen.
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

    protected void dismissPopupMenu() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * The first argument is the clip label and the second is the text copied.
     */
    protected void copyToClipboard(String text, String str) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, str);
        cmb.setPrimaryClip(clip);
        CustomToast.makeText(context.getApplicationContext(), "已复制到剪切板",
                Toast.LENGTH_LONG).show();
        dismissPopupMenu();
    }

    protected void showLoadingDialog(String message) {
        // Each call builds a new dialog and overwrites the field, so dismissLoadingDialog only
        // reaches the most recent one.
        loadingDialog = AppUtils.getDialog(context, message);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    public void selectAll() {
        listMessageView.selectAll();
    }

    /**
     * isSingle tells DeleteAlertClickListener whether to delete the long-pressed row or the
     * checked rows. The listeners are reset on every call, so the reused dialog always acts in the
     * current mode.
     */
    public void showDeleteConfirmPopWindow(boolean isSingle) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, R.style.DialogTheme,
                    "提示", "您确定要删除选中的数据吗？");
        }

        confirmDialog.setPositiveOnClickListener(new DeleteAlertClickListener(
                this, isSingle));
        confirmDialog.setCancleOnClickListener(new DismissClickListener2(this));
        confirmDialog.show();

    }

    @Override
    public void onStop() {
        // A visible delete bar means batch mode is on. Leaving it on while the fragment stops
        // would keep the activity's delete view shown and pull-to-refresh off.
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
}
