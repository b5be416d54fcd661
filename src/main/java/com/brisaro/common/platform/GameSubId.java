/*
 * The game's variant; GuestLoginRequest sends getId's value as game_sub_id.
 */
package com.brisaro.common.platform;

public enum GameSubId {
    CLASSIC("1");

    private final String id;

    GameSubId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
