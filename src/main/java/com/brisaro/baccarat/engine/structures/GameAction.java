/*
 * Records one table event for clients: an action Type, the acting player and seat, an amount and
 * bet position, whether the round ended with its RoundResult, and a snapshot of the game state.
 * All values come through the constructor and stay fixed, except the jackpot and position, which
 * setters can fill in or change after construction.
 */
package com.brisaro.baccarat.engine.structures;

public class GameAction {

	private JackpotWin jackpot;
	private final com.brisaro.baccarat.engine.structures.GameStateKnownByPlayerForDeal state;

	private final Type type;
	private final Long playerId;
	private final Integer playerSeat;
	private final Long amount;
	private final Boolean roundEnded;
	
	private final RoundResult roundResult;
	private BetPositionType position;

	public GameAction(final com.brisaro.baccarat.engine.structures.GameStateKnownByPlayerForDeal state,
			final Type type, final Long playerId, final Integer playerSeat,
			final Long amount, final BetPositionType position,
			final Boolean roundEnded, final RoundResult roundResult) {
		this.state = state;
		this.type = type;
		this.playerId = playerId;
		this.playerSeat = playerSeat;
		this.amount = amount;
		this.roundEnded = roundEnded;
		this.roundResult = roundResult;
		this.position = position;
	}

	public Long getAmount() {
		return amount;
	}

	public JackpotWin getJackpot() {
		return jackpot;
	}
	
	/**
	 * Unboxes the stored Long, so playerId must be non-null when this is called.
	 */
	public long getPlayerId() {
		return playerId;
	}

	public Integer getPlayerSeat() {
		return playerSeat;
	}

	public BetPositionType getPosition() {
		return position;
	}

	public Boolean getRoundEnded() {
		return roundEnded;
	}

	public RoundResult getRoundResult() {
		return roundResult;
	}

	/**
	 * Returns the deal-specific snapshot through its GameStateKnownByPlayer type.
	 */
	public GameStateKnownByPlayer getState() {
		return state;
	}

	public Type getType() {
		return type;
	}

	public void setJackpot(JackpotWin jackpot) {
		this.jackpot = jackpot;
	}

	public void setPosition(BetPositionType position) {
		this.position = position;
	}

	public static enum Type {
		SIT_IN, CHECK, CALL, BET, SIT_OUT, 
		BETTING_ROUND_CHANGED, HAND_ENDED, JACKPOT, DEAL, REFILL
	}

}
