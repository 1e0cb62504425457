/*
 * Holds the text pieces of a printed template. Reference and note start empty, while header, body
 * text and footer stay null until set, so callers reading those three must expect null.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class PrintTemplate {
    private String bodyText;
    private String footer;
    private String header;
    private String note;
    private String reference;

    public PrintTemplate() {
        this.reference = "";
        this.note = "";
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final String getReference() {
        return this.reference;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }

    public final String getBodyText() {
        return this.bodyText;
    }

    /**
     * Stored as given; no formatting or length check is done here.
     */
    public final void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public final String getFooter() {
        return this.footer;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
