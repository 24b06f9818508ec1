/*
 * Callback contract through which an HttpRequestTask reports its string result or failure to the
 * caller.
 */
package dortadex.tyfu.android.common;

import android.content.Context;

/**
 * 
 * HttpRequestListener 功能：http请求回调
 */

public interface HttpRequestListener {

    public void onCompleted(HttpRequestTask request, Object result);

    public void onError(HttpRequestTask request, Exception e);

    public Context getContext();

}
