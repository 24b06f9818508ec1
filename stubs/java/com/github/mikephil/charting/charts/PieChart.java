// Stand-in for MPAndroidChart (not served by any registry): a pie chart that draws its slices, values, hole and centre text, and reports taps.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.d.t;
import com.github.mikephil.charting.d.u;
import com.github.mikephil.charting.f.d_2;
import com.github.mikephil.charting.l.p;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart {

	private final c_2 legend = new c_2();
	private final RectF circle = new RectF();
	private t data;
	private com.github.mikephil.charting.i.d_2 listener;
	private d_2[] highlighted;
	private Typeface centerTextTypeface;
	private String centerText = "";
	private boolean holeTransparent;
	private boolean drawHole = true;
	private boolean drawCenterText = true;
	private boolean rotationEnabled = true;
	private boolean usePercentValues;
	/** Percent of the radius. */
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	/** Degrees clockwise from three o'clock where the first slice starts. */
	private float rotationAngle = 270f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(t data) {
		this.data = data;
		highlighted = null;
		invalidate();
	}

	public c_2 getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(com.github.mikephil.charting.i.d_2 listener) {
		this.listener = listener;
	}

	public void highlightValues(d_2[] highlights) {
		highlighted = highlights;
		invalidate();
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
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

	public void setRotationAngle(float degrees) {
		rotationAngle = degrees;
	}

	/** When enabled, dragging a finger round the centre turns the pie. */
	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	/** Values are drawn as their share of the total, in percent. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void animateXY(int millisX, int millisY) {
		animatePhase(Math.max(millisX, millisY));
	}

	private boolean isHighlighted(int xIndex) {
		for (int i = 0; highlighted != null && i < highlighted.length; i++) {
			if (highlighted[i].getXIndex() == xIndex) {
				return true;
			}
		}
		return false;
	}

	private float innerRadius() {
		return drawHole ? circle.width() / 2f * holeRadius / 100f : 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getDataSet().getYVals().isEmpty()) {
			drawNoData(canvas);
			return;
		}
		u set = data.getDataSet();
		List<o> entries = set.getYVals();
		List<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < data.getXVals().size(); i++) {
			colors.add(set.getColor(i));
		}
		RectF area = drawFrame(canvas, legend, colors, data.getXVals());
		float shift = 8 * dp;
		float radius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - shift);
		float cx = area.centerX();
		float cy = area.centerY();
		circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float inner = innerRadius();
		float sum = data.getYValueSum();
		float angle = rotationAngle;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; sum > 0 && i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / sum * 360f * phase;
			float gap = Math.min(set.getSliceSpace(), sweep / 2f);
			double mid = Math.toRadians(angle + sweep / 2f);
			float dx = isHighlighted(entries.get(i).getXIndex()) ? (float) Math.cos(mid) * shift : 0f;
			float dy = isHighlighted(entries.get(i).getXIndex()) ? (float) Math.sin(mid) * shift : 0f;
			Path slice = new Path();
			RectF outer = new RectF(circle);
			outer.offset(dx, dy);
			if (inner > 0) {
				slice.arcTo(outer, angle + gap / 2f, sweep - gap, true);
				slice.arcTo(new RectF(cx + dx - inner, cy + dy - inner, cx + dx + inner, cy + dy + inner), angle + sweep - gap / 2f, gap - sweep);
			} else {
				slice.moveTo(cx + dx, cy + dy);
				slice.arcTo(outer, angle + gap / 2f, sweep - gap);
			}
			slice.close();
			paint.setColor(set.getColor(i));
			canvas.drawPath(slice, paint);
			angle += sweep;
		}
		if (drawHole && !holeTransparent) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, inner, paint);
		}
		if (drawHole && transparentCircleRadius > holeRadius) {
			float outerRing = radius * transparentCircleRadius / 100f;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(outerRing - inner);
			paint.setColor(Color.argb(100, 255, 255, 255));
			canvas.drawCircle(cx, cy, (outerRing + inner) / 2f, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(data.getValueTextSize() * dp);
		paint.setColor(data.getValueTextColor());
		angle = rotationAngle;
		float textRadius = drawHole ? (radius + inner) / 2f : radius * 0.7f;
		for (int i = 0; sum > 0 && i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / sum * 360f * phase;
			double mid = Math.toRadians(angle + sweep / 2f);
			float x = cx + (float) Math.cos(mid) * textRadius;
			float y = cy + (float) Math.sin(mid) * textRadius;
			float value = usePercentValues ? entries.get(i).getVal() / sum * 100f : entries.get(i).getVal();
			String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : p.formatNumber(value, 1, true);
			if (sweep > 0) {
				canvas.drawText(text, x, y, paint);
				if (i < data.getXVals().size()) {
					canvas.drawText(data.getXVals().get(i), x, y + paint.getTextSize() + 2 * dp, paint);
				}
			}
			angle += sweep;
		}
		if (drawCenterText && centerText != null) {
			paint.setTypeface(centerTextTypeface);
			paint.setTextSize(12 * dp);
			paint.setColor(Color.BLACK);
			String[] lines = centerText.split("\n");
			float lineHeight = paint.getTextSize() * 1.2f;
			float y = cy - lineHeight * (lines.length - 1) / 2f + paint.getTextSize() / 3f;
			for (String line : lines) {
				canvas.drawText(line, cx, y, paint);
				y += lineHeight;
			}
			paint.setTypeface(null);
		}
	}

	@Override
	protected void onTap(float x, float y) {
		if (data == null) {
			return;
		}
		float distance = (float) Math.hypot(x - circle.centerX(), y - circle.centerY());
		float sum = data.getYValueSum();
		o hit = null;
		if (sum > 0 && distance <= circle.width() / 2f && distance >= innerRadius()) {
			float angle = (float) Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX()));
			angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
			float end = 0f;
			for (o e : data.getDataSet().getYVals()) {
				end += e.getVal() / sum * 360f;
				if (angle < end) {
					hit = e;
					break;
				}
			}
		}
		if (hit == null) {
			highlightValues(null);
			if (listener != null) {
				listener.onNothingSelected();
			}
		} else {
			d_2 h = new d_2(hit.getXIndex(), 0);
			highlightValues(new d_2[] { h });
			if (listener != null) {
				listener.onValueSelected(hit, 0, h);
			}
		}
	}

	@Override
	protected void onDrag(float x0, float y0, float x1, float y1) {
		if (rotationEnabled) {
			rotationAngle += (float) Math.toDegrees(Math.atan2(y1 - circle.centerY(), x1 - circle.centerX())
					- Math.atan2(y0 - circle.centerY(), x0 - circle.centerX()));
			invalidate();
		}
	}
}
