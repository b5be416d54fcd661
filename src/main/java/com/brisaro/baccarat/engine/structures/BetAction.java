/*
 * Immutable record of one bet: the amount, the position it targets and the seat placing it.
 * ErrorMessage keeps one of these to say which action failed.
 */
package com.brisaro.baccarat.engine.structures;

public class BetAction {
	private final long amount;
	private final BetPositionType betPosition;
	private final int seat;
	
	public BetAction(long amount, BetPositionType betPosition, int seat){
		this.amount = amount;
		this.betPosition = betPosition;
		this.seat = seat;
	}

	public long getAmount() {
		return amount;
	}

	public BetPositionType getBetPosition() {
		return betPosition;
	}

	public int getSeat() {
		return seat;
	}

	@Override
	public String toString() {
		return "BetAction [amount=" + amount + ", betPosition=" + betPosition + ", seat=" + seat + "]";
	}
	
}
