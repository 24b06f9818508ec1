/*
 * Serializable data holder for one article record: counters, text, source site, read and favourite
 * state, image data and read-tracking fields, each reached through a plain getter and setter pair.
 * Several accessors carry names unlike their fields (getImg_height reads imgHeight,
 * getF_article_id reads articleId, getA_type reads aType), so the bean property names that
 * reflection sees follow the accessors, not the fields. Apart from toString, no method does more
 * than store or return a field.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * All non-transient fields go into the serialized form, the two lists included, so serializing an
 * instance fails with NotSerializableException if either list or any of its elements is not
 * serializable.
 */
public class Article implements Serializable {

	/**
	 * Fixed at 1, so the stream identifier stays the same when fields are added or removed;
	 * changing a field's type can still keep older serialized instances from reading back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * optime : 文章刷新的时间
	 */

	private String reply = "0";// 评论数
	/**
	 * The reply, transmit and thumb counters are strings that start at "0" rather than null, so a
	 * fresh instance shows a zero count.
	 */
	private String transmit = "0";
	private String thumb = "0";
	/**
	 * Most string fields start as the empty string, so their getters return non-null until a
	 * setter is given null; subjectname, imgUrl, summary, readtime, md5id and lastupdated start as
	 * null, as do both lists.
	 */
	private String optime = "";
	private String content = "";
	private String id = "";
	/**
	 * status, isread and isfav are ints that default to 0; ischecked defaults to false.
	 */
	private int status;
	private String sumtext = "";
	private String title = "";
	private String url = "";
	private String websitename = "";
	private int isread;
	private String imglink = "";
	private int isfav;
	private String pubdate = "";
	private boolean ischecked;
	private String pubuser = "";
	private String subjectname;
	private List<LinkEntry> imglinks;
	// 加的字段 要看的
	private String wname = "";// wname
	private String ip = "";// ip
	private String urlmd5 = "";// urlmd5
	private String simdoc = "";// simdoc
	private String uuid = "";
	private int host;
	private int msgcode;
	private int imgWidth ;
	private int imgHeight;
	private String imgUrl;
	private String summary;//摘要
	private List<MenuItem> sites;
	private int articleId ;
	private int folderId ;
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getTransmit() {
		return transmit;
	}
	public void setTransmit(String transmit) {
		this.transmit = transmit;
	}
 
	/**
	 * Exposes imgHeight under the bean property name img_height; the width and URL accessors below
	 * follow the same pattern.
	 */
	public int getImg_height() {
		return imgHeight;
	}

	public void setImg_height(int img_height) {
		this.imgHeight = img_height;
	}

	public int getImg_width() {
		return imgWidth;
	}

	public void setImg_width(int img_width) {
		this.imgWidth = img_width;
	}

	public String getImg_url() {
		return imgUrl;
	}

	public void setImg_url(String img_url) {
		this.imgUrl = img_url;
	}

	/**
	 * Reads target, which is declared further down with an empty-string default.
	 */
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
	public List<MenuItem> getSites() {
		return sites;
	}

	public void setSites(List<MenuItem> sites) {
		this.sites = sites;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * articleId and folderId are reached as the f_article_id and f_folder_id properties, and both
	 * default to 0.
	 */
	public int getF_article_id() {
		return articleId;
	}

	public void setF_article_id(int f_article_id) {
		this.articleId = f_article_id;
	}

	public int getF_folder_id() {
		return folderId;
	}

	public void setF_folder_id(int f_folder_id) {
		this.folderId = f_folder_id;
	}

	public String getUuid() {
		return uuid;
	}
	public int getMsgcode() {
		return msgcode;
	}
	public void setMsgcode(int msgcode) {
		this.msgcode = msgcode;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSimdoc() {
		return simdoc;
	}

	public void setSimdoc(String simdoc) {
		this.simdoc = simdoc;
	}

	public String getUrlmd5() {
		return urlmd5;
	}

	public void setUrlmd5(String urlmd5) {
		this.urlmd5 = urlmd5;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getWname() {
		return wname;
	}

	public void setWname(String wname) {
		this.wname = wname;
	}

	public int getHost() {
		return host;
	}

	public void setHost(int host) {
		this.host = host;
	}

	/**
	 * The boolean getter is named isIschecked, so the derived bean property is ischecked.
	 */
	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSumtext() {
		return sumtext;
	}

	public void setSumtext(String sumtext) {
		this.sumtext = sumtext;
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

	public String getWebsitename() {
		return websitename;
	}

	public void setWebsitename(String websitename) {
		this.websitename = websitename;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public String getImglink() {
		return imglink;
	}

	public void setImglink(String imglink) {
		this.imglink = imglink;
	}

	public int getIsfav() {
		return isfav;
	}

	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}

	public String getPubuser() {
		return pubuser;
	}

	public void setPubuser(String pubuser) {
		this.pubuser = pubuser;
	}

	public List<LinkEntry> getImglinks() {
		return imglinks;
	}

	public void setImglinks(List<LinkEntry> imglinks) {
		this.imglinks = imglinks;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

	/**
	 * Read-tracking fields declared mid-class; aType and fType are exposed as a_type and f_type.
	 */
	private int readnumber;
	private int aType;
	private int fType;
	private String readtime;

	public int getReadnumber() {
		return readnumber;
	}

	public void setReadnumber(int readnumber) {
		this.readnumber = readnumber;
	}

	public int getA_type() {
		return aType;
	}

	public void setA_type(int a_type) {
		this.aType = a_type;
	}

	public int getF_type() {
		return fType;
	}

	public void setF_type(int f_type) {
		this.fType = f_type;
	}

	public String getReadtime() {
		return readtime;
	}

	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}

	/**
	 * readduration is a long, unlike the other numeric fields, and defaults to 0.
	 */
	public long getReadduration() {
		return readduration;
	}

	public void setReadduration(long readduration) {
		this.readduration = readduration;
	}

	public String getMd5id() {
		return md5id;
	}

	public void setMd5id(String md5id) {
		this.md5id = md5id;
	}

	/**
	 * Prints only id and title, so two articles that differ elsewhere can print the same text.
	 */
	@Override
	public String toString() {
		return "Article [id=" + id + ", title=" + title + "]";
	}

	private long readduration;
	private String md5id;
	private String target = "";
	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	/**
	 * Starts as null, unlike optime just above.
	 */
	private String lastupdated;

	public String getLastupdated() {
		return lastupdated;
	}

	public void setLastupdated(String lastupdated) {
		this.lastupdated = lastupdated;
	}


}
