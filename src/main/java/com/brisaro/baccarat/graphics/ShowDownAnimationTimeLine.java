/*
 * Carries the data for one showdown (result, win and loss amount tables, a delay, a shuffle flag
 * and extra winning areas) and turns each animation step into a call on the BaccaratView or the
 * ShowDownCards, passing itself to the view calls as an argument. The setters only store values,
 * so each one has to run before any step method that reads its field. No order among the steps is
 * enforced here.
 */
package com.brisaro.baccarat.graphics;

import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.baccarat.engine.structures.JackpotWin;

class ShowDownAnimationTimeLine{
	public BetPositionType result;
	public long[][] winnings, losings;
	public long delay;
	public boolean shouldShuffle;
	public ExtraPositionWon[] winningAreas;
	public final BaccaratView view;
	public final ShowDownCards cards;
	
	public ShowDownAnimationTimeLine(BaccaratView view, ShowDownCards cards){
		this.view = view;
		this.cards = cards;
	}
	
	public void announceResult(){
		view.announceResults(result,this, shouldShuffle);
	}
	public void highlightWinningArea(){
		view.highLightWinningArea(result,this,winningAreas);
	}
	public void playShuffle(){
		// Does nothing unless setShouldShuffle(true) was called; announceResult hands the same
		// flag to the view.
		if(shouldShuffle)view.playShuffleAnimation();
	}
	public void playWinLoseAnimation(){
		// The delay field and the fixed 500 are passed through unchanged; how they are used is up
		// to the view.
		view.startLoosingAndWinningAnim(winnings, losings, delay,500,this);
	}
	public void revealCards(){
		cards.playWinnerHighlight();
	}
	public void resetHighlight(){
		// The cards are collected before the highlight view is removed; false is passed through to
		// collectCards as given.
		cards.collectCards(false);
		view.removeHighLightView();
	}
	public void playJackpot(JackpotWin win){
		view.playJackpotAnimation(win,this);
	}
	public void setWinnings(long[][] winnings) {
		this.winnings = winnings;
	}
	public void setLosings(long[][] losings) {
		this.losings = losings;
	}
	public void setWinningAreas(ExtraPositionWon[] winningAreas) {
		this.winningAreas = winningAreas;
	}
	public void setDelay(long delay) {
		this.delay = delay;
	}
	public void setShouldShuffle(boolean shouldShuffle) {
		this.shouldShuffle = shouldShuffle;
	}
	public void setResult(BetPositionType result) {
		this.result=result;
		
	}




}
