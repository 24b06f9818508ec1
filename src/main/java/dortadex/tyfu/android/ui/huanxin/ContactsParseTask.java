/*
 * Turns a server contacts payload into EaseUser entries, saves them to the local contact table and
 * hands the map to the loader's callback. The payload's toString form is parsed as a JSON array of
 * HuanXinUser. If any step throws, the task falls back to the users already stored locally, and it
 * reports onError only when that table is empty too.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.database.ContactDao;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析联系人数据
 */
class ContactsParseTask implements Runnable
{
	private final Object jsonData;
	final ContactsLoader loader;
	
	ContactsParseTask(ContactsLoader loader, final Object loadObj)
	{
		this.loader = loader;
		this.jsonData = loadObj;
	}
	
	@Override
	public void run()
	{
		Map<String, EaseUser> tempMap = new HashMap<String, EaseUser>();
		try
		{
			String jsonStr = jsonData.toString();
			List<HuanXinUser> listItems = JSON.parseArray(jsonStr, HuanXinUser.class);
			synchronized (listItems)
			{
				List<EaseUser> localUsers = new ArrayList<EaseUser>();
				for (HuanXinUser item : listItems)
				{
					EaseUser user = new EaseUser(item.getUsername());
					user.setNick(item.getRealname());
					// Photo paths that already start with the loader's base URL are kept as they
					// are; any other path gets the base URL and a slash in front, e.g. base B and
					// path p.png become B/p.png.
					if (item.getPhoto_path().startsWith(loader.baseUrl))
					{
						user.setAvatar(item.getPhoto_path());
					}
					else
					{
						user.setAvatar(loader.baseUrl + "/" + item.getPhoto_path());
					}
					
					com.easemob.easeui.utils.EaseCommonUtils.setUserInitialLetter(user);
					tempMap.put(user.getUsername(), user);
					localUsers.add(user);
				}
				ContactDao.getInstance().insertUsers(localUsers);
				
				if (loader.callback != null)
					loader.callback.onCompleted(tempMap);
			}
		}
		catch (Exception ex)
		{
			// A parse error, a photo path that was never set (startsWith on null) or a database
			// failure all end up here, so the callback can still receive cached contacts.
			ex.printStackTrace();
			// 服务器返回的数据有错误，则读取本地数据库
			List<EaseUser> contacts = ContactDao.getInstance().getUsers();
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
					loader.callback.onError("解析网络数据出错");
			}
		}
	}
}
