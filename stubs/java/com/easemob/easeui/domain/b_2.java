// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated emoji group.
package com.easemob.easeui.domain;

import java.util.List;

public class b_2 {
	private final List<EaseEmojicon> emojicons;

	/** The icon would label the group's tab; the panel shows all groups in one grid. */
	public b_2(int icon, List<EaseEmojicon> emojicons) {
		this.emojicons = emojicons;
	}

	public List<EaseEmojicon> getEmojiconList() {
		return emojicons;
	}
}
