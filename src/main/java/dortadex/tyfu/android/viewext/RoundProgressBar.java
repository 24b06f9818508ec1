/*
 * Draws a full ring in cricleColor, then a clockwise arc from the top whose sweep is progress /
 * max of 360 degrees, and optionally the whole percent as text in the middle. setProgress clamps
 * the value, stores it in a volatile field, and calls postInvalidate so the redraw runs on the UI
 * thread. The other setters only store values, which take effect at the next draw.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring with an optional percentage in its middle; setProgress may be called from a
 * loader thread.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.GRAY;
    private int cricleProgressColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private float roundWidth = 5;
    private float textSize = 15;
    private int max = 100;
    private volatile int progress;
    private boolean textIsDisplayable = true;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        // The radius is inset by half the stroke so the ring stays inside the width. Both the
        // centre x and the radius come from the width, so a wider-than-tall view can clip the ring
        // vertically.
        float radius = centre - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(centre, getHeight() / 2f, radius, paint);
        paint.setColor(cricleProgressColor);
        oval.set(centre - radius, getHeight() / 2f - radius, centre + radius, getHeight() / 2f + radius);
        // An angle of -90 starts at twelve o'clock; progress 25 of max 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        // No text is drawn at zero progress.
        if (textIsDisplayable && progress > 0) {
            // The cast truncates, so progress 2 of max 3 shows 66%.
            String percent = (int) (100f * progress / max) + "%";
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // The baseline sits half the text size below the centre, which roughly centres the
            // digits vertically.
            canvas.drawText(percent, centre - paint.measureText(percent) / 2, getHeight() / 2f + textSize / 2, paint);
        }
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps the divisions in onDraw off zero.
        if (max > 0) {
            this.max = max;
        }
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public void setProgress(int progress) {
        // Clamped against the max in force at call time: 150 with max 100 stores 100, and -5
        // stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }
}
