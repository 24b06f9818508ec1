/*
 * Extends BaseItem with parent id and region id strings, both empty by default, which are reached
 * through getF_ and setF_ style accessors.
 */
package dortadex.tyfu.android.entity;

public class RegionItem extends BaseItem {

	private String parentId = "";
	private String regionId = "";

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

}
