/*
 * Holds one tag-like website entry with an id, name, flag, URL, type, English and display names, a
 * host value and a checked state, read and written only through getters and setters. The website
 * id is kept as a string here, and the private fields are declared after the accessors that use
 * them.
 */
package dortadex.tyfu.android.entity;

public class Website {
	/*
	 * "tag": [ { "id": "353", "flag": "0",//log, nst "name": "android",
	 * "f_type_id": "4",//website type/word type/wechat type "url": "java" }, ]
	 * } }
	 */

	/**
	 * 英文名称
	 */
	private String ename;
	private boolean checked;
	private String displayname;
	/**
	 * 微信的搜索接口显示出的账号，必传参数
	 */
	private String host;
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getF_website_id() {
		return fWebsiteId;
	}

	public void setF_website_id(String f_website_id) {
		this.fWebsiteId = f_website_id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * type is an int that defaults to 0, while the other identifiers are strings that default to
	 * null.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String fWebsiteId;
	private String flag;
	private String id;
	private String name;
	private int type;
	private String url;

}
