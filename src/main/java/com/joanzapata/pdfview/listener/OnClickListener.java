/*
 * Callback that receives the clicked view together with its triggering touch event.
 */
package com.joanzapata.pdfview.listener;

import android.view.MotionEvent;
import android.view.View;

public interface OnClickListener {

    void onClick(View v, MotionEvent event);
}
