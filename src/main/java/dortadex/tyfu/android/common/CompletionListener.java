package dortadex.tyfu.android.common;

/**
 * @Description:回调接口
 */
public interface CompletionListener {

	/**
	 * @Description:切换之后的调用函数
	 */
	public void onSwithModle();
}
