/*
 * Models a filtering rule whose site filters arrive as JSON strings and are parsed into typed
 * lists. The String setters for siteclassify, siteproperty, sitetype, hostids and subjectids each
 * parse a JSON array with fastjson and append the result to the matching list, while setSiteregion
 * parses a single object and replaces siteregionObject. The getDesignated*Str methods flatten
 * those lists into display or id strings through getDesignatedStr, and a MODE_ constant chooses
 * which field of each item is used. isEmpty and getHosturlCount derive summary facts from the
 * lists and from the pipe-separated hosturls string. Because parsing appends, the list contents
 * depend on how many times the setters run.
 */
package dortadex.tyfu.android.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterRule implements Serializable {
    /**
     * Mode selectors for the getDesignated*Str methods. Only the host and subject variants act on
     * MODE_COUNT; getDesignatedStr has no branch for it and returns "".
     */
    public static int MODE_COUNT = 0, MODE_ID = 1, MODE_TYPE = 2, MODE_TEXT = 3, MODE_NAME = 4;

    private int id;
    private String rulename = "";
    private int matchpattern;
    private String rulecontent = "";
    private String rulecontentno = "";
    private String ruletitle = "";
    private String ruletitleno = "";

    private String siteclassify = "";
    /**
     * Starts as an empty list so parsed items can be appended and isEmpty can check its size
     * before anything is set.
     */
    private List<ProvinceInfo> siteclassifyList = new ArrayList<ProvinceInfo>();
    private int siteclassifyFlag;
    private String siteproperty = "";
    private List<RegionItem> sitepropertyList = new ArrayList<RegionItem>();
    private int sitepropertyFlag;
    private String siteregion = "";
    /**
     * Default object so isEmpty has a region to inspect before setSiteregion has run.
     */
    private RegionNode siteregionObject = new RegionNode();
    private int siteregionFlag;
    private String sitetype = "";
    private List<StatusItem> sitetypeList = new ArrayList<StatusItem>();
    private int sitetypeFlag;
    private String hosturls = "";

    private int folderId;

    /**
     * Exposed under the property name resources_flag.
     */
    private int resourcesFlag = 0;

    private String hostids = "";
    private List<ColumnItem2> hostidsList = new ArrayList<ColumnItem2>();
    private String subjectids = "";
    private List<ColumnItem2> subjectidsList = new ArrayList<ColumnItem2>();

    /**
     * Set only through setChange and read only through isChange; nothing else in this class uses
     * it.
     */
    private boolean changed;

    public String getHostids() {
        return hostids;
    }

    public void setHostids(String hostids) {
        // The raw string is stored first, so it is updated even when parsing fails.
        this.hostids = hostids;
        if (hostids != null) {
            try {
                if (hostids.length() > 0) {
                    // The new items are added to the existing list, so two calls with the same
                    // two-element array leave four items. If parsing throws, the exception is
                    // printed and the list keeps its previous contents.
                    hostidsList.addAll(JSON.parseArray(hostids, ColumnItem2.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<ColumnItem2> getHostidsList() {
        return hostidsList;
    }

    public void setHostidsList(List<ColumnItem2> hostidsList) {
        // Replaces the list without touching the hostids string, so the two can disagree
        // afterward.
        this.hostidsList = hostidsList;
    }

    public String getSubjectids() {
        return subjectids;
    }

    public void setSubjectids(String subjectids) {
        // Same store-then-append parse as setHostids, applied to the subject list.
        this.subjectids = subjectids;
        if (subjectids != null) {
            try {
                if (subjectids.length() > 0) {
                    subjectidsList.addAll(JSON.parseArray(subjectids, ColumnItem2.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<ColumnItem2> getSubjectidsList() {
        return subjectidsList;
    }

    /**
     * Replaces the list only; the subjectids string keeps its old value.
     */
    public void setSubjectidsList(List<ColumnItem2> subjectidsList) {
        this.subjectidsList = subjectidsList;
    }

    public int getResources_flag() {
        return resourcesFlag;
    }

    public void setResources_flag(int resourcesFlag) {
        this.resourcesFlag = resourcesFlag;
    }

    public boolean isChange() {
        return changed;
    }

    public void setChange(boolean changed) {
        this.changed = changed;
    }

    /**
     * Cache of the last isEmpty result, rewritten on each call.
     */
    private boolean empty;

    /**
     * True only when the classify, property and type lists are all empty, hosturls is null or
     * empty, and the region has an empty id or empty text. The rule title and content strings and
     * the host and subject id lists are not consulted.
     */
    public boolean isEmpty() {
        empty = siteclassifyList.size() == 0 && sitepropertyList.size() == 0 && sitetypeList.size() == 0
                && (hosturls == null || hosturls.length() == 0)
                && (siteregionObject.getId().length() == 0 || TextUtils.isEmpty(siteregionObject.getText()));
        return empty;
    }

    public String getMatchpatternStr() {
        // The starting value is the fallback label, so any matchpattern outside 0 to 3 shows the
        // same label as 0. The four cases are title only, content only, title or content, and
        // title and content.
        String matchPattern = "仅匹配标题";
        switch (matchpattern) {
            case 0:
                matchPattern = "仅匹配标题";
                break;
            case 1:
                matchPattern = "仅匹配内容";
                break;
            case 2:
                matchPattern = "标题或内容";
                break;
            case 3:
                matchPattern = "标题且内容";
                break;
        }
        return matchPattern;
    }

    public int getHosturlCount() {
        // Splits on a literal pipe, so "a.com|b.com" gives 2 and null or "" gives 0. String.split
        // drops trailing empty pieces, so "a|b|" also gives 2.
        return hosturls != null && hosturls.length() > 0 ? hosturls.split("\\|").length : 0;
    }

    /**
     * Returns "" for an empty list. MODE_COUNT also yields "" here, because getDesignatedStr has
     * no count branch.
     */
    public String getDesignatedWebclassifyStr(int mode) {
        String names = "";
        if (siteclassifyList != null && siteclassifyList.size() > 0) {
            names = getDesignatedStr(mode, siteclassifyList);
        }
        return names;
    }

    public String getDesignatedWebPropertyStr(int mode) {
        String names = "";
        if (sitepropertyList != null && sitepropertyList.size() > 0) {
            names = getDesignatedStr(mode, sitepropertyList);
        }
        return names;
    }

    public String getDesignatedWebTypeStr(int mode) {
        String names = "";
        if (sitetypeList != null && sitetypeList.size() > 0) {
            names = getDesignatedStr(mode, sitetypeList);
        }
        return names;
    }

    /**
     * For MODE_COUNT it returns the list size as text, for example "3" for three hosts or "0" when
     * the list is null. Any other mode joins the items through getDesignatedStr.
     */
    public String getDesignatedHostidsStr(int mode) {
        String names = "";
        if (mode == MODE_COUNT) {
            names = (hostidsList == null ? 0 : hostidsList.size()) + "";
        } else {
            if (hostidsList != null && hostidsList.size() > 0) {
                names = getDesignatedStr(mode, hostidsList);
            }
        }
        return names;
    }

    /**
     * Mirrors getDesignatedHostidsStr for the subject list.
     */
    public String getDesignatedSubjectidsStr(int mode) {
        String names = "";
        if (mode == MODE_COUNT) {
            names = (subjectidsList == null ? 0 : subjectidsList.size()) + "";
        } else {
            if (subjectidsList != null && subjectidsList.size() > 0) {
                names = getDesignatedStr(mode, subjectidsList);
            }
        }
        return names;
    }

    /**
     * Joins one field of every item. TEXT, NAME and ID skip items whose value is empty, while TYPE
     * appends every item's type. ID joins with "," and the other modes with ", ". A mode that
     * matches no branch appends nothing and produces "".
     */
    public String getDesignatedStr(int mode, List<? extends BaseItem> list) {
        StringBuffer names = new StringBuffer();
        for (BaseItem item : list) {
            if (MODE_TEXT == mode) {
                if (!TextUtils.isEmpty(item.getText())) {
                    names.append(item.getText()).append(", ");
                }
            } else if (MODE_NAME == mode) {
                if (!TextUtils.isEmpty(item.getName())) {
                    names.append(item.getName()).append(", ");
                }
            } else if (MODE_ID == mode) {
                if (!TextUtils.isEmpty(item.getId())) {
                    names.append(item.getId()).append(",");
                }
            } else if (MODE_TYPE == mode) {
                names.append(item.getType()).append(", ");
            }
        }
        // Cuts off the trailing separator: ids "7" and "9" build "7,9," (4 chars), which trims to
        // "7,9", and a single text "A" builds "A, ", which trims to "A". When nothing was appended
        // the length is not above the separator length, so "" is returned.
        return names.length() > (mode == MODE_ID ? 1 : 2) ? names.substring(0, names.length() - (mode == MODE_ID ? 1 : 2)) : "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRulename() {
        return rulename;
    }

    public void setRulename(String rulename) {
        this.rulename = rulename;
    }

    public int getMatchpattern() {
        return matchpattern;
    }

    public void setMatchpattern(int matchpattern) {
        this.matchpattern = matchpattern;
    }

    public String getRulecontent() {
        return rulecontent;
    }

    public void setRulecontent(String rulecontent) {
        this.rulecontent = rulecontent;
    }

    public String getRulecontentno() {
        return rulecontentno;
    }

    public void setRulecontentno(String rulecontentno) {
        this.rulecontentno = rulecontentno;
    }

    public String getRuletitle() {
        return ruletitle;
    }

    public void setRuletitle(String ruletitle) {
        this.ruletitle = ruletitle;
    }

    public String getRuletitleno() {
        return ruletitleno;
    }

    public void setRuletitleno(String ruletitleno) {
        this.ruletitleno = ruletitleno;
    }

    public List<ProvinceInfo> getSiteclassifyList() {
        return siteclassifyList;
    }

    /**
     * Replaces the list only; the raw siteclassify string is not updated.
     */
    public void setSiteclassifyList(List<ProvinceInfo> siteclassifyList) {
        this.siteclassifyList = siteclassifyList;
    }

    public int getSiteclassify_flag() {
        return siteclassifyFlag;
    }

    public void setSiteclassify_flag(int siteclassifyFlag) {
        this.siteclassifyFlag = siteclassifyFlag;
    }

    public List<RegionItem> getSitepropertyList() {
        return sitepropertyList;
    }

    public void setSitepropertyList(List<RegionItem> sitepropertyList) {
        this.sitepropertyList = sitepropertyList;
    }

    public int getSiteproperty_flag() {
        return sitepropertyFlag;
    }

    public void setSiteproperty_flag(int sitepropertyFlag) {
        this.sitepropertyFlag = sitepropertyFlag;
    }

    public RegionNode getSiteregionObject() {
        return siteregionObject;
    }

    public void setSiteregionObject(RegionNode siteregionObject) {
        this.siteregionObject = siteregionObject;
    }

    public int getSiteregion_flag() {
        return siteregionFlag;
    }

    public void setSiteregion_flag(int siteregionFlag) {
        this.siteregionFlag = siteregionFlag;
    }

    public List<StatusItem> getSitetypeList() {
        return sitetypeList;
    }

    public void setSitetypeList(List<StatusItem> sitetypeList) {
        this.sitetypeList = sitetypeList;
    }

    public int getSitetype_flag() {
        return sitetypeFlag;
    }

    public void setSitetype_flag(int sitetypeFlag) {
        this.sitetypeFlag = sitetypeFlag;
    }

    public String getHosturls() {
        return hosturls;
    }

    public void setHosturls(String hosturls) {
        this.hosturls = hosturls;
    }

    /**
     * Exposed under the property name f_folder_id.
     */
    public int getF_folder_id() {
        return folderId;
    }

    public void setF_folder_id(int folderId) {
        this.folderId = folderId;
    }

    public String getSiteclassify() {
        return siteclassify;
    }

    public void setSiteclassify(String siteclassify) {
        // Stores the string, then appends the parsed ProvinceInfo items. It follows the same rules
        // as setHostids.
        this.siteclassify = siteclassify;
        if (siteclassify != null) {
            try {
                if (siteclassify.length() > 0) {
                    siteclassifyList.addAll(JSON.parseArray(siteclassify, ProvinceInfo.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getSiteproperty() {
        return siteproperty;
    }

    public void setSiteproperty(String siteproperty) {
        // Stores the string, then appends the parsed RegionItem items to sitepropertyList.
        this.siteproperty = siteproperty;
        if (siteproperty != null) {
            try {
                if (siteproperty.length() > 0) {
                    sitepropertyList.addAll(JSON.parseArray(siteproperty, RegionItem.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getSiteregion() {
        return siteregion;
    }

    public void setSiteregion(String siteregion) {
        // Unlike the other JSON setters, this one replaces siteregionObject with a newly parsed
        // object. On a parse failure the previous object stays in place.
        this.siteregion = siteregion;
        if (siteregion != null) {
            try {
                if (siteregion.length() > 0) {
                    siteregionObject = JSON.parseObject(siteregion, RegionNode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getSitetype() {
        return sitetype;
    }

    public void setSitetype(String sitetype) {
        // Stores the string, then appends the parsed StatusItem items to sitetypeList.
        this.sitetype = sitetype;
        if (sitetype != null) {
            try {
                if (sitetype.length() > 0) {
                    sitetypeList.addAll(JSON.parseArray(sitetype, StatusItem.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
