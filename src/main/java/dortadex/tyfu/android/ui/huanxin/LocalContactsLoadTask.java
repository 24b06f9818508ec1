/*
 * Reads every cached contact from the local table into a map keyed by username and passes it to
 * the loader's callback. When the table is empty it reports onError instead, and when no callback
 * is set nothing is reported.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.database.ContactDao;

import com.easemob.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从本地数据库，加载联系人数据
 */
class LocalContactsLoadTask implements Runnable
{
	final ContactsLoader loader;

	LocalContactsLoadTask(ContactsLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		List<EaseUser> contacts = ContactDao.getInstance().getUsers();
		Map<String, EaseUser> tempMap = new HashMap<String, EaseUser>();
		for (EaseUser user : contacts)
		{
			tempMap.put(user.getUsername(), user);
		}
		
		if (tempMap.size() > 0)
		{
			if (loader.callback != null)
				loader.callback.onCompleted(tempMap);
		}
		else
		{
			if (loader.callback != null)
				loader.callback.onError("网络异常,且本地数据库中无缓存");
		}
	}
}
