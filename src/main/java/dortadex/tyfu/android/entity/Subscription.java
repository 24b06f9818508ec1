/*
 * Holds the settings of a subscription: match rules (title and content terms with their
 * exclusions), site, subject, host and region selections as strings or ints, unit names, time
 * bounds and extra keywords. It is a plain mutable holder; every accessor reads or writes one
 * field with no parsing or checks, unlike the JSON-parsing setters of FilterRule. String fields
 * default to "" rather than null, so getters return "" until a caller explicitly sets null. Where
 * a field name has underscores, the accessor names repeat them, so the bean property names match
 * the field names.
 */
package dortadex.tyfu.android.entity;

public class Subscription {
    private int id;
    private int regionid;
    private int version;
    /**
     * This default of "" applies to every String field in the class.
     */
    private String name = "";
    private String webids = "";
    private String sitetypeid = "";
    private String subjectids = "";
    /**
     * stype and match have no initializer and start at 0.
     */
    private int stype;
    private int match;
    private String ruletitle = "";
    private String rulecontent = "";
    private String ruletitleno = "";
    private String rulecontentno = "";
    private String subtext = "";
    private String wlink = "";
    /**
     * Starts at 1, not 0, so a new subscription reports status 1 until setStatus changes it.
     */
    private int status = 1;
    /**
     * Explicitly 0, the same value an int would take by default.
     */
    private int rssweibo = 0;
    private String personnames = "";
    private String f_yqtype_id = "";
    private String unit_fullname = "";
    private String streetAddr = "";

    private String type = "";
    private String hostids = "";

    /**
     * A flag that was never set reads back as -1, which is distinct from any explicit 0.
     */
    private int clearflag = -1;// 设置删除标志为-1
    /**
     * The match time bounds are stored as strings with no format checks, so callers must parse
     * them themselves.
     */
    private String matchbegintime = "";
    private String matchendtime = "";

    /**
     * Each extra-keyword string is stored as given, with no splitting.
     */
    private String ext_mainkeyword = "";
    private String ext_excludekeyword = "";

    private String subtype = "";
    private String unit_shortname = "";

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getExt_mainkeyword() {
        return ext_mainkeyword;
    }

    public void setExt_mainkeyword(String ext_mainkeyword) {
        this.ext_mainkeyword = ext_mainkeyword;
    }

    public String getExt_excludekeyword() {
        return ext_excludekeyword;
    }

    public void setExt_excludekeyword(String ext_excludekeyword) {
        this.ext_excludekeyword = ext_excludekeyword;
    }

    public String getMatchbegintime() {
        return matchbegintime;
    }

    public void setMatchbegintime(String matchbegintime) {
        this.matchbegintime = matchbegintime;
    }

    public String getMatchendtime() {
        return matchendtime;
    }

    public void setMatchendtime(String matchendtime) {
        this.matchendtime = matchendtime;
    }

    /**
     * The subject ids are kept as one raw string; nothing here splits it into a list.
     */
    public String getSubjectids() {
        return subjectids;
    }

    public String getSitetypeid() {
        return sitetypeid;
    }

    public void setSitetypeid(String sitetypeid) {
        this.sitetypeid = sitetypeid;
    }

    public void setSubjectids(String subjectids) {
        this.subjectids = subjectids;
    }

    public int getClearflag() {
        return clearflag;
    }

    public void setClearflag(int clearflag) {
        this.clearflag = clearflag;
    }

    public String getHostids() {
        return hostids;
    }

    /**
     * Stores the raw string only, whereas FilterRule.setHostids also parses it into items.
     */
    public void setHostids(String hostids) {
        this.hostids = hostids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStreetAddr() {
        return streetAddr;
    }

    public void setStreetAddr(String streetAddr) {
        this.streetAddr = streetAddr;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getPersonnames() {
        return personnames;
    }

    public void setPersonnames(String personnames) {
        this.personnames = personnames;
    }

    public String getF_yqtype_id() {
        return f_yqtype_id;
    }

    public void setF_yqtype_id(String f_yqtype_id) {
        this.f_yqtype_id = f_yqtype_id;
    }

    public String getUnit_fullname() {
        return unit_fullname;
    }

    public void setUnit_fullname(String unit_fullname) {
        this.unit_fullname = unit_fullname;
    }

    public String getUnit_shortname() {
        return unit_shortname;
    }

    public void setUnit_shortname(String unit_shortname) {
        this.unit_shortname = unit_shortname;
    }

    public int getRegionid() {
        return regionid;
    }

    /**
     * regionid is an int, while the other selections are kept as strings.
     */
    public void setRegionid(int regionid) {
        this.regionid = regionid;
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

    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public String getRuletitle() {
        return ruletitle;
    }

    public void setRuletitle(String ruletitle) {
        this.ruletitle = ruletitle;
    }

    public String getRulecontent() {
        return rulecontent;
    }

    public void setRulecontent(String rulecontent) {
        this.rulecontent = rulecontent;
    }

    public String getRuletitleno() {
        return ruletitleno;
    }

    public void setRuletitleno(String ruletitleno) {
        this.ruletitleno = ruletitleno;
    }

    public String getRulecontentno() {
        return rulecontentno;
    }

    public void setRulecontentno(String rulecontentno) {
        this.rulecontentno = rulecontentno;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRssweibo() {
        return rssweibo;
    }

    public void setRssweibo(int rssweibo) {
        this.rssweibo = rssweibo;
    }

    public String getWlink() {
        return wlink;
    }

    public void setWlink(String wlink) {
        this.wlink = wlink;
    }

    public String getWebids() {
        return webids;
    }

    public void setWebids(String webids) {
        this.webids = webids;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The version is stored with no increment or comparison logic in this class.
     */
    public void setVersion(int version) {
        this.version = version;
    }

}
