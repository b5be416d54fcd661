/*
 * Wraps the caller's own bet list without copying it, so clearBets empties that same list and
 * getBets hands it back directly.
 */
package com.brisaro.baccarat;

import com.brisaro.baccarat.graphics.BettingType;

import java.util.ArrayList;

public class PlayerBets
{
    public ArrayList<PlayerBet> bets;
    public PlayerBets(ArrayList<PlayerBet> bets)
    {
        this.bets = bets;
    }

    public void clearBets()
    {
         bets.clear();
    }

    public ArrayList<PlayerBet> getBets()
    {
        return bets;
    }

    /**
     * Returns a new list of the bets whose type equals the argument, in their original order; no
     * match gives an empty list.
     */
    public ArrayList<PlayerBet> getBetsByType (BettingType type)
    {
        ArrayList<PlayerBet> result = new ArrayList<>();

        for (int step = 0; step < bets.size(); step++){
            if (bets.get(step).getType().equals(type))
                result.add(bets.get(step));
        }

        return result;
    }
}
