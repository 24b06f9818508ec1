// Stand-in for MPAndroidChart (not served by any registry): the legend of a chart (Legend, under its obfuscated name).
package com.github.mikephil.charting.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class c_2 {

	/** LegendPosition. */
	public enum c_3 {
		RIGHT_OF_CHART, BELOW_CHART_CENTER
	}

	private boolean enabled = true;
	private c_3 position = c_3.BELOW_CHART_CENTER;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;
	protected boolean lineForm;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(c_3 position) {
		this.position = position;
	}

	public void setXEntrySpace(float dp) {
		xEntrySpace = dp;
	}

	public void setYEntrySpace(float dp) {
		yEntrySpace = dp;
	}

	/** Draws one entry per colour/label at the side of area, and returns what is left of area for the chart. */
	public RectF draw(Canvas canvas, RectF area, List<Integer> colors, List<String> labels, Paint paint, float dp) {
		if (!enabled || labels.isEmpty()) {
			return area;
		}
		paint.setTextSize(9 * dp);
		paint.setTextAlign(Paint.Align.LEFT);
		float form = 8 * dp;
		float lineHeight = Math.max(form, paint.getTextSize()) + yEntrySpace * dp;
		float[] widths = new float[labels.size()];
		float total = 0f;
		float widest = 0f;
		for (int i = 0; i < widths.length; i++) {
			widths[i] = form + 4 * dp + paint.measureText(labels.get(i)) + xEntrySpace * dp;
			total += widths[i];
			widest = Math.max(widest, widths[i]);
		}
		RectF rest = new RectF(area);
		float x;
		float y;
		if (position == c_3.RIGHT_OF_CHART) {
			rest.right -= widest;
			x = rest.right;
			y = area.centerY() - lineHeight * labels.size() / 2f;
		} else {
			rest.bottom -= lineHeight + 4 * dp;
			x = area.centerX() - total / 2f;
			y = rest.bottom + 4 * dp;
		}
		for (int i = 0; i < widths.length; i++) {
			paint.setColor(colors.get(i % colors.size()));
			float mid = y + lineHeight / 2f;
			if (lineForm) {
				canvas.drawRect(x, mid - dp, x + form, mid + dp, paint);
			} else {
				canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, paint);
			}
			paint.setColor(0xFF000000);
			canvas.drawText(labels.get(i), x + form + 4 * dp, mid + paint.getTextSize() / 3f, paint);
			if (position == c_3.RIGHT_OF_CHART) {
				y += lineHeight;
			} else {
				x += widths[i];
			}
		}
		return rest;
	}
}
