/*
 * Mutable record of a user's account and profile. It holds identity and names, enterprise names,
 * email, and location (province, city, district, region id and street). It also holds function and
 * role ids, department and position, payment type, create and due times, a photo path, and
 * hx-prefixed username, password and nickname strings. Only id, isAdmin and fRegionId are ints;
 * the rest are strings, which start null. Many accessor names join words in lower case or use an
 * underscore form, such as getPhoto_path, and so differ from the field names.
 */
package dortadex.tyfu.android.entity;

public class UserProfile {
	private String serviceIM;
	private String hxnickname;
	private int id;
	private String username;
	private String realname;
	private String enterpriseAbbrName;
	private String enterpriseName;
	private String email;
	private String propertyName;
	private String district;
	private String city;
	private String province;
	private String funcName;
	private String photoPath;
	private String funcappname;
	/**
	 * isAdmin is an int, not a boolean. Its accessors are getIsadmin and setIsadmin, and this
	 * class checks no range of values.
	 */
	private int isAdmin;
	private String funcId;
	private String roleId;
	private String vuserId;
	private String department;
	private String position;
	/**
	 * payTypeStr is exposed through getPaytypestr and setPaytypestr.
	 */
	private String payTypeStr;
	/**
	 * createTime and dueTime are held as strings. Nothing here parses or compares them, so their
	 * format is whatever the setter receives.
	 */
	private String createTime;
	private String dueTime;
	private String hxusername;
	/**
	 * The hx username, password and nickname are stored and returned as given, with no encoding or
	 * check in this class.
	 */
	private String hxpassword;
	
	
	public String getHxnickname() {
		return hxnickname;
	}

	public void setHxnickname(String hxnickname) {
		this.hxnickname = hxnickname;
	}

	/**
	 * fRegionId and regionStreet are declared below the hxnickname accessors but belong with the
	 * location fields. fRegionId is an int that defaults to 0, while province, city and district
	 * default to null.
	 */
	private int fRegionId;
	private String regionStreet;

	/**
	 * getPhoto_path and setPhoto_path, like the region street and region id accessors, use
	 * underscore names that differ from the camel-case fields.
	 */
	public String getPhoto_path() {
		return photoPath;
	}

	public void setPhoto_path(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getFuncappname() {
		return funcappname;
	}

	public void setFuncappname(String funcappname) {
		this.funcappname = funcappname;
	}

	public String getRegion_street() {
		return regionStreet;
	}

	public void setRegion_street(String regionStreet) {
		this.regionStreet = regionStreet;
	}

	/**
	 * Returns the int region id, which is 0 when it was never set.
	 */
	public int getF_region_id() {
		return fRegionId;
	}

	public void setF_region_id(int fRegionId) {
		this.fRegionId = fRegionId;
	}

	public int getIsadmin() {
		return isAdmin;
	}

	public void setIsadmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEnterpriseabbrname() {
		return enterpriseAbbrName;
	}

	public void setEnterpriseabbrname(String enterpriseAbbrName) {
		this.enterpriseAbbrName = enterpriseAbbrName;
	}

	public String getEnterprisename() {
		return enterpriseName;
	}

	public void setEnterprisename(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPropertyname() {
		return propertyName;
	}

	public void setPropertyname(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getFuncname() {
		return funcName;
	}

	public void setFuncname(String funcName) {
		this.funcName = funcName;
	}

	public String getFuncid() {
		return funcId;
	}

	public void setFuncid(String funcId) {
		this.funcId = funcId;
	}

	public String getRoleid() {
		return roleId;
	}

	public void setRoleid(String roleId) {
		this.roleId = roleId;
	}

	public String getVuserid() {
		return vuserId;
	}

	public void setVuserid(String vuserId) {
		this.vuserId = vuserId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPaytypestr() {
		return payTypeStr;
	}

	public void setPaytypestr(String payTypeStr) {
		this.payTypeStr = payTypeStr;
	}

	public String getCreatetime() {
		return createTime;
	}

	public void setCreatetime(String createTime) {
		this.createTime = createTime;
	}

	public String getDuetime() {
		return dueTime;
	}

	public void setDuetime(String dueTime) {
		this.dueTime = dueTime;
	}

	public String getHxusername() {
		return hxusername;
	}

	public void setHxusername(String hxusername) {
		this.hxusername = hxusername;
	}

	public String getHxpassword() {
		return hxpassword;
	}

	public void setHxpassword(String hxpassword) {
		this.hxpassword = hxpassword;
	}

	public String getServiceIM() {
		return serviceIM;
	}

	public void setServiceIM(String serviceIM) {
		this.serviceIM = serviceIM;
	}
}
