/*
 * Selectable site entry that extends BaseItem and backs the overridden id, text and name accessors
 * with its own fields id, text2 and name3. It also carries a checked flag, a parent id, a region
 * id, a URL and a list of selected column items. SiteCategory counts how many of its children have
 * the checked flag set.
 */
package dortadex.tyfu.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择站点实体
 * 
 */
public class ProvinceInfo extends BaseItem {
	
	private String id;
	private String text2;
	private String name3;
	private int f_parent_id;
	private String f_region_id;
	/**
	 * Selection state; SiteCategory.getChildrenSelectCount counts the children for which this is
	 * true.
	 */
	private boolean checked;
	/**
	 * Starts as an empty list rather than null, so callers can add to it before any setter call.
	 */
	private List<ColumnItem2> selectedColumnList = new ArrayList<ColumnItem2>();
	
	private String url;
	public List<ColumnItem2> getSelectedColumnList() {
		return selectedColumnList;
	}
	public void setSelectedColumnList(List<ColumnItem2> selectedColumnList) {
		this.selectedColumnList = selectedColumnList;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getF_region_id() {
		return f_region_id;
	}
	public void setF_region_id(String f_region_id) {
		this.f_region_id = f_region_id;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public String getText() {
		return text2;
	}
	@Override
	public void setText(String text) {
		this.text2 = text;
	}

	public int getF_parent_id() {
		return f_parent_id;
	}
	public void setF_parent_id(int f_parent_id) {
		this.f_parent_id = f_parent_id;
	}
	@Override
	public String getName() {
		return name3;
	}
	@Override
	public void setName(String name) {
		this.name3 = name;
	}

}
