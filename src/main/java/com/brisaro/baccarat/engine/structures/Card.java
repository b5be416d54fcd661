/*
 * Baccarat ranks with their point values: 1 to 9 count their face value, and 10 and the faces
 * count 0. toString drops the leading underscore, so _10 prints "10". getRandom picks a rank
 * uniformly.
 */
package com.brisaro.baccarat.engine.structures;

import java.security.SecureRandom;

public enum Card {
	_1(1), _2(2), _3(3), _4(4), _5(5), _6(6), _7(7), _8(8), _9(9), 
	_10(0), J(0), Q(0), K(0);
	
	
	public static Card getRandom(){
		Card[] values = Card.values();
		int rn = new SecureRandom().nextInt(values.length);
		return values[rn];
	}
	
	
	private final int value;
	private Card(int value){
		this.value = value;
	}
	
	
	
	public int getValue() {
		return value;
	}
	
	
	@Override
	public String toString() {
		return name().length() > 1 ? name().substring(1) : name();
	}
}
