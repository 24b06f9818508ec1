/*
 * Parcelable holder for a folder or subject entry: identity (id, name, type, subtype), display
 * flags, subscription and privacy ints, keyword limits and a sort weight. Five constructors set
 * the id alone or with a recommend value, a name, or a name and type, leaving every other field at
 * its default. writeToParcel flattens most fields to ints and strings in a fixed order that the
 * reader behind CREATOR must mirror. Several accessor names differ from their fields
 * (getModuletype, getNewflag, getF_classify_id, getMaxkeyword, getMaxkeyperson), so reflection
 * sees those names as the properties.
 */
package dortadex.tyfu.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only subtype has an explicit default, the empty string; name, url, tagname, remark, type,
 * hostids and subjectids start as null, and every numeric and boolean field starts at 0 or false.
 */
public class Folder implements Parcelable{

	String name;// 名称，
	int id;

	// 自定义字段	
	int moduleType;
	String url;
	String tagname;
	// 简介
	String remark;
	int siterank;
	int fClassifyId;
	int status;
	boolean haveExtral;// 是否有额外处理的数据
	String type;
	 
	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	int tsource;
	int subscribe;
	boolean showProgressbar;//是否显示滚动条    
	boolean showNew;
	String subtype="";
	int isEvent;// 0：不是事件;//1：是事件
	/**
	 * isalert, position and newF, together with weight, hostids and subjectids, are not written by
	 * writeToParcel, so they do not survive a trip through a Parcel.
	 */
	private int isalert;
	private int position;
	private int newF;
	int addWeibo;
	
	int isadd;//是否添加过
    int isprivate;
    
    int matchpattern;
    int offset;
    
    int notEditApp; //0---客户端可以编辑，1---客户端不可以编辑
    
    int ispublic;
    
    int version;//版本号
    
    int newFlag;//是否更新0-非更新1-新更新
    
    int recommend;
    
    private String hostids;//当前专题the host of websites
    private String subjectids;//当前专题的相关专题IDs
    
    int maxKeyword;
    int maxKeyPerson ;
    int weight;//排序权重

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
    
     
    
	public Folder() {
		super();
	}

	public Folder(int id) {
		super();
		this.id = id;
	}

	/**
	 * Sets only id and recommend; the name stays null.
	 */
	public Folder(int id, int recommend) {
		super();
		this.id = id;
		this.recommend = recommend;
	}
	
	public Folder(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public Folder(int id, String name, String type) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
	}
	
	public int getIsEvent() {
		return isEvent;
	}

	public void setIsEvent(int isEvent) {
		this.isEvent = isEvent;
	}

	public int getIsalert() {
		return isalert;
	}

	public void setIsalert(int isalert) {
		this.isalert = isalert;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getNewF() {
		return newF;
	}

	public void setNewF(int newF) {
		this.newF = newF;
	}

	public int getAddWeibo() {
		return addWeibo;
	}

	public void setAddWeibo(int addWeibo) {
		this.addWeibo = addWeibo;
	}

	public int getNewflag() {
		return newFlag;
	}

	public void setNewflag(int newFlag) {
		this.newFlag = newFlag;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getIspublic() {
		return ispublic;
	}

	public void setIspublic(int ispublic) {
		this.ispublic = ispublic;
	}

	public int getNotEditApp() {
		return notEditApp;
	}

	public void setNotEditApp(int notEditApp) {
		this.notEditApp = notEditApp;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getMatchpattern() {
		return matchpattern;
	}

	public void setMatchpattern(int matchpattern) {
		this.matchpattern = matchpattern;
	}

	public int getIsprivate() {
		return isprivate;
	}
	
	public void setIsprivate(int isprivate) {
		this.isprivate = isprivate;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getSubjectids() {
		return subjectids;
	}
	
	public void setSubjectids(String subjectids) {
		this.subjectids = subjectids;
	}
	
	public String getHostids() {
		return hostids;
	}

	public void setHostids(String hostids) {
		this.hostids = hostids;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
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
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getModuletype() {
		return moduleType;
	}

	public void setModuletype(int moduletype) {
		this.moduleType = moduletype;
	}

	public int getSiterank() {
		return siterank;
	}

	public void setSiterank(int siterank) {
		this.siterank = siterank;
	}

	public int getF_classify_id() {
		return fClassifyId;
	}

	public void setF_classify_id(int f_classify_id) {
		this.fClassifyId = f_classify_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isHaveExtral() {
		return haveExtral;
	}

	public void setHaveExtral(boolean haveExtral) {
		this.haveExtral = haveExtral;
	}
	
	public int getTsource() {
		return tsource;
	}

	public void setTsource(int tsource) {
		this.tsource = tsource;
	}

	public boolean isShowProgressbar() {
		return showProgressbar;
	}

	public void setShowProgressbar(boolean showProgressbar) {
		this.showProgressbar = showProgressbar;
	}

	public boolean isShowNew() {
		return showNew;
	}

	public void setShowNew(boolean showNew) {
		this.showNew = showNew;
	}
	
	public int getIsadd() {
		return isadd;
	}

	public void setIsadd(int isadd) {
		this.isadd = isadd;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getMaxkeyword() {
		return maxKeyword;
	}
	public void setMaxkeyword(int maxkeyword) {
		this.maxKeyword = maxkeyword;
	}
	public int getMaxkeyperson() {
		return maxKeyPerson;
	}
	public void setMaxkeyperson(int maxkeyperson) {
		this.maxKeyPerson = maxkeyperson;
	}

	/**
	 * Shows only the name and the two keyword limits, so folders with equal names and limits print
	 * alike.
	 */
	@Override
	public String toString() {
		return "Folder [name=" + name + ", maxkeyword=" + maxKeyword
				+ ", maxkeyperson=" + maxKeyPerson + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the wire format: id, name, moduleType, type, url, tagname, remark, then
	 * ints from siterank through isEvent, then subtype last. Inserting or reordering a write
	 * without making the same change in the reader misreads every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {

		dest.writeInt(id);
		dest.writeString(name);
	
		dest.writeInt(moduleType);
		dest.writeString(type);
		dest.writeString(url);
		dest.writeString(tagname);
		dest.writeString(remark);
		dest.writeInt(siterank);
		dest.writeInt(fClassifyId);
		dest.writeInt(status);
		// Booleans go out as 1 for true and 0 for false, here and for showProgressbar and showNew,
		// so the reader has to turn each int back into a boolean.
		dest.writeInt(haveExtral?1:0);
		dest.writeInt(tsource);
		dest.writeInt(subscribe);
		dest.writeInt(showProgressbar?1:0);
		dest.writeInt(showNew?1:0);
		
		dest.writeInt(isadd);
		dest.writeInt(recommend);
		dest.writeInt(maxKeyword);
		dest.writeInt(maxKeyPerson);
		
		dest.writeInt(isprivate);
		dest.writeInt(matchpattern);
		dest.writeInt(offset);
		dest.writeInt(notEditApp);
		dest.writeInt(ispublic);
		dest.writeInt(version);
		dest.writeInt(newFlag);
		dest.writeInt(addWeibo);
		dest.writeInt(isEvent);
		// subtype is written last, so a field added after it must also be read after it.
		dest.writeString(subtype);
	}
	
	/**
	 * The framework looks up this static field by name to rebuild instances, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Folder> CREATOR = new FolderCreator();
}
