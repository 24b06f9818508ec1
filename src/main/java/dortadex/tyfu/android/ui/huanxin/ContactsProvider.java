/*
 * Supplies EaseUI with each user's nick and avatar from an in-memory map keyed by chat username,
 * which setContactsMap fills after a contacts load. A lookup that misses the map tries the local
 * contact table and then builds a placeholder user. Avatars load through Universal Image Loader
 * with the options given at construction, or show a built-in drawable when the URL is empty.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import dortadex.tyfu.android.database.ContactDao;
import dortadex.zhyq.android.R;

import com.easemob.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户属性提供者。 提供用户的昵称和头像，头像为空时显示默认头像
 */
public class ContactsProvider implements com.easemob.easeui.b.a_2.d_2
{
	/**
	 * 联系人
	 * <p>
	 * key是环信用户名
	 */
	private Map<String, EaseUser> contactsMap = new HashMap<String, EaseUser>();
	private DisplayImageOptions imageOptions;

	public ContactsProvider(DisplayImageOptions imageOptions)
	{
		this.imageOptions = imageOptions;
	}

	/**
	 * 设置联系人
	 * 
	 * @param map
	 */
	public void setContactsMap(Map<String, EaseUser> map)
	{
		// The entries are copied into the existing map rather than keeping the caller's map, so a
		// null argument just empties the cache.
		if (contactsMap == null)
		{
			contactsMap = new HashMap<String, EaseUser>();
		}
		else
			contactsMap.clear();
		if (map != null)
			contactsMap.putAll(map);
	}

	public Map<String, EaseUser> getContactsMap()
	{
		if (contactsMap == null)
		{
			contactsMap = new HashMap<String, EaseUser>();
		}
		return contactsMap;
	}

	@Override
	public EaseUser getUser(String username)
	{
		// getUser never returns null: a miss in both memory and the database gives a user whose
		// nick is the username and whose avatar is empty, which sends setUserAvatar to the default
		// drawable.
		EaseUser user = contactsMap.get(username);
		if (user == null)
		{
			user = ContactDao.getInstance().getUser(username);
		}
		if (user == null)
		{
			user = new EaseUser(username);
			user.setNick(username);
			user.setAvatar("");
		}
		return user;
	}

	@Override
	public void setUserAvatar(Context context, String username, ImageView imageView)
	{
		EaseUser user = getUser(username);
		if (user != null && !TextUtils.isEmpty(user.getAvatar()))
		{
			ImageLoader.getInstance().displayImage(user.getAvatar(), imageView, imageOptions);
		}
		else
		{
			imageView.setImageResource(R.drawable.ic_user_avatar);
		}
	}
}
