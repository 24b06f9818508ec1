// Stand-in for MPAndroidChart (not served by any registry): a value axis of a line chart (kept only).
package com.github.mikephil.charting.components;

public class YAxis {
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
