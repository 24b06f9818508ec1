/*
 * Fills the text view R.id.tvContent with a formatted entry value each time refreshContent is
 * called, and returns 0 for both the X and Y offsets.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.widget.TextView;

import dortadex.zhyq.android.R;

import com.github.mikephil.charting.c.e_2;
import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.f.d_2;
import com.github.mikephil.charting.l.p;

public class ChartMarkerView extends e_2 {

	private TextView contentText;
	
	public ChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		contentText = (TextView) findViewById(R.id.tvContent);
	}
	
	@Override
	public void refreshContent(o e, d_2 highlight) {
		// A k entry shows its getHigh value and any other entry shows getVal, each with a leading
		// space and passed through p.formatNumber with 0 and true.
		if (e instanceof k) {
			k ce = (k) e;
			contentText.setText(" " + p.formatNumber(ce.getHigh(), 0, true));
		} else {
			contentText.setText(" " + p.formatNumber(e.getVal(), 0, true));
		}
	}
	
	@Override
	public int getYOffset() {
		return 0;
	}
	
	@Override
	public int getXOffset() {
		return 0;
	}

}
