/*
 * Holds two fixed table settings, the minimum buy-in and the number of seats, which the
 * constructor takes from its first two arguments.
 */
package com.brisaro.baccarat.engine.structures;

public class GameConfiguration {

	private final long minimumBuyIn;
	private final int numberOfSeats;
	
	public GameConfiguration(final long minimumBuyIn, final int numberOfplayers, final long jackpotBetAmount) {
		this.minimumBuyIn = minimumBuyIn;
		this.numberOfSeats = numberOfplayers;
	}
	
	public long getMinimumBuyIn() {
		return minimumBuyIn;
	}
	
	public int getNumberOfSeats() {
		return numberOfSeats;
	}
}
