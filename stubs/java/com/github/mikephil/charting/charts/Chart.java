// Stand-in for MPAndroidChart (not served by any registry): what its charts share: description, legend, touch, animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.c.c_2;

import java.util.List;

public abstract class Chart extends View {

	protected final float dp;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** How much of the data the running animation shows, 0 to 1. */
	protected float phase = 1f;
	private String description = "";
	private Typeface descriptionTypeface;
	private boolean touchEnabled = true;
	private boolean moved;
	private float lastX;
	private float lastY;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
	}

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public void setDescriptionTypeface(Typeface typeface) {
		descriptionTypeface = typeface;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	protected void animatePhase(int millis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(millis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/** Draws the description and the legend; returns the area left for the chart itself. */
	protected RectF drawFrame(Canvas canvas, c_2 legend, List<Integer> colors, List<String> labels) {
		RectF area = new RectF(getPaddingLeft() + 5 * dp, getPaddingTop() + 5 * dp,
				getWidth() - getPaddingRight() - 5 * dp, getHeight() - getPaddingBottom() - 5 * dp);
		if (description != null && description.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTypeface(descriptionTypeface);
			paint.setTextSize(9 * dp);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, area.right, area.bottom, paint);
			paint.setTypeface(null);
			area.bottom -= 12 * dp;
		}
		paint.setStyle(Paint.Style.FILL);
		return legend.draw(canvas, area, colors, labels, paint, dp);
	}

	protected void drawNoData(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(247, 189, 51));
		paint.setTextSize(12 * dp);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
	}

	/** A tap (touch released without moving) at x, y. */
	protected abstract void onTap(float x, float y);

	/** A finger moved from (x0, y0) to (x1, y1). */
	protected abstract void onDrag(float x0, float y0, float x1, float y1);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (moved || Math.hypot(event.getX() - lastX, event.getY() - lastY) > 8 * dp) {
				moved = true;
				onDrag(lastX, lastY, event.getX(), event.getY());
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				onTap(event.getX(), event.getY());
			}
			break;
		}
		return true;
	}
}
