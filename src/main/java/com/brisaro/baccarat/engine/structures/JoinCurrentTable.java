/*
 * Pairs a seat number with an amount, both fixed at construction.
 */
package com.brisaro.baccarat.engine.structures;

public class JoinCurrentTable {
	
	private final int seat;
	private final long amount;
	
	public JoinCurrentTable(final int seat, final long amount) {
		this.seat = seat;
		this.amount = amount;
	}

	public long getAmount() {
		return amount;
	}

	public int getSeat() {
		return seat;
	}
}
