/*
 * Animation that turns a view half a revolution around the vertical axis through a given pivot
 * over 800 ms, pushing it away from the camera up to the midpoint and back. A registered
 * InterpolatedTimeListener is told each frame's progress, so a caller can swap content around the
 * halfway mark. The Camera is created in initialize, so applyTransformation depends on initialize
 * having run first, as Animation's lifecycle does before drawing.
 */
package dortadex.tyfu.android.viewext;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	
	public static final boolean FLAG_TRUE = true;
	public static final boolean FLAG_NONE = false;
	public static final boolean FLAG_OFF = false;

	public static final float DEPTH = 310.0F;
	public static final long DURATION = 800L;

	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private Camera camera;
	private InterpolatedTimeListener listener;


	public FlipAnimation(float x, float y, boolean reverse) {
		this.centerX = x;
		this.centerY = y;
		this.reverse = reverse;

		setDuration(DURATION);
	}

	@Override
	public void initialize(int w, int h, int x, int y) {
		super.initialize(w, h, x, y);
		
		camera = new Camera();
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener i) {
		listener = i;
	}

	@Override
	protected void applyTransformation(float progress, Transformation transformation) {
		
		if (listener != null) {
			listener.interpolatedTime(progress);
		}
		
		float rotationY;
		if (reverse) {
			rotationY = progress * 180.0F;
		} else if (!reverse) {
			rotationY = 360.0F - progress * 180.0F;
		} else {
			rotationY = 0.0F;
		}

		// Past halfway the angle shifts by 180 so the far face is drawn unmirrored: reverse at
		// progress 0.75 gives 135 - 180 = -45 degrees, forward gives 225 - 180 = 45.
		if (progress > 0.5F) {
			rotationY -= 180.0F;
		}
		
		// Depth grows linearly from 0 to 155 at progress 0.5 and falls back to 0 at 1; progress
		// 0.25 gives 0.25 * 310 = 77.5.
		float depthZ = (0.5F - Math.abs(progress - 0.5F)) * DEPTH;

		final Matrix matrix = transformation.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, depthZ);
		camera.rotateY(rotationY);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting by the centre before and after the camera matrix makes the rotation pivot on
		// (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}

	public static interface InterpolatedTimeListener {

		public abstract void interpolatedTime(float interpolatedTime);

	}

}
