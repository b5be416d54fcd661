/*
 * Snapshot of the table as one player sees it: betting round, seats, stakes, bets, player states,
 * the Player and Banker hands, permitted actions, timeouts, the player's own seats, the jackpot
 * amount and a serial. Arrays are cloned on entry but the lists, Player and Banker are kept by
 * reference, and several fields are public and read directly as well as through getters. Only the
 * serial can change after construction, via setSerial.
 */
package com.brisaro.baccarat.engine.structures;

import java.util.Arrays;
import java.util.List;

public class GameStateKnownByPlayer {

	public final BettingRound bettingRound;
	
	private final String[] playerNames;
	public final long[] seats;
	private final long[] stakes;
	public final Player player;
	public final Banker banker;
	public final Boolean shuffled;
	public final long[][] bets;
	private final List<ActionsPermitted> actionsPermitted;
	public final long timeOutDuration;
	public final long globalTimeOutTime;
	private final PlayerState[] playersState;
	private final List<Integer> seatsOfPlayer;
	public final long jackPotAmount;
	/**
	 * The only non-final field, so the snapshot can be restamped with setSerial after it is built.
	 */
	public long serial;

	public GameStateKnownByPlayer(final BettingRound bettingRound, String[] playerNames,
								  long[] seats, long[] stakes, Player player, Banker banker,
								  long[][] bets, PlayerState[] playersState,
								  final List<ActionsPermitted> actionsPermitted,
								  final long timeOutDuration, final long globalTimeOutTime,
								  final List<Integer> seatsOfPlayer, final long jackPotAmount,
								  final boolean shuffled, final long serial
								  ) {
	
		this.bettingRound = bettingRound;
		this.playerNames = playerNames.clone();
		this.seats = seats.clone();
		this.stakes = stakes.clone();
		this.player = player;
		this.banker = banker;
		this.shuffled = shuffled;
		// A shallow copy: the inner bet rows remain the caller's arrays.
		this.bets = bets.clone();
		
		// Permitted actions are dropped at SHOWDOWN, so getActionsPermitted returns null in that
		// round whatever list was passed.
		if (bettingRound != BettingRound.SHOWDOWN) {
			this.actionsPermitted = actionsPermitted;
		} else {
			this.actionsPermitted = null;
		}
		
		this.timeOutDuration = timeOutDuration;
		this.globalTimeOutTime = globalTimeOutTime;
		this.playersState = playersState.clone();		
		// seatsOfPlayer and actionsPermitted are stored without copying, so later changes the
		// caller makes to those lists show through this snapshot.
		this.seatsOfPlayer = seatsOfPlayer;
		this.jackPotAmount = jackPotAmount;
		this.serial = serial;
	}

	public List<ActionsPermitted> getActionsPermitted() {
		return actionsPermitted;
	}

	public Banker getBanker() {
		return banker;
	}

	/**
	 * Returns the internal array, so writes by the caller change this snapshot.
	 */
	public long[][] getBets() {
		return bets;
	}

	public BettingRound getBettingRound() {
		return bettingRound;
	}

	public long getGlobalTimeOutTime() {
		return globalTimeOutTime;
	}

	public Player getPlayer() {
		return player;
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

	public List<Integer> getSeatsOfPlayer() {
		return seatsOfPlayer;
	}

	public long getSerial() {
		return serial;
	}

	public long[] getStakes() {
		return stakes;
	}

	public long getTimeOutDuration() {
		return timeOutDuration;
	}

	public void setSerial(long serial) {
		this.serial = serial;
	}

	@Override
	public String toString() {
		return "GameStateKnownByPlayer [bettingRound=" + bettingRound
				+ ", playerNames=" + Arrays.toString(playerNames) + ", seats="
				+ Arrays.toString(seats) + ", stakes=" + Arrays.toString(stakes)
				+ ", player=" + player + ", banker=" + banker
				+ ", bets=" + Arrays.deepToString(getBets())
				+ ", playersState=" + Arrays.toString(playersState)
				+ ", current=" + 
				", board=" + ", actionsPermitted=" + actionsPermitted
				+ ", futureActionsPermitted="
				+ ", timeOutDuration=" + timeOutDuration
				+ ", globalTimeOutTime=" + globalTimeOutTime
				+ ", seatOfPlayer=" + seatsOfPlayer + "]";
	}
}
