// Stand-in for MPAndroidChart (not served by any registry): one line of a line chart and how it is drawn.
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

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** In dp. */
	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	/** Radius of the point circles, in dp. */
	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public boolean isDrawCubic() {
		return drawCubic;
	}

	public void setDrawCubic(boolean cubic) {
		drawCubic = cubic;
	}
}
