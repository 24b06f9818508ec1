/*
 * Receives the outcome of a contacts load: a successful map replaces the provider's whole cache
 * through setContactsMap, while an error is only logged and the previous cache stays as it was.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.util.Logger;

import com.easemob.easeui.domain.EaseUser;

import java.util.Map;

/**
 * 联系人加载完成后，缓存好友信息。
 */
class ContactsMapCallback implements ContactsLoader.ContactsLoadListener
{
	final HuanxinManager manager;

	ContactsMapCallback(HuanxinManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onError(String error)
	{
		Logger.e("DortadexApp", "-----" + error);
	}

	@Override
	public void onCompleted(Map<String, EaseUser> contacts)
	{
		manager.contactsProvider.setContactsMap(contacts);
	}
}
