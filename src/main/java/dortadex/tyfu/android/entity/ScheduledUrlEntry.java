/*
 * Record of a scheduled URL: an id, a folder id, start and end time strings, a url and an action
 * string. The constructor sets all six at once, and setters can change each one afterward.
 */
package dortadex.tyfu.android.entity;

public class ScheduledUrlEntry {
	private String id;
	private String folderId;
	private String startTime;
	private String endTime;
	private String url;
	private String uAction;

	/**
	 * Arguments come in the order id, folderId, startTime, endTime, url, uAction. The times are
	 * stored as given, with no parsing and no check that start comes before end.
	 */
	public ScheduledUrlEntry(String id, String folderId, String startTime,
			String endTime, String url, String uAction) {
		this.id = id;
		this.folderId = folderId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.url = url;
		this.uAction = uAction;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFolder_id() {
		return folderId;
	}

	public void setFolder_id(String folderId) {
		this.folderId = folderId;
	}

	public String getStart_time() {
		return startTime;
	}

	public void setStart_time(String startTime) {
		this.startTime = startTime;
	}

	public String getEnd_time() {
		return endTime;
	}

	public void setEnd_time(String endTime) {
		this.endTime = endTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The action is a free string, and nothing in this class restricts its values.
	 */
	public String getU_action() {
		return uAction;
	}

	public void setU_action(String uAction) {
		this.uAction = uAction;
	}
}
