/*
 * Mutable bag of settings for one outgoing request: text parameters, file attachments, format and
 * transport flags, an optional SOAP name and URI, credentials, a task id, and the listener that
 * receives the result. Every member is a plain field with a getter and setter, and nothing is
 * validated, so any field may be null or unset when a request is built.
 */
package dortadex.tyfu.android.entity;

import java.io.File;
import java.util.Map;

import dortadex.tyfu.android.common.HttpRequestListener;

public class RequestParams {

	/**
	 * 请求参数
	 */
	private Map<String, String> params;
	/**
	 * 请求附件
	 */
	private Map<String, File> fileParams;
	/**
	 * 是否为xml
	 */
	private boolean xml;

	/**
	 * 请求ID
	 */
	private int taskID;

	/**
	 * 执行回调的监听器
	 */
	private HttpRequestListener listener;
	/**
	 * 设备唯一标示符
	 */
	private String deviceid;
	/**
	 * 请求内容，适用于 post乱码时调用
	 */
	private String content;


	private String functionName;
	private String phoneNumber;
	private String password;
	private String token;
	private String auxTextA;
	private String auxTextB;



	/**
	 * httpRequest and soapRequest are independent booleans that both default to false; nothing
	 * here stops both from being true.
	 */
	boolean httpRequest;
	private boolean soapRequest;
	private String soapName;
	private String soapUri;

	/**
	 * 搜索内容
	 */
	private String search;
	// 0没加密 1加密
	private int urlType = 0;

	/**
	 * setToken stores its argument in token despite the parameter name msgID, and setPassword does
	 * the same for password with a parameter named movetype.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String msgID) {
		this.token = msgID;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String movetype) {
		this.password = movetype;
	}

	/**
	 * The listener accessors are spelled getListerner and setListerner, so bean-style lookups see
	 * the property listerner while the field is listener.
	 */
	public HttpRequestListener getListerner() {
		return listener;
	}

	public void setListerner(HttpRequestListener listerner) {
		this.listener = listerner;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Keeps the caller's map itself, not a copy, so later changes to that map show up in this
	 * request; setFileParams behaves the same way.
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public void setFileParams(Map<String, File> fileParams) {
		this.fileParams = fileParams;
	}

	public boolean isXml() {
		return xml;
	}

	public void setXml(boolean xml) {
		this.xml = xml;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(boolean httpRequest) {
		this.httpRequest = httpRequest;
	}

	public boolean isSoapRequest() {
		return soapRequest;
	}

	public void setSoapRequest(boolean soapRequest) {
		this.soapRequest = soapRequest;
	}

	public String getSoapName() {
		return soapName;
	}

	public void setSoapName(String soapName) {
		this.soapName = soapName;
	}

	public String getSoapUri() {
		return soapUri;
	}

	public void setSoapUri(String soapUri) {
		this.soapUri = soapUri;
	}
	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

}
