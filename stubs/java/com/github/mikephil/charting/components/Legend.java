// Stand-in for MPAndroidChart (not served by any registry): the legend of a line chart (kept only).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.c.c_2;

public class Legend extends c_2 {

	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_CENTER
	}

	public enum LegendForm {
		SQUARE, LINE
	}

	public void setPosition(LegendPosition position) {
		setPosition(c_3.valueOf(position.name()));
	}

	public void setForm(LegendForm form) {
		lineForm = form == LegendForm.LINE;
	}
}
