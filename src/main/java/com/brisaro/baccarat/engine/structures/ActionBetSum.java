/*
 * Wraps a list of bet actions so a batch of bets travels as one object; the constructor and setter
 * store the given list reference itself.
 */
package com.brisaro.baccarat.engine.structures;

import java.util.List;

public class ActionBetSum {
	public List<BetAction> betActions;
	
	public ActionBetSum(List<BetAction> betActions){
		this.betActions = betActions;
	}

	public List<BetAction> getBetActions() {
		return betActions;
	}

	public void setBetActions(List<BetAction> betActions) {
		this.betActions = betActions;
	}
}
