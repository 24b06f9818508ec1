/*
 * Holds one column of a website as the server describes it, keyed by its own id and linked to a
 * site through fWebsiteId, and converts itself into two other view objects. getSiteBean builds a
 * site object from the website fields; getColumn builds a column object from the column fields and
 * always marks it checked.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape,
 * and any change to fields or methods alters it.
 */
public class ColumnItem implements Serializable{

	/*
	 *  "url": "a",//网站地址
              "webname": "a",//网站名称
              "jsurl": "a",//网站js地址
              "f_website_id": 1,//网站ID
              "name": "热点新闻",//栏目名称
              "id": 1,//栏目ID
              "status": 0,//状态，0:新建，1:enable, 2: waiting, 3:disable
              "f_type_id": 1//文档模型ID
	 */
	
	
	private String url;
	private String webname;
	private String jsurl;
	private int fWebsiteId;
	private String name;
	private int id;
	private int status;// 0:新建，1:enable, 2: waiting, 3:disable 4. 5,6数据为改栏目的其它状态
	private int fTypeId;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWebname() {
		return webname;
	}
	public void setWebname(String webname) {
		this.webname = webname;
	}
	public String getJsurl() {
		return jsurl;
	}
	public void setJsurl(String jsurl) {
		this.jsurl = jsurl;
	}
	public int getF_website_id() {
		return fWebsiteId;
	}
	public void setF_website_id(int f_website_id) {
		this.fWebsiteId = f_website_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getF_type_id() {
		return fTypeId;
	}
	public void setF_type_id(int f_type_id) {
		this.fTypeId = f_type_id;
	}
	
	/**
	 * The label reads Subjects and leaves out url, webname, jsurl and the website id.
	 */
	@Override
	public String toString() {
		return "Subjects [name=" + name + ", id=" + id + ", status=" + status
				+ ", f_type_id=" + fTypeId + "]";
	}
	
	public ColumnItem() {
		super();
	}

	public ColumnItem(String name, int id, int status, int f_type_id) {
		super();
		this.name = name;
		this.id = id;
		this.status = status;
		this.fTypeId = f_type_id;
	}
	
	/**
	 * Converts the int website id to text by concatenation, e.g. 12 becomes "12", and passes
	 * jsurl, not url, as the site's URL.
	 */
	public ProvinceInfo getSiteBean() {
		ProvinceInfo site=new ProvinceInfo();
		site.setId(this.fWebsiteId+"");
		site.setName(this.webname);
		site.setUrl(this.jsurl);
		return site;
	}
	
	/**
	 * The column is always created checked, and its id is the int id turned into text the same
	 * way.
	 */
	public ColumnItem2 getColumn() {
		ColumnItem2 col=new ColumnItem2();
		col.setChecked(true);
		col.setId(this.id+"");
		col.setName(this.name);
		col.setUrl(this.url);
		
		return col;
		
	}
	
	
	
}
