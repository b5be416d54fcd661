/*
 * Identifies the game to the platform; GuestLoginRequest sends getId's value from
 * Constants.GAME_ID as the game id.
 */
package com.brisaro.common.platform;

public enum GameId {
    BACCARAT("8", "baccarat");

    private final String id;
    private final String gameName;

    GameId(String id, String gameName) {
        this.id = id;
        this.gameName = gameName;
    }

    public String getId() {
        return id;
    }

    public String getGameNameForRequests() {
        return gameName;
    }
}
