/*
 * Extends the player's view of the table with the cards of the two hands, which it reads from the
 * inherited player and banker objects on each call rather than keeping its own copy.
 */
package com.brisaro.baccarat.engine.structures;

import java.util.List;

/**
 * A player's view of the table together with the cards dealt to the two hands.
 */
public class GameStateKnownByPlayerForDeal extends GameStateKnownByPlayer {

	/**
	 * Passes every argument unchanged to the superclass and adds no state of its own.
	 */
	public GameStateKnownByPlayerForDeal(final BettingRound bettingRound, String[] playerNames,
										 long[] seats, long[] stakes, Player player, Banker banker,
										 long[][] bets, PlayerState[] playersState,
										 final List<ActionsPermitted> actionsPermitted,
										 final long timeOutDuration, final long globalTimeOutTime,
										 final List<Integer> seatsOfPlayer, final long jackPotAmount,
										 final boolean shuffled, final long serial) {
		super(bettingRound, playerNames, seats, stakes, player, banker, bets, playersState, actionsPermitted,
				timeOutDuration, globalTimeOutTime, seatsOfPlayer, jackPotAmount, shuffled, serial);
	}

	public List<String> getPlayerCards() {
		// Returns what the player object's getDeckCards returns at the moment of the call.
		return player.getDeckCards();
	}

	public List<String> getBankerCards() {
		return banker.getDeckCards();
	}
}
