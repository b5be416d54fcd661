/*
 * Pairs a baccarat Card rank with a suit and converts it to and from a compact string of one suit
 * letter (D, H, S or C) followed by the rank, such as "H7" or "D10". BetPosition parses its stored
 * card strings through the string constructor to get point values. The static helpers read the
 * same string form but return rank numbers instead of baccarat points.
 */
package com.brisaro.baccarat.engine.structures;

public class DeckCard {
	private Card card;
	private CardSuit suite;

	public static enum CardSuit {
		DIAMOND, SPADE, HEART, CLUB;
	}

	public DeckCard(Card card, CardSuit suite) {
		this.card = card;
		this.suite = suite;
	}

	/**
	 * Only diamonds and hearts count as red; isBlack negates this, so a null suit reads as black.
	 */
	private boolean isRed() {
		return suite == CardSuit.DIAMOND || suite == CardSuit.HEART;
	}

	public Card getCard() {
		return card;
	}

	public CardSuit getSuite() {
		return suite;
	}

	public int getValue() {
		return card.getValue();
	}

	public boolean isBlack() {
		return !isRed();
	}

	/**
	 * Reads the rank after the suit letter and returns its position in rank order, e.g. "SQ" gives
	 * 12. An unknown rank gives -1.
	 */
	public static int getAbsoluteValueOfCardString(String strCard) {

		String twoCharsCard = strCard.substring(1, strCard.length());
		switch (twoCharsCard) {
		case "1":
			return 1;
		case "2":
			return 2;
		case "3":
			return 3;
		case "4":
			return 4;
		case "5":
			return 5;
		case "6":
			return 6;
		case "7":
			return 7;
		case "8":
			return 8;
		case "9":
			return 9;
		case "10":
			return 10;
		case "J":
			return 11;
		case "Q":
			return 12;
		case "K":
			return 13;
		}
		return -1;
	}
	
	/**
	 * Unlike getValue, this counts tens and faces as 10 instead of 0: "HK" gives 10 here, but new
	 * DeckCard("HK").getValue() gives 0.
	 */
	public static int getValueOfCardString(String strCard) {

		String twoCharsCard = strCard.substring(1, strCard.length());
		switch (twoCharsCard) {
		case "1":
			return 1;
		case "2":
			return 2;
		case "3":
			return 3;
		case "4":
			return 4;
		case "5":
			return 5;
		case "6":
			return 6;
		case "7":
			return 7;
		case "8":
			return 8;
		case "9":
			return 9;
		case "10":
		case "J":
		case "Q":
		case "K":
			return 10;
		}
		return -1;
	}

	public String toCompactString() {
		if (suite == null) {
			return "";
		}
		switch (suite) {
		case DIAMOND:
			// card.toString drops the underscore, so a diamond _7 becomes "D7", which the string
			// constructor reads back.
			return "D".concat(card.toString());
		case HEART:
			return "H".concat(card.toString());
		case SPADE:
			return "S".concat(card.toString());
		case CLUB:
			return "C".concat(card.toString());
		}
		return "";
	}

	@Override
	public String toString() {
		return card.toString() + "_" + suite;
	}

	public DeckCard(String compactForm) {

		// A letter other than D, H, S or C leaves suite null, and an empty string makes charAt(0)
		// throw StringIndexOutOfBoundsException.
		switch (compactForm.charAt(0)) {
		case 'D':
			suite = CardSuit.DIAMOND;
			break;
		case 'H':
			suite = CardSuit.HEART;
			break;
		case 'S':
			suite = CardSuit.SPADE;
			break;
		case 'C':
			suite = CardSuit.CLUB;
			break;

		}

		String twoCharsCard = compactForm.substring(1, compactForm.length());

		// A rank text not listed here leaves card null.
		switch (twoCharsCard) {
		case "1":
			card = Card._1;
			break;
		case "2":
			card = Card._2;
			break;
		case "3":
			card = Card._3;
			break;
		case "4":
			card = Card._4;
			break;
		case "5":
			card = Card._5;
			break;
		case "6":
			card = Card._6;
			break;
		case "7":
			card = Card._7;
			break;
		case "8":
			card = Card._8;
			break;
		case "9":
			card = Card._9;
			break;
		case "10":
			card = Card._10;
			break;
		case "J":
			card = Card.J;
			break;
		case "Q":
			card = Card.Q;
			break;
		case "K":
			card = Card.K;
			break;
		}

	}
}
