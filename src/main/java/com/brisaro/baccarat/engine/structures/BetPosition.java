package com.brisaro.baccarat.engine.structures;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public abstract class BetPosition {
	
	/**
	 * Gson reads and writes this list under the key "cards".
	 */
	@SerializedName("cards")
	private final List<String> deckCards = new ArrayList<>();
	
	
	public List<String> getDeckCards() {
		return deckCards;
	}

	/**
	 * Live view of the first two cards. It throws IndexOutOfBoundsException when fewer than two
	 * are held.
	 */
	public List<String> getOpenCards(){
		return deckCards.subList(0, 2);
	}

	public abstract boolean mustDraw(BetPosition p);
	
	/**
	 * 
	 * Αυτή η μέθοδος ΑΠΑΙΤΕΙ να έχουν ήδη τραβηχτεί ακριβώς τρία χαρτιά.
	 * 
	 * @return Η αξία της τρίτης κάρτας
	 */
	public int thirdCardValue() {
		if (deckCards.size() != 3)
			throw new RuntimeException(
					"You should not ask for 3rd card value");
		// Uses the DeckCard point value, so a 10 or a face card returns 0.
		return new DeckCard(deckCards.get(2)).getValue();
	}

	/**
	 * Επιστρέφει το άθροισμα το σύμφωνα με το μοντέλο Mod 10.
	 * 
	 * Αλλίως εάν είναι για παράδειγμα 8+6 = 14, θα επιστρέψει το 4 που είναι το
	 * όλικο ...
	 */
	public int total() {
		int total = 0;
		for (String cs : deckCards) {
			total += new DeckCard(cs).getValue();
		}
		
		// Example: K + 9 is 0 + 9 = 9, and 8 + 6 + 5 = 19 gives 9.
		int normalizedTotal = total % 10;

		return normalizedTotal;
	}

	
	
}
