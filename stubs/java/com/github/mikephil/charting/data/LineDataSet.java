// Stand-in for MPAndroidChart (not served by any registry): one line of a line chart, drawn in its colour; the other
// look settings are only kept.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;
	private int color = 0xFF8CEAFF;
	private float lineWidth = 1f;
	private float circleSize = 4f;
	private boolean drawCubic;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setDrawCubic(boolean cubic) {
		drawCubic = cubic;
	}
}
