// Stand-in for MPAndroidChart (not served by any registry): what its charts share: description, touch, and a tap on the drawing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class Chart extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String description;
	private Typeface descriptionTypeface;
	private boolean touchEnabled = true;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescriptionTypeface(Typeface typeface) {
		descriptionTypeface = typeface;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** The area inside the padding, where the data is drawn. */
	protected RectF area() {
		return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
	}

	/** A tap (touch released) at x, y. */
	protected abstract void onTap(float x, float y);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		// Only a release counts, as a tap; the library's charts also drag and zoom.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			onTap(event.getX(), event.getY());
		}
		return true;
	}
}
