/*
 * Describes one baccarat table for a reply: its id, its server, the seats in use and in total, and
 * its buy-in bounds.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.baccarat.responses.enumerations.GameType;

public class TableResponse_8 {
    public final long id;
    public final int game_server_id;
    public final int seatsPlaying;
    public final int seats;
    public final long minimumBuyIn;
    public final long maximumBuyIn;
    /**
     * Unlike the other fields this one is not final, and the constructor always sets it to
     * BACCARAT, the only GameType value.
     */
    public GameType gameBaccaratType;

    public TableResponse_8(long id,int game_server_id, int seatsPlaying, int seats, long minimumBuyIn, long maximumBuyIn){
        this.id = id;

        this.game_server_id = game_server_id;

        this.seatsPlaying = seatsPlaying;

        this.seats = seats;

        this.minimumBuyIn = minimumBuyIn;

        this.maximumBuyIn = maximumBuyIn;

        this.gameBaccaratType = GameType.BACCARAT;
    }

}
