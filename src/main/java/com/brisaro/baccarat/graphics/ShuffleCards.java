/*
 * Plays a self-running shuffle animation inside a FrameLayout. One card drops in, eight copies fan
 * out beneath it, seven of those jitter for about 1100 ms, then every card slides onto the last
 * copy. After that the copies are removed and the first card flies back up and is removed too.
 * Each stage is started from the end or start callback of the one before, so a single
 * animateShuffle call drives the whole chain, and nothing here can stop it partway. Every card
 * image comes from ShowDownCards.getCardBitmap().
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;

class ShuffleCards {
	public final FrameLayout container;
	public final ShowDownCards cards;
	
	public ShuffleCards(FrameLayout view, ShowDownCards showDownCards){
		container=view;
		cards = showDownCards;
	}
	public void animateShuffle(){
		// Shared with the nested listeners; it stays empty until the first drop ends and the fan
		// loop fills it.
		final ImageView[] views = new ImageView[8];
		final ImageView view = new ImageView(CommonApplication.getInstance());
		view.setImageBitmap(cards.getCardBitmap());
		container.addView(view, new FrameLayout.LayoutParams(
				(int)AllPrecomputations.cardWidth,
				(int)AllPrecomputations.cardHeight));
		// Over 415 ms the card moves right from the horizontal centre by a third of a card width
		// while dropping from one card height above its origin to one card height below. The
		// EXPO_OUT interpolator set on the AnimatorSet applies to both moves.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", AllPrecomputations.WIDTH/2,AllPrecomputations.WIDTH/2+(AllPrecomputations.cardWidth/3.0f)).setDuration(415);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", -AllPrecomputations.cardHeight,AllPrecomputations.cardHeight).setDuration(415);
		
		final AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
		set.playTogether(animator1,animator2);
		set.addListener(
				new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						
						// Fan out a stack of cards behind the dropped card
						for (int i=0;i<8;i++)
						{
							views[i] = new ImageView(CommonApplication.getInstance());
							
							views[i].setImageBitmap(cards.getCardBitmap());
							// The index works out to one below the dropped card's starting index
							// on every pass, because each insert shifts the dropped card up by
							// one. Each new copy therefore sits under the dropped card and under
							// the earlier copies. This keeps a valid index only if the dropped
							// card starts at index 1 or higher.
							container.addView(views[i], container.indexOfChild(view)-(i+1), new FrameLayout.LayoutParams(
									(int)AllPrecomputations.cardWidth,
									(int)AllPrecomputations.cardHeight));
							views[i].setX(view.getX());
							views[i].setY(view.getY());
							View v = views[i];
							int o =i+1;
							// Each copy slides left by cardWidth*(i+1)/(4+0.08*i): i=0 moves a
							// quarter card width, i=7 moves 8/4.56, about 1.75 card widths. The 55
							// ms stagger starts the last copy at 385 ms.
							ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX",v.getX(),views[i].getX()-((int)AllPrecomputations.cardWidth*  o  /(4.0f+(i*0.08f)))).setDuration(125);
							animator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
							animator.setStartDelay(i*(55));
							 
							// Only the last copy gets this listener. Every copy runs 125 ms and
							// this one has the largest start delay, so its end means the whole fan
							// has finished.
							if(i==7){
								animator.addListener(new AnimatorListenerAdapter() {
									
									@Override
									public void onAnimationEnd(Animator animation) {
										// Jitter the fanned cards until the shuffle is collapsed
										ObjectAnimator[] animators = new ObjectAnimator[views.length-1];
										for (int i=0;i<views.length-1;i++)
										{
											View v = views[i];
											 animators[i] = ObjectAnimator.ofFloat(v, "translationX", v.getX(),views[i].getX()-(AllPrecomputations.cardWidth/6.0f)).setDuration(25);
											// A repeat count of -1 is ValueAnimator.INFINITE, so
											// the jitter runs until set.cancel() stops it.
											animators[i].setRepeatCount(-1);
										}
										final AnimatorSet set = new AnimatorSet();
										set.playTogether(animators);
										set.start();
										// This 0-to-1 animator works purely as a timer: its
										// onAnimationStart fires once the 1100 ms start delay
										// (2200/2) has passed.
										ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
										valueAnimator.setStartDelay(2200/2);
										valueAnimator.addListener(new AnimatorListenerAdapter() {

											@Override
											public void onAnimationStart(Animator animation) {

												set.cancel();

												// Slots 0 to 6 hold the fanned copies and slot 7
												// holds the dropped card, so all eight slide to
												// views[7]'s x using the default animator duration.
												ObjectAnimator[] _animators = new ObjectAnimator[8];
												for (int i=0;i<views.length-1;i++)
												{
													View v = views[i];
													ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", v.getX(),views[7].getX());
													_animators[i] = animator;
													
												}
												ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", view.getX(),views[7].getX());
												_animators[7] = animator;
												
												
												AnimatorSet set = new AnimatorSet();
												set.playTogether(_animators);
												set.addListener(new AnimatorListenerAdapter() {

													@Override
													public void onAnimationEnd(Animator animation) {

														// All eight copies are removed, views[7] included,
														// before the dropped card moves back to the centred
														// x and above the top edge.
														for (ImageView v:views) 
														{
															container.removeView(v);
														}
														ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX",view.getX(), (AllPrecomputations.WIDTH/2 - AllPrecomputations.cardWidth/2.0f)).setDuration(415);
														ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", view.getY(),-AllPrecomputations.cardHeight).setDuration(415);
														AnimatorSet set = new AnimatorSet();
														set.playTogether(animator1,animator2);
														set.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
														set.addListener(new AnimatorListenerAdapter() {

															@Override
															public void onAnimationEnd(Animator animation) {
																container.removeView(view);
																super.onAnimationEnd(animation);
															}
															
														});
														set.start();
														
														super.onAnimationEnd(animation);
													}
													
												});
												set.start();
												
											}
											
										});
										
									
										valueAnimator.start();
										
										super.onAnimationEnd(animation);
									}
									
								});	
							}
							animator.start();
						}
						super.onAnimationEnd(animation);
					}

					
				}
				
				);
		set.start();
	}
}
