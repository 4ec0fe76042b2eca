/*
 * Pairs an item with its place in a sectioned list: whether it is a header row, the position of
 * its section's first row, and a section counter.
 */
package com.evnotra.wdr2016.common.view_model;

public class AMSectionedItem {
    public boolean isHeader;
    public AMItem item;
    public int sectionFirstPosition;
    public int sectionManager;

    public AMSectionedItem(AMItem item, boolean isHeader, int sectionManager, int sectionFirstPosition){
        this.isHeader = isHeader;
        this.item = item;
        this.sectionManager = sectionManager;
        this.sectionFirstPosition = sectionFirstPosition;
    }
}
