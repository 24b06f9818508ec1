// Stand-in for MPAndroidChart (not served by any registry): a candle entry (obfuscated name), whose marker shows its high.
package com.github.mikephil.charting.d;

public class k extends o {
	private final float high;

	public k(int xIndex, float high, float low) {
		super((high + low) / 2f, xIndex);
		this.high = high;
	}

	public float getHigh() {
		return high;
	}
}
