package dortadex.tyfu.android.widget.wheel;

/**
 * Told when the user starts turning a wheel and where it stopped.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	/**
	 * value is the current item index at the moment the finger lifts or the gesture is cancelled.
	 */
	void onScrollingFinished(WheelView wheel, int value);
}
