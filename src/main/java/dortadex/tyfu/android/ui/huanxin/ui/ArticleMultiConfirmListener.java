package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

class ArticleMultiConfirmListener implements View.OnClickListener
{
	final ContactsActivity owner;
	
	private final String[] memberIds;
	
	ArticleMultiConfirmListener(ContactsActivity owner, String[] members)
	{
		this.owner = owner;
		this.memberIds = members;
	}
	
	@Override
	public void onClick(View v)
	{
		String returnMsg = owner.forwardDialog.returnEditString();
		String groupName = owner.forwardDialog.returnGroupName();
		try
		{
			String default_grouptName = "无群简介";
			// Creates a private group of the chosen members, then sends the article and any typed
			// text there.
			EMGroup returnGroup = EMGroupManager.getInstance()
					.createPrivateGroup(groupName, default_grouptName,
							memberIds,false, 200);
			owner.sendArticle(owner.forwardArticle, returnGroup.getGroupId(),
					true);
			// Null or empty text sends nothing extra.
			if (!TextUtils.isEmpty(returnMsg))
			{
				owner.sendTextMessage(returnMsg, returnGroup.getGroupId(), true);
			}
			owner.forwardDialog.dismiss();
		}
		catch (com.easemob.exceptions.EaseMobException e)
		{
			e.printStackTrace();
			owner.runOnUiThread(new GroupCreateFailedRunnable(this));
		}
	}
}
