/*
 * Runnable that clears the application's data through the data cleaner, using the owning settings
 * fragment's activity as the context.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.service.AppDataCleaner;

/**
 * 清除应用数据
 */
class CacheClearTask implements Runnable {

    private final SettingsFragment owner;

    CacheClearTask(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        AppDataCleaner.cleanApplicationData(owner.getActivity());
    }
}
