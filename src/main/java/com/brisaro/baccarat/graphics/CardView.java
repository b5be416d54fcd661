/*
 * Shows one baccarat card as an ImageView whose look depends on the flags set by
 * setCardInitialPropertiesAndPosition. That call must run before the first draw, because it
 * creates the card bitmap and the matrix and stores the face-down source. With drawDirect the face
 * bitmap is painted through cardMatrix. Otherwise the shared face-down image shows until
 * revealCard switches to a horizontally mirrored face, and showBg switches back. The setup call
 * also picks the starting position and scale and records in cardFinalPos where the card should
 * rest.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.widget.ImageView;

import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.common.CommonApplication;

import com.brisaro.common.util.Utilities;

public class CardView extends ImageView{
	
	public BetPositionType cardType;
	public int absoluteIndex;
	public Bitmap cardBitmap;
	public int cardIndex;
	public ShowDownCards showDownCards;
	
	/**
	 * The setup method fills in the resting position; the PointF is final and its fields are
	 * overwritten in place, so holders of the reference see each update.
	 */
	public final PointF cardFinalPos=new PointF();
	
	public boolean revealed=false;
	public boolean drawDirect = false;
	public Matrix cardMatrix;
	
	public int getAbsoluteIndex() {
		return absoluteIndex;
	}
	
	public PointF getCardFinalPos() {
		return cardFinalPos;
	}
	
	public int getCardIndex() {
		return cardIndex;
	}
	
	public BetPositionType getCardType() {
		return cardType;
	}

	public CardView(Context context) {
		super(context);
		Utilities.setupImageView(this);
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if(drawDirect){
			// By default cardMatrix is the identity Matrix made during setup, so the face is drawn
			// unscaled at the view's origin unless a caller has changed the matrix.
			canvas.drawBitmap(cardBitmap, cardMatrix, null);
		}else{
			if(!revealed)
				canvas.drawBitmap(showDownCards.getCardBitmap(), 0, 0, null);
			else{
				// mirror the card horizontally
				cardMatrix.reset();
				// Flipping about x = 0 puts the image at negative x. The translate by the view's
				// width brings it back, so on a 100 px view a pixel at x 10 ends at x 90.
				cardMatrix.preScale(-1, 1);
				cardMatrix.postTranslate(getWidth(), 0);
				canvas.drawBitmap(cardBitmap, cardMatrix, null);
			}
		}
	}

	public void revealCard(){
		revealed=true;
		invalidate();
	}
	
	public void setAbsoluteIndex(final int absoluteIndex) {
		this.absoluteIndex = absoluteIndex;
	}
	
	public void setCardInitialPropertiesAndPosition(String key,
													final BetPositionType cardType, 
													int cardIndex,
													ShowDownCards showDownCards, 
													float top, 
													final boolean drawDirect, 
													final BetPositionType type) {
		this.drawDirect = drawDirect;
		this.cardBitmap = BaccaratResources.getScaledBitmapFromSVGResource(
				CommonApplication.getInstance(), 
				BaccaratResources.cardsHashMap.get(key).intValue(), 
				(int)AllPrecomputations.cardWidth,
				(int)AllPrecomputations.cardHeight,
				true);
		this.showDownCards = showDownCards;
		this.cardIndex=cardIndex;
		this.cardType=cardType;
		if(!drawDirect){
			// A card not drawn directly starts one card height above the top edge, fully out of
			// view, while cardFinalPos keeps its resting y.
			setY(-AllPrecomputations.cardHeight);
		}else{
			if(type != cardType){
				setY(AllPrecomputations.cardsYOffset + top);
				}
			else{
				// Direct cards whose type matches type sit half a card height below top and are
				// enlarged by 1.2; other direct cards go straight to their resting y.
				setY((AllPrecomputations.cardHeight / 2) + top);
				setScaleX(1.2f);
				setScaleY(1.2f);
				}
		}
		cardFinalPos.y = AllPrecomputations.cardsYOffset + top;
		cardMatrix = new Matrix();
		
		switch (this.cardType) {
		case PLAYER:
			if(!drawDirect || type != cardType) {
				// Player cards extend leftwards from the centre. With WIDTH 1000, gaps of 20, 10
				// and 5 and card width 100, index 0 lands at x 370 and index 1 at 265.
				setX(AllPrecomputations.WIDTH/2 - AllPrecomputations.cardsAreasDistance - 
						AllPrecomputations.cardsDistanceFromRect - cardIndex * 
						AllPrecomputations.cardsEachOtherDistance -  (cardIndex + 1) * AllPrecomputations.cardWidth);
				cardFinalPos.x = getX();
			}
			else {
				float x = AllPrecomputations.WIDTH/2 - AllPrecomputations.cardsAreasDistance - 
						AllPrecomputations.cardsDistanceFromRect - 
						cardIndex *AllPrecomputations.cardsEachOtherDistance;
				// For enlarged cards each index adds another 0.2 card widths of gap to make room
				// for the 1.2 scale; cardFinalPos.x is not updated in this branch.
				float y = x - AllPrecomputations.cardWidth * (cardIndex + 1) -
						AllPrecomputations.cardWidth * 0.2f * cardIndex;
				setX(y);
			}
			break;
		case BANKER:
			if(!drawDirect || type != cardType) {
				// Banker cards extend rightwards from the centre; with the same numbers, index 0
				// lands at x 530 and index 1 at 635.
				setX(AllPrecomputations.WIDTH/2 + AllPrecomputations.cardsAreasDistance + 
						AllPrecomputations.cardsDistanceFromRect + (cardIndex 
						* AllPrecomputations.cardsEachOtherDistance) +
						cardIndex * AllPrecomputations.cardWidth);
				cardFinalPos.x = getX();
			}
			else{
				float x = AllPrecomputations.WIDTH/2 + AllPrecomputations.cardsAreasDistance 
						+ AllPrecomputations.cardsDistanceFromRect + (cardIndex * AllPrecomputations.cardsEachOtherDistance);
				float y = x + AllPrecomputations.cardWidth * cardIndex + (AllPrecomputations.cardWidth * 0.2f) * cardIndex;
				setX(y);
			}
			break;
		default:
			break;
		}
	}
	
	public void setmCardType(final BetPositionType cardType) {
		this.cardType = cardType;
	}

	public void showBg() {
		revealed = false;
		invalidate();
	}


}
