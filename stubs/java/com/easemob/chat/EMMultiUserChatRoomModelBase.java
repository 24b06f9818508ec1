// Stand-in for the Easemob chat SDK (not served by any registry): common fields of groups and chat rooms.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMMultiUserChatRoomModelBase {
	String id;
	String name;
	String owner;
	String description;
	int maxUsers;
	int affiliationsCount;
	final List<String> members = new ArrayList<String>();

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public synchronized void setMembers(List<String> members) {
		this.members.clear();
		this.members.addAll(members);
		affiliationsCount = members.size();
	}
}
