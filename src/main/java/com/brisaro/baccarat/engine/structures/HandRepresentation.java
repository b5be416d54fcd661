/*
 * Final five-card hand with a numeric rank, serializable and ordered by that rank.
 */
package com.brisaro.baccarat.engine.structures;

import java.io.Serializable;

public final class HandRepresentation implements Serializable, Comparable<HandRepresentation>  {

	private static final long serialVersionUID = 1L;
	private final int card1;
	private final int card2;
	private final int card3;
	private final int card4;
	private final int card5;
	private final int handRank;
	
	/**
	 * Takes the first five entries of cards; a shorter array throws ArrayIndexOutOfBoundsException
	 * and any further entries are ignored.
	 */
	public HandRepresentation(final int[] cards, final int handRank) {
		this.card1 = cards[0];
		this.card2 = cards[1];
		this.card3 = cards[2];
		this.card4 = cards[3];
		this.card5 = cards[4];
		this.handRank = handRank;		
	}

	public int getCard1() {
		return card1;
	}

	public int getCard2() {
		return card2;
	}

	public int getCard3() {
		return card3;
	}

	public int getCard4() {
		return card4;
	}

	public int getCard5() {
		return card5;
	}

	public int getHandRank() {
		return handRank;
	}

	@Override
	public String toString() {
		return "HandRepresentation [card1=" + card1 + ", card2=" + card2 + ", card3=" + card3
				+ ", card4=" + card4 + ", card5=" + card5 + ", handRank=" + handRank
				+ "]";
	}

	@Override
	public int compareTo(HandRepresentation representation) {
		// Compares the other hand's rank to this one's, reversing natural order so sorting puts
		// higher ranks first: hands ranked 3 and 7 sort as 7, then 3.
		return new Integer(representation.handRank).compareTo(new Integer(this.handRank));
	}
	
	
}
