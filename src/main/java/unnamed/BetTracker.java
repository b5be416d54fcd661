/*
 * Keeps per-seat betting state for a five-seat table: a lazily created bet list for each seat
 * index 0 to 4, the round id, the minimum and maximum bet, and a table of payout amounts per seat
 * and position. Bets are added, removed or cleared by seat and betting type. The per-type totals
 * summed from them feed both the BetAction list built for a seat and the check against the stored
 * payouts in matchesBets. The methods that read or change the bet lists treat a seat of -1 as no
 * seat. One shared instance is exposed through INSTANCE and getInstance, though the constructor
 * stays public.
 */
package unnamed;

import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.PlayerBet;
import com.brisaro.baccarat.PlayerBets;
import com.brisaro.baccarat.graphics.BettingType;
import com.brisaro.baccarat.handlers.TableStatusHandler;

import java.util.ArrayList;
import java.util.List;

public class BetTracker {

    public long roundId;
    /**
     * Indexed [seat][position]. setPayouts stores the caller's array itself, so its shape replaces
     * the 5 by 8 default.
     */
    public long[][] payouts;
    public long maxBet;
    public long minBet;
    /**
     * One slot per seat index 0 to 4. A slot stays null until the first addBet for that seat, and
     * readers treat null as no bets.
     */
    public final PlayerBets[] bets = new PlayerBets[5];

    public final static BetTracker INSTANCE = new BetTracker();

    public static BetTracker getInstance() {
        return INSTANCE;
    }

    /**
     * -1 marks the round id and both bet limits as not yet set.
     */
    public BetTracker() {
        roundId = -1L;
        payouts = new long[5][8];
        maxBet = -1L;
        minBet = -1L;
    }

    /**
     * A seat outside -1 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public void addBet(long value, int seat, BettingType bettingType) {
        if (seat != -1 && bets[seat] == null) {
            bets[seat] = new PlayerBets(new ArrayList());
        }

        if (seat != -1) bets[seat].getBets().add(new PlayerBet(seat, value, bettingType));
    }

    /**
     * Stops at the first position index whose payout differs from the seat's total for the betting
     * type mapped from that index. Example: a row starting {100, 0} needs the type for index 0 to
     * total 100 and the type for index 1 to total 0.
     */
    public boolean matchesBets(int seat) {
        for (int i = 0; i < BetPositionType.values().length; i++){
            if (payouts[seat][i] != getTotalBet(seat, BettingType.mapIndexToBettingType(i)))
                return false;
        }
        return true;
    }

    /**
     * Sums positive result amounts and all stakes over the indices of results[seat] except 3, so
     * betsAll[seat] must be at least that long. Example: results {200, 0, 0, 80} and stakes {100,
     * 50, 0, 80} give earnings 200, stakes 150 and profit 50.
     */
    public long calculateProfit(int seat, long[][] results, long[][] betsAll) {
        long profit = 0;
        long resultEarnings = 0;

        for (int i = 0; i < results[seat].length; i++){
            /* Position 3 is left out of both totals */
            if (i == 3)
                continue;
            profit += betsAll[seat][i];
            if (results[seat][i] > 0)
                resultEarnings += results[seat][i];
        }
        profit = resultEarnings - profit;

        return profit;
    }

    public void clearBets(int seat) {
        if (seat != -1 && bets[seat] != null) {
            bets[seat].clearBets();
        }
    }

    public void removeBets(int seat, BettingType bettingType) {
        if (seat != -1 && bets[seat] != null && bets[seat].getBets() != null) {
            // Walks from the end so that removing an entry does not shift the entries still to be
            // checked.
            for (int i = bets[seat].getBets().size() - 1; i >= 0; i--){
                if (((PlayerBet) bets[seat].getBets().get(i)).getType().equals(bettingType)) {
                    bets[seat].getBets().remove(i);
                }
            }
        }
    }

    public List buildBetActions(int seat) {
        List actions = new ArrayList();
        // Adds one action per BettingType in enum order, including types whose total is 0.
        for (BettingType bettingType : BettingType.values()){
            long total = getTotalBet(seat, bettingType);
            actions.add(new BetAction(total, BetPositionType.mapBettingType(bettingType), seat));
        }
        return actions;
    }

    public long getRoundId() {
        return roundId;
    }

    public long getMinBet() {
        return minBet;
    }

    public long getMaxBet() {
        return maxBet;
    }

    /**
     * Returns 0 for seat -1 or a seat with no bets yet.
     */
    public long getTotalBet(int seat, BettingType bettingType) {
        long total = 0;
        if (seat != -1 && bets[seat] != null) {
            for (int i = 0; i < bets[seat].getBetsByType(bettingType).size(); i++){
                PlayerBet bet = (PlayerBet) bets[seat].getBetsByType(bettingType).get(i);
                total += bet.getAmount();
            }
        }
        return total;
    }

    public long getTotalForPosition(int seat) {
        long total = 0;

        if (seat != -1 && bets[seat] != null) {
            for (int i = 0; i < bets[seat].getBets().size(); i++){
                total += ((PlayerBet) bets[seat].getBets().get(i)).getAmount();
            }
        }
        return total;
    }

    /**
     * Returns null rather than an empty list when the seat is -1, has no bets or yields no list
     * for the type; getBetCount reports the same cases as 0.
     */
    public ArrayList getBets(int seat, BettingType bettingType) {
        if (seat != -1 && bets[seat] != null && bets[seat].getBetsByType(bettingType) != null) {
            return bets[seat].getBetsByType(bettingType);
        } else {
            return null;
        }
    }
    public int getBetCount(int seat, BettingType bettingType) {
        if (seat != -1 && bets[seat] != null && bets[seat].getBetsByType(bettingType) != null) {
            return bets[seat].getBetsByType(bettingType).size();
        } else {
            return 0;
        }
    }

    /**
     * Reads only the row of the seat TableStatusHandler reports as active; zero and negative
     * amounts do not count.
     */
    public boolean hasPayout(long[][] amount) {
        for (int i = 0; i < amount[TableStatusHandler.getInstance().getActiveSeat()].length; i++){
            long amt = amount[TableStatusHandler.getInstance().getActiveSeat()][i];
            if (amt > 0)
                return true;
        }
        return false;
    }

    public void setRoundId(long rid) {
        roundId = rid;
    }
    public void setMinBet(long minimum) {
        minBet = minimum;
    }

    public void setPayouts(long[][] amounts) {
        payouts = amounts;
    }

    public void setMaxBet(long maximum) {
        maxBet = maximum;
    }
}
