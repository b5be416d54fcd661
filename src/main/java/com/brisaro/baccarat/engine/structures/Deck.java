/*
 * Builds 52-card decks of integer ids 0 to 51 held on a Stack. The no-argument getRandomizedDeck
 * shuffles uniformly. The game-type version works out how many cards the hand will use, picks that
 * many distinct ids by weighted random draw from the nested Card enum's high or low weights, and
 * places them at the end with the unused ids before them. Because Stack.pop takes from the end,
 * the weighted picks are dealt first. Game types other than TEXAS, OMAHA_HIGH and OMAHA_HIGH_LOW
 * get null.
 */
package com.brisaro.baccarat.engine.structures;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class Deck extends Stack<Integer> {
	private static final long serialVersionUID = 1305720445565157183L;

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Five cards plus two per player for TEXAS, or four per player for both Omaha types; e.g.
	 * TEXAS with 6 players needs 5 + 12 = 17. Other types get -1.
	 */
	private static int getNumberOfCardsThatWillBeActualUsed(GameType gt,
			int playersInRoom) {

		int numberOfCardsThatWillBeActualUsed = -1;

		switch (gt) {
		case TEXAS:
			numberOfCardsThatWillBeActualUsed = 5 + (2 * playersInRoom);
			break;
		case OMAHA_HIGH:
			numberOfCardsThatWillBeActualUsed = 5 + (4 * playersInRoom);
			break;
		case OMAHA_HIGH_LOW:
			numberOfCardsThatWillBeActualUsed = 5 + (4 * playersInRoom);
			break;
		default:
		}

		return numberOfCardsThatWillBeActualUsed;

	}

	/**
	 * Weight table for ids 0 to 51, separate from the package-level baccarat Card enum. A weight
	 * of 2.0 makes an id twice as likely per draw as one with 1.0.
	 */
	public enum Card {
		CARD_0(1.0, 2.0, 0), CARD_1(1.0, 2.0, 1), CARD_2(1.0, 2.0, 2), CARD_3(
				1.0, 2.0, 3), CARD_4(1.0, 2.0, 4), CARD_5(1.0, 2.0, 5), CARD_6(
				1.0, 2.0, 6), CARD_7(1.0, 2.0, 7), CARD_8(1.0, 2.0, 8), CARD_9(
				1.0, 2.0, 9), CARD_10(1.0, 2.0, 10), CARD_11(1.0, 2.0, 11), CARD_12(
				1.0, 2.0, 12), CARD_13(1.0, 2.0, 13), CARD_14(1.0, 2.0, 14), CARD_15(
				1.0, 2.0, 15), CARD_16(1.0, 2.0, 16), CARD_17(1.0, 2.0, 17), CARD_18(
				1.0, 2.0, 18), CARD_19(1.0, 2.0, 19), CARD_20(1.0, 2.0, 20), CARD_21(
				1.0, 2.0, 21), CARD_22(1.0, 2.0, 22), CARD_23(1.0, 2.0, 23), CARD_24(
				1.0, 2.0, 24), CARD_25(1.0, 2.0, 25), CARD_26(1.0, 2.0, 26), CARD_27(
				1.0, 2.0, 27), CARD_28(1.0, 1.0, 28), CARD_29(1.0, 1.0, 29), CARD_30(
				1.0, 1.0, 30), CARD_31(1.0, 1.0, 31), CARD_32(2.0, 1.0, 32), CARD_33(
				2.0, 1.0, 33), CARD_34(2.0, 1.0, 34), CARD_35(2.0, 1.0, 35), CARD_36(
				2.0, 1.0, 36), CARD_37(2.0, 1.0, 37), CARD_38(2.0, 1.0, 38), CARD_39(
				2.0, 1.0, 39), CARD_40(2.0, 1.0, 40), CARD_41(2.0, 1.0, 41), CARD_42(
				2.0, 1.0, 42), CARD_43(2.0, 1.0, 43), CARD_44(2.0, 1.0, 44), CARD_45(
				2.0, 1.0, 45), CARD_46(2.0, 1.0, 46), CARD_47(2.0, 1.0, 47), CARD_48(
				2.0, 2.0, 48), CARD_49(2.0, 2.0, 49), CARD_50(2.0, 2.0, 50), CARD_51(
				2.0, 2.0, 51);

		private final double highWeight;

		private final double lowWeight;
		
		private final int id;

		private Card(double highWeight, double lowWeight, int id) {
			this.highWeight = highWeight;
			this.lowWeight = lowWeight;
			this.id = id;
		}

		/**
		 * Sum of all high weights: 32 ids at 1.0 and 20 at 2.0 give 72. This scales the random
		 * draw.
		 */
		public static double getHighTotalWeight() {
			Card[] cards = Card.values();
			double total = 0;

			for (Card c : cards) {
				total += c.getHighWeight();
			}

			return total;
		}

		public static double getLowTotalWeight() {
			Card[] cards = Card.values();
			double total = 0;

			for (Card c : cards) {
				total += c.getLowWeight();
			}

			return total;
		}

		public double getHighWeight() {
			return highWeight;
		}

		public int getId() {
			return id;
		}

		public double getLowWeight() {
			return lowWeight;
		}

	}

	public static Deck getRandomizedDeck(GameType gt, int playersInRoom) {
		Deck deck = null;

		switch (gt) {
		case TEXAS:
		case OMAHA_HIGH:
			deck = getRandomizedHighDeck(gt, playersInRoom);
			break;
		case OMAHA_HIGH_LOW:
			deck = getRandomizedLowDeck(gt, playersInRoom);
			break;
		default:
			;
		}

		return deck;
	}

	private static Deck getRandomizedHighDeck(GameType gt, int playersInRoom) {

		Deck deck = new Deck();

		double totalWeight = Card.getHighTotalWeight();

		Set<Integer> numberOfSelectedCards = new HashSet<>();

		int numberOfCardsThatWillBeActualUsed = getNumberOfCardsThatWillBeActualUsed(
				gt, playersInRoom);

		// Roulette-wheel draw: r is uniform in [0, total weight), and the first id whose running
		// weight sum reaches r is taken. With high weights, r = 36.0 passes 32 after CARD_31 and
		// 34 at CARD_32, then lands on CARD_33.
		while (numberOfSelectedCards.size() < numberOfCardsThatWillBeActualUsed) {
			double r = RANDOM.nextDouble() * totalWeight;
			double accumulatedProbability = 0.0;

			for (Card c : Card.values()) {
				accumulatedProbability += c.getHighWeight();

				if (accumulatedProbability >= r) {
					int id = c.getId();
					// If that id was already chosen, the scan moves on to the next id. If no later
					// id is free, the while loop draws a new r.
					if (numberOfSelectedCards.add(id)) {
						// Inserting at index 0 pushes earlier picks toward the end, so the chosen
						// ids form the top block of the stack.
						deck.insertElementAt(id, 0);
						break;
					}
				}
			}
		}

		// Adds each id not yet chosen, also at index 0, so these sit below the chosen block and
		// the deck holds all 52 ids exactly once.
		for (Card c : Card.values()) {
			if (numberOfSelectedCards.add(c.getId())) {
				deck.insertElementAt(c.getId(), 0);
			}
		}

		// Split point between the unused and chosen ids: with 17 chosen, indexes 0 to 34 hold
		// unused ids and 35 to 51 the chosen ones.
		int fiftyTwoMinusnumberOfCardsThatWillBeActualUsed = 52
				- numberOfCardsThatWillBeActualUsed;

		/*
		 * Για να ΜΗΝ σκαλίζει κάθε φορά το σύστημα το ίδιο σετ καρτών για τις
		 * ενέργειες Flop-Turn-River, είμαστε υποχρεωμένοι να τα ανακατέψουμε
		 * έστω και αν "αποφασίστηκαν" οι κάρτες που θα παιχτούν, αυτό το
		 * κάνουμε με το παρακάτω shuffling
		 */
		Collections.shuffle(deck.subList(0,
				fiftyTwoMinusnumberOfCardsThatWillBeActualUsed), RANDOM);
		// Shuffles the chosen block on its own, so it stays at the end and is popped first.
		Collections
				.shuffle(deck.subList(fiftyTwoMinusnumberOfCardsThatWillBeActualUsed,
						52), RANDOM);

		return deck;
	}

	/**
	 * Same procedure as the high deck, but weighted by the low weights: 28 ids at 2.0, 20 at 1.0
	 * and 4 at 2.0 give a total of 84.
	 */
	private static Deck getRandomizedLowDeck(GameType gt, int playersInRoom) {
		Deck deck = new Deck();

		double totalWeight = Card.getLowTotalWeight();

		Set<Integer> numberOfSelectedCards = new HashSet<>();

		int numberOfCardsThatWillBeActualUsed = getNumberOfCardsThatWillBeActualUsed(
				gt, playersInRoom);

		while (numberOfSelectedCards.size() < numberOfCardsThatWillBeActualUsed) {
			double r = RANDOM.nextDouble() * totalWeight;
			double accumulatedProbability = 0.0;

			for (Card c : Card.values()) {
				accumulatedProbability += c.getLowWeight();

				if (accumulatedProbability >= r) {
					int id = c.getId();
					if (numberOfSelectedCards.add(id)) {
						deck.insertElementAt(id, 0);
						break;
					}
				}
			}
		}

		for (Card c : Card.values()) {
			if (numberOfSelectedCards.add(c.getId())) {
				deck.insertElementAt(c.getId(), 0);
			}
		}

		int fiftyTwoMinusnumberOfCardsThatWillBeActualUsed = 52
				- numberOfCardsThatWillBeActualUsed;

		/*
		 * Για να ΜΗΝ σκαλίζει κάθε φορά το σύστημα το ίδιο σετ καρτών για τις
		 * ενέργειες Flop-Turn-River, είμαστε υποχρεωμένοι να τα ανακατέψουμε
		 * έστω και αν "αποφασίστηκαν" οι κάρτες που θα παιχτούν, αυτό το
		 * κάνουμε με το παρακάτω shuffling
		 */
		Collections.shuffle(deck.subList(0,
				fiftyTwoMinusnumberOfCardsThatWillBeActualUsed), RANDOM);
		Collections
				.shuffle(deck.subList(fiftyTwoMinusnumberOfCardsThatWillBeActualUsed,
						52), RANDOM);

		return deck;
	}

	/**
	 * Uniform shuffle of all 52 ids, with no weighting and no player count.
	 */
	public static Deck getRandomizedDeck() {

		Deck deck = new Deck();
		for (int i = 0; i < 52; ++i) {
			deck.add(i);
		}

		Collections.shuffle(deck, RANDOM);

		return deck;
	}

}
