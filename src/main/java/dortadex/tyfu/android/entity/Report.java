/*
 * Mutable record of one article-like item: module, user and item ids, title, name, two URLs, type,
 * content, image link, summary, visit count and release status. It is filled either field by field
 * through setters after the no-argument constructor, or mostly in one step through the long
 * constructor. toString renders the fields for logging.
 */
package dortadex.tyfu.android.entity;

public class Report {
	private String name;
	private int f_module_id;
	private int f_user_id;
	private int id;
	private int num;
	/**
	 * Empty string rather than null while the no-argument constructor is used and no setter has
	 * run.
	 */
	private String optime = "";
	private int opuser_id;
	private int status;
	private String title;
	private String url;
	private String type;
	private String content;
	private String imglink;
	/**
	 * Like optime, this starts as an empty string until a constructor argument or setter replaces
	 * it.
	 */
	private String summary = "";
	private int visitcount;
	private String html_url;
	private int releasestatus;

	public Report() {
		super();
	}

	/**
	 * Sets thirteen fields in the order given. num, opuser_id and status stay 0 and content stays
	 * null, so those are set only through their setters. Passing null for optime or summary
	 * replaces their empty-string defaults with null.
	 */
	public Report(int f_module_id, int f_user_id, int id, String name, String optime,
			String title, String url,String type,String imglink,String summary,int visitcount,
			String html_url,int releasestatus) {
		super();
		this.f_module_id = f_module_id;
		this.f_user_id = f_user_id;
		this.id = id;
		this.name = name;
		this.optime = optime;
		this.title = title;
		this.url = url;
		this.type = type;
		this.imglink = imglink;
		this.summary = summary;
		this.visitcount = visitcount;
		this.html_url = html_url;
		this.releasestatus = releasestatus;
	}

	public int getReleasestatus() {
		return releasestatus;
	}

	public void setReleasestatus(int releasestatus) {
		this.releasestatus = releasestatus;
	}

	public String getHtml_url() {
		return html_url;
	}

	public void setHtml_url(String html_url) {
		this.html_url = html_url;
	}

	public String getImglink() {
		return imglink;
	}

	public void setImglink(String imglink) {
		this.imglink = imglink;
	}

	public int getVisitcount() {
		return visitcount;
	}

	public void setVisitcount(int visitcount) {
		this.visitcount = visitcount;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getF_module_id() {
		return f_module_id;
	}

	public void setF_module_id(int f_module_id) {
		this.f_module_id = f_module_id;
	}

	public int getF_user_id() {
		return f_user_id;
	}

	public void setF_user_id(int f_user_id) {
		this.f_user_id = f_user_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	public int getOpuser_id() {
		return opuser_id;
	}

	public void setOpuser_id(int opuser_id) {
		this.opuser_id = opuser_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Includes every field except visitcount. content is printed in full, so the result can be
	 * long for items that carry body text.
	 */
	@Override
	public String toString() {
		return "Report [f_module_id=" + f_module_id + ", f_user_id=" + f_user_id + ", id=" + id + ", name=" + name + ", num=" + num + ", optime="
				+ optime + ", opuser_id=" + opuser_id + ", status=" + status + ", title=" + title + ", url=" + url + ", type=" + type + ", content="
				+ content + ", imglink=" + imglink + ", summary=" + summary + ", html_url=" + html_url + ", releasestatus=" + releasestatus + "]";
	}

}
