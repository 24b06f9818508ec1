// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated name of
// EaseCustomChatRowProvider.
package com.easemob.easeui.widget.a;

import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

public interface x extends EaseCustomChatRowProvider {
}
