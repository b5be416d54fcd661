/*
 * Applies the baccarat banker's third-card rule: mustDraw decides from this hand's modulo-10 total
 * and the player's hand whether the banker takes another card.
 */
package com.brisaro.baccarat.engine.structures;

public class Banker extends BetPosition {

	@Override
	public boolean mustDraw(BetPosition player) {
		// Any count other than two is treated as three, because thirdCardValue throws unless
		// exactly three cards are held.
		int playerCardCount = player.getDeckCards().size();
		
		boolean setDraw;
		
		
		/*
		 * Αυτό είναι το build-in βασικό σύστημα της Μπάνκας, αν ο παίκτης δεν τράβηξε 3 χαρτία
		 */
		if (playerCardCount == 2){
			// When the player stood on two cards, the banker draws on 0 to 5 and stands on 6 or 7.
			setDraw = total() > 5 ? false: true;
		}
		else {
			
			// Otherwise the banker total and the player's third card decide, with tens and faces
			// counting 0; e.g. banker 4 against a third card of 1 stands, and against a 2 it
			// draws.
			switch (total()) {
			case 8:
			case 9:
			case 10:
			case 7:
				setDraw = false;
				break;
			case 6:
			{
				
				int playerThirdCard = player.thirdCardValue();
				
				setDraw = playerThirdCard >=6 && playerThirdCard <=7 ? true: false;
			}
				break;
			case 5:
			{
				
				int playerThirdCard = player.thirdCardValue();
				
				setDraw = playerThirdCard >=4 && playerThirdCard <=7 ? true: false;
			}
				break;
			case 4:
			{
				
				int playerThirdCard = player.thirdCardValue();
				
				setDraw = playerThirdCard >=2 && playerThirdCard <=7 ? true: false;
			}
			;
			break;
			case 3:
			{
				
				int playerThirdCard = player.thirdCardValue();
				
				setDraw = playerThirdCard !=8 ? true: false;
			}
			break;
			// case 2,1,0 cases
			default:
				setDraw = true;
			}
		} 
		
		return setDraw;
	}

}
