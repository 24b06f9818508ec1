/*
 * Shows a locally loaded list of alert messages and lets the user copy or delete one from a
 * long-press popup, or switch to a batch mode to delete many. Deletes go to the server through
 * RequestManager, with task id 222 for one message and 223 for a batch, and onCompleted or onError
 * then update the adapter and dismiss the loading dialog. Batch mode is switched on the list
 * adapter, with refresh disabled and the delete bar shown while it is on. Leaving the screen sets
 * result code 68 and may start BaseActivity, depending on a stored config flag and the launch
 * extra.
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

import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.BaseListMenuActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

public class AlertMessageListActivity extends BaseListMenuActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener,
        ListSelectionCallback, HttpRequestListener
{

    private ListMessageView messageListView;

    private TextView titleView2;

    private LinearLayout cancelLayout;

    /**
     * Read from the "isNotifition" extra with default 0; it is checked only against 13, in
     * onActivityDestroy.
     */
    private int sourceType;

    private LinearLayout deleteLayout;

    private TextView selectAllView;

    private TextView multipleDeleteView;

    /**
     * Tracks whether every row is selected in batch mode. The select-all button flips it, the
     * adapter callback overwrites it, and a finished batch delete reads it.
     */
    private boolean allChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_msg_list_layout);
        initViews();
    }

    private void initViews()
    {
        titleView2 = (TextView) findViewById(R.id.title_center);
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);

        messageListView = (ListMessageView) findViewById(R.id.list_view_layout);
        // Registers this activity as the ListSelectionCallback so the adapter can report changes
        // to the all-checked state.
        messageListView.setMultipleListener(this);
        messageListView.initAdapter(5);
        messageListView
                .getDataFromLocal(214);

        ListView lv = messageListView.getPullListView().getRefreshableView();

        lv.setOnItemLongClickListener(this);

        titleView2.setText(getResources().getString(
                R.string.alert_message));
        cancelLayout.setOnClickListener(this);

        // titleView is the inherited field; here it is the batch-mode cancel button, shown when
        // batch delete is chosen and hidden again when batch mode ends.
        titleView = (TextView) findViewById(R.id.tv_delete_multiple);
        titleView.setText("取消");
        titleView.setOnClickListener(this);

        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        multipleDeleteView = (TextView) findViewById(R.id.tv_multiple_delete);
        selectAllView.setOnClickListener(this);
        multipleDeleteView.setOnClickListener(this);
        sourceType = getIntent().getIntExtra("isNotifition", 0);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id)
    {
        // The list position is reduced by one before the message data is read, so position 1 maps
        // to message 0. That shifted index is kept in selectedPosition for the single-delete
        // result, and the summary text and id are saved for the popup's copy and delete actions.
        copyText = messageListView.getArt(position - 1).getSumtext();
        selectedKey = messageListView.getArt(position - 1).getId();
        selectedPosition = position - 1;
        showPopupMenu();
        // Returning false reports the long click as not consumed.
        return false;
    }

    private void exitMultipleChoiceMode()
    {
        // In batch mode, back and the cancel area only leave batch mode; only a press outside it
        // closes the screen, with result code 68 and msgNoticeKey set to true.
        if (messageListView.getListAlertMsgAdapter().isMultipleChoice())
        {
            messageListView.enableRefresh();
            messageListView.getListAlertMsgAdapter().setNotMultipleChoice();
            titleView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            titleView2.setText(getResources().getString(
                    R.string.alert_message));
        } else
        {
            Intent intent = getIntent();
            intent.putExtra(IntentExtraKeys.msgNoticeKey, true);
            setResult(68, intent);
            finish();
            AppUtils.startAnimationLeftToRight(this);
        }
    }

    public void onActivityDestroy()
    {
        dismissPopupMenu();

        // The flag defaults to -1 when absent, so only an explicit 0 together with sourceType 13
        // starts BaseActivity in a new task.
        final int i = ConfigStore.getInstance().getIntKey(
                "dortadex_conf_is_state", -1);

        if (sourceType == 13 && i == 0)
        {
            Intent intent = new Intent();
            intent.setClass(this, BaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @Override
    public void onCompleted(HttpRequestTask requestTask, Object obj)
    {
        Logger.e("DortadexApp", obj.toString());
        switch (requestTask.getTaskID())
        {
            // 删除单条
            case 222:
                // Removes the row at the index saved by onItemLongClick, so that field must not
                // change between sending the request and this callback.
                messageListView.getListAlertMsgAdapter().deleteSelectedItem(
                        selectedPosition);
                dismissLoadingDialog();
                break;
            // 批量删除
            case 223:
                // Removes every selected row. Only when all rows were selected does the screen
                // also leave batch mode and refresh the list, and any exception from that refresh
                // is printed and swallowed.
                messageListView.getListAlertMsgAdapter().deleteSelectedItem();
                if (allChecked)
                {
                    exitMultipleChoiceMode();
                    try
                    {
                        messageListView.updateView();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The loading dialog is dismissed for every task id, unknown ones included.
                dismissLoadingDialog();
                break;
            default:
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    public void onError(HttpRequestTask requestTask, Exception ex)
    {
        // Any failed delete, single or batch, ends with the dialog dismissed and a short failure
        // toast, and the adapter is left unchanged.
        dismissLoadingDialog();
        CustomToast.makeText(this, "删除失败，请检查网络，稍后再试", Toast.LENGTH_SHORT)
                .show();

    }

    @Override
    public Context getContext()
    {
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // exitMultipleChoiceMode may call finish(), so isFinishing() shows whether this
                // press closed the screen and onActivityDestroy runs only then. Back is always
                // consumed; other keys go to the superclass.
                exitMultipleChoiceMode();
                if (isFinishing())
                    onActivityDestroy();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel_ll:
                exitMultipleChoiceMode();
                break;
            case R.id.tv_delete_multiple:// 取消
                // Leaves batch mode like exitMultipleChoiceMode does, but never finishes the
                // activity.
                messageListView.enableRefresh();
                messageListView.getListAlertMsgAdapter().setNotMultipleChoice();
                titleView.setVisibility(View.GONE);
                titleView2.setText(getResources()
                        .getString(R.string.alert_message));
                titleView.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);

                break;
            case R.id.tv_select_all:// 全选
                // If all rows are checked, the label goes back to select-all and setMultipleChoice
                // is called on the adapter again; otherwise every row is selected. allChecked
                // flips after either branch.
                if (allChecked)
                {
                    selectAllView.setText("全选");
                    messageListView.getListAlertMsgAdapter()
                            .setMultipleChoice();
                } else
                {
                    selectAllView.setText("取消全选");
                    messageListView.getListAlertMsgAdapter()
                            .setSelectedArraySelectAll();
                }
                allChecked = !allChecked;

                break;
            case R.id.tv_multiple_delete:// 批量删除
                String sids = messageListView.getListAlertMsgAdapter()
                        .getSelectedId();

                // Nothing is sent when no row is selected. The non-empty check also guarantees at
                // least one character, so cutting off the last one cannot throw.
                if (!TextUtils.isEmpty(sids))
                {
                    sids = sids.substring(0, sids.length() - 1);
                    showLoadingDialog("正在删除，请稍后...");
                    RequestManager
                            .getInstance()
                            .deleteAlertMsg(
                                    this,
                                    223,
                                    sids);
                }
                break;
            case R.id.tv_copy:
                copyToClipboard("itemText", copyText);
                break;
            case R.id.tv_del:
                // The popup closes before the request is sent, and the row is removed only when
                // task 222 completes.
                dismissPopupMenu();
                showLoadingDialog("正在删除，请稍后...");
                RequestManager
                        .getInstance()
                        .deleteAlertMsg(this,
                                222,
                                selectedKey);
                break;
            case R.id.tv_del_batch:
                // Refresh stays off during batch mode; the cancel button and
                // exitMultipleChoiceMode both turn it back on.
                messageListView.disableRefresh();
                messageListView.getListAlertMsgAdapter().setMultipleChoice();
                titleView2.setText("批量删除");
                titleView.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                dismissPopupMenu();
                break;

        }
    }

    @Override
    public void onMultipleIsAllCheckedListener(boolean checked)
    {
        // This callback, registered in initViews, keeps the label and allChecked in step when rows
        // are toggled one by one.
        if (checked)
        {
            selectAllView.setText("取消全选");
        } else
        {
            selectAllView.setText("全选");
        }
        allChecked = checked;
    }
}
