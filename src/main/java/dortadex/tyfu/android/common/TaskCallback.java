/*
 * Declares a single callback, optArtSuccess, that receives an untyped result object.
 */
package dortadex.tyfu.android.common;

public interface TaskCallback {

	public void optArtSuccess(Object obj);
}
