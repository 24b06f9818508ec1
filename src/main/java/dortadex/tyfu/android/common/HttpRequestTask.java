/*
 * Runs one HTTP call off the main thread, chosen from the RequestParams it is built with, and
 * hands the result to an HttpRequestListener. onPreExecute records whether the network is up.
 * doInBackground then picks login, GET, SOAP, multipart upload or form POST from the httpRequest
 * and soapRequest flags and fileParams. onPostExecute sorts the returned string into onCompleted
 * or onError. Two transports are used, the app's Apache client and an HttpURLConnection, and
 * addCookies copies the client's cookies onto each connection. Failures become the marker string
 * "exception", with the cause kept in the exception field so onPostExecute can report it.
 */
package dortadex.tyfu.android.common;

import android.os.AsyncTask;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.entity.RequestParams;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.LoginResultHandler;
import dortadex.tyfu.android.util.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 功能：http请求AncycTask
 */
public class HttpRequestTask extends AsyncTask<Object, Object, Object> {

    /**
     * Read once, when the class loads, from the app configuration; only task 225 uses it, with
     * content appended.
     */
    public final static String USER_SERVICE_URL = String.valueOf(AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), "user_service_url"));// 获取用户手机号订阅的服务列表
    public static final String DATA_SERVICE_URL = "http://data.service.example/hessian2d";// hessian数据请求接口
    public static final String HESSIAN_SERVICE_URL = "http://service.example/hessian2dz";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    private HttpRequestListener listener;
    private int taskId; // 任务ID
    private RequestParams requestParams;
    private Map<String, String> params;
    private Map<String, File> fileParams;
    private Map<String, Object> tempData;

    /**
     * Despite the comment, this holds a path or query that is appended to a base address, not a
     * full URL.
     */
    private String content; // 访问服务端的URL
    boolean xml; // 表示是否是传输XML数据
    private String pendingUrl;
    /**
     * Set only in onPreExecute and false by default; when false, doInBackground skips the call and
     * onPostExecute reports no network.
     */
    boolean networkAvailable; // 当前网络是否可用
    private String baseUrl; // 基础地址
    boolean httpRequest; // 是否是http请求
    private String password; // 密码或者新密码
    private String deviceId; // 设备id
    private String phoneNumber; // 手机号
    private String functionName; // 功能名称
    private String token;
    private boolean soapRequest; // 是否是soap请求
    private String soapName; // soap接口名
    private String soapUri; // soap接口地址
    private String search; // 方法参数
    private DefaultHttpClient httpClient;
    /**
     * A nonzero value sends GET requests to the stored search service address, when one is
     * configured.
     */
    private int urlType;

    /**
     * Assigned by postString and postFile, then used by openConnection2, addCookies, getResponse
     * and saveCookie; doInBackground disconnects it once the call ends.
     */
    HttpURLConnection connection;

    /**
     * Copies the request settings out of params up front. The base address is read from
     * ConfigStore here, so a later change to it does not reach an already built task.
     */
    public HttpRequestTask(RequestParams params) {
        this.requestParams = params;
        this.httpClient = DortadexApp.getApp().getClient();
        this.listener = params.getListerner();
        this.taskId = params.getTaskID();
        this.params = params.getParams();
        this.fileParams = params.getFileParams();
        // 设置基础路径
        this.baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.DEFAULT_BASE_URL);
        this.httpRequest = params.isHttpRequest();
        this.content = params.getContent();
        this.xml = params.isXml();
        this.password = params.getPassword();
        this.deviceId = params.getDeviceid();
        this.phoneNumber = params.getPhoneNumber();
        this.functionName = params.getFunctionName();
        this.token = params.getToken();
        this.soapRequest = params.isSoapRequest();
        this.soapName = params.getSoapName();
        this.soapUri = params.getSoapUri();
        this.search = params.getSearch();
        this.urlType = params.getUrlType();
    }
    
    /**
     * Compared case-insensitively with response header names in saveCookie.
     */
    public final String cookieHeader = "Set-Cookie";


    public Map<String, Object> getTempData() {
        return tempData;
    }

    public void setTempData(Map<String, Object> tempData) {
        this.tempData = tempData;
    }

    public int getTaskID() {
        return taskId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public void setFileParams(Map<String, File> fileParams) {
        this.fileParams = fileParams;
    }

    /**
     * 
     * 通过http请求登录
     * 
     */
    public Object postLogin(int taskId) throws Exception {
        // Posts a login form with the Apache client; any status other than 200 becomes a
        // ConnectException, which doInBackground turns into the "exception" marker.
        String posturl = baseUrl + "/logon.json.do";
        HttpPost httppost = new HttpPost(posturl.toString());
        Logger.e("DortadexApp", "——postLogin = " + posturl + " " + functionName + " " + deviceId + " " + phoneNumber + " " + this.getClass().getName());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // devid is sent in every case. With the username/password switch on, username, password
        // and an empty onetimepass follow. Otherwise p is added, plus fields chosen by task ID:
        // 117 adds pwd and telephone, 116 adds phonenumber, and 115 and 118 add token.
        nameValuePairs.add(new BasicNameValuePair("devid", deviceId));
        boolean b = ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_username_pwd", false);
        if (b) {
            Logger.e("DortadexApp", "通过用户名密码登录");
            nameValuePairs.add(new BasicNameValuePair("username", phoneNumber));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("onetimepass", ""));
        } else {
            // 根据taskid封装参数
            Logger.e("DortadexApp", "通过手机号登录");
            nameValuePairs.add(new BasicNameValuePair("p", functionName));
            switch (taskId) {
                case 117:
                    nameValuePairs.add(new BasicNameValuePair("pwd", password));
                    nameValuePairs.add(new BasicNameValuePair("telephone", phoneNumber));
                    break;
                case 116:
                    nameValuePairs.add(new BasicNameValuePair("phonenumber", phoneNumber));
                    break;
                case 115:
                    nameValuePairs.add(new BasicNameValuePair("token", token));
                    break;
                case 118:
                    nameValuePairs.add(new BasicNameValuePair("token", token));
                    break;
                default:
                    break;
            }
        }
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = httpClient.execute(httppost);
        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            // On status 200 the whole body is returned, decoded as UTF-8.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } else {
            throw new ConnectException("请求失败");
        }
    }

    /**
     * 
     * 通过http请求接口
     * 
     */
    public Object postHttpRequest() throws Exception {
        // Picks the address in priority order: task 225 uses USER_SERVICE_URL, task 229 uses the
        // fixed search-parameter path, and a nonzero urlType uses the stored search service
        // address if it is non-empty. Everything else uses baseUrl. content is appended in every
        // branch except the one for 229.
        String posturl;
        if (225 == taskId) {
            posturl = USER_SERVICE_URL + content;
        } else if (229 == taskId) {
            // 获取搜索接口
            posturl = baseUrl + "/sys/appSearchParam.do?p=getSearchParam";
        } else if (urlType != 0 && ConfigStore.getInstance().getStringKey(ConfigStore.SEARCH_SERVICE_URL, "").length() > 0) {
            // 搜索请求(全站/招标): the search service address task 229 stored
            posturl = ConfigStore.getInstance().getStringKey(ConfigStore.SEARCH_SERVICE_URL, "") + content;
        } else {
            posturl = baseUrl + content;
        }
        // Sent as a GET despite the variable name; params and fileParams are not sent on this
        // path.
        HttpGet httppost = new HttpGet(posturl);
        Logger.w("DortadexApp", "——postHttpRequest = httpget: " + posturl + " " + this.getClass().getName());
        // Sets the charset on the client's own parameters, so the setting stays in place for later
        // requests through the same client.
        httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
        return handlerSoapResponse(httppost);
    }

    /**
     * 
     * 通过http请求接口,接口格式为soap
     * 
     */
    public Object postSoap() throws Exception {

        // Template with four %s slots: element name, namespace suffix after urn:, inner body, and
        // closing element name. For example, soapName GetInfo with soapUri x gives <GetInfo
        // xmlns="urn:x">search</GetInfo>, and search is inserted as-is.
        String str = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Header><context xmlns=\"urn:zimbra\"><userAgent" + " name=\"Mobile HttpBasicAPI\"/><session/><format type=\"js\"/></context></soap:Header><soap:Body><%s" + " xmlns=\"urn:%s\">%s</%s></soap:Body></soap:Envelope>";
        String request = String.format(str, soapName, soapUri, search, soapName);
        Logger.w("DortadexApp", "——postSoap = " + request + " " + this.getClass().getName());

        // Posted to baseUrl/soap/<soapName>; the reply is read the same way as on the GET path.
        String posturl = baseUrl + "/soap/" + soapName;
        HttpPost httppost = new HttpPost(posturl);
        StringEntity stringEntity = new StringEntity(request, HTTP.UTF_8);
        httppost.setEntity(stringEntity);
        httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
        return handlerSoapResponse(httppost);
    }

    /**
     * Shared by the GET and SOAP paths despite its name. On status 200 it returns the whole body
     * as a UTF-8 string. Otherwise it drains the body and throws a ConnectException carrying the
     * status code.
     */
    public Object handlerSoapResponse(HttpUriRequest httpost) throws Exception {
        HttpResponse response = httpClient.execute(httpost);
        // 检验状态码，如果成功接收数据
        int code = response.getStatusLine().getStatusCode();
        if (HttpStatus.SC_OK == code) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } else {
            // frees the connection for the next request
            EntityUtils.consume(response.getEntity());
            throw new ConnectException("http 响应失败，响应码: " + response.getStatusLine().getStatusCode());
        }
    }

    /**
     * 
     * Post text data
     * 
     */
    public Object postString() throws Exception {
        // Form POST over HttpURLConnection. connection must be assigned before openConnection2,
        // which configures it and opens the output stream; getResponse then reads from that same
        // connection.
        connection = null;
        DataOutputStream stream = null;
        try {
            String url = baseUrl + content;
            URL object = new URL(url);
            connection = (HttpURLConnection) object.openConnection();
            stream = openConnection2(FORM_CONTENT_TYPE, null);
            // With params null, the POST goes out with an empty body.
            if (getParams() != null) {
                sendParams(stream);
            }
            return getResponse();
        } finally {
            if (null != stream) {
                stream.close();
            }
        }
    }

    /**
     * 
     * Post file
     * 
     */
    public Object postFile() throws Exception {
        // Builds a multipart body: text parts first, then file parts, then the closing delimiter.
        // A random UUID serves as the boundary so that it is unlikely to occur inside the data.
        String boundary = UUID.randomUUID().toString();
        String url = baseUrl + content;
        URL object = new URL(url);
        connection = null;
        DataOutputStream out = null;
        String pre = "--";
        String end = "\r\n";
        String encode = "UTF-8";
        try {
            connection = (HttpURLConnection) object.openConnection();
            out = openConnection2("multipart/form-data", boundary);

            if (getParams() != null) {
                // 写入字符参数
                writeTextParams(out, boundary, pre, end, encode);
            }
            if (fileParams != null) {
                // 写入文件参数
                writeFileParts(out, boundary, pre, end, encode);
            }
            // 写boundary
            writeBoundary(out, boundary, pre, end);
            return getResponse();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    // ignore
                }
            }
        }
    }

    /**
     * Writes the closing delimiter --boundary-- followed by CRLF. It must come after every part,
     * and it is written even when no parts were sent.
     */
    private void writeBoundary(DataOutputStream out, String boundary, String pre, String end) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(pre);
        builder.append(boundary);
        builder.append(pre);
        builder.append(end);
        out.write(builder.toString().getBytes("utf-8"));
        out.flush();
    }

    /**
     * Each file becomes one part: --boundary, a Content-Disposition naming the field and the file
     * name, an octet-stream Content-Type, a blank line, the raw bytes copied in 4 KB chunks, and a
     * closing CRLF.
     */
    private void writeFileParts(DataOutputStream out, String boundary, String pre, String end, String encode) throws IOException, FileNotFoundException {
        // 剩余待上传的字节数
        int total = 0;
        if (fileParams != null) {
            for (String key : fileParams.keySet()) {
                File value = fileParams.get(key);
                total = (int) (value.length() + total);
            }
        }
        // 已上传的字节数
        int tempTotal = 0;
        // fileParams is not null here, because postFile calls this method only after checking it.
        for (Entry<String, File> entry : fileParams.entrySet()) {
            // 写文件头
            StringBuilder builder = new StringBuilder();
            builder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"" + end);
            builder.append("Content-Type: application/octet-stream; charset=" + encode + end);
            out.write((pre + boundary + end + builder.toString() + end).getBytes("utf-8"));
            // 写文件内容
            FileInputStream finput = new FileInputStream(entry.getValue());
            byte[] b = new byte[1024 * 4];
            while (true) {
                int i = finput.read(b);
                if (i == -1) {
                    break;
                } else {
                    out.write(b, 0, i);
                }
                tempTotal += i;
                total -= i;
            }
            finput.close();
            out.write(end.getBytes("utf-8"));
        }
    }

    /**
     * Builds all text parts in memory and writes them in one call. For key a with value 1, the
     * part is --boundary, three header lines, an empty line, then 1 and CRLF.
     */
    private void writeTextParams(DataOutputStream out, String boundary, String pre, String end, String encode) throws IOException, UnsupportedEncodingException {
        StringBuilder buffer = new StringBuilder();
        for (Entry<String, String> entry : getParams().entrySet()) {
            buffer.append(pre);
            buffer.append(boundary);
            buffer.append(end);
            buffer.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + end);
            buffer.append("Content-Type: text/plain; charset=" + encode + end);
            buffer.append("Content-Transfer-Encoding: 8bit" + end);
            buffer.append(end);
            buffer.append(entry.getValue());
            buffer.append(end);
        }
        out.write(buffer.toString().getBytes("utf-8"));
    }

    /**
     * Asking for the response code sends the request. Bodies with a 2xx status are read whole as a
     * string. Both 3xx and 4xx/5xx throw a ConnectException that carries only the URL, never the
     * status.
     */
    public Object getResponse() throws Exception {
        InputStream input = null;
        try {
            int code = connection.getResponseCode();
            Logger.e("DortadexApp", "——getResponse = response code:" + code + " " + this.getClass().getName());
            if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
                input = connection.getInputStream();
                String responseEncoding = connection.getContentType();
                int len = connection.getContentLength();
                // 服务器返回的数据格式
                Object obj = handlerJsonResponse(input);
                return obj;
            } else if (code >= HttpURLConnection.HTTP_MULT_CHOICE && code < HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new ConnectException(connection.getURL().toString());
            } else {
                throw new ConnectException(connection.getURL().toString());
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes only when a map has been supplied through setTempData; otherwise the call does
     * nothing.
     */
    public void putTempValue(String key, String value) {
        if (null != tempData) {
            if (null == value) {
                tempData.remove(key);
            }
            tempData.put(key, value);
        }
    }

    public Object getTempValue(String key) {
        // tempData is assigned only through setTempData, so that must be called before this
        // method.
        return tempData.get(key);
    }

    /**
     * Reads the stream to its end in 4 KB chunks and returns it as a String decoded with the
     * platform default charset; no JSON parsing happens here.
     */
    public Object handlerJsonResponse(InputStream is) throws Exception {
        Object obj = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] byteBuffer = new byte[4096];
        int byteRead = -1;
        try {
            while ((byteRead = is.read(byteBuffer)) > 0) {
                baos.write(byteBuffer, 0, byteRead);
            }
            obj = baos.toString();
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * 保存从服务器返回的Cookie
     */
    public void saveCookie() {
        // Passes the values of each Set-Cookie header to ConfigManager. The match ignores case,
        // and the null key that HttpURLConnection uses for the status line is skipped.
        Map<String, List<String>> map = connection.getHeaderFields();
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (key != null && key.equalsIgnoreCase(cookieHeader)) {
                List<String> list = map.get(key);
                ConfigManager.getInstance().setCookie(list);
            }
        }
    }

    /**
     * Joins key=value pairs with &, URL-encoding the values as UTF-8 but not the keys. For
     * example, {a: "x y", b: "1"} gives a=x+y&b=1, in the map's iteration order.
     */
    public void sendParams(DataOutputStream dos) throws Exception {
        // 拼接参数
        StringBuilder postData = new StringBuilder();
        boolean questionMarkAdded = false;
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            if (!questionMarkAdded) {
                // a form body: no leading '?'
                questionMarkAdded = true;
            } else {
                postData.append('&');
            }
            postData.append(entry.getKey());
            postData.append('=');
            postData.append(URLEncoder.encode(entry.getValue(), "utf-8"));
        }
        dos.write(postData.toString().getBytes("utf-8"));
    }

    /**
     * Must run before anything is written, because the method and request properties can only be
     * set before getOutputStream, which is called last. Only a 45-second read timeout is set. For
     * multipart requests the boundary is appended, giving multipart/form-data;boundary=<uuid>.
     */
    private DataOutputStream openConnection2(String contentType, String boundary) throws IOException {
        connection.setReadTimeout(45000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "keep-alive");
        connection.setRequestProperty("Charset", "utf-8");

        if (null != contentType) { // 表单数据
            if (null != boundary && boundary.length() != 0) {
                connection.setRequestProperty("Content-Type", contentType + ";boundary=" + boundary);
            } else {
                connection.setRequestProperty("Content-Type", contentType);
            }
        }
        addCookies(); // 添加cookies
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        return out;
    }

    /*
     * 添加cookies
     */
    public void addCookies() {
        // the session of the shared client (login, GET and SOAP requests)
        StringBuilder cookies = new StringBuilder();
        // Joins the name=value pairs of the Apache client's stored cookies with "; ", so cookies
        // a=1 and b=2 give "a=1; b=2". Connections opened here therefore carry the session
        // obtained by login. No header is added when the store is empty.
        for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
            if (cookies.length() > 0) {
                cookies.append("; ");
            }
            cookies.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        if (cookies.length() > 0) {
            connection.setRequestProperty("Cookie", cookies.toString());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the flag is set before the background
        // work reads it.
        if (AppUtils.checkNetState(DortadexApp.getApp().getApplicationContext())) {
            networkAvailable = true;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Returns null without any network call; onPostExecute then sees the false flag and
        // reports no network.
        if (!networkAvailable) {
            return null;
        } else {
            Object result = null;
            try {
                if (httpRequest) { // 有http访问，则获取回调结果，返回给onPostExecute()
                    // Task IDs 115 to 118 log in; every other HTTP task takes the GET path.
                    switch (taskId) {
                        case 117:
                        case 116:
                        case 115:
                        case 118:
                            result = postLogin(taskId);
                            break;
                        default:
                            result = postHttpRequest();
                            break;

                    }
                } else if (soapRequest) { // 有soap访问，则获取回调结果，返回给onPostExecute()
                    result = postSoap();
                } else {
                    // 有文件上传操作
                    if (fileParams != null) {
                        result = postFile();
                    } else {
                        // 仅仅typestring类型的访问
                        result = postString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute sees only the result, so the failure becomes a marker string and
                // the cause is stored in exception for onError.
                result = "exception";
                exception = e;
            } finally {
                // Only the HttpURLConnection paths assign connection; after a login, GET or SOAP
                // call it stays null, or holds whatever an earlier call left in it.
                if (null != connection) {
                    try {
                        connection.disconnect();
                    } catch (Exception ignore) {
                    }
                }
            }
            return result;
        }

    }

    /**
     * Written on the background thread and read in onPostExecute; it stays null unless
     * doInBackground caught an exception.
     */
    Exception exception;

    @Override
    protected void onPostExecute(Object result) {
        // 访问错误处理，抛异常
        if (null != listener) {
            // A result equal to either marker string goes to onError. A non-empty result is
            // checked for a logged-out session. A null or empty result is reported as either no
            // network or an empty stream.
            if (result != null && (result.equals("exception") || result.equals("-ERR:ConnectionOutTime"))) {
                listener.onError(this, exception);
            } else if (result != null && result.toString().length() > 0) {
                if (isLoginSuccess(result)) {
                    listener.onCompleted(this, result);
                } else {
                    // 自动登录
                    boolean autoLogin = ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_auto_login", false);
                    // With auto-login on, the original RequestParams go to LoginResultHandler, and
                    // this listener gets no callback from this task.
                    if (autoLogin) {
                        System.out.println("AutoLogin  " + result.toString());
                        new LoginResultHandler().autoLogin(requestParams);
                    } else {
                        listener.onError(this, new Exception("UserOffline"));
                    }

                }

            } else {
                if (!networkAvailable) {
                    listener.onError(this, new ConnectException("无网络"));
                } else {
                    listener.onError(this, new ConnectException("流为空"));
                }
            }
        }
    }

    /**
     * Starts at true, so unparseable or unexpected bodies count as success, and plain form and
     * file posts are never checked. It returns false only when errcode is UserOffline. For HTTP
     * tasks the errcode is read under header, and only when result is false, as in
     * {"header":{"result":false,"errcode":"UserOffline"}}. For SOAP it is read under
     * Body.Response, whatever any result flag says.
     */
    public boolean isLoginSuccess(Object result) {
        boolean success = true;
        if (httpRequest) {
            try {
                JSONObject resultJson = JSON.parseObject(result.toString());
                if (resultJson.containsKey("header")) {
                    JSONObject headerJson = resultJson.getJSONObject("header");
                    if (!headerJson.getBooleanValue("result")) {
                        String errcode = headerJson.getString("errcode");
                        if (null != errcode) {
                            if ("UserOffline".equals(errcode)) {
                                success = false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (soapRequest) {
            try {
                JSONObject resultJson = JSON.parseObject(result.toString());
                JSONObject json = resultJson.getJSONObject("Body");
                json = json.getJSONObject("Response");
                String errcode = json.getString("errcode");
                if (null != errcode) {
                    if ("UserOffline".equals(errcode)) {
                        success = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

}
