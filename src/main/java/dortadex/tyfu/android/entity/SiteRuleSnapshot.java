/*
 * Captures a copy of a FilterRule's site filters and rule texts so that a later call can tell
 * whether the rule was edited. The FilterRule constructor reads each value once: the web type,
 * property and classify lists in text mode, and the host and subject id lists in id mode.
 * isNotChange reads the same values again in the same modes and compares them. A snapshot made
 * with the no-argument constructor holds empty strings and zero flags.
 */
package dortadex.tyfu.android.entity;

public class SiteRuleSnapshot {
	private int id;
	private String webTypeStr = "";
	private int siteTypeFlag;
	private String webPropertyStr = "";
	private int sitePropertyFlag;
	private String webClassifyStr = "";
	private int siteClassifyFlag;
	private String regionId = "";
	private int siteRegionFlag;
	private String hostUrls = "";
	private String matchPatternStr = "";
	private String ruleTitle = "";
	private String ruleTitleNo = "";
	private String ruleContent = "";
	private String ruleContentNo = "";
	private int resourcesFlag = 0;
	private String hostIdsStr = "";
	private String subjectIdsStr = "";

	public SiteRuleSnapshot() {
	}

	/**
	 * filterRule and its getSiteregionObject() result must be non-null. The string getters are
	 * expected to return non-null, because isNotChange later calls equals on these stored copies.
	 */
	public SiteRuleSnapshot(FilterRule filterRule) {
		this.id = filterRule.getId();
		this.webTypeStr = filterRule
				.getDesignatedWebTypeStr(FilterRule.MODE_TEXT);
		this.siteTypeFlag = filterRule.getSitetype_flag();
		this.webPropertyStr = filterRule
				.getDesignatedWebPropertyStr(FilterRule.MODE_TEXT);
		this.sitePropertyFlag = filterRule.getSiteproperty_flag();
		this.webClassifyStr = filterRule
				.getDesignatedWebclassifyStr(FilterRule.MODE_TEXT);
		this.siteClassifyFlag = filterRule.getSiteclassify_flag();

		// Only the region object's id is kept, so a region counts as changed only if its id
		// differs.
		this.regionId = filterRule.getSiteregionObject().getId();
		this.siteRegionFlag = filterRule.getSiteregion_flag();

		this.hostUrls = filterRule.getHosturls();
		this.matchPatternStr = filterRule.getMatchpatternStr();
		this.ruleTitle = filterRule.getRuletitle();
		this.ruleTitleNo = filterRule.getRuletitleno();
		this.ruleContent = filterRule.getRulecontent();
		this.ruleContentNo = filterRule.getRulecontentno();
		this.resourcesFlag = filterRule.getResources_flag();
		this.hostIdsStr = filterRule
				.getDesignatedHostidsStr(FilterRule.MODE_ID);
		this.subjectIdsStr = filterRule
				.getDesignatedSubjectidsStr(FilterRule.MODE_ID);
	}

	/**
	 * Returns true only when each of the seventeen stored values except id equals the rule's
	 * current value. Strings are compared with equals and flags with ==. The && chain stops at the
	 * first difference; for example, if only the title was edited, ruleTitle.equals fails and the
	 * result is false.
	 */
	public boolean isNotChange(FilterRule filterRule) {
		// The true assigned here is always replaced by the comparison result below.
		boolean isChange = true;
		isChange = (webTypeStr
				.equals(filterRule.getDesignatedWebTypeStr(FilterRule.MODE_TEXT))
				&& siteTypeFlag == filterRule.getSitetype_flag()
				&& webPropertyStr
						.equals(filterRule
								.getDesignatedWebPropertyStr(FilterRule.MODE_TEXT))
				&& sitePropertyFlag == filterRule.getSiteproperty_flag()
				&& webClassifyStr
						.equals(filterRule
								.getDesignatedWebclassifyStr(FilterRule.MODE_TEXT))
				&& siteClassifyFlag == filterRule.getSiteclassify_flag()
				&& regionId
						.equals(filterRule.getSiteregionObject().getId())
				&& siteRegionFlag == filterRule.getSiteregion_flag()
				&& hostUrls.equals(filterRule.getHosturls())
				&& matchPatternStr.equals(filterRule.getMatchpatternStr())
				&& ruleTitle.equals(filterRule.getRuletitle())
				&& ruleTitleNo.equals(filterRule.getRuletitleno())
				&& ruleContent.equals(filterRule.getRulecontent())
				&& ruleContentNo.equals(filterRule.getRulecontentno())
				&& resourcesFlag == filterRule.getResources_flag()
				&& hostIdsStr.equals(filterRule
						.getDesignatedHostidsStr(FilterRule.MODE_ID)) && subjectIdsStr
					.equals(filterRule
							.getDesignatedSubjectidsStr(FilterRule.MODE_ID)));
		return isChange;
	}

}
