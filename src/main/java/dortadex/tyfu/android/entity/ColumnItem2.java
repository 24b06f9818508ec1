/*
 * Column record that extends BaseItem with a website id, a flag, a url, parent and region fields,
 * and a checked flag. It overrides the id, name and type accessors to use its own fields, so the
 * inherited id, name and type fields stay untouched.
 */
package dortadex.tyfu.android.entity;

public class ColumnItem2 extends BaseItem {
	private int websiteId;
	private int flag;
	private String id2;
	private String name2;
	private String parentName = "";
	private int type2;
	/**
	 * parentId defaults to the string "0", while parentName, parentHost and regionId default to
	 * empty strings.
	 */
	private String parentId = "0";
	private String parentHost = "";
	private String url;
	private String regionId = "";
	/**
	 * checked is separate from the inherited selected flag, and each has its own accessor pair.
	 */
	private boolean checked;

	public String getF_parent_host() {
		return parentHost;
	}

	public void setF_parent_host(String parentHost) {
		this.parentHost = parentHost;
	}

	public String getF_parent_id() {
		return parentId;
	}

	public void setF_parent_id(String parentId) {
		this.parentId = parentId;
	}

	public String getF_region_id() {
		return regionId;
	}

	public void setF_region_id(String regionId) {
		this.regionId = regionId;
	}

	public String getF_parent_name() {
		return parentName;
	}

	public void setF_parent_name(String parentName) {
		this.parentName = parentName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getF_website_id() {
		return websiteId;
	}

	public void setF_website_id(int websiteId) {
		this.websiteId = websiteId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Returns id2, which is null until setId is called, unlike BaseItem's empty-string default.
	 */
	@Override
	public String getId() {
		return id2;
	}

	@Override
	public void setId(String id) {
		this.id2 = id;
	}

	@Override
	public String getName() {
		return name2;
	}

	@Override
	public void setName(String name) {
		this.name2 = name;
	}

	@Override
	public int getType() {
		return type2;
	}

	@Override
	public void setType(int type) {
		this.type2 = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints only the overridden id, name and type plus the website id, flag and url; the parent,
	 * region and checked fields are left out.
	 */
	@Override
	public String toString() {
		return "Column [f_website_id=" + websiteId + ", flag=" + flag + ", id="
				+ id2 + ", name=" + name2 + ", type=" + type2 + ", url=" + url
				+ "]";
	}

}
