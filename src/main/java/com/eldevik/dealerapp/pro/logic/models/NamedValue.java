/*
 * Holds a label, a value and a numeric priority, with package-private fields and accessors. The
 * no-argument constructor leaves both strings null and the priority zero.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class NamedValue {

    String label;
    String value;
    /**
     * No ordering is applied here; callers decide how the priority is compared.
     */
    long priority;

    public NamedValue() {
    }

    public NamedValue(String label, String value, long priority) {
        this.label = label;
        this.value = value;
        this.priority = priority;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final long getPriority() {
        return priority;
    }

    public final void setPriority(long priority) {
        this.priority = priority;
    }
}
