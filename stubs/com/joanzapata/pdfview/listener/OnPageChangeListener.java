// Stand-in for the vendored PDF view library, which no registry serves: only the members this app calls.
package com.joanzapata.pdfview.listener;

/**
 * Told which page is shown and how many pages the document has.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
