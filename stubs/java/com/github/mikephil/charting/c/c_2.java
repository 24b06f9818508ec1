// Stand-in for MPAndroidChart (not served by any registry): the legend of a chart (Legend, under its obfuscated name); its
// settings are only kept.
package com.github.mikephil.charting.c;

public class c_2 {

	/** LegendPosition. */
	public enum c_3 {
		RIGHT_OF_CHART, BELOW_CHART_CENTER
	}

	private boolean enabled = true;
	private c_3 position = c_3.BELOW_CHART_CENTER;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;
	protected boolean lineForm;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(c_3 position) {
		this.position = position;
	}

	public void setXEntrySpace(float dp) {
		xEntrySpace = dp;
	}

	public void setYEntrySpace(float dp) {
		yEntrySpace = dp;
	}
}
