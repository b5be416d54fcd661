/*
 * The four side-bet outcomes, named after the matching BetPositionType side-bet constants.
 */
package com.brisaro.baccarat.engine.structures;

public enum ExtraPositionWon {
	SIDEBET_BANKER, SIDEBET_PLAYER, SIDEBET_PAIR_BANKER, SIDEBET_PAIR_PLAYER
}
