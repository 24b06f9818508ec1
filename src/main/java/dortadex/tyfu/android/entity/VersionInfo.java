/*
 * Serializable record of one app version: an integer code, a display name, update log text and a
 * time string, set together by the four-argument constructor or one at a time through the setters.
 * It also carries a public UTF-8 charset name constant.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	
	
	public static final String UTF_8_CHARSET = "UTF-8";
	/**
	 * Fixed at 1, so the serialized form keeps its identifier when fields are added.
	 */
	private static final long serialVersionUID = 1L;
 
	
	private int verCode;//1版本号
	private String verName;//1.0.0
	private String updatelog;//版本描述
	private String verTime;
	 
	public VersionInfo() {
		super();
	}
	
	public VersionInfo(int verCode, String verName, String updatelog,
			String verTime) {
		super();
		this.verCode = verCode;
		this.verName = verName;
		this.updatelog = updatelog;
		this.verTime = verTime;
	}

	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public String getUpdatelog() {
		return updatelog;
	}
	public void setUpdatelog(String updatelog) {
		this.updatelog = updatelog;
	}
	public String getVerTime() {
		return verTime;
	}
	public void setVerTime(String verTime) {
		this.verTime = verTime;
	}
}
