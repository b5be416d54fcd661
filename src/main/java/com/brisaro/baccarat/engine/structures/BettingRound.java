package com.brisaro.baccarat.engine.structures;

/**
 * The phase of a table's round; the wire carries the name.
 */
public enum BettingRound {
	WAITING, BETTING, SHOWDOWN, JACKPOT
}
