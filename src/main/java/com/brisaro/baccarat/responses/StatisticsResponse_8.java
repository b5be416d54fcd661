/*
 * Holds an immutable snapshot of a player's baccarat statistics on top of the shared profile
 * statistics, plus an enum that maps numeric reply codes to named outcomes. Callers build it with
 * one positional constructor that first fills the inherited fields and then each game counter.
 * Because the game counters are final, nothing can change them after construction.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.common.platform.responses.StatisticsResponse;

import java.util.Date;

public class StatisticsResponse_8 extends StatisticsResponse {

    /**
     * Every game counter is final, so only the constructor below can set it; money amounts are
     * long while counts are int.
     */
    public final int handsTied;
    public final int handsPlayed;
    public final int handsWon;
    public final int  bankerHandsPlayed;
    public final int playerHandsPlayed;
    public final long totalBetAmount;
    public final long totalWonAmount;
    public final int longestWinStreak;
    public final int longestLoseStreak;
    public final int currentWinStreak;
    public final int currentLoseStreak;
    public final int playerBetsPlaced;
    public final int bankerBetsPlaced;
    public final int tieBetsPlaced;
    public final int pairBetsWon;
    public final int playerBetsWon;
    public final int bankerBetsWon;
    public final int tieBetsWon;
    public final long maxBetAmount;
    public final long maxWonAmount;

    /**
     * Arguments are positional and many share the int type, so swapping two of them, such as
     * handsWon and handsTied, still compiles but stores the wrong counts; the first nine arguments
     * go to fields inherited from the parent statistics class and the rest go to this class.
     */
    public StatisticsResponse_8(int code, long id, long chips, int level, float progress, int row_login_days, Date date_last_login, Date date_gold_member, int platform,
                                int handsTied, int handsPlayed,int handsWon, int bankerHandsPlayed, int playerHandsPlayed,long totalBetAmount, long totalWonAmount, int longestWinStreak,
                                int longestLoseStreak, int currentWinStreak, int currentLoseStreak,
                                int playerBetsPlaced,int bankerBetsPlaced, int tieBetsPlaced,int pairBetsWon, int playerBetsWon, int bankerBetsWon, int tieBetsWon, long maxBetAmount, long maxWonAmount){
        // The inherited fields are assigned here after the implicit no-argument super call, so
        // this relies on the parent leaving them non-final and writable from a subclass.
        this.code = code;
        this.id = id;
        this.chips = chips;
        this.level = level;
        this.progress = progress;
        this.row_login_days = row_login_days;
        this.date_last_login = date_last_login;
        this.date_gold_member = date_gold_member;
        this.platform = platform;
        this.handsTied = handsTied;
        this.handsPlayed = handsPlayed;
        this.handsWon = handsWon;
        this.bankerHandsPlayed = bankerHandsPlayed;
        this.playerHandsPlayed = playerHandsPlayed;
        this.totalBetAmount = totalBetAmount;
        this.totalWonAmount = totalWonAmount;
        this.longestWinStreak = longestWinStreak;
        this.longestLoseStreak = longestLoseStreak;
        this.currentWinStreak = currentWinStreak;
        this.currentLoseStreak = currentLoseStreak;
        this.playerBetsPlaced = playerBetsPlaced;
        this.bankerBetsPlaced = bankerBetsPlaced;
        this.tieBetsPlaced = tieBetsPlaced;
        this.pairBetsWon = pairBetsWon;
        this.playerBetsWon = playerBetsWon;
        this.bankerBetsWon = bankerBetsWon;
        this.tieBetsWon = tieBetsWon;
        this.maxBetAmount = maxBetAmount;
        this.maxWonAmount = maxWonAmount;


    }

    public enum StatisticsResponse_8Code {

        SUCCESS,STATISTICS_IS_NOT_FOUND, MISSING_FIELDS, UNRECOGNIZED;

        public static StatisticsResponse_8Code[] getAllCodes(){

            return new StatisticsResponse_8Code[]
                    {SUCCESS, STATISTICS_IS_NOT_FOUND, MISSING_FIELDS, UNRECOGNIZED};
        }

        /**
         * Maps numeric codes to outcomes: 200 gives SUCCESS, 201 MISSING_FIELDS, 101
         * STATISTICS_IS_NOT_FOUND, and any other number UNRECOGNIZED.
         */
        public static StatisticsResponse_8Code valueOf(int code) {
            switch (code) {
                case 200:
                    return SUCCESS;
                case 201:
                    return MISSING_FIELDS;
                case 101:
                    return STATISTICS_IS_NOT_FOUND;
                default:
                    return UNRECOGNIZED;
            }
        }
    }
}
