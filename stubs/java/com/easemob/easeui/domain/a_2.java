// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated base of EaseEmojicon.
package com.easemob.easeui.domain;

public class a_2 {
	public enum Type {
		NORMAL, BIG_EXPRESSION
	}

	private final int icon;
	private final String emojiText;
	private final Type type;
	private final String identityCode;

	public a_2(int icon, String emojiText, Type type, String identityCode) {
		this.icon = icon;
		this.emojiText = emojiText;
		this.type = type;
		this.identityCode = identityCode;
	}

	/** Drawable of the emoji, or 0 when its text (a Unicode emoji) shows it. */
	public int getIcon() {
		return icon;
	}

	public String getEmojiText() {
		return emojiText;
	}

	public Type getType() {
		return type;
	}

	/** Id of a big expression (sent as em_expression_id). */
	public String getIdentityCode() {
		return identityCode;
	}
}
