/*
 * Serializable pair of a server IP and a server name, both strings that stay null unless set
 * through the two-argument constructor or the setters.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class ServerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String servIP, servName;

	public ServerInfo() {
		super();
	}

	public ServerInfo(String servIP, String servName) {
		super();
		this.servIP = servIP;
		this.servName = servName;
	}

	public String getServIP() {
		return servIP;
	}

	public void setServIP(String servIP) {
		this.servIP = servIP;
	}

	public String getServName() {
		return servName;
	}

	public void setServName(String servName) {
		this.servName = servName;
	}

}
