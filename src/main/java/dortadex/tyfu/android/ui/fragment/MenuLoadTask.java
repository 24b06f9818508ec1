/*
 * Background job that reads the saved menu folders from FolderMenuDao. With no saved folders it
 * falls back to the fragment's network request. Otherwise it posts to the fragment's handler, so
 * the folder list is replaced on that handler's thread, then sends message 0 to redraw the menu.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.entity.Folder;

import java.util.List;

class MenuLoadTask implements Runnable {

    final ArticleTags fragment; // 主页Fragment
    
    MenuLoadTask(ArticleTags fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        FolderMenuDao folderMenuDao = FolderMenuDao.getInstance(fragment.activity);
        final List<Folder> folderMenu = folderMenuDao.getMenuTag();
        if (folderMenu == null || folderMenu.size() == 0) {
            // 本地为空，再从服务器上取
            fragment.getNavigationOnlineData();
        } else {
            // 更新界面，优先展示本地导航栏数据
            fragment.refreshHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.folders.clear();
                    fragment.folders.addAll(folderMenu);
                    fragment.refreshHandler.sendEmptyMessage(0);
                }
            });
        }
    }
}
