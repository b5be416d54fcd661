/*
 * Holds shared table state in one eagerly created singleton: five per-seat values where 0 means an
 * empty seat, the user id, the player's active seat with -1 for none, a pending buy-in seat, a
 * timestamp and a jackpot bet amount.
 */
package com.brisaro.baccarat.handlers;

public class TableStatusHandler {
    public static final TableStatusHandler instance = new TableStatusHandler();
    public long timestamp;
    public long[] seatValues = new long[5];
    public long userId;
    public int activeSeat = -1;
    public long jackpotBetAmount;
    /** The seat waiting to be refilled, -1 when none. */
    public int pendingBuyIn = -1;

    public static TableStatusHandler getInstance() {
        return instance;
    }

    /**
     * Counts any non-zero value, negative ones included, whereas hasPositiveSeatValues looks only
     * for values above zero.
     */
    public boolean hasMultipleSeatsOccupied() {
        int numSeatsOccupied = 0;
        for (long seatValue : seatValues) {
            if (seatValue != 0) numSeatsOccupied++;
        }
        return numSeatsOccupied > 1;
    }

    public int getActiveSeat() {
        return activeSeat;
    }

    public long getUserId() {
        return userId;
    }

    public long getSeatValue(int i) {
        return seatValues[i];
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long[] getSeatValues() {
        return seatValues;
    }

    public boolean hasPositiveSeatValues() {
        for (long seatValue : seatValues) {
            if (seatValue > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActiveSeat() {
        return activeSeat != -1;
    }

    public boolean isSeatEmpty(int seat) {
        return getSeatValues()[seat] == 0;
    }

    public void setActiveSeat(int activeSeat) {
        this.activeSeat = activeSeat;
    }

    /**
     * Starts a fresh five-seat array and clears the active seat, but leaves pendingBuyIn,
     * timestamp and jackpot amount as they were.
     */
    public void resetTable(long userId) {
        this.userId = userId;
        seatValues = new long[5];
        activeSeat = -1;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stores the caller's array itself, so later changes through either reference are shared, and
     * its length sets the valid seat range for the index-based methods.
     */
    public void setSeatValues(long[] seatValues) {
        this.seatValues = seatValues;
    }

    /**
     * seat must lie within the current array, 0 to 4 with the default one.
     */
    public void setSeatValue(long seatValue, int seat) {
        this.seatValues[seat] = seatValue;
    }

    public long getJackpotBetAmount() {
        return jackpotBetAmount;
    }

    public void setJackpotBetAmount(long jackpotBetAmount) {
        this.jackpotBetAmount = jackpotBetAmount;
    }

    public boolean hasPendingBuyIn() {
        return pendingBuyIn != -1;
    }

    public int getPendingBuyIn() {
        return pendingBuyIn;
    }

    public void setPendingBuyIn(int pendingBuyIn) {
        this.pendingBuyIn = pendingBuyIn;
    }
}
