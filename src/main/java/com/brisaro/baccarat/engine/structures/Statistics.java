/*
 * Package-private counters for hands played, won and lost, for times bet and for the total amount
 * bet.
 */
package com.brisaro.baccarat.engine.structures;

class Statistics {
	
	private long handsLost;
	private long handsPlayed;
	private long handsWon;
	private long timesBet;
	private long totalAmountBet;
	
	/**
	 * Sets all five counters back to zero.
	 */
	public void reset() {
		handsPlayed = 0;
		handsWon = 0;
		handsLost = 0;
		timesBet = 0;
		totalAmountBet = 0;
	}

}
