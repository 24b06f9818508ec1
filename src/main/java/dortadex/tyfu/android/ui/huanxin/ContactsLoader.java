/*
 * Listens for the contacts HTTP request and moves the work onto TaskExecutor2: a completed
 * contacts task hands its raw result, with this loader, to a ContactsParseTask, and any request
 * error queues a LocalContactsLoadTask instead. The ContactsLoadListener given at construction is
 * stored in a package-visible field alongside the base URL, so both are reachable through the
 * loader passed to those tasks.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.Logger;

import com.easemob.easeui.domain.EaseUser;

import java.util.Map;

/**
 * <b>功能描述</b> 联系人加载器
 */
public class ContactsLoader implements HttpRequestListener {
    
    public interface ContactsLoadListener {
        void onCompleted(Map<String, EaseUser> map);
        
        void onError(String message);
    }
    
    ContactsLoadListener callback;
    String               baseUrl;
    
    public ContactsLoader(ContactsLoadListener callback) {
        this.callback = callback;
        // The base URL comes from ConfigStore under a fixed key, with LoginActivity.defaultBaseUrl
        // as the fallback value.
        baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl);
    }
    
    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        Logger.e("ChatApp",
                "onCompleted:TaskID=ACTION_GET_HUAN_XIN_CONTACTS,JSON=" + result.toString());
        // 242: task id of the contacts request
        if (242 == task.getTaskID()) {
            TaskExecutor2.getInstance().addTask(new ContactsParseTask(this, result));
        }
    }
    
    @Override
    public void onError(HttpRequestTask task, Exception e) {
        Logger.e("ChatApp", "onError:TaskID=ACTION_GET_HUAN_XIN_CONTACTS,Exception=" + e);
        TaskExecutor2.getInstance().addTask(new LocalContactsLoadTask(this));
    }
    
    @Override
    public Context getContext() {
        // No Context is supplied to the request task.
        return null;
    }
}
