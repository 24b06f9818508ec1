/*
 * Server picker for LoginPhonenumberLayout: systemChoose records the choice in the layout and, for
 * a real change, saves the typed phone number, loads the chosen server's base URL and name from
 * ConfigStore and starts a phone login.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;

import dortadex.tyfu.android.common.ConfigStore;

import java.util.ArrayList;

class ServerPickerDialog
        extends SiteChoosePopup {
    final LoginPhonenumberLayout layout;
    private final String savedName;
    private final String newName;

    ServerPickerDialog(LoginPhonenumberLayout loginphonenumberlayout,
                       Context context,
                       ArrayList arraylist,
                       boolean flag,
                       String s,
                       String s1) {
        super(context, arraylist, flag);
        this.layout = loginphonenumberlayout;
        savedName = s;
        newName = s1;
    }

    @Override
    public void systemChoose(int which, boolean ischanged, boolean autoin) {
        // Stored before any early return, so even an unchanged pick updates pendingState.
        layout.pendingState = which;
        int codeLogin = layout.codeEnabled ? 0 : 1;

        if (!ischanged) {
            return;
        }

        // With code login off (codeEnabled false gives 1), auto-entry on and the two names equal,
        // nothing is saved or reloaded.
        if (savedName.equals(newName) && codeLogin != 0 && autoin) {
            return;
        }

        ConfigStore.getInstance().setStringKey("dortadex_conf_current_phonenumber", layout.stripCountryCode(
          layout.phoneEdit.getText().toString()));

        // A which of -1 saves the phone number but loads no server; an empty base URL returns
        // before the name is set and before login.
        if (-1 != which) {
            // 选中服务器
            layout.baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", "");
            if (layout.baseUrl.isEmpty()) {
                return;
            }
            layout.systemName = ConfigStore.getInstance().getStringKey("dortadex_user_system_name", "");
            if (layout.systemName.isEmpty()) {
                layout.systemSelectView.setText("未命名服务器");
            } else {
                layout.systemSelectView.setText(layout.systemName);
            }
            layout.loginByPhone();
        }
    }
}
