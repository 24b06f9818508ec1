/*
 * Mutable serializable record holding an id, name, text, an int type and a selection flag, each
 * with a plain getter and setter. Subclasses build on it, and ColumnItem2 overrides its id, name
 * and type accessors.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class BaseItem implements Serializable {
	/**
	 * id, name and text start as empty strings, so their getters return non-null values until a
	 * setter is passed null.
	 */
	private String id = "";
	private String name = "";
	private String text = "";
	private int type;
	private boolean selected;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
