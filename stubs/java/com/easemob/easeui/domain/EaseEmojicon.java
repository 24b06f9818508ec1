// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): an emoji or big expression.
package com.easemob.easeui.domain;

public class EaseEmojicon extends a_2 {
	/** A normal emoji shown by its text. */
	public EaseEmojicon(String emojiText) {
		super(0, emojiText, Type.NORMAL, null);
	}

	public EaseEmojicon(int icon, String emojiText, Type type, String identityCode) {
		super(icon, emojiText, type, identityCode);
	}
}
