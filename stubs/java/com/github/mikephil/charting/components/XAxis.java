// Stand-in for MPAndroidChart (not served by any registry): where and how densely a line chart labels its x axis (kept only).
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels = 4;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = characters;
	}
}
