// Stand-in for MPAndroidChart (not served by any registry): a line chart that draws its lines, points, axes, marker, and reports taps.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.github.mikephil.charting.l.p;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final RectF extraOffsets = new RectF();
	private final RectF content = new RectF();
	private LineData data;
	private OnChartValueSelectedListener listener;
	private e_2 marker;
	private Highlight highlight;
	private boolean highlightEnabled = true;
	private boolean drawBorders;
	private boolean drawGridBackground = true;
	private boolean dragEnabled = true;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);
	private float zoomX = 1f;
	private float zoomY = 1f;
	/** The first x index shown when zoomed in. */
	private float offsetX;
	private float yMin;
	private float yMax;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		highlight = null;
		offsetX = 0f;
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
		if (!enabled) {
			highlight = null;
		}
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

	/** Dragging pans the chart when it is zoomed in by setScaleMinima. */
	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	/** This stand-in has no pinch gesture, so there is nothing for the flag to switch. */
	public void setPinchZoom(boolean enabled) {
	}

	/** Zooms in so that only 1/scaleX of the x range and 1/scaleY of the y range show. */
	public void setScaleMinima(float scaleX, float scaleY) {
		zoomX = Math.max(1f, scaleX);
		zoomY = Math.max(1f, scaleY);
		invalidate();
	}

	/** Extra space around the chart, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets.set(left, top, right, bottom);
	}

	public void animateX(int millis) {
		animatePhase(millis);
	}

	private float spacing() {
		return content.width() * zoomX / Math.max(1, data.getXVals().size() - 1);
	}

	private float xPos(int index) {
		return content.left + (index - offsetX) * spacing();
	}

	private float yPos(float value) {
		return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getXVals().isEmpty()) {
			drawNoData(canvas);
			return;
		}
		List<Integer> colors = new ArrayList<Integer>();
		List<String> labels = new ArrayList<String>();
		float min = 0f;
		float max = 0f;
		for (LineDataSet set : data.getDataSets()) {
			colors.add(set.getColor());
			labels.add(set.getLabel());
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		RectF area = drawFrame(canvas, legend, colors, labels);
		yMin = min;
		yMax = yMin + (max > min ? max - min : 1f) / zoomY;
		float step = (yMax - yMin) / 4f;
		int digits = step == (float) Math.floor(step) ? 0 : 1;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(10 * dp);
		float labelWidth = paint.measureText(p.formatNumber(yMax, digits, true)) + 6 * dp;
		boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		content.set(area.left + extraOffsets.left * dp + (axisLeft.isEnabled() ? labelWidth : 0),
				area.top + extraOffsets.top * dp + (bottom ? 6 * dp : 14 * dp),
				area.right - extraOffsets.right * dp - (axisRight.isEnabled() ? labelWidth : 0),
				area.bottom - extraOffsets.bottom * dp - (bottom ? 14 * dp : 0));
		if (drawGridBackground) {
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(content, paint);
		}
		for (int i = 0; i <= 4; i++) {
			float value = yMin + (yMax - yMin) * i / 4f;
			float y = yPos(value);
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(content.left, y, content.right, y, paint);
			paint.setColor(Color.DKGRAY);
			String text = p.formatNumber(value, digits, true);
			if (axisLeft.isEnabled()) {
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(text, content.left - 3 * dp, y + 3 * dp, paint);
			}
			if (axisRight.isEnabled()) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(text, content.right + 3 * dp, y + 3 * dp, paint);
			}
		}
		float widest = 0f;
		for (String x : data.getXVals()) {
			widest = Math.max(widest, paint.measureText(x));
		}
		int every = Math.max(1, (int) Math.ceil((widest + xAxis.getSpaceBetweenLabels() * paint.measureText("x")) / spacing()));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < data.getXVals().size(); i += every) {
			float x = xPos(i);
			if (x >= content.left - 1 && x <= content.right + 1) {
				canvas.drawText(data.getXVals().get(i), x, bottom ? content.bottom + 12 * dp : content.top - 4 * dp, paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		if (drawBorders) {
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(dp);
			canvas.drawRect(content, paint);
		}
		canvas.save();
		canvas.clipRect(content.left - 4 * dp, content.top - 4 * dp, content.right + 4 * dp, content.bottom + 4 * dp);
		float shown = phase * (data.getXVals().size() - 1);
		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			float prevX = 0f;
			float prevY = 0f;
			boolean first = true;
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() > shown) {
					break;
				}
				float x = xPos(e.getXIndex());
				float y = yPos(e.getVal());
				if (first) {
					path.moveTo(x, y);
				} else if (set.isDrawCubic()) {
					path.cubicTo((prevX + x) / 2f, prevY, (prevX + x) / 2f, y, x, y);
				} else {
					path.lineTo(x, y);
				}
				first = false;
				prevX = x;
				prevY = y;
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * dp);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() <= shown) {
					canvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal()), set.getCircleSize() * dp, paint);
				}
			}
		}
		Entry selected = highlight == null ? null : find(highlight.getDataSetIndex(), highlight.getXIndex());
		if (selected != null) {
			paint.setColor(Color.rgb(255, 187, 115));
			paint.setStrokeWidth(dp);
			canvas.drawLine(xPos(selected.getXIndex()), content.top, xPos(selected.getXIndex()), content.bottom, paint);
		}
		canvas.restore();
		if (selected != null && marker != null) {
			marker.refreshContent(selected, highlight);
			marker.draw(canvas, xPos(selected.getXIndex()), yPos(selected.getVal()));
		}
	}

	private Entry find(int dataSetIndex, int xIndex) {
		if (dataSetIndex >= data.getDataSets().size()) {
			return null;
		}
		for (Entry e : data.getDataSets().get(dataSetIndex).getYVals()) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	@Override
	protected void onTap(float x, float y) {
		if (!highlightEnabled || data == null || data.getXVals().isEmpty()) {
			return;
		}
		int index = Math.round(offsetX + (x - content.left) / spacing());
		int best = -1;
		for (int i = 0; content.contains(x, y) && i < data.getDataSets().size(); i++) {
			Entry e = find(i, index);
			if (e != null && (best < 0 || Math.abs(yPos(e.getVal()) - y) < Math.abs(yPos(find(best, index).getVal()) - y))) {
				best = i;
			}
		}
		if (best < 0) {
			highlight = null;
			if (listener != null) {
				listener.onNothingSelected();
			}
		} else {
			highlight = new Highlight(index, best);
			if (listener != null) {
				listener.onValueSelected(find(best, index), best, highlight);
			}
		}
		invalidate();
	}

	@Override
	protected void onDrag(float x0, float y0, float x1, float y1) {
		if (dragEnabled && zoomX > 1f && data != null) {
			float last = data.getXVals().size() - 1;
			offsetX = Math.max(0f, Math.min(last - last / zoomX, offsetX + (x0 - x1) / spacing()));
			invalidate();
		}
	}
}
