/*
 * BaseItem with an added int status, zero by default, read and written through getStatus and
 * setStatus.
 */
package dortadex.tyfu.android.entity;

public class StatusItem extends BaseItem {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
