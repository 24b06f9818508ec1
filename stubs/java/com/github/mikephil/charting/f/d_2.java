// Stand-in for MPAndroidChart (not served by any registry): which value is highlighted (Highlight, under its obfuscated name).
package com.github.mikephil.charting.f;

public class d_2 {
	private final int xIndex;
	private final int dataSetIndex;

	public d_2(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}
}
