package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.ui.fragment.AlertMsgFragment;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.ui.fragment.PushMsgFragment;
import dortadex.tyfu.android.ui.fragment.SysMsgFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ApplicationMsgActivity extends CommonActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    private RelativeLayout pushRow;
    private RelativeLayout systemRow;
    private RelativeLayout alertRow;
    private ImageView systemBadge;
    private ImageView alertBadge;
    private ImageView pushBadge;
    private SegmentedGroup segmentGroup;
    private RadioButton radioButton;
    private TextView pushCountView;
    private TextView systemCountView;
    private TextView deleteCancelView;
    private PushMsgFragment pushFragment;
    private SysMsgFragment systemFragment;
    private TextView alertCountView;
    private AlertMsgFragment alertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortadex_application_msg_layout);

        pushRow = (RelativeLayout) findViewById(R.id.rl_notice_push);
        systemRow = (RelativeLayout) findViewById(R.id.rl_notice_system);
        alertRow = (RelativeLayout) findViewById(R.id.rl_notice_alert);

        pushBadge = (ImageView) findViewById(R.id.notice_push);
        systemBadge = (ImageView) findViewById(R.id.notice_system);
        alertBadge = (ImageView) findViewById(R.id.notice_alert);

        LinearLayout backButton = (LinearLayout) findViewById(R.id.cancel_ll);

        pushRow.setOnClickListener(this);
        systemRow.setOnClickListener(this);
        alertRow.setOnClickListener(this);
        backButton.setOnClickListener(this);

        segmentGroup = (SegmentedGroup) findViewById(R.id.sg_segmented_tab);
        segmentGroup.setOnCheckedChangeListener(this);
        // The layout is shared with ApplicationMsgActivity1, which hides the tabs.
        segmentGroup.setVisibility(View.VISIBLE);
        pushCountView = (TextView) findViewById(R.id.tv_notice_push_count);
        systemCountView = (TextView) findViewById(R.id.tv_notice_system_count);
        alertCountView = (TextView) findViewById(R.id.tv_notice_alert_count);

        deleteCancelView = (TextView) findViewById(R.id.tv_delete_cancel);
        deleteCancelView.setOnClickListener(this);

        updateBadges();
        getIntent().getIntExtra("isNotifition", 0);
        switchTab(segmentGroup.getCheckedRadioButtonId());

    }

    private void updateBadges()
    {
        if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(
                1) > 0)
        {
            pushBadge.setVisibility(View.VISIBLE);
            pushCountView.setVisibility(View.VISIBLE);
        }
        if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(
                10) > 0)
        {
            systemBadge.setVisibility(View.VISIBLE);
            systemCountView.setVisibility(View.VISIBLE);
        }
        if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(
                13) > 0)
        {
            alertBadge.setVisibility(View.VISIBLE);
            alertCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_notice_push:
                Intent mi = new Intent(this, PushMsgActivity.class);
                startActivityForResult(mi, 66);
                AppUtils.startAnimationRightToLeft(this);
                break;
            case R.id.rl_notice_system:
                Intent mi2 = new Intent(this, SysMsgActivity.class);
                startActivityForResult(mi2, 69);
                AppUtils.startAnimationRightToLeft(this);
                break;
            case R.id.rl_notice_alert:
                Intent mi3 = new Intent(this, AlertMessageListActivity.class);
                startActivityForResult(mi3, 68);
                AppUtils.startAnimationRightToLeft(this);
                break;
            case R.id.cancel_ll:
                if (deleteCancelView.getVisibility() == View.VISIBLE)
                {
                    cancelDeleteMode();
                } else
                {
                    /** 以下是需要传递到外部的信息 **/
                    final boolean all = allBadgesHidden(pushBadge.getVisibility(),
                            systemBadge.getVisibility(), alertBadge.getVisibility());

                    ConfigStore.getInstance().setBooleanKey("dortadex_get_resule_message_notice",
                            all);

                    Intent data = getIntent();
                    data.putExtra(IntentExtraKeys.msgNoticeKey, all);
                    setResult(66, data);
                    finish();
                    AppUtils.startAnimationLeftToRight(this);
                }
                break;
            case R.id.tv_delete_cancel:
                cancelDeleteMode();
                break;
        }
    }

    private void cancelDeleteMode()
    {
        if (systemFragment != null && systemFragment.isVisible())
        {
            systemFragment.exitAct();
        }else if (alertFragment != null && alertFragment.isVisible())
        {
            alertFragment.exitAct();
        }
        setDeleteViewVisiblity(false);
    }

    public void setDeleteViewVisiblity(boolean b)
    {
        if (b)
        {
            deleteCancelView.setVisibility(View.VISIBLE);
        } else
        {
            deleteCancelView.setVisibility(View.GONE);
        }
    }

    private boolean allBadgesHidden(int p, int s, int aler)
    {
        return p == View.GONE && s == View.GONE && aler == View.GONE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        final boolean flag = data.getBooleanExtra(IntentExtraKeys.msgNoticeKey, true);
        switch (resultCode)
        {
            case 66:
                if (flag)
                {
                    pushBadge.setVisibility(View.GONE);
                }
                break;
            case 68:
                if (flag)
                {
                    alertBadge.setVisibility(View.GONE);
                }
                break;
            case 69:
                if (flag)
                {
                    systemBadge.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (deleteCancelView.getVisibility() == View.VISIBLE)
                {
                    cancelDeleteMode();
                } else
                {
                    /** 以下是需要传递到外部的信息 **/
                    final boolean all = allBadgesHidden(pushBadge.getVisibility(),
                            systemBadge.getVisibility(), alertBadge.getVisibility());

                    ConfigStore.getInstance().setBooleanKey("dortadex_get_resule_message_notice",
                            all);

                    Intent data = getIntent();
                    data.putExtra(IntentExtraKeys.msgNoticeKey, all);
                    setResult(66, data);
                    finish();
                    AppUtils.startAnimationLeftToRight(this);
                }

                return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId)
    {
        switchTab(checkId);
    }

    private void switchTab(int checkedId)
    {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // One fragment per tab in content_frame: push notices, system messages, alerts.
        if (checkedId == R.id.rb_msg_system)
        {
            if (systemFragment == null) systemFragment = new SysMsgFragment();
            ft.replace(R.id.content_frame, systemFragment);
        } else if (checkedId == R.id.rb_msg_alert)
        {
            if (alertFragment == null) alertFragment = new AlertMsgFragment();
            ft.replace(R.id.content_frame, alertFragment);
        } else
        {
            if (pushFragment == null) pushFragment = new PushMsgFragment();
            ft.replace(R.id.content_frame, pushFragment);
        }
        ft.commit();

        if (deleteCancelView != null && deleteCancelView.getVisibility() == View.VISIBLE)
        {
            deleteCancelView.setVisibility(View.GONE);
        }

    }

}
