/*
 * Record that ties a user id to a fids string and a creation time, plus the record's own id. All
 * four fields are strings and start null.
 */
package dortadex.tyfu.android.entity;

public class UserFavorite {
	private String id;
	private String fUserId;
	private String fids;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getF_user_id() {
		return fUserId;
	}

	public void setF_user_id(String fUserId) {
		this.fUserId = fUserId;
	}

	public String getFids() {
		return fids;
	}

	public void setFids(String fids) {
		this.fids = fids;
	}

	public String getCreatetime() {
		return createTime;
	}

	public void setCreatetime(String createTime) {
		this.createTime = createTime;
	}

}
