/*
 * Lists the betting limit rules; getAllRules returns a new array of them on each call.
 */
package com.brisaro.baccarat.responses.enumerations;

public enum BettingRule {
		
	NO_LIMIT,LIMIT,POT_LIMIT;
	
	public static BettingRule[] getAllRules(){
		
		return new BettingRule[]{NO_LIMIT,LIMIT,POT_LIMIT};
	}

}
