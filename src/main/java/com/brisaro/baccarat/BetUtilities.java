/*
 * Static helpers for betting: splitting a bet amount into chips from a BetHolster, and mapping a
 * betting-area index to its BettingType.
 */
package com.brisaro.baccarat;

import com.brisaro.baccarat.graphics.BetHolster;
import com.brisaro.baccarat.graphics.BettingType;

import java.util.ArrayList;
import java.util.List;

public abstract class BetUtilities {

	public enum betPlacementType{
		DRAG_N_DROP,
		FAST_BUTTONS,
		DRAG_N_DROP_WITHOUT_FINALIZED,
		REPLACING,
		REMOTE;

		public static betPlacementType[] allValues(){
			return new betPlacementType[]{
				DRAG_N_DROP,
				FAST_BUTTONS,
				DRAG_N_DROP_WITHOUT_FINALIZED,
				REPLACING,
				REMOTE
			};
		}
	}

	/**
	 * Greedy split that stays on an index while its value fits, subtracting it and adding the chip
	 * at the mirrored index, and otherwise moves on. With invert_bet_values {100, 25, 5}, 132
	 * yields getChip(2), getChip(1), getChip(0), and the leftover 2, below the last value, is
	 * dropped.
	 */
	public static List chipsForAmount(long amt, BetHolster holster){
		List retList = new ArrayList();
		int index=0;
		long accum = amt;
		do{
			if(accum < holster.invert_bet_values[holster.invert_bet_values.length -1]){
				break;
			}
			if(holster.invert_bet_values[index]<=accum){
				accum -= holster.invert_bet_values[index];
				retList.add(holster.getChip(holster.invert_bet_values.length-index-1));
			}else{
				index++;
				index%=holster.invert_bet_values.length;
			}
		}while(accum>0);
		return retList;
	}

	/**
	 * Main areas 0-4 map directly, with area 3 split by b_side, and any other main index returns
	 * null. For side bets, 0 is SIDEBET_PLAYER and every other index is SIDEBET_BANKER.
	 */
	public static BettingType bettingTypeFor(int bettingAreaIndex, boolean sideBet, boolean b_side){
		if(!sideBet){
			if(bettingAreaIndex==0){
				return BettingType.PLAYER;
			}else if(bettingAreaIndex==1){
				return BettingType.BANKER;
			}else if(bettingAreaIndex==2){
				return BettingType.TIE;
			}else if(bettingAreaIndex==3){
				if(b_side){
					return BettingType.SIDEBET_PAIR_BANKER;
				}else{
					return BettingType.SIDEBET_PAIR_PLAYER;
				}
			}else if(bettingAreaIndex==4){
				return BettingType.JACKPOT;
			}
		}else{
			if(bettingAreaIndex==0){
				return BettingType.SIDEBET_PLAYER;
			}else{
				return BettingType.SIDEBET_BANKER;
			}
		}
		return null;
	}
}
