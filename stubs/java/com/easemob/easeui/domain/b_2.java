// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated emoji group.
package com.easemob.easeui.domain;

import java.util.List;

public class b_2 {
	private final int icon;
	private final List<EaseEmojicon> emojicons;

	public b_2(int icon, List<EaseEmojicon> emojicons) {
		this.icon = icon;
		this.emojicons = emojicons;
	}

	public int getIcon() {
		return icon;
	}

	public List<EaseEmojicon> getEmojiconList() {
		return emojicons;
	}
}
