/*
 * Orders pairs of timestamp and conversation by their Long timestamp alone, larger value first;
 * the conversation objects are never compared.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements
		Comparator<Pair<Long, EMConversation>>
{
	final ConversationListFragment owner;
	
	ConversationTimeComparator(ConversationListFragment owner)
	{
		this.owner = owner;
	}
	
	// newest first
	@Override
	public int compare(Pair<Long, EMConversation> conversation1,
			Pair<Long, EMConversation> conversation2)
	{
		// The == test catches the same boxed Long, and equals covers equal values in distinct
		// boxes. For example, comparing 5 with 9 returns 1, which puts 9 first.
		if (conversation1.first == conversation2.first
				|| conversation1.first.equals(conversation2.first))
		{
			return 0;
		}
		else if (conversation2.first > conversation1.first)
		{
			return 1;
		} else {
			return -1;
		}
	}
}
