// Stand-in for MPAndroidChart (not served by any registry): number formatting (Utils, under its obfuscated name).
package com.github.mikephil.charting.l;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class p {
	private p() {
	}

	public static String formatNumber(float number, int digitCount, boolean separateThousands) {
		StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
		for (int i = 0; i < digitCount; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(number);
	}
}
