// Stand-in for MPAndroidChart (not served by any registry): colour sets (ColorTemplate, under its obfuscated name).
package com.github.mikephil.charting.l;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
	public static final int[] g = { 0xFF3F7FBF, 0xFFE0663D, 0xFF5AAE61, 0xFFB2559F, 0xFFD9B83D };

	private b_2() {
	}

	public static List<Integer> createColors(int[] colors) {
		List<Integer> list = new ArrayList<Integer>();
		for (int color : colors) {
			list.add(color);
		}
		return list;
	}
}
