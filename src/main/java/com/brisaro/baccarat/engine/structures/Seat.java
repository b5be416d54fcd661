/*
 * Wraps a single seat number set at construction.
 */
package com.brisaro.baccarat.engine.structures;

public class Seat {

	private final int seat;
	
	public Seat(final int seat) {
		this.seat = seat;
	}
}
