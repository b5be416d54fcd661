/*
 * Names three game variants: TEXAS and two OMAHA forms.
 */
package com.brisaro.baccarat.engine.structures;

public enum GameType {
	TEXAS, OMAHA_HIGH, OMAHA_HIGH_LOW;
}
