/*
 * Shows a list of share targets and closes on cancel or back. Its adapter is built from the static
 * SettingsFragment.shareHelper, the same helper SettingActivity passes activity results to. The
 * status-bar spacer only shows with a translucent status bar.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ShareAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.ui.fragment.SettingsFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class ShareActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        LinearLayout state_ll = (LinearLayout) this.findViewById(R.id.ll_status);
        if (!DortadexApp.isTranslucentStatus) {
            state_ll.setVisibility(View.GONE);
        }
        LinearLayout cancel_ll = (LinearLayout) this.findViewById(R.id.cancel_ll);
        ListView share_lv = (ListView) this.findViewById(R.id.share_lv);
        ShareAdapter shareAdapter = new ShareAdapter(this, 2, SettingsFragment.shareHelper);
        shareAdapter.setShareOut(new ShareOutListener(this));
        share_lv.setAdapter(shareAdapter);

        cancel_ll.setOnClickListener(new BackClickListener(this));

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Finishes with the slide animation and still passes the event on to super.
        case KeyEvent.KEYCODE_BACK:
            ShareActivity.this.finish();
            AppUtils.startAnimationLeftToRight(ShareActivity.this);
            break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
