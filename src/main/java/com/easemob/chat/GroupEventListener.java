package com.easemob.chat;

/**
 * Receives group events. Invitation callbacks cover someone being invited, and application
 * callbacks cover someone asking to join. There are no default methods, so an implementer must
 * supply all eight. The name onInvitationAccpted must be matched exactly as spelled.
 */
public interface GroupEventListener {

	/**
	 * 群解散
	 * 
	 * @param groupId
	 *            群组id
	 * @param changer
	 *            群组解散的执行人
	 */
	public void onGroupDestroy(String groupId, String changer);

	/**
	 * 群成员被删除
	 * 
	 * @param groupId
	 *            群组id
	 * @param username
	 *            群组成员的名称
	 */
	public void onUserRemoved(String groupId, String username);

	/**
	 * 收到受邀请消息
	 * 
	 * @param groupId
	 *            群组id
	 * @param groupname
	 *            群组名称
	 * @param inviter
	 *            邀请人
	 * @param reason
	 *            邀请理由
	 */
	public void onInvitationReceived(String groupId, String groupname, String inviter, String reason);

	/**
	 * 收到申请加入群聊消息
	 * 
	 * @param groupId
	 *            群id
	 * @param groupname
	 *            群聊名称
	 * @param username
	 *            申请人
	 * @param reason
	 *            申请原因
	 */
	public void onApplicationReceived(String groupId, String groupname, String username, String reason);

	/**
	 * 收到接受加入群请求
	 * 
	 * @param groupId
	 *            群组id
	 * @param groupname
	 *            群名称
	 * @param accepter
	 *            接受邀请者
	 */
	public void onApplicationAccept(String groupId, String groupname, String accepter);

	/**
	 * 收到拒绝加入群聊消息
	 * 
	 * @param groupId
	 *            群id
	 * @param groupname
	 *            群名称
	 * @param decliner
	 *            拒绝者
	 * @param reason
	 *            拒绝理由
	 */
	public void onApplicationDeclined(String groupId, String groupname, String decliner, String reason);

	/**
	 * 收到接受加入群聊邀请
	 * 
	 * @param groupId
	 *            群组id
	 * @param groupname
	 *            群聊名称
	 * @param invitee
	 *            接收人
	 */
	public void onInvitationAccpted(String groupId, String groupname, String invitee);

	/**
	 * 收到已拒绝加入群聊邀请
	 * 
	 * @param groupId
	 *            群组id
	 * @param groupname
	 *            群聊名称
	 * @param decliner
	 *            拒绝人
	 */
	public void onInvitationDeclined(String groupId, String groupname, String decliner);

}
