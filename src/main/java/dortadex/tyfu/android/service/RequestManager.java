/*
 * Builds and starts the app's server requests from one shared, lazily created instance. Each
 * request method fills a new RequestParams with the caller's listener and task id, and then
 * describes the call in one of two forms. Most calls are either an HTTP request whose content is a
 * server path and query, or a SOAP request that names a service, a URI and a <search> XML body
 * whose dispatch attribute selects the operation. The method then hands the params to a new
 * HttpRequestTask and calls execute, so any reply reaches the caller only through that listener.
 * Many methods read the stored account id, phone id or phone number from ConfigStore, so they
 * depend on those keys being saved first; missing keys fall back to defaults such as "-1". Private
 * helpers build /data paths and escape values for XML attributes and for JSON carried inside them.
 */
package dortadex.tyfu.android.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.RequestParams;
import dortadex.tyfu.android.entity.ShareMessage;
import dortadex.tyfu.android.entity.Subscription;
import dortadex.tyfu.android.util.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求管理器
 */
public class RequestManager {

	/**
	 * The single shared instance, set on the first getInstance call; it is the only field, so the
	 * request methods keep no per-call state between calls and every caller gets the same
	 * behaviour.
	 */
	private static RequestManager instance;

	/**
	 * Returns the shared instance and creates it on first use. The outer null check skips locking
	 * once it exists. The inner check runs while holding the class lock, so a thread that waited
	 * on the lock reuses the instance another thread has just created instead of making a second
	 * one.
	 */
	public static RequestManager getInstance() {
		if (null == instance) {
			synchronized (RequestManager.class) {
				if (null == instance) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 登录、验证码、移动设备登录、签退
	 * 
	 * @param listener
	 * @param mobile
	 * @param pwdOrCode
	 * @param deviceId
	 * @param token
	 * @param taskId
	 */
	public void check_login(HttpRequestListener listener, String mobile, String pwdOrCode, String deviceId, String token, int taskId) {
		// Builds one request for the login flow; the fields filled depend first on a stored flag
		// and then on taskId. With the flag on, only the phone number and password are set, no
		// function name is chosen, and taskId plays no part in the body. With the flag off, the
		// switch below picks the function. Any taskId not listed still sends a request that
		// carries only the device id.
		RequestParams requestParams = new RequestParams();
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setHttpRequest(true);
		// 设备id
		requestParams.setDeviceid(deviceId);

		// Read on every call, so changing the stored flag switches the very next login request
		// between the user name and password form and the phone and code form; it is false when
		// never stored.
		boolean isUsernamePwd = ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_username_pwd", false);
		// 根据配置判断用户名加密码还是手机号码加短信验证的传入参数
		if (isUsernamePwd) {
			// 用户名
			requestParams.setPhoneNumber(mobile);
			// 密码
			requestParams.setPassword(pwdOrCode);
		} else {
			// Each case fills only the fields its function name uses. 116 sends just the phone
			// number, and 117 sends the phone number plus the code in the password field. 115 and
			// 118 send just the token and leave phone number and password unset.
			switch (taskId) {
			case 116:
				// 手机号码
				requestParams.setPhoneNumber(mobile);
				requestParams.setFunctionName("vusergen");
				break;
			case 117:
				// 手机号码
				requestParams.setPhoneNumber(mobile);
				// 验证码
				requestParams.setPassword(pwdOrCode);
				requestParams.setFunctionName("vuserverify");
				break;
			// 移动设备登录
			case 115:
				// Token
				requestParams.setToken(token);
				requestParams.setFunctionName("vuserlogon");
				break;
			// 签退
			case 118:
				// Token
				requestParams.setToken(token);
				requestParams.setFunctionName("vuserlogout");
				break;
			default:
				break;
			}
		}
		// The method returns nothing; the server reply can only reach the caller through the
		// listener set above, so callers must not expect a result from this call itself.
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 游客登录
	 * 
	 * @param listener
	 * @param deviceId
	 * @param taskId
	 */
	public void guestLogin(HttpRequestListener listener, String deviceId, int taskId) {
		RequestParams requestParams = new RequestParams();
		// The device id is appended as given, with no URL encoding. For example, devid abc gives
		// /logon.json.do?p=vuserguest&devid=abc.
		StringBuffer sb = new StringBuffer();
		sb.append("/logon.json.do?p=vuserguest");
		sb.append("&devid=").append(deviceId);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 验证二维码是否有效
	 * 
	 * @param listener
	 * @param deviceId
	 * @param barCode
	 * @param taskId
	 */
	public void scanisTrue(HttpRequestListener listener, String deviceId, String barCode, int taskId) {
		RequestParams requestParams = new RequestParams();
		// The device id and scanned code go straight into the query, for example
		// /logon.json.do?p=barcodeverify&devid=d1&barcode=x9; neither value is URL encoded.
		StringBuffer sb = new StringBuffer();
		sb.append("/logon.json.do?p=barcodeverify");
		sb.append("&devid=").append(deviceId);
		sb.append("&barcode=").append(barCode);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 确认扫描
	 * 
	 * @param listener
	 * @param deviceId
	 * @param barCode
	 * @param taskId
	 */
	public void scanLogin(HttpRequestListener listener, String deviceId, String barCode, int taskId) {
		RequestParams requestParams = new RequestParams();
		// Same query shape as scanisTrue; only the p value differs, here barcodeconfirm, so the
		// two calls share their devid and barcode parameters.
		StringBuffer sb = new StringBuffer();
		sb.append("/logon.json.do?p=barcodeconfirm");
		sb.append("&devid=").append(deviceId);
		sb.append("&barcode=").append(barCode);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取用户栏目
	 * 
	 * @param listener
	 * @param param
	 * @param taskId
	 */
	public void getUserSystemList(HttpRequestListener listener, String param, int taskId) {
		RequestParams requestParams = new RequestParams();
		// The caller's string becomes the whole request content, so it must already be a complete
		// server path with any query. Nothing is prefixed, encoded or checked here.
		requestParams.setContent(param);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 数据请求接口
	 * 
	 * @param listener
	 * @param taskid
	 * @param isUser
	 * @param subtype
	 *            SUBJECT,KEYWORD,TOPIC,EVENT
	 * @param param
	 * @param type
	 */

	public void requestWebData(HttpRequestListener listener, int taskid, boolean isUser, String subtype, int param, String... type) {

		RequestParams requestParams = new RequestParams();
		// The path comes from buildWebPath, which shapes it from taskid, isUser, subtype and
		// param. The same taskid is also recorded as the request's task id, so the value a caller
		// chooses decides both the path segments and the task id.
		requestParams.setContent(buildWebPath(taskid, isUser, subtype, param, type));
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 列表数据请求接口
	 * 
	 * @param listener
	 * @param taskid
	 * @param type
	 */
	public void requestWebListData(HttpRequestListener listener, int taskid, String... type) {

		RequestParams requestParams = new RequestParams();
		// The path is /data followed by each type value as its own segment, for example type hot,1
		// gives /data/hot/1. No account id is added, unlike requestWebData with isUser set.
		requestParams.setContent(buildDataPath(type));
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 
	 * @param listener
	 * @param taskid
	 * @param type
	 */
	public void requestSearchWebListData(HttpRequestListener listener, int taskid, String... type) {
		RequestParams requestParams = new RequestParams();
		// Builds exactly the same request as requestWebListData: the same path builder, listener,
		// task id and HTTP flag; only the method name differs.
		requestParams.setContent(buildDataPath(type));
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 请求导航数据
	 * 
	 * @param listener
	 * @param taskid
	 * @param path
	 */
	public void requestNavigationListData(HttpRequestListener listener, int taskid, String path) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// The account id defaults to "-1", so before it is stored the path becomes /data/user/-1/
		// followed by path. The path is appended after a slash without encoding.
		sb.append("/data/user/").append(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1")).append("/" + path);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 分站扫描，获取用户的分站列表
	 * 
	 * @param listener
	 * @param taskid
	 * @param userId
	 *            用户id
	 */
	public void requestSortScanNavigationListData(HttpRequestListener listener, int taskid, String userId) {
		RequestParams requestParams = new RequestParams();
		// The user id is placed into the userid attribute as given. The body goes to
		// UseruiFenzhanRequest under the dortadexTyfo URI with dispatch getUserSubstation.
		String p = String.format("<search xmlns=\"\" dispatch=\"getUserSubstation\" userid=\"%s\" ></search>", userId);
		// 请求接口
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void requestSortScanArcticalListData(HttpRequestListener listener, int taskid, int page, int pagecount, String subjectids, String hostids) {
		RequestParams requestParams = new RequestParams();
		// Null ids are turned into empty strings first, because String.format would otherwise
		// print the text null into the attribute.
		if (subjectids == null) {
			subjectids = "";
		}
		if (hostids == null) {
			hostids = "";
		}
		// npage takes page and npagecount is fixed at 15. subjectids and hostids are inserted as
		// given after the null replacement above.
		String p = String.format(
				"<search xmlns=\"\" dispatch=\"loadArticles\" npage=\"%d\" npagecount=\"%d\" subjectids=\"%s\" moduleid=\"%d\"  hostids=\"%s\" ></search>", page,
				15, subjectids, pagecount, hostids);

		// 请求接口
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 
	 * @param taskid
	 * @param isUser
	 *            是否用户栏目
	 * @param subType
	 * @param id
	 * @param type
	 * @return 请求路径
	 */
	private String buildWebPath(int taskid, boolean isUser, String subType, int id, String... type) {
		// Builds a /data path in stages: an optional user segment, an optional /art, a
		// task-specific segment, a subtype segment, then each type value. Example: taskid 130,
		// isUser true, subType SUBJECT, id 5, type list,1 and stored account id 42 give
		// /data/user/42/art/subject:5/type:5/list/1.
		StringBuffer sb = new StringBuffer();
		sb.append("/data");
		if (isUser) {
			// With isUser set, the stored account id is inserted, defaulting to "-1" when none is
			// stored; without it the path goes straight from /data to the next segment.
			sb.append("/user/").append(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		}
		// The task ids in this list skip the /art segment and every other id gets it. A new task
		// id whose path must not contain /art has to be added to this condition.
		if ((taskid == 108) || (taskid == 106)
				|| (taskid == 121) || (taskid == 133)
				|| (taskid == 142) || (taskid == 135)
				|| (taskid == 139) || (taskid == 151)
				|| (taskid == 153)) {
			// 不需要添加/art信息
		} else {
			sb.append("/art");
		}
		try {
			// 根据条件添加参数
			if (taskid == 130) {
				sb.append("/subject:" + id);
			} else if (taskid == 133) {
				sb.append("/weibo/key:" + id);
			} else if (taskid == 142) {
				sb.append("/weibo/kperson:" + id);
			}

			// SUBJECT adds /type:id, and KEYWORD, TOPIC and EVENT add /key:id. EVENT under task
			// 133 is the exception, since /weibo/key:id was already written above. Example: taskid
			// 133, EVENT, id 5, isUser false and no types give /data/weibo/key:5. Any other
			// subtype, including null, adds nothing, because equals is called on the constants.
			if ("SUBJECT".equals(subType)) {
				sb.append("/type:" + id);
			} else if ("KEYWORD".equals(subType) || "TOPIC".equals(subType)
					|| ("EVENT".equals(subType) && taskid != 133)) {
				sb.append("/key:" + id);
			}
		} catch (Exception e) {
			// Only the stack trace is printed; path building then continues with whatever segments
			// were already appended.
			e.printStackTrace();
		}
		// Each extra value becomes one segment in the order given, and a null entry prints as
		// null. With no extra values the loop adds nothing.
		for (int i = 0; i < type.length; i++) {
			sb.append("/" + type[i]);
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param type
	 * @return 请求路径
	 */
	private String buildDataPath(String... type) {
		// Joins the values under /data in order, for example a,b gives /data/a/b. With no values
		// the result is just /data.
		StringBuffer sb = new StringBuffer();
		sb.append("/data");
		for (int i = 0; i < type.length; i++) {
			sb.append("/" + type[i]);
		}
		return sb.toString();
	}

	/**
	 * 发送用户信息
	 * 
	 * @param listener
	 * @param taskId
	 * @param reqUrl
	 */
	public void sendUserInfo(HttpRequestListener listener, int taskId, String reqUrl) {
		RequestParams requestParams = new RequestParams();
		// The caller's string is used unchanged as the full request path, the same way
		// getUserSystemList uses its parameter.
		requestParams.setContent(reqUrl);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 增加关键字分类
	 * 
	 * @param listener
	 * @param taskId
	 * @param name
	 * @param mainKeyword
	 * @param moduleType
	 * @param isSystem
	 */
	public void addKeywordCagetory(HttpRequestListener listener, int taskId, String name, String mainKeyword, int moduleType, int isSystem) {
		RequestParams requestParams = new RequestParams();
		// Name and main keyword pass through xmlAttr so quotes cannot end their attributes early.
		// The user id comes from the store, defaulting to "-1". isSystem is an int printed with %s
		// into tsource, for example tsource="1". The request goes to SYSFolderRequest under the
		// dortadexAcute URI, unlike the folder saves below that use FolderRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"addKeyword\" name=\"%s\" mainkeyword=\"%s\" f_user_id=\"%s\" moduletype=\"%d\" tsource=\"%s\" ></search>",
				xmlAttr(name), xmlAttr(mainKeyword), ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"), moduleType, isSystem);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("SYSFolderRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 增加自定义分类
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 */
	public void addCustomCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription) {
		RequestParams requestParams = new RequestParams();
		// The stored account id is parsed as an int. A missing key gives -1, and a stored value
		// that is not a number throws NumberFormatException here, before any request is built.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		// The phone id goes into the JSON as f_vuser_id and defaults to an empty value when it has
		// never been stored.
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		// 引号替换作用于格式模板，而不是填入的值
		String json = String.format("{\"name\":\"%s\",\"ruletitle\":\"%s\",\"rulecontent\":\"%s\",\"ruletitleno\":\"%s\",\"rulecontentno\":\"%s\",\"matchpattern\":%d,\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"stype\":\"%d\",\"hostids\":\"%s\",\"highlight\":\"1\"}".replaceAll("\"", "&quot;"),
				jsonAttr(subscription.getName()), jsonAttr(subscription.getRuletitle()), jsonAttr(subscription.getRulecontent()), jsonAttr(subscription.getRuletitleno()),
				jsonAttr(subscription.getRulecontentno()), subscription.getMatch(), subscription.getStatus(), subscription.getId(), f_vuser_id,
				subscription.getStype(), subscription.getHostids());
		// The JSON goes into folder without further encoding because its quotes are already
		// written as &quot;. webids go into ktidStr, and version and clearflag are read from the
		// subscription.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" ktidStr=\"%s\" version=\"%d\" clearflag=\"%d\"></search>",
						json, moduleid, user_id, subscription.getWebids(), subscription.getVersion(),
						subscription.getClearflag());
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 增加自定义分类
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 * @param dictIds
	 */
	public void addCustomCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription, String dictIds) {
		RequestParams requestParams = new RequestParams();
		// Builds the same folder save as the four-argument overload, adding a dict_ids attribute
		// at the end of the XML.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		String json = String.format("{\"name\":\"%s\",\"ruletitle\":\"%s\",\"rulecontent\":\"%s\",\"ruletitleno\":\"%s\",\"rulecontentno\":\"%s\",\"matchpattern\":%d,\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"stype\":\"%d\",\"hostids\":\"%s\",\"highlight\":\"1\"}".replaceAll("\"", "&quot;"),
				jsonAttr(subscription.getName()), jsonAttr(subscription.getRuletitle()), jsonAttr(subscription.getRulecontent()), jsonAttr(subscription.getRuletitleno()),
				jsonAttr(subscription.getRulecontentno()), subscription.getMatch(), subscription.getStatus(), subscription.getId(), f_vuser_id,
				subscription.getStype(), subscription.getHostids());
		// dictIds passes through xmlAttr, so a null value is printed as the text null rather than
		// left out.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" ktidStr=\"%s\" version=\"%d\" clearflag=\"%d\" dict_ids=\"%s\"></search>",
						json, moduleid, user_id, subscription.getWebids(), subscription.getVersion(),
						subscription.getClearflag(), xmlAttr(dictIds));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加快速分类
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 * @param resources
	 */
	public void addCustomShortCutCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription, String resources) {
		RequestParams requestParams = new RequestParams();
		// The account id is parsed the same way as in addCustomCagetory, so a non-numeric stored
		// value throws before the request exists.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		// Text fields are encoded inline with htmlEncode and a backslash before each &quot;. This
		// is the same transformation as jsonAttr but without its null check. The JSON carries
		// subtype in place of stype and hostids.
		String json = String.format("{\"name\":\"%s\",\"ruletitle\":\"%s\",\"rulecontent\":\"%s\",\"ruletitleno\":\"%s\",\"rulecontentno\":\"%s\",\"matchpattern\":%d,\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"highlight\":\"1\",\"subtype\":\"%s\"}".replaceAll("\"", "&quot;"),
				TextUtils.htmlEncode(subscription.getName()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getRuletitle()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getRulecontent()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getRuletitleno()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getRulecontentno()).replaceAll("&quot;", "\\\\&quot;"), subscription.getMatch(),
				subscription.getStatus(), subscription.getId(), f_vuser_id, subscription.getSubtype());
		// There is no ktidStr here; resources is inserted as given into its own attribute next to
		// version and clearflag.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" version=\"%d\" clearflag=\"%d\" resources=\"%s\"></search>",
						json, moduleid, user_id, subscription.getVersion(), subscription.getClearflag(), resources);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加分站栏目专题
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 * @param resources
	 */
	public void addSubstationModleTopic(HttpRequestListener listener, int taskId, int moduleid,
			Subscription subscription, String resources) {
		RequestParams requestParams = new RequestParams();
		// Builds the same save as addCustomShortCutCagetory, except that the JSON leaves out
		// ruletitle and rulecontent.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey(
				"dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey(
				"dortadex_phone_id", "");
		// Only name, ruletitleno and rulecontentno are encoded. The numbers and subtype are
		// printed with their format specifiers, and the same inline quote handling as the other
		// folder saves is used.
		String json = String.format(
				"{\"name\":\"%s\",\"ruletitleno\":\"%s\",\"rulecontentno\":\"%s\",\"matchpattern\":%d,\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"highlight\":\"1\",\"subtype\":\"%s\"}".replaceAll("\"", "&quot;"),
				TextUtils.htmlEncode(subscription.getName()).replaceAll(
						"&quot;", "\\\\&quot;"), TextUtils.htmlEncode(
								subscription.getRuletitleno()).replaceAll("&quot;",
										"\\\\&quot;"), TextUtils.htmlEncode(
												subscription.getRulecontentno()).replaceAll("&quot;",
														"\\\\&quot;"), subscription.getMatch(),
														subscription.getStatus(), subscription.getId(), f_vuser_id,
														subscription.getSubtype());
		// The XML wrapper matches addCustomShortCutCagetory, so the server sees the same
		// saveFolder dispatch with resources and no ktidStr.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" version=\"%d\" clearflag=\"%d\" resources=\"%s\"></search>",
						json, moduleid, user_id, subscription.getVersion(),
						subscription.getClearflag(), resources);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void addEventCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription, int clearflag) {
		// Saves through EventRequest with dispatch saveEvent. clearflag comes from the parameter
		// instead of from the subscription, and version still comes from the subscription.
		RequestParams requestParams = new RequestParams();
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		// The JSON puts id first. Name and both rule fields go through jsonAttr, while type and
		// the begin and end times are printed as given. matchpattern uses %s, so whatever getMatch
		// returns is printed as its text.
		String json = String.format(
				"{\"id\":\"%d\",\"name\":\"%s\",\"type\":\"%s\",\"rulecontent\":\"%s\",\"matchpattern\":%s,\"matchbegintime\":\"%s\",\"matchendtime\":\"%s\",\"rulecontentno\":\"%s\"}".replaceAll("\"", "&quot;"),
				subscription.getId(), jsonAttr(subscription.getName()), subscription.getType(), jsonAttr(subscription.getRulecontent()), subscription.getMatch(),
				subscription.getMatchbegintime(), subscription.getMatchendtime(), jsonAttr(subscription.getRulecontentno()));
		// The XML wrapper has no ktidStr or resources, only folder, moduleid, userid, clearflag
		// and version.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveEvent\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" clearflag=\"%d\" version=\"%d\"></search>",
						json, moduleid, user_id, clearflag, subscription.getVersion());
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("EventRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 增加自定义分类
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 * @param dictIds
	 * @param subjectIds
	 */
	public void addCustomCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription, String dictIds, String subjectIds) {
		RequestParams requestParams = new RequestParams();
		// This overload also sends the subject ids: once inside the JSON through jsonAttr and once
		// as the subject_ids attribute through xmlAttr, so the same value travels twice in two
		// encodings.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		String json = String.format(
				"{\"name\":\"%s\",\"ruletitle\":\"%s\",\"rulecontent\":\"%s\",\"ruletitleno\":\"%s\",\"rulecontentno\":\"%s\",\"matchpattern\":%d,\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"stype\":\"%d\",\"hostids\":\"%s\",\"highlight\":\"1\",\"subjectids\":\"%s\"}".replaceAll("\"", "&quot;"),
				jsonAttr(subscription.getName()), jsonAttr(subscription.getRuletitle()), jsonAttr(subscription.getRulecontent()), jsonAttr(subscription.getRuletitleno()),
				jsonAttr(subscription.getRulecontentno()), subscription.getMatch(), subscription.getStatus(), subscription.getId(), f_vuser_id,
				subscription.getStype(), subscription.getHostids(), jsonAttr(subjectIds));
		// The attribute order matters only for readability. dict_ids and subject_ids are both
		// escaped here, while webids go into ktidStr as given.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" ktidStr=\"%s\" version=\"%d\" clearflag=\"%d\" dict_ids=\"%s\" subject_ids=\"%s\"></search>",
						json, moduleid, user_id, subscription.getWebids(), subscription.getVersion(), subscription.getClearflag(), xmlAttr(dictIds), xmlAttr(subjectIds));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void addCustomCagetoryFolder(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription, String dictIds, String rules) {
		// Builds a minimal folder save with only name, status, id, phone id, rssweibo and subtype
		// in the JSON.
		RequestParams requestParams = new RequestParams();
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		String json = String.format(
				"{\"name\":\"%s\", \"status\":%d, \"id\":\"%d\",\"f_vuser_id\":\"%s\", \"highlight\":\"1\",\"rssweibo\":\"%d\", \"subtype\":\"%s\"}".replaceAll("\"", "&quot;"),
				TextUtils.htmlEncode(subscription.getName()).replaceAll("&quot;", "\\\\&quot;"), subscription.getStatus(),
				subscription.getId(), f_vuser_id, subscription.getRssweibo(), subscription.getSubtype());
		// dictIds and rules are inserted into their attributes as given, with no xmlAttr step, and
		// there is no ktidStr.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\"  version=\"%d\" clearflag=\"%d\" dict_ids=\"%s\"  rules=\"%s\"></search>",
						json, moduleid, user_id, subscription.getVersion(), subscription.getClearflag(), dictIds, rules);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加边报收集页面主动点击类型
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 */
	public void addGuideCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription) {
		RequestParams requestParams = new RequestParams();
		// The JSON carries person, unit and address fields through jsonAttr. The region id is a %d
		// number, and the value from getF_yqtype_id is printed with %s under the yqtypes key.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		String json = String.format(
				"{\"name\":\"%s\",\"matchpattern\":%d,\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"yqtypes\":\"%s\",\"personnames\":\"%s\",\"unit_fullname\":\"%s\",\"unit_shortname\":\"%s\",\"regionid\":\"%d\",\"streetaddr\":\"%s\",\"stype\":\"%d\",\"highlight\":\"1\",\"ext_mainkeyword\":\"%s\",\"ext_excludekeyword\":\"%s\"}".replaceAll("\"", "&quot;"),
				jsonAttr(subscription.getName()), subscription.getMatch(), subscription.getStatus(), subscription.getId(), f_vuser_id,
				subscription.getF_yqtype_id(), jsonAttr(subscription.getPersonnames()), jsonAttr(subscription.getUnit_fullname()), jsonAttr(subscription.getUnit_shortname()),
				subscription.getRegionid(), jsonAttr(subscription.getStreetAddr()), subscription.getStype(), jsonAttr(subscription.getExt_mainkeyword()),
				jsonAttr(subscription.getExt_excludekeyword()));
		// As in addCustomCagetory, webids go into ktidStr, and version and clearflag are read from
		// the subscription.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" ktidStr=\"%s\" version=\"%d\" clearflag=\"%d\"></search>",
						json, moduleid, user_id, subscription.getWebids(), subscription.getVersion(), subscription.getClearflag());
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加边报收集页面被动点击类型
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 * @param resources
	 */
	public void addGuideCagetoryFolder(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription, String resources) {
		RequestParams requestParams = new RequestParams();
		// Uses the same fields as addGuideCagetory minus matchpattern and stype, plus subtype. The
		// values are encoded inline, and resources replaces ktidStr.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		String json = String.format(
				"{\"name\":\"%s\",\"status\":%d,\"id\":\"%d\",\"f_vuser_id\":\"%s\",\"yqtypes\":\"%s\",\"personnames\":\"%s\",\"unit_fullname\":\"%s\",\"unit_shortname\":\"%s\",\"regionid\":\"%d\",\"streetaddr\":\"%s\",\"highlight\":\"1\",\"ext_mainkeyword\":\"%s\",\"ext_excludekeyword\":\"%s\",\"subtype\":\"%s\"}".replaceAll("\"", "&quot;"),
				TextUtils.htmlEncode(subscription.getName()).replaceAll("&quot;", "\\\\&quot;"), subscription.getStatus(),
				subscription.getId(), f_vuser_id, subscription.getF_yqtype_id(),
				TextUtils.htmlEncode(subscription.getPersonnames()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getUnit_fullname()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getUnit_shortname()).replaceAll("&quot;", "\\\\&quot;"), subscription.getRegionid(),
				TextUtils.htmlEncode(subscription.getStreetAddr()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getExt_mainkeyword()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getExt_excludekeyword()).replaceAll("&quot;", "\\\\&quot;"),
				subscription.getSubtype());
		// resources is inserted as given; version and clearflag come from the subscription as in
		// the other folder saves.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" version=\"%d\" clearflag=\"%d\" resources=\"%s\"></search>",
						json, moduleid, user_id, subscription.getVersion(), subscription.getClearflag(), resources);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加微博自定义
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 */
	public void saveWeiBoCagetory(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription) {
		RequestParams requestParams = new RequestParams();
		// Builds a folder save whose JSON holds name, two rule fields, status, a memo, id, type
		// and phone id. The memo comes from getSubtext through jsonAttr.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		// id is printed here with %s rather than the %d used by the other folder saves, so any
		// value getId returns is written as its text.
		String json = String.format(
				"{\"name\":\"%s\",\"rulecontent\":\"%s\",\"rulecontentno\":\"%s\",\"status\":%d,\"usermemo\":\"%s\",\"id\":\"%s\",\"type\":\"%s\",\"f_vuser_id\":\"%s\"}".replaceAll("\"", "&quot;"),
				TextUtils.htmlEncode(subscription.getName()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getRuletitle()).replaceAll("&quot;", "\\\\&quot;"),
				TextUtils.htmlEncode(subscription.getRuletitleno()).replaceAll("&quot;", "\\\\&quot;"), subscription.getStatus(),
				jsonAttr(subscription.getSubtext()), subscription.getId(), subscription.getType(), f_vuser_id);
		// The XML has no ktidStr or resources; clearflag and version are both taken from the
		// subscription.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"saveFolder\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\" clearflag=\"%d\" version=\"%d\"></search>",
						json, moduleid, user_id, subscription.getClearflag(), subscription.getVersion());
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取针敏类型
	 * 
	 * @param listener
	 * @param taskId
	 */
	public void requestFilterList(HttpRequestListener listener, int taskId) {
		RequestParams requestParams = new RequestParams();
		// The body is fixed and takes no arguments. The template holds no % sign, so String.format
		// returns it unchanged.
		String p = String.format("<search xmlns=\"\" dispatch=\"filterKWS\"></search>");
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("HomeConfigRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 发布单位报告
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 * @param status
	 */
	public void requestUnitPublish(HttpRequestListener listener, int taskId, int id, int status) {
		RequestParams requestParams = new RequestParams();
		// id and status are ints placed into the id and release attributes of
		// releaseOrCelReleaseReport on ReportRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"releaseOrCelReleaseReport\" id=\"%d\" release=\"%d\"></search>", id, status);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ReportRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除单位报告
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void requestDelUnit(HttpRequestListener listener, int taskId, int id) {
		RequestParams requestParams = new RequestParams();
		// Sends delReport to ReportRequest with the given id. deleteReportById sends the same
		// dispatch and id, with the attributes in a different order.
		String p = String.format("<search xmlns=\"\" dispatch=\"delReport\" id=\"%d\"></search>", id);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ReportRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 保存对单位报告的点击数
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void requestSavecount(HttpRequestListener listener, int taskId, int id) {
		RequestParams requestParams = new RequestParams();
		// Goes to ReportManageRequest, the same service getReportDetail uses, rather than
		// ReportRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"saveVisitCount\" id=\"%d\"></search>", id);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ReportManageRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加关键人
	 * 
	 * @param listener
	 * @param taskId
	 * @param moduleid
	 * @param subscription
	 */
	public void addKeyMan(HttpRequestListener listener, int taskId, int moduleid, Subscription subscription) {
		RequestParams requestParams = new RequestParams();
		// The account id is used twice: as f_sysuser_id inside the JSON as a bare number and as
		// the userid attribute. status and ispublic are fixed strings in the JSON.
		int user_id = Integer.parseInt(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		String f_vuser_id = ConfigStore.getInstance().getStringKey("dortadex_phone_id", "");
		// The name, wlink and memo text pass through jsonAttr, and the phone id is added as
		// f_vuser_id.
		String json = String.format(
				"{\"username\":\"%s\",\"f_sysuser_id\":%d,\"status\":\"1\",\"ispublic\":\"2\",\"wlink\":\"%s\",\"remark\":\"%s\",\"f_vuser_id\":\"%s\"}".replaceAll("\"", "&quot;"),
				jsonAttr(subscription.getName()), user_id, jsonAttr(subscription.getWlink()), jsonAttr(subscription.getSubtext()), f_vuser_id);
		String p = String.format("<search xmlns=\"\" dispatch=\"saveKPerson\" folder=\"%s\" moduleid=\"%d\" userid=\"%d\"></search>", json, moduleid,
				user_id);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("TyfoWeiboRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除关键词
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderid
	 */
	public void deleteKeyword(HttpRequestListener listener, int taskId, int folderid) {
		RequestParams requestParams = new RequestParams();
		// The folder id is sent as the _nId attribute of delUserFolder on UFolderRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"delUserFolder\" _nId=\"%d\" ></search>", folderid);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UFolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加或取消关注网站
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderid
	 * @param operatermode
	 */
	public void addorDeleteWebCagetory(HttpRequestListener listener, int taskId, int folderid, int operatermode) {
		RequestParams requestParams = new RequestParams();
		// folderid is sent as _siteid and operatermode as _status. Whether the site is added or
		// removed therefore rests on the operatermode value the caller passes.
		String p = String.format("<search xmlns=\"\" dispatch=\"setFocusSite\" _siteid=\"%d\" _status=\"%d\"></search>", folderid, operatermode);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("SiteRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 信息收藏夹
	 * 
	 * @param listener
	 * @param taskId
	 * @param articalid
	 * @param folderId
	 */
	public void addorDeleteArticalforFavorites(HttpRequestListener listener, int taskId, String articalid, int folderId) {
		RequestParams requestParams = new RequestParams();
		// The dispatch name is chosen from taskId; ids other than 100, 101, 147 and 148 leave func
		// empty, so the dispatch attribute is sent with no value.
		String func = "";
		if (taskId == 100) {
			func = "addUserArtFav";
		} else if (taskId == 101) {
			func = "delUserArtFav";
		} else if (taskId == 147) {
			func = "addUserWeiboFav";
		} else if (taskId == 148) {
			func = "delUserWeiboFav";
		}
		// folderId is an int printed through %s, and articalid is inserted as given.
		String p = String.format("<search xmlns=\"\" dispatch=\"%s\" _artid=\"%s\" _folderid=\"%s\"></search>", func, articalid, folderId);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("FavArtRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();

	}

	/**
	 * 上报信息
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderId
	 * @param articleId
	 * @param sendType
	 */
	public void reportArtical(HttpRequestListener listener, int taskId, int folderId, String articleId, String sendType) {
		RequestParams requestParams = new RequestParams();
		// The dispatch name is passed as a format argument instead of being written into the
		// template. folderId is an int printed through %s.
		String p = String.format(
				"<search xmlns=\"\" dispatch=\"%s\" userfolderid=\"%s\" articleid=\"%s\"  sendtype=\"%s\"></search>",
				"getMationByFidAndArtid", folderId, articleId, sendType);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("InformationRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 发送帮助与反馈
	 * 
	 * @param listener
	 * @param taskId
	 * @param message
	 */
	public void commitFeedback(HttpRequestListener listener, int taskId, ShareMessage message) {
		RequestParams requestParams = new RequestParams();
		// The body is assembled by appending. msg and sender go through xmlAttr, and devno is
		// always sent empty. Example: content hi and phone p give <search xmlns=""
		// dispatch="feedback" msg="hi" sender="p" devno="" ></search>.
		StringBuffer sb = new StringBuffer();
		sb.append("<search xmlns=\"\" dispatch=\"feedback\"");
		sb.append(" msg=\"");
		sb.append(xmlAttr(message.getContent())).append("\" sender=\"").append(xmlAttr(message.getPhoneNumber()));
		sb.append("\" devno=\"");
		sb.append("\" ></search>");

		requestParams.setListerner(listener);
		requestParams.setSoapRequest(true);

		requestParams.setSoapName("UserinfoRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(sb.toString());
		// Unlike most methods, the task id is set last; it only has to be on the params before the
		// task is created on the next line.
		requestParams.setTaskID(taskId);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 请求报告列表
	 * 
	 * @param listener
	 * @param taskId
	 * @param currentPage
	 * @param padingNum
	 * @param type
	 */
	public void requestReportList(HttpRequestListener listener, int taskId, int currentPage, int padingNum, String type) {
		RequestParams requestParams = new RequestParams();
		// The page number and page size come from the caller, and type is inserted as given into
		// getUserReportByUser.
		String p = String.format(
				"<search xmlns=\"\" dispatch=\"getUserReportByUser\" currentPage=\"%d\" pageSize=\"%d\" type=\"%s\"></search>",
				currentPage, padingNum, type);
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ReportRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除报告
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void deleteReportById(HttpRequestListener listener, int taskId, int id) {
		RequestParams requestParams = new RequestParams();
		// Sends delReport to ReportRequest, the same as requestDelUnit; only the attribute order
		// in the XML differs.
		String p = String.format("<search xmlns=\"\" id=\"%d\" dispatch=\"delReport\"></search>", id);
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ReportRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除已收藏文章
	 * 
	 * @param listener
	 * @param taskId
	 * @param articleIds
	 * @param folderId
	 */
	public void deleteArticleById(HttpRequestListener listener, int taskId, String articleIds, int folderId) {
		RequestParams requestParams = new RequestParams();
		// articleIds is passed as one string into artids, and folderId fills f_userFolder_id.
		String p = String.format("<search xmlns=\"\" dispatch=\"deleteFolderArticle\" artids=\"%s\" f_userFolder_id=\"%d\"></search>", articleIds,
				folderId);
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除已收藏微博
	 * 
	 * @param listener
	 * @param taskId
	 * @param articleIds
	 * @param folderId
	 * @param base_type
	 */
	public void deleteWeiboById(HttpRequestListener listener, int taskId, String articleIds, int folderId, String base_type) {
		RequestParams requestParams = new RequestParams();
		String dispatch;
		// A base_type of exactly KPERSION selects deleteKPWeibo. Any other value, including null,
		// selects deleteWeiboByUserfolderId.
		if ("KPERSION".equals(base_type)) {
			dispatch = "deleteKPWeibo";
		} else {
			dispatch = "deleteWeiboByUserfolderId";
		}
		// The dispatch is concatenated into the template before formatting; this holds only
		// because both names contain no % sign. folderId fills both f_userFolder_id and
		// f_kperson_id whichever dispatch is chosen.
		String p = String.format("<search xmlns=\"\" dispatch=\"" + dispatch + "\" artids=\"%s\" f_userFolder_id=\"%d\" f_kperson_id=\"%d\"></search>",
				articleIds, folderId, folderId);
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("TyfoWeiboRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取报告详情
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void getReportDetail(HttpRequestListener listener, int taskId, int id) {
		RequestParams requestParams = new RequestParams();
		// The report id goes to readReport on ReportManageRequest, the same service
		// requestSavecount uses.
		String p = String.format("<search xmlns=\"\" dispatch=\"readReport\" id=\"%d\"></search>", id);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ReportManageRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取单位分类数据
	 * 
	 * @param listener
	 * @param taskId
	 * @param regionId
	 * @param isCountry
	 * @param isWord
	 * @param property
	 * @param responsibleRange
	 */
	public void getAllCompanyClasify(HttpRequestListener listener, int taskId, int regionId, int isCountry, int isWord, int property,
			String responsibleRange) {
		RequestParams requestParams = new RequestParams();
		String p = null;
		// Only task ids 139 and 140 produce a body. Any other id leaves p null, and the request is
		// still sent with a null search.
		switch (taskId) {
		case 139:
			p = "<search xmlns=\"\" dispatch=\"getAllEnterpriseProperty\"></search>";
			break;
		case 140:

			// Here the account id defaults to "0" instead of the "-1" used elsewhere.
			// responsibleRange is inserted as given.
			p = String
					.format("<search xmlns=\"\" dispatch=\"reLocateRegion\" userid=\"%s\" regionid=\"%d\" iscountry=\"%d\" isword=\"%d\" property=\"%d\" responsiblyrange=\"%s\"></search>",
							ConfigStore.getInstance().getStringKey("dortadex_account_id", "0"), regionId, isCountry, isWord, property,
							responsibleRange);
			break;
		default:
			break;
		}
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ClientHandler");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 执行订阅，取消订阅
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderId
	 * @param subscribe
	 */

	public void subScribeAndUnsubscribeClasify(HttpRequestListener listener, int taskId, int folderId, int subscribe) {
		RequestParams requestParams = new RequestParams();
		// The folder id and subscribe flag are both ints, sent as uFolderId and subscribe of
		// setSubscribeValue on UFolderRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"setSubscribeValue\" uFolderId=\"%d\" subscribe=\"%d\"></search>", folderId, subscribe);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UFolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 注册新用户
	 * 
	 * @param listener
	 * @param taskId
	 * @param phoneNum
	 * @param userName
	 */
	public void registNewUser(HttpRequestListener listener, int taskId, String phoneNum, String userName) {
		RequestParams requestParams = new RequestParams();
		// Both values go through xmlAttr. The request targets EenterpriseRequest under
		// dortadexAcute, the same service the device and password methods use.
		String p = String.format("<search xmlns=\"\" dispatch=\"addVirtualByMobile\" mobileNo=\"%s\" name=\"%s\"></search>", xmlAttr(phoneNum), xmlAttr(userName));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EenterpriseRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取系统搜索的数据
	 * 
	 * @param listener
	 * @param taskId
	 * @param position
	 * @param query
	 */
	public void getArticleBySearch(HttpRequestListener listener, int taskId, int position, String query) {
		RequestParams requestParams = new RequestParams();
		// The page size comes from Constants.PAGE_COUNT instead of a literal, and the query text
		// goes through xmlAttr.
		String p = String.format("<search xmlns=\"\" dispatch=\"search\" query=\"%s\" npage=\"%d\" npagecount=\"%d\"></search>", xmlAttr(query), position,
				Constants.PAGE_COUNT);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("SearchRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 
	 * @param listener
	 * @param taskId
	 * @param position
	 *            页码
	 * @param keyWord
	 * @param cats
	 * @param order
	 * @param habit
	 * @param time
	 */
	public void getArticleBySearchGet(HttpRequestListener listener, int taskId, int position, String keyWord, String cats, String order,
			String habit, String time) {
		RequestParams requestParams = new RequestParams();
		// Builds a GET path whose shape depends on cats. Example: cats dc, keyword a b, order 1,
		// time 7, position 2, habit 100 and the plugin flag on give
		// /jump.do?keyword=a%2Bb&target=dc&method=search&matchpattern=1&day=7&pagesize=15&pageindex=2&pluginid=1.
		StringBuffer sb = new StringBuffer();
		// 拼装数据请求URL
		boolean pluginIdType = ConfigManager.getInstance().getBooleanKey("dortadex_conf_information_filter", true);
		if ("dc".equals(cats)) {
			// Every branch encodes the keyword twice through encodingKeyWords, so a space becomes
			// + and then %2B.
			String encodingkeyword = encodingKeyWords(1, keyWord);
			sb.append("/jump.do?keyword=").append(encodingkeyword).append("&target=").append(cats).append("&method=search&matchpattern=").append(order)
					.append("&day=").append(time).append("&pagesize=15&pageindex=").append(position);
			// When habit is exactly 100 the type parameter is left out; any other value, including
			// null, is appended.
			if (!"100".equals(habit)) {
				sb.append("&type=").append(habit);
			}
			// Only dc sets url type 1 and only zb sets url type 2. The other branches never call
			// setUrlType.
			requestParams.setUrlType(1);
			if (pluginIdType) {
				sb.append("&pluginid=1");
			} else {
				sb.append("&pluginid=0");
			}
		} else if ("zw".equals(cats)) {
			String encodingkeyword = encodingKeyWords(1, keyWord);
			// In this branch order is sent as day and time as tags, and matchpattern is fixed at
			// 2.
			sb.append("/jump.do?keyword=").append(encodingkeyword).append("&target=").append(cats).append("&method=search&matchpattern=2&day=")
					.append(order).append("&pagesize=15&pageindex=").append(position).append("&tags=").append(time);
		} else if ("wb".equals(cats)) {
			String encodingkeyword = encodingKeyWords(1, keyWord);
			// Here order becomes channel and habit becomes source. There is no pagesize parameter,
			// only pageindex.
			sb.append("/jump.do?keyword=").append(encodingkeyword).append("&target=").append(cats).append("&method=search&channel=").append(order)
					.append("&source=").append(habit).append("&day=").append(time).append("&pageindex=").append(position);
		} else if ("wx".equals(cats)) {
			String encodingkeyword = encodingKeyWords(1, keyWord);
			sb.append("/jump.do?keyword=").append(encodingkeyword).append("&target=").append(cats).append("&method=search&matchpattern=").append(order)
					.append("&day=").append(time).append("&pagesize=15&pageindex=").append(position);
		} else if ("qw".equals(cats)) {
			String encodingkeyword = encodingKeyWords(1, keyWord);
			// qw uses a different endpoint with q, page and searchtype. A time of exactly 100
			// leaves out searchwebsites.
			sb.append("/userui/qwapp.do?p=getArts&q=").append(encodingkeyword).append("&page=").append(position).append("&searchtype=")
					.append(order);
			if (!"100".equals(time)) {
				sb.append("&searchwebsites=").append(time);
			}
		} else if ("zb".equals(cats)) {
			String encodingkeyword = encodingKeyWords(1, keyWord);
			sb.append("/jump.do?keyword=").append(encodingkeyword).append("&target=").append(cats).append("&method=search&matchpattern=")
					.append(order).append("&day=").append(time).append("&pagesize=15&pageindex=").append(position);
			requestParams.setUrlType(2);
			if (pluginIdType) {
				sb.append("&pluginid=1");
			} else {
				sb.append("&pluginid=0");
			}
		}
		// A cats value that matches no branch leaves the buffer untouched, so the request is sent
		// with an empty content string.
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * The value is HTML-encoded so quotes, ampersands and angle brackets cannot end the XML
	 * attribute early: a"b is sent as a&quot;b. A null value stays null and is printed by
	 * String.format as the text null.
	 */
	private static String xmlAttr(Object value) {
		// String.valueOf lets callers pass numbers as well as text. The result is always a String
		// or null, never any other type.
		return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * The value is HTML-encoded first, then each &quot; is prefixed with a backslash. The result
	 * is valid inside an XML attribute and, once the XML is decoded, gives a JSON-escaped quote:
	 * a"b becomes a\&quot;b and then a\"b. A null value stays null and is printed by String.format
	 * as the text null.
	 */
	private static String jsonAttr(Object value) {
		return value == null ? null : TextUtils.htmlEncode(String.valueOf(value)).replaceAll("&quot;", "\\\\&quot;");
	}

	/**
	 * With times 0 the keyword is URL encoded once; any other value encodes it twice. Example: a b
	 * becomes a+b after one pass and a%2Bb after two.
	 */
	public String encodingKeyWords(int times, String keyword) {
		String codeKeyword = "";
		// Every caller in this class passes 1, so the single-pass branch is reached only from
		// outside.
		if (times == 0) {
			try {
				codeKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// On an encoding failure codeKeyword stays at its initial value and is returned.
				// UTF-8 must be supported by every Java platform, so this catch is not expected to
				// run.
				e.printStackTrace();
			}
		} else {
			try {
				// The parameter is overwritten with the first encoding so that the second pass
				// encodes the already-encoded text, turning each % into %25.
				keyword = URLEncoder.encode(keyword, "UTF-8");
				codeKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return codeKeyword;
	}

	/**
	 * 获取 全文检索的网站和栏目
	 * 
	 * @param listener
	 * @param taskId
	 */
	public void getQwebsite(HttpRequestListener listener, int taskId) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// The path is fixed, with no user or query values added.
		sb.append("/userui/qwapp.do?p=getAllsites");
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取热词搜索框热词
	 * 
	 * @param listener
	 * @param taskId
	 */
	public void getHotKeywords(HttpRequestListener listener, int taskId) {
		RequestParams requestParams = new RequestParams();
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("SearchRequest");
		requestParams.setSoapUri("dortadexTyfo");
		// The body is fixed; hotwords goes to the same SearchRequest service as
		// getArticleBySearch.
		requestParams.setSearch("<search xmlns=\"\" dispatch=\"hotwords\"></search>");
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 上传日志文件
	 * 
	 * @param listener
	 * @param taskId
	 * @param files
	 */
	public void uploadFile(HttpRequestListener listener, int taskId, File files) {
		RequestParams requestParams = new RequestParams();
		// The file map is keyed by the file's own name, and a null file throws on getName before
		// the request is built. Neither the HTTP nor the SOAP flag is set, only the file params
		// and the path.
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put(files.getName(), files);

		StringBuffer sb = new StringBuffer();
		sb.append("/client/log.do?p=errLog");
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		requestParams.setFileParams(fileParams);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 上传用户头像文件
	 * 
	 * @param listener
	 * @param taskId
	 * @param files
	 */
	public void uploadHeaderFile(HttpRequestListener listener, int taskId, File files) {
		// The stored phone number is appended as user_id without encoding, defaulting to empty
		// when it has never been stored.
		String phoneNumber = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		RequestParams requestParams = new RequestParams();
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put(files.getName(), files);

		StringBuffer sb = new StringBuffer();
		sb.append("/client/uploadPhoto.do?p=uploadPhoto&user_id=" + phoneNumber);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		requestParams.setFileParams(fileParams);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void getUserInfo(HttpRequestListener listener, int taskId) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		String id = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		String phoneNumber = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		// Both parts come from the store. Example: account id 42 and phone p give
		// /data/user/42/info/p.
		sb.append("/data/user/").append(id).append("/info/").append(phoneNumber);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取导出的数据
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderId
	 * @param inuse
	 * @param retry
	 * @param contactAddr
	 *            为空时不拼接
	 */
	public void getExportInfo(HttpRequestListener listener, int taskId, int folderId, int inuse, int retry, String contactAddr) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		String id = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		String phoneNumber = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		// Example: account id 42, phone p, folderId 7, inuse 1 and retry 0 give
		// /data/user/42/forderexpmsg/p/7/1/0.
		sb.append("/data/user/").append(id).append("/forderexpmsg/").append(phoneNumber).append("/").append(folderId).append("/").append(inuse)
				.append("/").append(retry);
		// A null or whitespace-only address is skipped. A non-blank one is appended untrimmed, for
		// example abc gives /0/abc at the end.
		if (null != contactAddr && contactAddr.trim().length() > 0) {
			sb.append("/").append(contactAddr);
		}
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 更改下载状态
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void changeFolderExportStatus(HttpRequestListener listener, int taskId, String id) {

		RequestParams requestParams = new RequestParams();

		// id is a string inserted as given into changeFolderExportStatus on
		// FolderExportAPPRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"changeFolderExportStatus\" id=\"%s\"></search>", id);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderExportAPPRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取信息类型统计
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderId
	 * @param starttime
	 * @param endtiem
	 */
	public void getFolderCount(HttpRequestListener listener, int taskId, int folderId, String starttime, String endtiem) {
		RequestParams requestParams = new RequestParams();
		// folderId is an int printed through %s. The start and end times are inserted as given, in
		// whatever text form the caller uses.
		String p = String.format(
				"<search xmlns=\"\" dispatch=\"getFolderCountList\" f_userfolder_id=\"%s\" starttime=\"%s\" endtime=\"%s\" ></search>", folderId,
						starttime, endtiem);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 重命名已生成的数据包
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 * @param filename
	 */
	public void renameFolderExport(HttpRequestListener listener, int taskId, String id, String filename) {
		RequestParams requestParams = new RequestParams();

		// Both id and file name go through xmlAttr, so a name containing quotes or angle brackets
		// stays inside its attribute.
		String p = String.format("<search xmlns=\"\" dispatch=\"renameFolderExport\" id=\"%s\" filename=\"%s\"></search>", xmlAttr(id), xmlAttr(filename));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderExportAPPRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除已生成的数据包
	 * 
	 * @param listener
	 * @param taskId
	 * @param ids
	 */
	public void deleteRxportByIds(HttpRequestListener listener, int taskId, String ids) {
		RequestParams requestParams = new RequestParams();

		// ids is inserted as one string into the ids attribute, with no escaping or splitting
		// here.
		String p = String.format("<search xmlns=\"\" dispatch=\"deleteRxportByIds\" ids=\"%s\"></search>", ids);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderExportAPPRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 修改个人信息
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 * @param name
	 * @param unitName
	 * @param email
	 */
	public void modifyUserInfo(HttpRequestListener listener, int taskId, String id, String name, String unitName, String email) {
		RequestParams requestParams = new RequestParams();
		// The stored phone number goes into mobilephone and the stored account user name into
		// username. name goes into contacts and unitName into enterprisename, while inuse and
		// maxdevice are fixed values.
		String userName = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		String p = String
				.format("<search xmlns=\"\" dispatch=\"addOrModifyEnterprise\" id=\"%s\" username=\"%s\" enterprisename=\"%s\" contacts=\"%s\" mobilephone=\"%s\" email=\"%s\" inuse=\"1\" maxdevice=\"20\"></search>",
						xmlAttr(id), xmlAttr(ConfigStore.getInstance().getStringKey("dortadex_account_username", "")), xmlAttr(unitName), xmlAttr(name), xmlAttr(userName), xmlAttr(email));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EenterpriseRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 修改密码
	 * 
	 * @param listener
	 * @param taskId
	 * @param uid
	 * @param username
	 * @param oldPwd
	 * @param newPwd
	 */
	public void changeUserPasswd(HttpRequestListener listener, int taskId, String uid, String username, String oldPwd, String newPwd) {
		RequestParams requestParams = new RequestParams();
		// All four values go through xmlAttr, so a password containing a quote or ampersand is
		// sent entity-encoded inside its attribute.
		String p = String.format("<search xmlns=\"\" dispatch=\"modifyPwd\" uid=\"%s\" username=\"%s\" oldpwd=\"%s\" newpwd=\"%s\"></search>", xmlAttr(uid),
				xmlAttr(username), xmlAttr(oldPwd), xmlAttr(newPwd));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EenterpriseRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取检索网站和栏目
	 * 
	 * @param listener
	 * @param taskId
	 * @param uid
	 */

	public void getSearchWebsite(HttpRequestListener listener, int taskId, String uid) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// Unlike the other /data/user paths, the user id comes from the caller instead of the
		// store.
		sb.append("/data/user/").append(uid).append("/zwcats");
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取期刊文章列表
	 * 
	 * @param listener
	 * @param taskId
	 * @param folderId
	 */
	public void getEarlyNewsListId(HttpRequestListener listener, int taskId, int folderId) {
		RequestParams requestParams = new RequestParams();
		// The folder id goes to getArticlesToMobileByPeriodical on PushMsgPeriodicalArticleRequest
		// as folderid.
		String p = String.format("<search xmlns=\"\" dispatch=\"getArticlesToMobileByPeriodical\" folderid=\"%d\"></search>", folderId);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("PushMsgPeriodicalArticleRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 冗余反馈(信息反馈)
	 * 
	 * @param listener
	 * @param taskId
	 * @param articleId
	 * @param subtype
	 * @param folderid
	 * @param remarks
	 * @param msgurl
	 */
	public void postArticalFeedBack(HttpRequestListener listener, int taskId, String articleId, String subtype, int folderid, String remarks,
			String msgurl) {
		RequestParams requestParams = new RequestParams();
		// subtype is sent as assortment and articleId as f_article_id; every text value goes
		// through xmlAttr.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"feedbackInformation\" assortment=\"%s\" f_folder_id=\"%d\" f_article_id=\"%s\" url=\"%s\" remark=\"%s\"></search>",
						xmlAttr(subtype), folderid, xmlAttr(articleId), xmlAttr(msgurl), xmlAttr(remarks));
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ViewContentRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 网站，栏目，行业
	 * 
	 * @param listener
	 * @param taskId
	 * @param type
	 */
	public void getWebsiteAndType(HttpRequestListener listener, int taskId, int type) {
		RequestParams requestParams = new RequestParams();
		String p = null;
		// Types 1 and 4 build the same path. Types 1, 4 and 6 append the stored user info id, a
		// different key from the account id. Any type outside 1 to 7 leaves the content null.
		switch (type) {
		case 1:
			p = "/ui/kinddata.do?p=getSitetype&userid=" + ConfigStore.getInstance().getStringKey("dortadex_user_info_id", "");
			break;
		case 2:
			p = "/ui/kinddata.do?p=getSiteClassifys";
			break;
		case 3:
			p = "/ui/kinddata.do?p=getWebsites";
			break;
		case 4:
			p = "/ui/kinddata.do?p=getSitetype&userid=" + ConfigStore.getInstance().getStringKey("dortadex_user_info_id", "");
			break;
		case 5:
			p = "/ui/kinddata.do?p=getResourcesProperty";
			break;
		case 6:
			p = "/ui/kinddata.do?p=getResourcesType&userid=" + ConfigStore.getInstance().getStringKey("dortadex_user_info_id", "");
			break;
		case 7:
			p = "/ui/kinddata.do?p=getResourcesClassify&f_parent_id=0";
			break;
		default:
			break;
		}
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		requestParams.setHttpRequest(true);
		requestParams.setContent(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 根据ID获取关键词信息
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void getFolderById(HttpRequestListener listener, int taskId, int id) {
		RequestParams requestParams = new RequestParams();
		// The id goes to getFolderByIdNew on FolderRequest, the same service the folder save
		// methods use.
		String p = String.format("<search xmlns=\"\" dispatch=\"getFolderByIdNew\" id=\"%d\"></search>", id);
		requestParams.setTaskID(taskId);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("FolderRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取分站扫描数据列表
	 * 
	 * @param listener
	 * @param taskid
	 * @param url
	 * @param ip
	 */
	public void requestSortScanCollectListData(HttpRequestListener listener, int taskid, String url, String ip) {
		RequestParams requestParams = new RequestParams();
		// A non-empty url is URL encoded twice before it enters the XML, while a null url stays
		// null and prints as null. ip is inserted as given.
		if (url != null && url.length() > 0) {
			url = encodingKeyWords(1, url);
		}
		String p = String.format("<search xmlns=\"\" dispatch=\"addRobotsArticle\" url=\"%s\" ip=\"%s\" ></search>", url, ip);
		// 请求接口
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 已添加的专题去重
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 * @param userId
	 */
	public void getSortScanAddSpecal(HttpRequestListener listener, int taskid, String id, String userId) {
		RequestParams requestParams = new RequestParams();
		// Sends the same getHasSelectedWeb dispatch as getSortScanAddWebsite; this version adds a
		// userid attribute, and both values are strings.
		String p = String.format("<search xmlns=\"\" dispatch=\"getHasSelectedWeb\" id=\"%s\" userid=\"%s\" ></search>", id, userId);
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 已添加的网站去重
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 */

	public void getSortScanAddWebsite(HttpRequestListener listener, int taskid, int id) {
		RequestParams requestParams = new RequestParams();
		// Uses the same dispatch as getSortScanAddSpecal but sends only an int id, with no userid.
		String p = String.format("<search xmlns=\"\" dispatch=\"getHasSelectedWeb\" id=\"%d\" ></search>", id);
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取专题、网站
	 * 
	 * @param listener
	 * @param taskid
	 * @param name
	 * @param subject
	 */
	public void getSortScanSearchWebsite(HttpRequestListener listener, int taskid, String name, String subject) {
		RequestParams requestParams = new RequestParams();
		// Sends the searchExitWeb dispatch, the same one getSearchWebsiteOrColumn uses; this
		// version sends subject where the other sends an int type.
		String p = String.format("<search xmlns=\"\" dispatch=\"searchExitWeb\" name=\"%s\" subject=\"%s\" ></search>", xmlAttr(name), xmlAttr(subject));
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void getSortScanSearchWebsiteColumu(HttpRequestListener listener, int taskid, String id) {
		RequestParams requestParams = new RequestParams();
		// Sends the same searchSubjectsByWebid body as getWebsiteAllColumn; only a space before
		// the closing bracket differs.
		String p = String.format("<search xmlns=\"\" dispatch=\"searchSubjectsByWebid\" id=\"%s\"></search>", id);
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 添加专题
	 * 
	 * @param listener
	 * @param taskid
	 * @param url
	 * @param name
	 * @param id
	 */
	public void addSortScanWebsiteColumu(HttpRequestListener listener, int taskid, String url, String name, String id) {
		RequestParams requestParams = new RequestParams();
		// The id parameter is placed into the userid attribute, and all three values pass through
		// xmlAttr.
		String p = String.format("<search xmlns=\"\" dispatch=\"addSubject\" url=\"%s\" name=\"%s\" userid=\"%s\" ></search>", xmlAttr(url), xmlAttr(name), xmlAttr(id));
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 保存专题
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 * @param name
	 * @param hostids
	 * @param subjectids
	 */
	public void saveSortScanSpecial(HttpRequestListener listener, int taskid, String id, String name, String hostids, String subjectids) {
		RequestParams requestParams = new RequestParams();
		// TextUtils.isEmpty treats both null and "" as empty, so either becomes "" and the
		// attribute is sent empty instead of as the text null.
		subjectids = TextUtils.isEmpty(subjectids) ? "" : subjectids;
		hostids = TextUtils.isEmpty(hostids) ? "" : hostids;
		String p = String.format("<search xmlns=\"\" dispatch=\"addOrUpdateSubstation\" id=\"%s\" name=\"%s\" hostids=\"%s\" subjectids=\"%s\" ></search>",
				xmlAttr(id), xmlAttr(name), xmlAttr(hostids), xmlAttr(subjectids));
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除专题
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 */
	public void deleteSortScanSpecial(HttpRequestListener listener, int taskid, int id) {
		RequestParams requestParams = new RequestParams();
		// The int id goes to deleteSubstation on the same UseruiFenzhanRequest service the other
		// substation methods use.
		String p = String.format("<search xmlns=\"\" dispatch=\"deleteSubstation\" id=\"%d\"></search>", id);
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 检索网站或栏目
	 * 
	 * @param listener
	 * @param taskid
	 * @param name
	 * @param type
	 */
	public void getSearchWebsiteOrColumn(HttpRequestListener listener, int taskid, String name, int type) {
		RequestParams requestParams = new RequestParams();
		// Shares the searchExitWeb dispatch with getSortScanSearchWebsite but sends an int type
		// instead of subject.
		String p = String.format("<search xmlns=\"\" dispatch=\"searchExitWeb\" name=\"%s\" type=\"%d\" ></search>", xmlAttr(name), type);

		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 分站：name为空时按网站ID获取专题，否则按关键词检索网站
	 * 
	 * @param listener
	 * @param taskid
	 * @param name
	 * @param softType
	 */
	public void getSearchWebsiteOrColumnNew(HttpRequestListener listener, int taskid, String name, String softType) {
		RequestParams requestParams = new RequestParams();
		String p = "";
		// This variant goes to KindRequest under dortadexAcute, not the UseruiFenzhanRequest
		// service the other substation lookups use.
		if (TextUtils.isEmpty(name)) {
			p = String.format("<search xmlns=\"\" dispatch=\"getSubjectByWeb\" id=\"%s\" ></search>", xmlAttr(softType));
		} else {
			p = String.format("<search xmlns=\"\" dispatch=\"getWebSitesByKW\" keyword=\"%s\" ></search>", xmlAttr(name));
		}
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("KindRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 分站根据网站ID，获取对应的专题
	 * 
	 * @param listener
	 * @param taskid
	 * @param wid
	 */
	public void getWebsiteAllColumn(HttpRequestListener listener, int taskid, String wid) {
		RequestParams requestParams = new RequestParams();
		String p = "";
		// The initial empty value is replaced at once. wid is inserted as given into the id
		// attribute.
		p = String.format("<search xmlns=\"\" dispatch=\"searchSubjectsByWebid\" id=\"%s\" ></search>", wid);
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("UseruiFenzhanRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取移动设备
	 * 
	 * @param listener
	 * @param taskid
	 */
	public void getMobelDevice(HttpRequestListener listener, int taskid) {
		RequestParams requestParams = new RequestParams();
		// The body is fixed and takes no parameters; it lists devices through EenterpriseRequest.
		String p = "<search xmlns=\"\" dispatch=\"serchVirticalList\"></search>";
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EenterpriseRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 新增或修改移动设备
	 * 
	 * @param listener
	 * @param taskid
	 * @param uid
	 * @param mobilePhone
	 * @param oldMobilePhone
	 * @param realName
	 * @param inuse
	 */
	public void modifyMobelDevice(HttpRequestListener listener, int taskid, String uid, String mobilePhone, String oldMobilePhone, String realName,
			int inuse) {
		RequestParams requestParams = new RequestParams();
		// Both the new and the old phone numbers are sent, along with uid and real name through
		// xmlAttr. inuse is sent as the status attribute.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"addOrModifyVirtual\" uid=\"%s\" mobilephone=\"%s\" oldmobilephone=\"%s\" realname=\"%s\" status=\"%d\"></search>",
						xmlAttr(uid), xmlAttr(mobilePhone), xmlAttr(oldMobilePhone), xmlAttr(realName), inuse);
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EenterpriseRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除移动设备
	 * 
	 * @param listener
	 * @param taskid
	 * @param mobilePhone
	 */
	public void deleteMobelDevice(HttpRequestListener listener, int taskid, String mobilePhone) {
		RequestParams requestParams = new RequestParams();
		// The phone number is the only key sent, escaped through xmlAttr.
		String p = String.format("<search xmlns=\"\" dispatch=\"delVirticalById\" mobilephone=\"%s\"></search>", xmlAttr(mobilePhone));
		requestParams.setTaskID(taskid);
		// 文件参数
		requestParams.setFileParams(null);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EenterpriseRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 请求图表数据
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 * @param param
	 *            1信息总量，3信息类型，其他为信息属性
	 */
	public void requestChartData(HttpRequestListener listener, int taskid, String id, int param) {

		RequestParams requestParams = new RequestParams();
		StringBuffer content = new StringBuffer();
		// A param of 1 uses infoTotal with the folderid key, 3 uses getArtTypeInfo, and any other
		// value uses getArtAttributeInfo; the last two use the userfolderid key. Example: param 3
		// and id 9 give /folderstate.do?p=getArtTypeInfo&userfolderid=9.
		if (param == 1) {
			content.append("/folderstate.do?p=infoTotal&folderid=" + id);
		} else if (param == 3) {
			content.append("/folderstate.do?p=getArtTypeInfo&userfolderid=" + id);
		} else {
			content.append("/folderstate.do?p=getArtAttributeInfo&userfolderid=" + id);
		}
		requestParams.setContent(content.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 根据ID获取单条微博数据
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 */
	public void requestWeiboSingleData(HttpRequestListener listener, int taskid, String id) {

		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// The id is appended as its own segment, for example id abc gives
		// /data/weibo/getWeiboById/abc.
		sb.append("/data/weibo/getWeiboById");
		sb.append("/" + id);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 根据微博ID获取微博详细
	 * 
	 * @param listener
	 * @param taskid
	 * @param id
	 *            id值
	 * @param page
	 */
	public void requestWeiboDetailById(HttpRequestListener listener, int taskid, String id, int page) {

		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// Adds the id and then the page as segments, for example id abc and page 2 give
		// /data/weibo/get/abc/2.
		sb.append("/data/weibo/get");
		sb.append("/" + id);
		sb.append("/" + page);

		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 发送客户端用户行为统计
	 * 
	 * @param listener
	 * @param taskid
	 * @param u_action
	 *            行为类型
	 * @param folder_id
	 * @param url
	 *            行为动作的链接地址
	 * @param start_time
	 * @param end_time
	 */

	public void sendUserHaviorStatis(HttpRequestListener listener, int taskid, String u_action, int folder_id, String url, long start_time,
			long end_time) {
		RequestParams requestParams = new RequestParams();
		// The start and end times are longs turned into decimal strings. url and u_action go
		// through xmlAttr, and folder_id is a %d number.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"doAction\" folder_id=\"%d\" url=\"%s\" u_action=\"%s\" start_time=\"%s\" end_time=\"%s\"></search>",
						folder_id, xmlAttr(url), xmlAttr(u_action), String.valueOf(start_time), String.valueOf(end_time));
		requestParams.setTaskID(taskid);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ClientHandler");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}
	
	public void sendUserHaviorStatisMul(HttpRequestListener listener, int taskid, String p) {
		RequestParams requestParams = new RequestParams();
		// The caller's text is escaped into a single p attribute of doActions, so it may contain
		// quotes or XML and still stay inside that attribute.
		String p1 = String
				.format("<search xmlns=\"\" dispatch=\"doActions\" p=\"%s\"></search>", xmlAttr(p));
		requestParams.setTaskID(taskid);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ClientHandler");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p1);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取推荐数据
	 * 
	 * @param listener
	 * @param taskid
	 */
	public void getRecommendData(HttpRequestListener listener, int taskid) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		sb.append("/data/user");
		sb.append("/" + ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		sb.append("/recmarts");
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 发送客户端系统信息到服务器
	 * 
	 * @param listener
	 * @param taskid
	 * @param actionType
	 * @param otherAll
	 */
	public void sendClientActiveStatistics(HttpRequestListener listener, int taskid, int actionType, int otherAll) {
		// The stored device id, app version, phone model and system version are gathered at call
		// time. An unstored device id is sent empty.
		String deviceid = ConfigStore.getInstance().getStringKey("dortadex_conf_user_devid", "");
		String clientversion = AppUtils.getAppVersionName();
		String clientdevtype = AppUtils.getPhoneModel();
		String clientoperatorver = AppUtils.getSystemVertion();
		RequestParams requestParams = new RequestParams();
		// actionType is an int printed through %s into isBetal and otherAll goes into nameid. The
		// platform is sent as the fixed text android.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"appSystemStartup\" isBetal=\"%s\" deviceid=\"%s\" version=\"%s\" androidOrIos=\"android\" devType=\"%s\" operationVersion=\"%s\" nameid=\"%d\"></search>",
						actionType, deviceid, clientversion, clientdevtype, clientoperatorver, otherAll);
		requestParams.setTaskID(taskid);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("ClientHandler");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 请求首页轮播数据
	 * 
	 * @param listener
	 * @param taskid
	 * @param type
	 */
	public void requestHomePageCarouselData(HttpRequestListener listener, int taskid, String type) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// The type is appended as the last segment without encoding, for example type x and
		// account 42 give /data/user/42/x.
		sb.append("/data/user/").append(ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1")).append("/" + type);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 预警设置
	 * 
	 * @param listener
	 * @param taskid
	 * @param folderId
	 *            关键词分类id
	 * @param keyWords
	 *            关键词
	 * @param status
	 * @param push
	 */
	public void setEarlyWarning(HttpRequestListener listener, int taskid, int folderId, String keyWords, int status, int push) {
		RequestParams requestParams = new RequestParams();
		// name and remark are always sent empty; only the keyword passes through xmlAttr, while
		// status and push are ints.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"addAlertRuleForApp\" f_folder_id=\"%d\" name=\"%s\" keyword=\"%s\" remark=\"%s\" status=\"%d\" push_status=\"%d\"></search>",
						folderId, "", xmlAttr(keyWords), "", status, push);
		requestParams.setTaskID(taskid);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("AlertConfigRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取预警
	 * 
	 * @param listener
	 * @param taskid
	 * @param folderId
	 *            关键词分类id
	 */
	public void getEarlyWarning(HttpRequestListener listener, int taskid, int folderId) {
		RequestParams requestParams = new RequestParams();
		// The folder id is the only attribute sent, to getAlertRuleByFolder on AlertConfigRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"getAlertRuleByFolder\" f_folder_id=\"%d\"></search>", folderId);
		requestParams.setTaskID(taskid);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("AlertConfigRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取当前用户的辖区
	 * 
	 * @param listener
	 * @param taskid
	 */
	public void getRegionsData(HttpRequestListener listener, int taskid) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		sb.append("/data/user");
		// The stored account id defaults to "-1", so the path becomes /data/user/-1/regions when
		// none is stored.
		sb.append("/" + ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1"));
		sb.append("/regions");
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取预警列表通知
	 * 
	 * @param listener
	 * @param taskid
	 * @param entityId
	 * @param lastSmarted
	 *            最后一条消息的时间
	 * @param pageIndex
	 * @param folderId
	 *            关键字Id
	 */

	public void getEarlyWarningList(HttpRequestListener listener, int taskid, String entityId, String lastSmarted, int pageIndex, int folderId) {
		RequestParams requestParams = new RequestParams();
		// The page size is fixed at 15. lastSmarted and entityId are inserted as given, and the
		// spaces around some = signs are still valid XML.
		String p = String
				.format("<search xmlns=\"\" dispatch=\"getAlertRecordGroup\" f_folder_id=\"%d\" lastsmarted=\"%s\" npagecount = \"15\" npage = \"%d\" id = \"%s\"></search>",
						folderId, lastSmarted, pageIndex, entityId);
		requestParams.setTaskID(taskid);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("EarlyWarningRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除单个冗余反馈
	 * 
	 * @param listener
	 * @param taskId
	 * @param id
	 */
	public void delSingleFeedBack(HttpRequestListener listener, int taskId, String id) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// The id is appended directly after the trailing slash without encoding.
		sb.append("/data/article/deleteFeedbackMsg/");
		sb.append(id);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除预警信息
	 * 
	 * @param listener
	 * @param taskId
	 * @param msgIds
	 */

	public void deleteAlertMsg(HttpRequestListener listener, int taskId, String msgIds) {
		RequestParams requestParams = new RequestParams();
		// msgIds is inserted as one string into ids of deleteAlertRecords on AlertConfigRequest.
		String p = String.format("<search xmlns=\"\" dispatch=\"deleteAlertRecords\" ids=\"%s\"></search>", msgIds);
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("AlertConfigRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 删除系统信息
	 * 
	 * @param listener
	 * @param taskId
	 * @param msgIds
	 */
	public void deleteSysMsg(HttpRequestListener listener, int taskId, String msgIds) {
		RequestParams requestParams = new RequestParams();
		// This uses the same ids attribute as deleteAlertMsg but goes to SystemMessageRequest
		// under dortadexAcute.
		String p = String.format("<search xmlns=\"\" dispatch=\"deleteSysMsg\" ids=\"%s\"></search>", msgIds);
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("SystemMessageRequest");
		requestParams.setSoapUri("dortadexAcute");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 验证关键字格式
	 * 
	 * @param listener
	 * @param taskId
	 * @param mainKeey
	 */
	@SuppressLint("NewApi")
	public void checkKeywordsFormat(HttpRequestListener listener, int taskId, String mainKeey) {
		RequestParams requestParams = new RequestParams();
		// htmlEncode is called directly here, so unlike xmlAttr there is no null branch. _length
		// is fixed at 1000.
		String p = String.format("<search xmlns=\"\" dispatch=\"verify\" rule=\"%s\" _length=\"1000\"></search>", TextUtils.htmlEncode(mainKeey));
		requestParams.setTaskID(taskId);
		// 监听接口
		requestParams.setListerner(listener);
		// HTTP请求
		requestParams.setSoapRequest(true);
		requestParams.setSoapName("RuleRequest");
		requestParams.setSoapUri("dortadexTyfo");
		requestParams.setSearch(p);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void getSearchParam(HttpRequestListener listener, int taskId) {
		// No content, body or file params are set; only the listener, the task id and the HTTP
		// flag are placed on the request.
		RequestParams requestParams = new RequestParams();
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskId);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	/**
	 * 获取当前vuser对应的user下的所有虚拟人信息
	 * 
	 * @param listener
	 * @param taskid
	 * @param userId
	 */
	public void getHuanXinContacts(HttpRequestListener listener, int taskid, String userId) {
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// The user id is appended to the query as given, with no URL encoding.
		sb.append("/hx/user.do?p=getVirsByUserid&userid=").append(userId);
		requestParams.setContent(sb.toString());
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

	public void requestServerPush(HttpRequestListener listener, int taskid, String url) {
		RequestParams requestParams = new RequestParams();
		// The url is used unchanged as the request content, the same way sendUserInfo and
		// getUserSystemList use their path parameter.
		requestParams.setContent(url);
		// 监听接口
		requestParams.setListerner(listener);
		// 请求接口
		requestParams.setTaskID(taskid);
		// HTTP请求
		requestParams.setHttpRequest(true);
		HttpRequestTask task = new HttpRequestTask(requestParams);
		task.execute();
	}

}
