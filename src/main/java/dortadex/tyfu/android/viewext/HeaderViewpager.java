/*
 * Lets the pager share gestures with a vertically scrolling parent and report short taps: on press
 * it asks the parent not to intercept, on move it hands the gesture back when vertical travel from
 * the press point beats horizontal, and on release within 10 px of the press it calls the
 * single-touch listener.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HeaderViewpager extends ViewPager {

	PointF lastTouch = new PointF();
	OnSingleTouchListener singleTouchListener;
	/**
	 * 0 after a press, 2 while moving, 1 when idle, released or cancelled.
	 */
	private int touchState = 1;
	public boolean isTouch(){
		return touchState != 1;
	}
	
	public HeaderViewpager(Context context) {
		super(context);
	}

	public HeaderViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchState = 0;
			lastTouch.x = event.getX();
			lastTouch.y = event.getY();
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} 
			break;
		case MotionEvent.ACTION_MOVE:
			touchState = 2;
			if (getChildCount() > 1) {
				float dt1 = Math.abs(event.getY()-lastTouch.y);
				float dt2 = Math.abs(event.getX()-lastTouch.x);
				if (dt1 > dt2) {
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 1;
			break;
		case MotionEvent.ACTION_UP:
			touchState = 1;
			// Example: press at (100, 50), release at (106, 58) gives length 10, which is not
			// below 10, so it is not a tap.
			float length = PointF.length(event.getX()-lastTouch.x,event.getY()-lastTouch.y);
			if(length<10){
				onSingleTouch(this);
				// A tap is consumed here and the pager itself never sees this release.
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void onSingleTouch(View v){
		if(singleTouchListener!=null){
			singleTouchListener.onSingleTouch(v);
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener){
		this.singleTouchListener=singleTouchListener;
	}

	public interface OnSingleTouchListener{
		public void onSingleTouch(View view);
	}

}
