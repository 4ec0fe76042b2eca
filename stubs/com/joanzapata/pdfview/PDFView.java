// Stand-in for the vendored PDF view library, which no registry serves: only the members this app calls.
// It counts the document's pages with PDFBox but renders none of them.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * A plain white view standing in for a PDF page view: it reports the page count and taps.
 */
public class PDFView extends View {

    // Named in full: inside a View the short name means View.OnClickListener.
    private com.joanzapata.pdfview.listener.OnClickListener mOnClickListener;
    private boolean mPressed;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && mPressed && mOnClickListener != null) {
            mOnClickListener.onClick(this, event);
        }
        mPressed = action == MotionEvent.ACTION_DOWN;
        return true;
    }

    /** Collects the options for one document, then loads it. */
    public class Configurator {

        private final File mFile;
        private int mDefaultPage;
        private OnPageChangeListener mOnPageChangeListener;
        private com.joanzapata.pdfview.listener.OnClickListener mOnClickListener;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChangeListener = listener;
            return this;
        }

        public Configurator onClick(com.joanzapata.pdfview.listener.OnClickListener listener) {
            mOnClickListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.mOnClickListener = mOnClickListener;
            final int pageCount;
            try (PDDocument document = Loader.loadPDF(mFile)) {
                pageCount = document.getNumberOfPages();
            } catch (IOException e) {
                return;
            }
            if (mOnPageChangeListener != null) {
                // Reported later, as the real view does after its background load: callers set up
                // the views the listener fills only after load() returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mOnPageChangeListener.onPageChanged(mDefaultPage, pageCount);
                    }
                });
            }
        }
    }
}
