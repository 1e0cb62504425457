/*
 * A mutable name and value pair with plain accessors; both fields stay null until set, unlike
 * KeyValuePair, whose fields start empty.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class NameValuePair {
    private String name;
    private String value;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
