/*
 * Package-private snapshot of table state from the engine's side: betting round, per-seat names,
 * seats, stakes, bets, player states and permitted actions, plus timeout values and a shuffled
 * flag. The constructor copies each array, so later changes by the caller to its own arrays do not
 * reach this snapshot, while the getters hand back the internal arrays themselves.
 */
package com.brisaro.baccarat.engine.structures;

import java.util.Arrays;

class GameStateKnownByEngine {
	
	public GameStateKnownByEngine(final BettingRound bettingRound, String[] playerNames,
								  long[] seats, long[] stakes, long[][] bets, 
								  PlayerState[] playersState,	
								  ActionsPermitted[] actionsPermitted,
								  final long timeOutDuration, final long globalTimeOutTime,
								  final boolean shuffled) {
		
		this.bettingRound = bettingRound;
		this.playerNames = playerNames.clone();
		this.seats = seats.clone();
		this.stakes = stakes.clone();
		// clone copies only the outer array; each inner per-seat bet row is still shared with the
		// caller.
		this.bets = bets.clone();
		this.playersState = playersState.clone();
		// actionsPermitted may be null and is then kept as null; the other arrays must be non-null
		// or clone throws NullPointerException.
		this.actionsPermitted = actionsPermitted!=null?actionsPermitted.clone():null;
		this.timeOutDuration = timeOutDuration;
		this.globalTimeOutTime = globalTimeOutTime;
		this.shuffled = shuffled;
	}
	
	private final ActionsPermitted[] actionsPermitted;
	private final long[][] bets;
	private final BettingRound bettingRound;
	private final long globalTimeOutTime;
	private final String[] playerNames;
	private final PlayerState[] playersState;
	private final long[] seats;
	private final long[] stakes;
	private final long timeOutDuration;
	private final boolean shuffled;

	public ActionsPermitted[] getActionsPermitted() {
		return actionsPermitted;
	}

	public long[][] getBets() {
		return bets;
	}

	public BettingRound getBettingRound() {
		return bettingRound;
	}

	public long getGlobalTimeOutTime() {
		return globalTimeOutTime;
	}

	public String[] getPlayerNames() {
		return playerNames;
	}

	public PlayerState[] getPlayersState() {
		return playersState;
	}

	public long[] getSeats() {
		return seats;
	}

	public long[] getStakes() {
		return stakes;
	}

	public long getTimeOutDuration() {
		return timeOutDuration;
	}

	@Override
	public String toString() {
		// Prints arrays through the Arrays helpers, using deepToString for the nested bets so each
		// row shows its values.
		return "GameStateKnownByEngine [bettingRound=" + bettingRound
				+ ", playerNames=" + Arrays.toString(playerNames) + ", seats="
				+ Arrays.toString(seats) + ", stakes=" + Arrays.toString(stakes)
				+ ", bets=" + Arrays.deepToString(bets) + ", playersState="
				+ Arrays.toString(playersState) + ", actionsPermitted="
				+ Arrays.toString(actionsPermitted)
				+ ", futureActionsPermitted="
				+ ", timeOutDuration=" + timeOutDuration
				+ ", globalTimeOutTime=" + globalTimeOutTime + "]";
	}

}
