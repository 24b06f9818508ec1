// Stand-in for the Easemob chat SDK (not served by any registry): a group. There is one object per group,
// changed in place by EMGroupManager, so screens that hold it see renames and member changes.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup extends EMMultiUserChatRoomModelBase {
	boolean allowInvites;
	final Set<String> blockedBy = new HashSet<String>();

	public String getGroupId() {
		return id;
	}

	public String getGroupName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public synchronized int getAffiliationsCount() {
		return members.size();
	}

	public boolean isAllowInvites() {
		return allowInvites;
	}

	/** Whether the logged-in user blocks this group's messages. */
	public boolean getMsgBlocked() {
		return isBlockedBy(EMChatManager.getInstance().getCurrentUser());
	}

	synchronized boolean isBlockedBy(String user) {
		return blockedBy.contains(user);
	}

	synchronized void addMembers(String[] users) {
		for (String user : users) {
			if (!members.contains(user)) {
				members.add(user);
			}
		}
	}

	synchronized boolean removeMember(String user) {
		blockedBy.remove(user);
		return members.remove(user);
	}
}
