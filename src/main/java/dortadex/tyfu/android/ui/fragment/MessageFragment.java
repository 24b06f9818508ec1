package dortadex.tyfu.android.ui.fragment;

/**
 * 消息中心的返回键: a message list (SysMsgActivity) returns KEY_CHANGED=true when it changed what
 * is read; the message centre reads the same key as IntentExtraKeys.msgNoticeKey.
 */
public class MessageFragment {
	public static final String KEY_CHANGED = "msgnotice";
}
