// Stand-in for MPAndroidChart (not served by any registry): the data of a pie chart (PieData, under its obfuscated name);
// the value text settings are only kept.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.l.k;

import java.util.List;

public class t {
	private final List<String> xVals;
	private final u dataSet;
	private float valueTextSize = 13f;
	private int valueTextColor = 0xFF000000;
	private k valueFormatter;

	public t(List<String> xVals, u dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public u getDataSet() {
		return dataSet;
	}

	public float getYValueSum() {
		float sum = 0f;
		for (o entry : dataSet.getYVals()) {
			sum += entry.getVal();
		}
		return sum;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public void setValueFormatter(k formatter) {
		valueFormatter = formatter;
	}
}
