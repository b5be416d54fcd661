/*
 * Holds a round's outcome: the per-seat bet results, the winning BetPositionType and any extra
 * positions won. The references are fixed at construction, but the arrays are not copied, so their
 * contents stay shared with the caller.
 */
package com.brisaro.baccarat.engine.structures;

public class RoundResult {
	
	private final long[][] betResult;
	private final BetPositionType positionWon;
	private final ExtraPositionWon[] extraPositionsWon;
	
	public RoundResult(final long[][] betResult, final BetPositionType positionWon, final ExtraPositionWon[] extraPositionsWon) {
		this.betResult = betResult;
		this.positionWon = positionWon;
		this.extraPositionsWon = extraPositionsWon;
	}

	public long[][] getBetResult() {
		return betResult;
	}

	public ExtraPositionWon[] getExtraPositionsWon() {
		return extraPositionsWon;
	}

	public BetPositionType getPositionWon() {
		return positionWon;
	}
	
}
