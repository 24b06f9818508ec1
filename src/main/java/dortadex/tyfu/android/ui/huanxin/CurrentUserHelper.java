/*
 * Forwards reads and writes of the current user's name and password to the UserAccountManager
 * singleton, whose init the constructor runs with the given context.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;

/**
 * 当前用户helper
 *
 */
@Deprecated
public class CurrentUserHelper {
    protected Context context = null;

    public CurrentUserHelper(Context context) {
        this.context = context;
        // Runs init before any method below calls UserAccountManager.getInstance().
        UserAccountManager.init(this.context);
    }

    public void setCurrentUserName(String currentUserName) {
        UserAccountManager.getInstance().setCurrentUserName(currentUserName);
    }

    public void setCurrentUserPwd(String currentUserPwd) {
        UserAccountManager.getInstance().setCurrentUserPwd(currentUserPwd);
    }

    public String getCurrentUsernName() {
        return UserAccountManager.getInstance().getCurrentUsername();
    }
}
