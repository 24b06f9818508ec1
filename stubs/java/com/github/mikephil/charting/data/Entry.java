// Stand-in for MPAndroidChart (not served by any registry): one value at an x index.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.d.o;

public class Entry extends o {
	public Entry(float val, int xIndex) {
		super(val, xIndex);
	}
}
