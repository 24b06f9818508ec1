// Stand-in for MPAndroidChart (not served by any registry): which value of which data set is highlighted.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.f.d_2;

public class Highlight extends d_2 {
	public Highlight(int xIndex, int dataSetIndex) {
		super(xIndex, dataSetIndex);
	}
}
