package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import dortadex.tyfu.android.common.TaskExecutor2;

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
		final String returnMsg = owner.forwardDialog.returnEditString();
		final String groupName = owner.forwardDialog.returnGroupName();
		// Group creation is a network call, so it is queued on the task executor; the article and
		// any typed text are sent from the UI thread once the group is there.
		TaskExecutor2.getInstance().addTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String default_grouptName = "无群简介";
					// Creates a private group of the chosen members, then sends the article and any
					// typed text there.
					final EMGroup returnGroup = EMGroupManager.getInstance()
							.createPrivateGroup(groupName, default_grouptName,
									memberIds,false, 200);
					owner.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							owner.sendArticle(owner.forwardArticle, returnGroup.getGroupId(),
									true);
							// Null or empty text sends nothing extra.
							if (!TextUtils.isEmpty(returnMsg))
							{
								owner.sendTextMessage(returnMsg, returnGroup.getGroupId(), true);
							}
							owner.forwardDialog.dismiss();
						}
					});
				}
				catch (com.easemob.exceptions.EaseMobException e)
				{
					e.printStackTrace();
					owner.runOnUiThread(new GroupCreateFailedRunnable(ArticleMultiConfirmListener.this));
				}
			}
		});
	}
}
