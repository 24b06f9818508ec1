// Stand-in for MPAndroidChart (not served by any registry): shows a value as a percentage (PercentFormatter, under its
// obfuscated name); the pie chart's values are not drawn here.
package com.github.mikephil.charting.l;

public class k {
}
