/*
 * Serializable chart that holds a description string and a list of ChartData points, which
 * toString prints together.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String describe = "";
	private List<ChartData> item;

	/**
	 * Starts with an empty ArrayList so getItem returns a list that can be added to at once;
	 * setItem replaces the list reference.
	 */
	public ChartInfo() {
		item = new ArrayList<ChartData>();
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public List<ChartData> getItem() {
		return item;
	}

	public void setItem(List<ChartData> item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return "Chart [describe=" + describe + ", item=" + item + "]";
	}

}
