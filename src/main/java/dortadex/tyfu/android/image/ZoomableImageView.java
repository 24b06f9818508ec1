/*
 * ImageView that draws through its own Matrix, so the picture can be pinch-zoomed, double-tapped
 * and dragged. onMeasure records the view size and fits the drawable, centred, at its fit scale.
 * Touch events go first to a ScaleGestureDetector and a GestureDetector, whose listeners call
 * zoomTo or restore the fit, and then to the drag handling. currScale is relative to the fitted
 * size, and fixTranslation clamps the matrix after each drag or zoom step. A single tap is passed
 * to an optional OnSingleTagListener.
 */
package dortadex.tyfu.android.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可自由缩放的图片控件
 */
public class ZoomableImageView extends ImageView {

	/**
	 * 缩放模式：初始值、平移、缩放
	 * 
	 */
	private enum ZoomMode {
		INIT, DRAG, ZOOM
	};

	private float maxScale = 3f;// 图片最大可放大3倍
	private float minScale = 1f;// 图片最小缩放倍数
	private Context context;
	private Matrix matrix;
	private ZoomMode mode;// 缩放模式
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private float[] matrixValues = new float[9];
	private PointF lastPoint = new PointF();
	/**
	 * zoomTo keeps this within minScale and maxScale; 1 means the fitted size.
	 */
	private float currScale = 1f;
	private int viewWidth;// 控件宽度
	private int viewHeight;// 控件高度
	/**
	 * Set by fitImageToView to the drawable's width at the fit scale, for example 1080 for a view
	 * 1080 wide showing a 540-wide image when width limits the fit.
	 */
	private float matchViewWidth;// 图片实际宽度
	private float matchViewHeight;// 图片实际高度

	public ZoomableImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		// Fitting needs a drawable with non-zero intrinsic size, because getMinZoom divides by it.
		if (hasDrawable()) {
			fitImageToView();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see each event before the switch below, so a pinch start can set mode to
		// ZOOM and stop drag moves.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);

		PointF currPoint = new PointF(event.getX(), event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastPoint.set(currPoint);
			mode = ZoomMode.DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZoomMode.DRAG) {
				dragBy(currPoint);
				lastPoint.set(currPoint);
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = ZoomMode.INIT;
			break;
		// The mode is reset here too, so drag moves stop until the next ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = ZoomMode.INIT;
			break;
		}

		setImageMatrix(matrix);
		invalidate();

		return true;
	}

	private void init(Context context) {

		super.setClickable(false);
		this.context = context;
		matrix = new Matrix();

		mode = ZoomMode.INIT;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		gestureDetector = new GestureDetector(context, new GestureListener());
		// 开启矩阵拉伸缩放
		setScaleType(ScaleType.MATRIX);
	}
	
	private OnSingleTagListener listener;
	
	/**
	 * Scales by the fit ratio and centres the image. For example, a 1000x500 drawable in a
	 * 1000x1000 view gives scale 1, marginY 250, marginX 0, matchViewWidth 1000 and
	 * matchViewHeight 500.
	 */
	private void fitImageToView() {
		float scale = getMinZoom();
		matrix.setScale(scale, scale);
		float marginYTotal = viewHeight - scale * getDrawable().getIntrinsicHeight();
		float marginY = marginYTotal / 2;
		float marginXTotal = viewWidth - scale * getDrawable().getIntrinsicWidth();
		float marginX = marginXTotal / 2;
		matrix.postTranslate(marginX, marginY);
		matchViewWidth = viewWidth - marginX * 2;
		matchViewHeight = viewHeight - marginY * 2;
		setImageMatrix(matrix);
	}

	public float getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(float mAxZoom) {
		this.maxScale = mAxZoom;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minZoom) {
		this.minScale = minZoom;
	}

	/**
	 * Movement on an axis where the zoomed image fits inside the view is ignored, and
	 * fixTranslation then pulls the image back within bounds.
	 */
	private void dragBy(PointF currPoint) {
		float dx = fixDragDelta(currPoint.x - lastPoint.x, viewWidth, matchViewWidth * currScale);
		float dy = fixDragDelta(currPoint.y - lastPoint.y, viewHeight, matchViewHeight * currScale);
		matrix.postTranslate(dx, dy);
		fixTranslation();
	}

