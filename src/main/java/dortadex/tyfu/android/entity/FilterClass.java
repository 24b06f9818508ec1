/*
 * Parcelable holder for a filter entry with an id, name, selection flag, status, op time and
 * parent id.
 */
package dortadex.tyfu.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterClass implements Parcelable {
	int id;
	String name;
	boolean selected;
	// 自定义字段
	int status;
	String optime;
	int parentId;// 父目录id，
	
	
 
	

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	public int getF_parent_id() {
		return parentId;
	}

	public void setF_parent_id(int f_parent_id) {
		this.parentId = f_parent_id;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order id, name, selected, status, optime, parentId; the reader held by CREATOR
	 * has to consume the same types in the same order, or every later field shifts. selected
	 * travels as a one-element boolean array, so it must be read back as an array.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeBooleanArray(new boolean[] { selected });
		dest.writeInt(status);
		dest.writeString(optime);
		dest.writeInt(parentId);
	}

	public static final Parcelable.Creator<FilterClass> CREATOR = new FilterClassCreator();
}
