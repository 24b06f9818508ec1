package dortadex.tyfu.android;

import java.io.File;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dortadex.zhyq.android.R;

/**
 * The start: runs the app from its launcher under Robolectric (its host here) against the backend
 * stand-in and saves each screen as target/start/NN-Activity.png. First start: the guide, which the
 * user leaves by swiping past its last page; later start: the guide hands to the splash, which opens
 * the login screen after its delay. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Sequence number in the file names: 01, 02, and so on.
	 */
	private int shot;

	private Activity save(Activity activity) throws Exception {
		// Idles 100 ms so the screen has drawn before the shot.
		Host.idle(100);
		Host.screenshot(activity, new File("target/start/" + String.format("%02d", ++shot) + "-"
				+ activity.getClass().getSimpleName() + ".png"));
		return activity;
	}

	@Test
	public void start() throws Exception {
		Activity guide = save(Host.launch());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps straight to the last page; the drag below is what leaves the guide.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
		// A 200 px leftward drag past the last page.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		save(Host.next());

		Activity later = Host.launch();
		Activity splash = save(Host.next());
		// Longer than the splash's delay, so the login screen is open when saved.
		Host.idle(2000);
		save(Host.next());
		// Both screens of the second launch are finished so they do not outlive the test.
		later.finish();
		splash.finish();
	}
}
