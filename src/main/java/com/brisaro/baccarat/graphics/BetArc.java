package com.brisaro.baccarat.graphics;

/**
 * Mutable holder for one bet placement: a player position, a betting arc, and pair-banker and
 * side-bet flags. The position and arc use -1 to mean unset.
 */
public class BetArc
{
	public int playerPos = -1;
	public int bettingArc = -1;
	public boolean isPairBanker;
	public boolean isSideBet;

	public int getBettingArc()
	{
		return this.bettingArc;
	}

	public int getPlayerPos()
	{
		return this.playerPos;
	}

	public boolean isPairBanker()
	{
		return this.isPairBanker;
	}

	public boolean isSideBet()
	{
		return this.isSideBet;
	}

	/**
	 * Restores only the position and arc to -1. The pair-banker and side-bet flags keep their
	 * values.
	 */
	public void resetArc()
	{
		this.playerPos = -1;
		this.bettingArc = -1;
	}

	public void setBettingArc(int arc)
	{
		this.bettingArc = arc;
	}

	public void setIsPairBanker(boolean isPairBanker)
	{
		this.isPairBanker = isPairBanker;
	}

	public void setIsSideBet(boolean isSideBet)
	{
		this.isSideBet = isSideBet;
	}

	public void setPlayerPos(int pos)
	{
		this.playerPos = pos;
	}
}
