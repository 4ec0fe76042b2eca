package com.evnotra.wdr2016.modules.main.application_logic.model;

import java.io.Serializable;

/**
 * A page of a PDF in the expansion folder, with the link sent when the file is not attached.
 */
public class AMPDFReference implements Serializable {
    /**
     * Serializable so that an AMQuickLink carrying it can travel in an extra. Fields are set only
     * through the constructor.
     */
    private int page;
    private String filename;
    private String title;
    private String url;
    private boolean attachFile;

    public AMPDFReference(int page, String filename, String title, String url, boolean attachFile) {
        this.page = page;
        this.filename = filename;
        this.title = title;
        this.url = url;
        this.attachFile = attachFile;
    }

    public int getPage() {
        return page;
    }

    public String getFilename() {
        return filename;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAttachFile() {
        return attachFile;
    }
}
