// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): A-Z index bar; touching a
// letter scrolls the list to that section of its SectionIndexer adapter.
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class EaseSidebar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The stub draws no letters until setSections is called, unlike EaseUI's sidebar, which starts
	 * with a fixed A-Z and "#" list.
	 */
	private String[] sections = new String[0];
	private ListView listView;

	public EaseSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(com.easemob.util.c_2.dip2px(context, 10));
	}

	public void setSections(String[] sections) {
		this.sections = sections;
		invalidate();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = (float) getHeight() / Math.max(1, sections.length);
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The stub shows no floating header with the touched letter, unlike EaseUI's sidebar,
		// which shows it while touching and hides it on release.
		if (sections.length == 0 || listView == null || event.getAction() == MotionEvent.ACTION_UP) {
			return true;
		}
		int index = (int) (event.getY() / getHeight() * sections.length);
		String letter = sections[Math.max(0, Math.min(sections.length - 1, index))];
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			SectionIndexer indexer = (SectionIndexer) adapter;
			Object[] adapterSections = indexer.getSections();
			for (int i = adapterSections.length - 1; i >= 0; i--) {
				if (letter.length() > 0 && letter.equals(String.valueOf(adapterSections[i]))) {
					listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
					break;
				}
			}
		}
		return true;
	}
}
