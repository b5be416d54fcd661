package com.brisaro.common.platform.responses.enumerations;

/**
 * Screens the platform or a notification may ask the main menu to open.
 */
public enum Popup {
    UNKNOWN(0), PLAY_LIVE(1), EXPLORE_TABLES(2), PLAY_LIVE_TUTORIAL(3);

    private final int id;

    Popup(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Unknown ids give UNKNOWN, never null. */
    public static Popup fromId(int id) {
        for (Popup popup : values()) {
            if (popup.id == id) {
                return popup;
            }
        }
        return UNKNOWN;
    }
}
