/*
 * Player position whose mustDraw is true while total() is 5 or less: a 5 draws, a 6 stands.
 */
package com.brisaro.baccarat.engine.structures;

public class Player extends BetPosition {

	@Override
	public boolean mustDraw(BetPosition player) {
		return total() <= 5;
	}
	
}
