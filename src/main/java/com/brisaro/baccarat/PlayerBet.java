/*
 * Holds a single bet as an amount and a BettingType; both fields are public and writable, and the
 * getters return them as stored.
 */
package com.brisaro.baccarat;

import com.brisaro.baccarat.graphics.BettingType;

public class PlayerBet
{
    public long amount;
    public BettingType type;

    public PlayerBet(int playerId, long amount, BettingType type)
    {
        this.amount = amount;
        this.type = type;
    }

    public long getAmount()
    {
        return amount;
    }

    public BettingType getType()
    {
        return type;
    }
}
