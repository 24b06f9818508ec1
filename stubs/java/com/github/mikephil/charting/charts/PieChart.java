// Stand-in for MPAndroidChart (not served by any registry): a pie chart that draws its slices and reports taps; its
// look settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.d.t;
import com.github.mikephil.charting.f.d_2;

public class PieChart extends Chart {

	private final c_2 legend = new c_2();
	private t data;
	private com.github.mikephil.charting.i.d_2 listener;
	private d_2[] highlighted;
	private Typeface centerTextTypeface;
	private String centerText;
	private boolean holeTransparent;
	private boolean drawHole = true;
	private boolean drawCenterText = true;
	private boolean rotationEnabled = true;
	private boolean usePercentValues;
	private float holeRadius;
	private float transparentCircleRadius;
	private float rotationAngle;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(t data) {
		this.data = data;
		invalidate();
	}

	public c_2 getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(com.github.mikephil.charting.i.d_2 listener) {
		this.listener = listener;
	}

	/**
	 * The highlights are kept only: no slice is drawn as highlighted, whereas the library shifts
	 * highlighted slices outward.
	 */
	public void highlightValues(d_2[] highlights) {
		highlighted = highlights;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public void setCenterTextTypeface(Typeface typeface) {
		centerTextTypeface = typeface;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	/**
	 * In this stub the angle is ignored by both drawing and hit-testing, which always start at
	 * three o'clock. The library starts its slices at this angle and also turns the pie by touch
	 * when rotation is enabled.
	 */
	public void setRotationAngle(float degrees) {
		rotationAngle = degrees;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	/** No animation here: the data is drawn at once. */
	public void animateXY(int millisX, int millisY) {
		invalidate();
	}

	/** The pie's square, centred in the view. */
	private RectF circle() {
		RectF area = area();
		float r = Math.min(area.width(), area.height()) / 2f;
		return new RectF(area.centerX() - r, area.centerY() - r, area.centerX() + r, area.centerY() + r);
	}

	/** Slices in turn clockwise from three o'clock, each in its colour. */
	@Override
	protected void onDraw(Canvas canvas) {
		// Only full slices are drawn: unlike the library, there is no hole, centre text, value
		// labels, legend or gap between slices.
		if (data == null || data.getYValueSum() <= 0) {
			return;
		}
		float angle = 0f;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < data.getDataSet().getYVals().size(); i++) {
			float sweep = data.getDataSet().getYVals().get(i).getVal() / data.getYValueSum() * 360f;
			paint.setColor(data.getDataSet().getColor(i));
			canvas.drawArc(circle(), angle, sweep, true, paint);
			angle += sweep;
		}
	}

	/** Selects the slice under the tap. */
	@Override
	protected void onTap(float x, float y) {
		if (data == null || listener == null) {
			return;
		}
		RectF circle = circle();
		float sum = data.getYValueSum();
		if (sum > 0 && Math.hypot(x - circle.centerX(), y - circle.centerY()) <= circle.width() / 2f) {
			float angle = (float) Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX()));
			angle = (angle + 360f) % 360f;
			float end = 0f;
			for (o e : data.getDataSet().getYVals()) {
				end += e.getVal() / sum * 360f;
				if (angle < end) {
					listener.onValueSelected(e, 0, new d_2(e.getXIndex(), 0));
					return;
				}
			}
		}
		listener.onNothingSelected();
	}
}
