// Stand-in for MPAndroidChart (not served by any registry): the view shown at a highlighted value (MarkerView, under its
// obfuscated name); the line chart keeps it.
package com.github.mikephil.charting.c;

import android.content.Context;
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
}
