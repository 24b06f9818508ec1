/*
 * Plain holder for one list category: an int id, a display name and an int site type, each read
 * and written through a getter and setter.
 */
package dortadex.tyfu.android.entity;

/**
 * 列表实体类
 */
public class Category {

	private int id;//id

	private String name;//名称

	private int sitetype;

	public int getSitetype() {
		return sitetype;
	}

	public void setSitetype(int sitetype) {
		this.sitetype = sitetype;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
