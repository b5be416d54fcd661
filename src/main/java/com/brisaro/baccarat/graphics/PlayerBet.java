/*
 * Holds one seat's bet as a position, an amount and a betting type, each of which can be changed
 * through a setter.
 */
package com.brisaro.baccarat.graphics;

public class PlayerBet {
    private int playerPosition;
    private long betAmount;
    private BettingType bettingType;

    public PlayerBet(int playerPosition, long betAmount, boolean onTileBet, BettingType bettingType) {
        this.playerPosition = playerPosition;
        this.betAmount = betAmount;
        this.bettingType = bettingType;
    }

    public long getBetAmount() {
        return betAmount;
    }

    public BettingType getBettingType() {
        return bettingType;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    /**
     * Takes an int, so amounts beyond the int range cannot be set here, although the field and the
     * constructor use long.
     */
    public void setBetAmount(int betAmount) {
        this.betAmount = betAmount;
    }

    public void setBettingType(BettingType bettingType) {
        this.bettingType = bettingType;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    public enum BettingType{

        PLAYER,BANKER,TIE,
        PLAYER_SIDE_BET, BANKER_SIDE_BET;

        /**
         * Returns a new array in declaration order on each call, so a caller may change it freely.
         */
        public static BettingType[] allTypes(){
            return new BettingType[] {
                    PLAYER, BANKER, TIE,
                    PLAYER_SIDE_BET, BANKER_SIDE_BET
            };
        }
    }
}
