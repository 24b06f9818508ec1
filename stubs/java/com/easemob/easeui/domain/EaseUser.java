// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): a contact.
package com.easemob.easeui.domain;

public class EaseUser implements Cloneable {
	private final String username;
	private String nick;
	private String avatar;
	private String initialLetter;
	private boolean checked;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	/** The nick, or the user name while there is none. */
	public String getNick() {
		return nick == null ? username : nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public EaseUser clone() {
		try {
			return (EaseUser) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
