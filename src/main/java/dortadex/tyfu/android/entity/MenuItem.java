/*
 * Serializable menu entry made of five strings: cname, icon, name, url and num, each with a getter
 * and setter.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class MenuItem implements Serializable {
	private String cname;
	private String icon;
	private String name;
	private String url;
	/**
	 * num is a String, and all five fields start null because none has an initializer.
	 */
	private String num;
	
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
