package com.brisaro.baccarat.engine.structures;

/**
 * Moves chips from the player's account to the stake at the table.
 */
public class RefillAction {
	private final long amount;

	public RefillAction(long amount) {
		this.amount = amount;
	}

	public long getAmount() {
		return amount;
	}
}
