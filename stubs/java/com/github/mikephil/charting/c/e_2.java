// Stand-in for MPAndroidChart (not served by any registry): the view drawn at a highlighted value (MarkerView, under its obfuscated name).
package com.github.mikephil.charting.c;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.f.d_2;

public abstract class e_2 extends RelativeLayout {

	public e_2(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	public abstract void refreshContent(o e, d_2 highlight);

	public abstract int getXOffset();

	public abstract int getYOffset();

	/** Lays the marker out and draws it with its top left at (x, y) plus the offsets. */
	public void draw(Canvas canvas, float x, float y) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.save();
		canvas.translate(x + getXOffset(), y + getYOffset());
		draw(canvas);
		canvas.restore();
	}
}
