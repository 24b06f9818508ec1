// Stand-in for MPAndroidChart (not served by any registry): the slices of a pie (PieDataSet, under its obfuscated name).
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.List;

public class u {
	private final List<o> yVals;
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace;

	public u(List<o> yVals, String label) {
		this.yVals = yVals;
		colors.add(0xFF8CEAFF);
	}

	public List<o> getYVals() {
		return yVals;
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** The gap between slices, in degrees. */
	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}
}
