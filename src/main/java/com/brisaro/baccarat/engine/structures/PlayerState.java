/*
 * Names the per-seat player states, from EMPTY through NOT_PLAYED_YET.
 */
package com.brisaro.baccarat.engine.structures;

public enum PlayerState {
	EMPTY, WAITING, CHECKED, FOLDED, CALLED, BET, DEAL, RAISED, ALL_IN, PLAYING, NOT_PLAYED_YET;
}
