package com.brisaro.common.util;

/**
 * Events reported to Adjust, by their event tokens.
 */
public enum AdjustIOEvent {
    ENTER_TABLE("enter_table");

    private final String value;

    AdjustIOEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
