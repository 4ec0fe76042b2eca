/*
 * Pinch-zoom for a figure. A ScaleGestureDetector turns each pinch step into a matrix scale about
 * the fingers' focus point, and the total zoom is kept in mZoom within 1 to MAX_ZOOM. While the
 * image is zoomed in, the view keeps its parent from taking its touches.
 */
package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view whose figure can be pinch-zoomed, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector mScaleDetector;
    /**
     * The zoom applied so far relative to the fitted image. It starts at 1 and stays within 1 and
     * MAX_ZOOM.
     */
    private float mZoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total before scaling. With mZoom 3 and a factor of 2, the result
                // is min(4, 6) = 4, and the matrix is scaled by 4/3. At 1 a pinch-in factor of 0.5
                // stays at 1, which scales by 1 and leaves the image as it is.
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(zoom / mZoom, zoom / mZoom, detector.getFocusX(), detector.getFocusY());
                mZoom = zoom;
                // setImageMatrix takes effect only with the MATRIX scale type. The first zoom
                // starts from the matrix the fitted scale type produced.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Keeps the pager from paging while the figure is zoomed in.
        getParent().requestDisallowInterceptTouchEvent(mZoom > 1f);
        // Returning true keeps the view receiving the rest of each gesture, so the detector sees
        // every pointer move.
        return true;
    }
}
