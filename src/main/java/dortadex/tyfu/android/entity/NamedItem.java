/*
 * Plain record of id, name and display name strings, each starting empty. The display name is read
 * and written through getDisplayname and setDisplayname.
 */
package dortadex.tyfu.android.entity;

public class NamedItem {

	private String id = "";
	private String name = "";
	private String displayName = "";

	public String getDisplayname() {
		return displayName;
	}

	public void setDisplayname(String displayName) {
		this.displayName = displayName;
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

}
