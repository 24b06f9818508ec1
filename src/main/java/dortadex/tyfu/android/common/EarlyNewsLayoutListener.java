/*
 * Declares one method through which an implementer hands back an integer task id.
 */
package dortadex.tyfu.android.common;

public interface EarlyNewsLayoutListener {

	/**
	 * @Description:接收任务id
	 */
	public int getTaskid();

	

}
