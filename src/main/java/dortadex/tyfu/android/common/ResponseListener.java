/*
 * Callback pair that receives a response or an error string, each with an int code.
 */
package dortadex.tyfu.android.common;

/**
 * 
 * ResponseListener.
 * 
 * 
 */
public interface ResponseListener {
	public void onResponse(String json, int code);
	public void onResponseError(String error, int code);

}