	/**
	 * scale is a factor applied to currScale. When the product would leave minScale..maxScale, the
	 * factor is cut so it lands on the limit; for example, currScale 2, factor 2 and max 3 gives
	 * factor 1.5. If the zoomed image still fits the view on either axis, it scales around the
	 * view centre; otherwise it scales around the focus point.
	 */
	private void zoomTo(float scaleX, float scaleY, float scale) {
		float lastScale = currScale;
		currScale = lastScale * scale;

		if (currScale > maxScale) {
			currScale = maxScale;
			scale = maxScale / lastScale;
		} else if (currScale < minScale) {
			currScale = minScale;
			scale = minScale / lastScale;
		}

		if (isOversized()) {
			matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
		} else {

			matrix.postScale(scale, scale, scaleX, scaleY);
		}

		fixTranslation();
	}

	/**
	 * 当平移图片时，图片不能全部偏移出可视区域
	 * 
	 */
	private void fixTranslation() {
		matrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];

		float fixTransX = fixAxisDelta(transX, viewWidth, matchViewWidth * currScale);
		float fixTransY = fixAxisDelta(transY, viewHeight, matchViewHeight * currScale);

		matrix.postTranslate(fixTransX, fixTransY);
	}

	/**
	 * Returns the shift that brings trans into range. A smaller image may sit anywhere inside the
	 * view, but a larger one must cover it. For example, view 1000 and content 1500 allow -500..0,
	 * so trans 100 returns -100 and trans -600 returns 100.
	 */
	private float fixAxisDelta(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;

		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}

		if (trans < minTrans)
			return -trans + minTrans;
		if (trans > maxTrans)
			return -trans + maxTrans;
		return 0;
	}

	private float fixDragDelta(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return 0;
		}
		return delta;
	}

	/**
	 * 取图片适应在可视区域的缩放比
	 */
	private float getMinZoom() {
		// Takes the smaller of the two ratios so that the whole image fits. For example, a
		// 2000x1000 drawable in a 1000x1000 view gives min(0.5, 1) = 0.5.
		float scaleX = viewWidth / (float) getDrawable().getIntrinsicWidth();
		float scaleY = viewHeight / (float) getDrawable().getIntrinsicHeight();

		return Math.min(scaleX, scaleY);
	}

	private boolean hasDrawable() {
		return getDrawable() != null && getDrawable().getIntrinsicWidth() != 0
				&& getDrawable().getIntrinsicHeight() != 0;
	}

	/**
	 * 图片是否适应屏幕原始大小
	 */
	private boolean isOversized() {
		return matchViewWidth * currScale <= viewWidth || matchViewHeight * currScale <= viewHeight;
	}

	/**
	 * 图片缩放比不等于1
	 */
	private boolean isZoomed() {
		return currScale != 1;
	}

	/**
	 * 缩放监听器
	 * 
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Switching to ZOOM stops ACTION_MOVE from dragging until the next ACTION_DOWN.
			mode = ZoomMode.ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// getScaleFactor is the change since the previous event, so zoomTo multiplies it into
			// currScale.
			zoomTo(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
			return true;
		}
	}

	/**
	 * 单击、双击监听器
	 * 
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A zoomed image goes back to the fitted matrix and scale 1. Otherwise the image zooms by
		 * maxScale around the tap, which zoomTo clamps to maxScale.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// 两次点击
			if (isZoomed()) {
				fitImageToView();
				currScale = 1;
				mode = ZoomMode.INIT;
			} else {
				zoomTo(event.getX(), event.getY(), maxScale);
			}
			return true;
		}

		/**
		 * When no listener has been set through setSingleTab, the tap is still consumed.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// 单击
			if (listener != null) {
				listener.onSingleTag();
			}
			return true;
		}
	}

	/**
	 * 单击图片
	 */
	public void setSingleTab(OnSingleTagListener listener) {
		this.listener = listener;
	}

	/**
	 * 单击图片接口
	 * 
	 */
	public interface OnSingleTagListener {
		void onSingleTag();
	}
}
