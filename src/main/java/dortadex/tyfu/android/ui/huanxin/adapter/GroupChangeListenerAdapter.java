/*
 * Implements all eight group callbacks of the chat library's GroupEventListener as empty methods.
 * A listener can extend it and override only the events it handles, such as group destruction,
 * member removal, invitations or join applications.
 */
package dortadex.tyfu.android.ui.huanxin.adapter;

import com.easemob.chat.GroupEventListener;

/**
 * Group event listener that ignores every event; subclasses override the ones they need.
 */
public class GroupChangeListenerAdapter implements GroupEventListener {
    @Override
    public void onGroupDestroy(String groupId, String changer) {
    }
    
    @Override
    public void onUserRemoved(String groupId, String username) {
    }
    
    @Override
    public void onInvitationReceived(String groupId, String groupname, String inviter, String reason) {
    }
    
    @Override
    public void onApplicationReceived(String groupId, String groupname, String username, String reason) {
    }
    
    @Override
    public void onApplicationAccept(String groupId, String groupname, String accepter) {
    }
    
    @Override
    public void onApplicationDeclined(String groupId, String groupname, String decliner, String reason) {
    }
    
    @Override
    public void onInvitationAccpted(String groupId, String groupname, String invitee) {
    }
    
    @Override
    public void onInvitationDeclined(String groupId, String groupname, String decliner) {
    }
}
