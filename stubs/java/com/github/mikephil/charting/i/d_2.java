// Stand-in for MPAndroidChart (not served by any registry): OnChartValueSelectedListener under its obfuscated name (pie chart).
package com.github.mikephil.charting.i;

import com.github.mikephil.charting.d.o;

public interface d_2 {
	void onValueSelected(o e, int dataSetIndex, com.github.mikephil.charting.f.d_2 h);

	void onNothingSelected();
}
