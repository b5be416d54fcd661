/*
 * Tracks chips placed at a five-seat table: each seat's bets are kept as individual entries,
 * created on the seat's first bet and summed per betting type or overall on demand. Seat -1 stands
 * for no seat and makes the read methods return zero or null, or do nothing. Per-type totals feed
 * getBetActions and are compared against lastBetAmounts by matchesRecordedBets, while
 * calculateNetWinnings works only on the arrays it is given.
 */
package com.brisaro.baccarat.handlers;

import com.brisaro.baccarat.PlayerBet;
import com.brisaro.baccarat.PlayerBets;
import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.graphics.BettingType;

import java.util.ArrayList;
import java.util.List;

public class BettingHandler {
    public static final BettingHandler instance = new BettingHandler();
    /**
     * One bet container per seat, indexed 0 to 4; an entry stays null until addBet first targets
     * that seat.
     */
    public final PlayerBets[] playerBets = new PlayerBets[5];
    public long tableLimit = -1;
    public long winAmount = -1;
    public long roundId = -1;
    /**
     * Recorded amounts per seat and bet position; setLastBetAmounts replaces the whole array with
     * the caller's reference.
     */
    public long[][] lastBetAmounts = new long[5][8];

    public static BettingHandler getInstance() {
        return instance;
    }

    /**
     * Each call appends a separate PlayerBet, so two 10-chip bets of one type are two entries that
     * getBetTotal later sums to 20.
     */
    public void addBet(long amount, int seat, BettingType type) {
        if (seat != -1 && playerBets[seat] == null) playerBets[seat] = new PlayerBets(new ArrayList<PlayerBet>());
        if (seat != -1) playerBets[seat].getBets().add(new PlayerBet(seat, amount, type));
    }

    /**
     * Walks every bet position index, maps it to its betting type and returns false at the first
     * position whose live total differs from the recorded amount; activeSeat must be a real seat
     * index here, since -1 would fail on the array lookup.
     */
    public boolean matchesRecordedBets(int activeSeat) {
        int length = BetPositionType.values().length;
        for (int i = 0; i < length; i++) {
            BettingType mappedBettingType = BettingType.mapIndexToBettingType(i);
            if (lastBetAmounts[activeSeat][i] != getBetTotal(activeSeat, mappedBettingType))
                return false;
        }
        return true;
    }

    /**
     * Adds only positive prizes but every bet over the seat's row; for prizes {20, 0, 0, 40} and
     * bets {10, 5, 0, 40} the result is 20 - 15 = 5.
     */
    public long calculateNetWinnings(int seat, long[][] prizes, long[][] bets) {
        long maxWinnings = 0;
        long totalBets = 0;
        for (int i = 0; i < prizes[seat].length; i++) {
            if (i == 3) continue; // index 3 is left out of the result
            totalBets += bets[seat][i];
            if (prizes[seat][i] > 0) maxWinnings += prizes[seat][i];
        }
        return maxWinnings - totalBets;
    }

    public void clearBets(int activeSeat) {
        if (activeSeat == -1 || playerBets[activeSeat] == null) return;
        playerBets[activeSeat].clearBets();
    }

    public void removeBetsOfType(int activeSeat, BettingType bettingType) {
        if (activeSeat == -1 || playerBets[activeSeat] == null || playerBets[activeSeat].getBets() == null)
            return;
        // Iterating from the end keeps the indices of unvisited entries stable while matching bets
        // are removed.
        for (int i = playerBets[activeSeat].getBets().size() - 1; i >= 0; i--) {
            BettingType tempBettingType =
                    playerBets[activeSeat].getBets().get(i).getType();
            if (tempBettingType.equals(bettingType)) {
                playerBets[activeSeat].getBets().remove(i);
            }
        }
    }

    /**
     * Produces one action per BettingType, including types with a zero total, each mapped to its
     * bet position.
     */
    public List<BetAction> getBetActions(int seat) {
        List<BetAction> betActions = new ArrayList<>();
        for (BettingType bettingType : BettingType.values()) {
            betActions.add(new BetAction(getBetTotal(seat, bettingType), BetPositionType.mapBettingType(bettingType), seat));
        }
        return betActions;
    }

    public long getTableLimit() {
        return tableLimit;
    }

    public long getWinAmount() {
        return winAmount;
    }

    public long getRoundId() {
        return roundId;
    }

    public long getBetTotal(int activeSeat, BettingType bettingType) {
        long total = 0;
        if (activeSeat == -1 || playerBets[activeSeat] == null) return 0;
        for (int i = 0; i < playerBets[activeSeat].getBetsByType(bettingType).size(); i++) {
            total += playerBets[activeSeat]
                    .getBetsByType(bettingType)
                    .get(i)
                    .getAmount();
        }
        return total;
    }

    public long getTotalBet(int seat) {
        long totalBet = 0;
        if (seat == -1 || playerBets[seat] == null) return totalBet;
        for (int i = 0; i < playerBets[seat].getBets().size(); i++)
            totalBet += playerBets[seat]
                    .getBets()
                    .get(i)
                    .getAmount();
        return totalBet;
    }

    /**
     * Returns null rather than an empty list when there is no seat or no container.
     */
    public ArrayList<PlayerBet> getBetsOfType(int activeSeat, BettingType bettingType) {
        if (activeSeat == -1 || playerBets[activeSeat] == null || playerBets[activeSeat].getBetsByType(bettingType) == null)
            return null;
        return playerBets[activeSeat].getBetsByType(bettingType);
    }

    public int getBetCount(int activeSeat, BettingType bettingType) {
        if (activeSeat == -1 || playerBets[activeSeat] == null || playerBets[activeSeat].getBetsByType(bettingType) == null)
            return 0;
        return playerBets[activeSeat].getBetsByType(bettingType).size();
    }

    /**
     * The parameter shadows the field of the same name; the row checked is the one for
     * TableStatusHandler's active seat, which must not be -1.
     */
    public boolean hasPositiveBets(long[][] playerBets) {
        for (int i = 0; i < playerBets[TableStatusHandler.getInstance().getActiveSeat()].length; i++) {
            if (playerBets[TableStatusHandler.getInstance().getActiveSeat()][i] > 0) {
                return true;
            }
        }
        return false;
    }

    public void setTableLimit(long tableLimit) {
        this.tableLimit = tableLimit;
    }

    public void setWinAmount(long winAmount) {
        this.winAmount = winAmount;
    }

    public void setLastBetAmounts(long[][] lastBetAmounts) {
        this.lastBetAmounts = lastBetAmounts;
    }

    public void setRoundId(long roundId) {
        this.roundId = roundId;
    }

}
