// Stand-in for the Easemob chat SDK (not served by any registry): groups kept in memory on this device.
// The logged-in user sees the groups he is a member of; the "server" calls act at once on the same objects
// and check the rights the service checks (only the owner adds, removes, renames or dissolves).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private long lastId;

	EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	synchronized EMGroup findGroup(String groupId) {
		return groups.get(groupId);
	}

	/** The group if the logged-in user is a member, else null. */
	public synchronized EMGroup getGroup(String groupId) {
		EMGroup group = groups.get(groupId);
		return group != null && group.getMembers().contains(currentUser()) ? group : null;
	}

	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.getMembers().contains(currentUser())) {
				list.add(group);
			}
		}
		return list;
	}

	/** Groups are never out of memory here, so there is nothing to read. */
	public void loadAllGroups() {
	}

	/** The group, for its members only (the groups are private). */
	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return memberGroup(groupId);
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		checkLoggedIn();
		return getAllGroups();
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public synchronized EMGroup createPrivateGroup(String name, String desc, String[] members, boolean allowInvites,
			int maxUsers) throws EaseMobException {
		checkLoggedIn();
		EMGroup group = new EMGroup();
		lastId = Math.max(lastId + 1, System.currentTimeMillis());
		group.setId(String.valueOf(lastId));
		group.setName(name);
		group.setOwner(currentUser());
		group.description = desc;
		group.maxUsers = maxUsers;
		group.allowInvites = allowInvites;
		group.addMembers(new String[] { currentUser() });
		checkRoom(group, members);
		group.addMembers(members);
		groups.put(group.getGroupId(), group);
		return group;
	}

	public synchronized void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
		EMGroup group = ownGroup(groupId);
		checkRoom(group, users);
		group.addMembers(users);
	}

	public synchronized void inviteUser(String groupId, String[] users, String reason) throws EaseMobException {
		EMGroup group = memberGroup(groupId);
		if (!group.isAllowInvites() && !currentUser().equals(group.getOwner())) {
			throw new EaseMobException("only the owner may invite to this group");
		}
		checkRoom(group, users);
		group.addMembers(users);
	}

	public synchronized void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMGroup group = ownGroup(groupId);
		if (username.equals(group.getOwner()) || !group.removeMember(username)) {
			throw new EaseMobException(username + " cannot be removed");
		}
	}

	public synchronized void exitFromGroup(String groupId) throws EaseMobException {
		EMGroup group = memberGroup(groupId);
		if (currentUser().equals(group.getOwner())) {
			throw new EaseMobException("the owner cannot leave; dissolve the group instead");
		}
		group.removeMember(currentUser());
	}

	public synchronized void exitAndDeleteGroup(String groupId) throws EaseMobException {
		ownGroup(groupId);
		groups.remove(groupId);
	}

	public synchronized void changeGroupName(String groupId, String name) throws EaseMobException {
		ownGroup(groupId).setName(name);
	}

	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		EMGroup group = memberGroup(groupId);
		if (currentUser().equals(group.getOwner())) {
			throw new EaseMobException("the owner cannot block his group");
		}
		synchronized (group) {
			group.blockedBy.add(currentUser());
		}
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		EMGroup group = memberGroup(groupId);
		synchronized (group) {
			group.blockedBy.remove(currentUser());
		}
	}

	/**
	 * Group events come from changes that other clients make; on this device every change is the logged-in
	 * user's own, for which the service sends no event, so listeners are not kept.
	 */
	public void addGroupChangeListener(GroupEventListener listener) {
	}

	public void removeGroupChangeListener(GroupEventListener listener) {
	}

	private String currentUser() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	private void checkLoggedIn() throws EaseMobException {
		if (!EMChatManager.getInstance().isConnected()) {
			throw new EaseMobException("not logged in");
		}
	}

	private EMGroup memberGroup(String groupId) throws EaseMobException {
		checkLoggedIn();
		EMGroup group = getGroup(groupId);
		if (group == null) {
			throw new EaseMobException("not a member of group " + groupId);
		}
		return group;
	}

	private EMGroup ownGroup(String groupId) throws EaseMobException {
		EMGroup group = memberGroup(groupId);
		if (!currentUser().equals(group.getOwner())) {
			throw new EaseMobException("only the owner may do this");
		}
		return group;
	}

	private void checkRoom(EMGroup group, String[] users) throws EaseMobException {
		List<String> all = group.getMembers();
		for (String user : Arrays.asList(users)) {
			if (!all.contains(user)) {
				all.add(user);
			}
		}
		if (group.maxUsers > 0 && all.size() > group.maxUsers) {
			throw new EaseMobException("the group is full");
		}
	}
}
