package dortadex.tyfu.android.database;

/**
 * 回调接口类
 * 
 */
public interface ListSelectionCallback {
    /**
     * 回馈所有项的选择状态
     * 
     * @param isAllChecked
     *            boolean 选中状态： 全选 true 全不选false
     */
    abstract void onMultipleIsAllCheckedListener(boolean isAllChecked);
}
