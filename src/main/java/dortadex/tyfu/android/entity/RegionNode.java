/*
 * Same shape as RegionItem: BaseItem plus parent id and region id strings that default to empty,
 * reached through the F_-prefixed accessors.
 */
package dortadex.tyfu.android.entity;

public class RegionNode extends BaseItem {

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
