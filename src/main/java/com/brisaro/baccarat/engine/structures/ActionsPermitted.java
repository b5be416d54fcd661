/*
 * Carries the betting limits offered to a client: a bet flag, a minimum and maximum stake, and a
 * jackpot bet value. reset clears the flag and sets both limits to -1 but keeps jackpotBet, while
 * clone copies all four fields through the private constructor. canBet is transient, so Java
 * serialization and Gson skip it.
 */
package com.brisaro.baccarat.engine.structures;

public class ActionsPermitted implements Cloneable {
	/**
	 * 
	 * ΕΔΩ θα υπάρχουν οι οδηγίες για το τι επιτρέπεται στο client.
	 * 
	 */
	private transient boolean canBet;
	private long betMinimumPermitted;
	private long betMaximumPermitted;
	private int jackpotBet;

	public ActionsPermitted() {
	}
	
	private ActionsPermitted(boolean canBet, long betMinimumPermitted, long betMaximumPermitted, int jackpotBet) {
		this.canBet = canBet;
		this.betMinimumPermitted = betMinimumPermitted;
		this.betMaximumPermitted = betMaximumPermitted;
		this.jackpotBet = jackpotBet;
	}

	public void reset(){
		canBet = false;
		betMinimumPermitted = -1L;
		betMaximumPermitted = -1L;
	}
	
	@Override
	public String toString() {
		return "ActionsPermitted [canBet=" + canBet + ", betMinimumPermitted=" + betMinimumPermitted + ", betMaximumPermitted=" + betMaximumPermitted
				+ "]";
	}

	@Override
	public ActionsPermitted clone(){
		return new ActionsPermitted(this.canBet, this.betMinimumPermitted, this.betMaximumPermitted, this.jackpotBet);
	}
}
