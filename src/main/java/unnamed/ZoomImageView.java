/*
 * An ImageView whose image matrix fits the drawable centred and lets a pinch zoom around the
 * fingers' focus point. fit rebuilds the matrix whenever the drawable or the view size changes and
 * resets the tracked scale to 1. Every touch goes to the scale detector and is consumed, so the
 * view handles no clicks or scrolls of its own.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Shows the whole image centred in the view; pinch zooms it between 1x and 4x. */
public class ZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public ZoomImageView(Context context) {
        super(context);
        // The MATRIX scale type makes ImageView draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the running scale to the range 1 to 4 and turns it back into a relative
                // step. At scale 3.5, a gesture factor of 1.5 asks for 5.25, which is clamped to
                // 4, giving a step of 4/3.5 ≈ 1.143.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                // postScale multiplies onto the current matrix, so zooming builds on the fitted
                // base rather than replacing it.
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    /** Resets to fit centre. */
    private void fit() {
        Drawable d = getDrawable();
        // Before layout or without a drawable there is nothing to fit. onSizeChanged calls this
        // again once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }
}
