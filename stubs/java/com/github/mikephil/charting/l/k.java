// Stand-in for MPAndroidChart (not served by any registry): shows a value as a percentage (PercentFormatter, under its obfuscated name).
package com.github.mikephil.charting.l;

public class k {
	public String getFormattedValue(float value) {
		return p.formatNumber(value, 1, true) + " %";
	}
}
