/*
 * Lists the positions a bet can target and converts them to and from the graphics layer's
 * BettingType one constant at a time. Both overloads return null for any value they don't match,
 * including null. sidebetValues and getShortString single out the four SIDEBET constants.
 */
package com.brisaro.baccarat.engine.structures;

import com.brisaro.baccarat.graphics.BettingType;

public enum BetPositionType {
	/**
	 * Order matters: sidebetValues takes every constant from SIDEBET_BANKER to the end, so side
	 * bets have to stay declared last and other positions before them.
	 */
	PLAYER, BANKER, TIE, JACKPOT, SIDEBET_BANKER, SIDEBET_PLAYER, SIDEBET_PAIR_BANKER, SIDEBET_PAIR_PLAYER; 

	
	public static BetPositionType mapBettingType(BettingType bettingType){
		if (bettingType == BettingType.PLAYER)
			return PLAYER;
		else if (bettingType == BettingType.BANKER)
			return BANKER;
		else if (bettingType == BettingType.TIE)
			return TIE;
		else if (bettingType == BettingType.SIDEBET_BANKER)
			return SIDEBET_BANKER;
		else if (bettingType == BettingType.SIDEBET_PLAYER)
			return SIDEBET_PLAYER;
		else if (bettingType == BettingType.SIDEBET_PAIR_BANKER)
			return SIDEBET_PAIR_BANKER;
		else if (bettingType == BettingType.SIDEBET_PAIR_PLAYER)
			return SIDEBET_PAIR_PLAYER;
		else if (bettingType == BettingType.JACKPOT)
			return JACKPOT;
		
		return null;
	}
	
	public static BettingType mapBettingType(BetPositionType betingPosition){
		if (betingPosition == PLAYER)
			return BettingType.PLAYER;
		else if (betingPosition == BANKER)
			return BettingType.BANKER;
		else if (betingPosition == TIE)
			return BettingType.TIE;
		else if (betingPosition == SIDEBET_BANKER)
			return BettingType.SIDEBET_BANKER;
		else if (betingPosition == SIDEBET_PLAYER)
			return BettingType.SIDEBET_PLAYER;
		else if (betingPosition == SIDEBET_PAIR_BANKER)
			return BettingType.SIDEBET_PAIR_BANKER;
		else if (betingPosition == SIDEBET_PAIR_PLAYER)
			return BettingType.SIDEBET_PAIR_PLAYER;
		else if (betingPosition == JACKPOT)
			return BettingType.JACKPOT;
		
		return null;
	}
	
	public static BetPositionType[] sidebetValues(){
		// The length is the number of constants from SIDEBET_BANKER onward: 8 constants minus
		// ordinal 4 gives 4.
		BetPositionType[] SIDEBETS = new BetPositionType[values().length - SIDEBET_BANKER.ordinal()];
		for(int i=0; i<SIDEBETS.length; ++i){
			SIDEBETS[i] = values()[SIDEBET_BANKER.ordinal() + i];
		}
		return SIDEBETS;
	}
	
	public String getShortString(){
		// values()[ordinal()] is this constant itself, so each branch compares this against one
		// side bet.
		if (BetPositionType.values()[ordinal()] == SIDEBET_BANKER){
			return "F";
		}
		else if (BetPositionType.values()[ordinal()] == SIDEBET_PLAYER){
			return "R";
		}
		else if (BetPositionType.values()[ordinal()] == SIDEBET_PAIR_BANKER){
			return "C";
		}
		else if (BetPositionType.values()[ordinal()] == SIDEBET_PAIR_PLAYER){
			return "V";
		}
		
		// Non-side-bet positions use their full constant name, e.g. "PLAYER".
		return name();
	}
}
