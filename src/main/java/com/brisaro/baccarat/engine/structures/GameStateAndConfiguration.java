/*
 * Bundles a player-visible game snapshot with the table configuration, a statistics string, the
 * jackpot bet amount, the last round result and any jackpot win into one holder whose fields are
 * set once. References are stored as passed, so the objects inside are shared with the caller.
 */
package com.brisaro.baccarat.engine.structures;

public class GameStateAndConfiguration {
	
	private final com.brisaro.baccarat.engine.structures.GameStateKnownByPlayerForDeal state;
	private final GameConfiguration configuration;
	private final String bStats;
	private final long jackpotBetAmount;
	private final RoundResult roundResult;
	private final com.brisaro.baccarat.engine.structures.JackpotWin jackpot;
	
	public GameStateAndConfiguration(final com.brisaro.baccarat.engine.structures.GameStateKnownByPlayerForDeal state,
									 final GameConfiguration configuration,
									 final String bStats, final long jackpotBetAmount,
									 final RoundResult roundResult,
									 final com.brisaro.baccarat.engine.structures.JackpotWin jackpot) {
		this.state = state;
		this.configuration = configuration;
		this.bStats = bStats;
		this.jackpotBetAmount = jackpotBetAmount;
		this.roundResult = roundResult;
		this.jackpot = jackpot;
	}

	public GameConfiguration getConfiguration() {
		return configuration;
	}

	public long getJackpotBetAmount() {
		return jackpotBetAmount;
	}

	public JackpotWin getJackpotWin() {
		return jackpot;
	}

	public RoundResult getRoundResult() {
		return roundResult;
	}

	/**
	 * Returns the deal-specific snapshot typed as its GameStateKnownByPlayer supertype.
	 */
	public GameStateKnownByPlayer getState() {
		return state;
	}

	public String getbStats() {
		return bStats;
	}
	
}
