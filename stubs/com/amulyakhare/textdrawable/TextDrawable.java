// Stand-in for the TextDrawable library, which no registry serves: only the members this app calls.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled circle in one colour with a short text centred on it.
 */
public class TextDrawable extends Drawable {

    /** Builds drawables once the shape has been chosen. */
    public interface IBuilder {

        TextDrawable build(String text, int color);
    }

    /** Chooses the shape, or opens the text configuration. */
    public interface IShapeBuilder {

        IConfigBuilder beginConfig();

        IBuilder round();
    }

    /** Configures the text drawn on the shape. */
    public interface IConfigBuilder {

        IConfigBuilder textColor(int color);

        IConfigBuilder fontSize(int size);

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;

    private TextDrawable(Builder builder, String text, int color) {
        mText = text == null ? "" : (builder.mUpperCase ? text.toUpperCase() : text);
        mShapePaint.setStyle(Paint.Style.FILL);
        mShapePaint.setColor(color);
        mTextPaint.setColor(builder.mTextColor);
        // Without a font size, the text keeps Paint's default size in this stub, unlike the
        // library, which then uses half of the drawable's smaller side.
        if (builder.mFontSize > 0) {
            mTextPaint.setTextSize(builder.mFontSize);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawOval(new RectF(bounds), mShapePaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShapePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShapePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static final class Builder implements IBuilder, IShapeBuilder, IConfigBuilder {

        private int mTextColor = 0xFFFFFFFF;
        private int mFontSize = -1;
        private boolean mUpperCase;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            mTextColor = color;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            mFontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            mUpperCase = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
