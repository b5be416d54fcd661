/*
 * Holds a friend's id, shown name, the server and table where they sit, and that table's bet
 * limits. Both the public fields and the plain setters write these values.
 */
package com.brisaro.common.platform.responses;

/**
 * An online friend as the main menu's panel lists it.
 */
public class OnlineUser {
    public long id;
    public String showName;
    public int game_server_id;
    public long table_id;
    public long minBet;
    public long maxBet;

    public void setId(long id) {
        this.id = id;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * The setter names keep the fields' underscores, so setGame_server_id writes game_server_id.
     */
    public void setGame_server_id(int game_server_id) {
        this.game_server_id = game_server_id;
    }

    public void setTable_id(long table_id) {
        this.table_id = table_id;
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }
}
