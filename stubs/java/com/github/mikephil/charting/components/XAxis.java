// Stand-in for MPAndroidChart (not served by any registry): where and how densely a line chart labels its x axis.
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels = 4;

	public XAxisPosition getPosition() {
		return position;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	/** Free space kept between two labels, in characters. */
	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = characters;
	}
}
