package com.evnotra.wdr2016.modules.main.application_logic.model;

import java.io.Serializable;

/**
 * One quick link, read by Gson: nested children, a PDF reference or a url.
 */
public class AMQuickLink implements Serializable {
    /**
     * Gson fills these from JSON keys of the same names, and a key missing from the JSON leaves
     * its field null.
     */
    private String title;
    private AMQuickLinkList children;
    private AMPDFReference reference;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public AMQuickLinkList getChildren() {
        return children;
    }

    public AMPDFReference getReference() {
        return reference;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
