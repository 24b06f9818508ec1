/*
 * Record of an id, a folder id, a pubdate, a value and an attr, with a toString for logging.
 */
package dortadex.tyfu.android.entity;

public class SeminarInfo {
	/**
	 * The printed labels differ from the field names: pubdate prints as optime and value as
	 * yesterday_amount, and attr is not printed at all.
	 */
	@Override
	public String toString() {
		return "SeminarInfo [id=" + id + ", f_folder_id=" + fFolderId
				+ ", optime=" + pubdate + ", yesterday_amount=" + value + "]";
	}

	private int id;
	private int fFolderId;
	/**
	 * pubdate and value are strings with no initializer, so toString shows null for them until
	 * they are set.
	 */
	private String pubdate;
	private String value;
	private int attr;

	public int getAttr() {
		return attr;
	}

	public void setAttr(int attr) {
		this.attr = attr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getF_folder_id() {
		return fFolderId;
	}

	public void setF_folder_id(int fFolderId) {
		this.fFolderId = fFolderId;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
