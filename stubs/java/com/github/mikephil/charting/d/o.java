// Stand-in for MPAndroidChart (not served by any registry): one value at an x index (Entry, under its obfuscated name).
package com.github.mikephil.charting.d;

public class o {
	private final float val;
	private final int xIndex;

	public o(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
