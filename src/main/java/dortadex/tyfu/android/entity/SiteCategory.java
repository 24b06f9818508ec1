/*
 * Serializable group of selectable sites, holding an id, a label, a parent id, a region id and a
 * list of ProvinceInfo children. getChildrenSelectCount tallies how many of those children are
 * checked.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;
import java.util.List;

public class SiteCategory implements Serializable {
	private int id;
	private String text;
	private int f_parent_id;
	private String f_region_id;
	private List<ProvinceInfo> children;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getF_parent_id() {
		return f_parent_id;
	}
	public void setF_parent_id(int f_parent_id) {
		this.f_parent_id = f_parent_id;
	}
	
	public List<ProvinceInfo> getChildren() {
		return children;
	}
	public void setChildren(List<ProvinceInfo> children) {
		this.children = children;
	}
	public String getF_region_id() {
		return f_region_id;
	}
	public void setF_region_id(String f_region_id) {
		this.f_region_id = f_region_id;
	}
	/**
	 * Counts the children whose isChecked is true, and returns 0 when children is null or empty.
	 * For example, three children with two checked gives 2.
	 */
	public int getChildrenSelectCount(){
		int selectedNum = 0;
		if(children != null && children.size() > 0){
			for(ProvinceInfo provinceInfo : children){
				if(provinceInfo.isChecked()){
					selectedNum++;
				}
			}
		}
		return selectedNum;
	}
}
