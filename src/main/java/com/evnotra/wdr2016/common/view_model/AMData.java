/*
 * Holds the list of items a section displays, keeping the exact list given to the constructor.
 */
package com.evnotra.wdr2016.common.view_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link AMListSection} data container
 */
public class AMData implements Serializable {

    private List<AMItem> items = new ArrayList<>();

    public AMData(List<AMItem> items) {
        this.items = items;
    }

    public List<AMItem> getItems() {
        return items;
    }

    public void setItems(List<AMItem> items) {
        // Copying first means the held list itself can be passed in; otherwise clear() would empty
        // the source as well.
        List<AMItem> newItems = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(newItems);
    }
}
