// Stand-in for MPAndroidChart (not served by any registry): a line chart that draws its lines and reports taps; its
// look settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.e_2;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends Chart {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final RectF extraOffsets = new RectF();
	private LineData data;
	private OnChartValueSelectedListener listener;
	private e_2 marker;
	private boolean highlightEnabled = true;
	private boolean drawBorders;
	private boolean drawGridBackground = true;
	private boolean dragEnabled = true;
	private boolean pinchZoom;
	private int gridBackgroundColor;
	private float scaleX = 1f;
	private float scaleY = 1f;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public void setMarkerView(e_2 marker) {
		this.marker = marker;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setDrawBorders(boolean enabled) {
		drawBorders = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	/**
	 * These scale minima are kept only: unlike the library, the chart is never zoomed. Because
	 * touch here only reports taps, dragging and pinch zoom do nothing either.
	 */
	public void setScaleMinima(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets.set(left, top, right, bottom);
	}

	/** No animation here: the data is drawn at once. */
	public void animateX(int millis) {
		invalidate();
	}

	private float spacing(RectF area) {
		return area.width() / Math.max(1, data.getXVals().size() - 1);
	}

	/**
	 * Only each line's path is drawn. Unlike the library, there are no axes, grid, legend,
	 * description, value circles or cubic curves, and the extra offsets do not move the drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float min = 0f;
		float max = 1f;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		RectF area = area();
		paint.setStyle(Paint.Style.STROKE);
		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			for (Entry e : set.getYVals()) {
				float x = area.left + e.getXIndex() * spacing(area);
				float y = area.bottom - (e.getVal() - min) / (max - min) * area.height();
				if (path.isEmpty()) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(set.getColor());
			canvas.drawPath(path, paint);
		}
	}

	/** Selects the value at the tapped x index, in the first line that has one. */
	@Override
	protected void onTap(float x, float y) {
		if (data == null || listener == null) {
			return;
		}
		int index = Math.round((x - area().left) / spacing(area()));
		for (int i = 0; i < data.getDataSets().size(); i++) {
			for (Entry e : data.getDataSets().get(i).getYVals()) {
				if (e.getXIndex() == index) {
					// Unlike the library, neither the marker view nor a highlight is ever drawn at
					// the selected value.
					listener.onValueSelected(e, i, new Highlight(index, i));
					return;
				}
			}
		}
		listener.onNothingSelected();
	}
}
