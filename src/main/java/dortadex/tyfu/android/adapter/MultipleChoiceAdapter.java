/*
 * Base for list adapters with a multi-select mode. Subclasses mark rows through setItemsChecked
 * and fill ids through addAllIds, while this class holds the mode flag and the list of selected id
 * strings and refreshes the list after each mode change. selectionStates is static, so every
 * instance of every subclass shares one row-state map.
 */
package dortadex.tyfu.android.adapter;

import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class MultipleChoiceAdapter extends BaseAdapter {

    /** 多选时列表item选中状态 */
    protected static SparseBooleanArray selectionStates = new SparseBooleanArray();

    /** 多选时列表 item 选中的ID集合 */
    protected List<String> selectedIds = new LinkedList<String>();

    /** 适配器当前是否处于多选状态 */
    protected boolean multipleChoice = false;

    /**
     * 进入多选模式
     * 
     */
    public void setMultipleChoice() {
        this.setItemsChecked(false);
        this.selectedIds.clear();
        multipleChoice = true;
        notifyDataSetChanged();
    }

    /**
     * 进入多选模式，选择所有item
     * 
     */
    public void setMultipleChoiceAll() {
        this.setItemsChecked(true);
        this.selectedIds.clear();
        multipleChoice = true;
        notifyDataSetChanged();
    }

    /**
     * Order matters here: setMultipleChoiceAll clears selectedIds, so addAllIds must run after it
     * or the ids it adds would be wiped.
     */
    public void setSelectedArraySelectAll() {
        this.setMultipleChoiceAll();
        this.addAllIds();
    }

    /**
     * 获取每个id后接,号的selected id字符串
     * 
     * @return selected id字符串
     */
    public String getSelectedId() {
        // With ids a and b this yields "a,b,", with a comma after each id; an empty selection
        // yields an empty string.
        StringBuffer ids = new StringBuffer();
        int size = this.selectedIds.size();
        for (int i = 0; i < size; i++) {
            ids.append(this.selectedIds.get(i));
            ids.append(",");
        }
        return ids.toString();
    }

    /**
     * 退出多选模式
     * 
     */
    public void setNotMultipleChoice() {
        multipleChoice = false;
        notifyDataSetChanged();
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    protected static SparseBooleanArray getSelectionStates() {
        return selectionStates;
    }

    protected static void setSelectionStates(SparseBooleanArray selectionStates) {
        MultipleChoiceAdapter.selectionStates = selectionStates;
    }

    protected void clearSelectedIds() {
        if (this.selectedIds != null) {
            this.selectedIds.clear();
        }
    }

    protected abstract void setItemsChecked(boolean checked);

    public abstract void addAllIds();
}
