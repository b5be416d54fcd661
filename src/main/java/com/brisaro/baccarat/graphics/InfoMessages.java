/*
 * Builds and animates temporary banners inside rootLayout. There are two kinds: a full-height
 * winner announcement, optionally with a flare overlay, and a shorter sliding info banner. Each
 * show method clears rootLayout and builds a fresh FrameLayout holding a translucent black
 * background View and a centered TextView. It then waits for the first global layout pass before
 * starting animations, so view sizes are known. The fields messageText and backgroundView always
 * point at the most recently built banner, and animateWinResult and buildAnimations animate
 * whatever those fields hold at call time.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.utilities.SoundsRandomSelection;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import java.util.ArrayList;

import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

class InfoMessages {

    /**
     * Read once at construction. Winner banners use the full height and info banners use 17% of
     * it.
     */
    public final int layoutHeight;
    public final Context context;
    public final FrameLayout rootLayout;
    public final FrameLayout overlayLayout;

    /**
     * Mode 0 runs fullAnimation (enter, hold, exit in one set). Mode 1 runs only enterAnimation
     * and leaves exitAnimation for a later mode 2 call. buildAnimations creates all three anew for
     * each info banner.
     */
    public AnimatorSet fullAnimation;
    public AnimatorSet enterAnimation;
    public AnimatorSet exitAnimation;
    public FrameLayout messageLayout;
    public TextView messageText;
    public View backgroundView;
    /**
     * True only after a mode 1 banner has started entering. It is cleared by any later
     * showInfoMessage call, including mode 2.
     */
    public boolean messageActive;
    /**
     * Delayed dealer-voice sounds are posted here. Every cancel path calls
     * removeCallbacksAndMessages(null), which drops all pending posts, not just the voice.
     */
    public final Handler handler = new Handler();
    /**
     * Holds only winner-announcement sets (the flare and the full win sequence). It is cleared at
     * the start of each winner show and iterated by cancelAll, and info banner sets are never
     * added.
     */
    public final ArrayList<AnimatorSet> animatorSets = new ArrayList();
    public SeatsFlareView flareView;

    public InfoMessages(Context context, FrameLayout rootLayout, FrameLayout overlayLayout) {

        this.context = context;
        this.rootLayout = rootLayout;
        this.overlayLayout = overlayLayout;
        this.layoutHeight = AllPrecomputations.HEIGHT;
    }

    /**
     * Replaces rootLayout's content with a full-height banner showing text, with a flare view
     * stacked above it. Animation waits for the first layout pass; line and type are forwarded to
     * animateWinResult.
     */
    public void showWinnerAnnouncement(final String text, final ShowDownAnimationTimeLine line, final BetPositionType type) {
        rootLayout.removeAllViewsInLayout();
        animatorSets.clear();
        // Raises rootLayout above its siblings in overlayLayout so the banner draws on top.
        overlayLayout.bringChildToFront(rootLayout);

        flareView = new SeatsFlareView(context);
        flareView.setFlareBitmap(true);
        // Captures this flare instance so the end listener recycles and removes it even if a later
        // call has reassigned flareView.
        final SeatsFlareView shownFlare = flareView;

        messageLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, layoutHeight);

        backgroundView = new View(context);
        backgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, layoutHeight));
        int centerAreaColor = Color.argb(150, 0, 0, 0);
        backgroundView.setBackgroundColor(centerAreaColor);

        messageText = new TextView(context);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(text);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.winnerAnnouncementTextSize);
        messageText.setTypeface(CommonApplication.getInstance().getTypeface());

        messageLayout.addView(backgroundView);
        messageLayout.addView(messageText, textLayoutParams);
        rootLayout.addView(messageLayout, layoutParams);
        // Added after messageLayout with the same params, so the flare covers the banner area and
        // draws above it.
        rootLayout.addView(flareView, layoutParams);
        messageText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                messageText.setText(text);
                // Zero-duration animators set alpha to 0 at once, so the banner is not seen at
                // full opacity before the enter animation starts.
                ObjectAnimator.ofFloat(backgroundView, "alpha", 0f).setDuration(0).start();
                ObjectAnimator.ofFloat(messageText, "alpha", 0f).setDuration(0).start();
                animateWinResult(line, type);
                // Passes 533 (800 - 267) to the flare animation. The set is kept in animatorSets
                // so cancelAll can stop it.
                AnimatorSet flareAnimator = flareView.animateFlareViewForAnounceResults(800 - 267);
                animatorSets.add(flareAnimator);
                flareAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The bitmap is recycled and the view removed together, because a recycled
                        // bitmap can no longer be drawn.
                        if (null != shownFlare.getFlateBtmp()) {
                            shownFlare.getFlateBtmp().recycle();
                        }
                        rootLayout.removeView(shownFlare);
                        super.onAnimationEnd(animation);
                    }

                });
                flareAnimator.start();
                // Removing the listener keeps later layout passes from restarting the animations.
                UIUtils.removeLayoutListener(messageText, this);
            }
        });
        
        

    }

    /**
     * Enter plays four animators together: width shrinks from 3x to 1x, height grows from 0, and
     * text and background fade in. Enter ends after the longest animator, 450 ms. Exit begins 550
     * ms after enter ends and lasts 533 ms, so the whole sequence takes 450 + 550 + 533 = 1533 ms.
     * It animates the current messageText and backgroundView fields, so a banner must already be
     * built.
     */
    public final void animateWinResult(final ShowDownAnimationTimeLine line, final BetPositionType type) {

        float hScaleFactor = 3f;
        Animator horizontalEnter = ObjectAnimator.ofFloat(messageText, "scaleX", hScaleFactor, 1f).setDuration(150);
        horizontalEnter.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        Animator verticalEnter = ObjectAnimator.ofFloat(messageText, "scaleY", 0f, 1f).setDuration(450);
        verticalEnter.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));

        Animator alphaEnter = ObjectAnimator.ofFloat(messageText, "alpha", 0f, 1f).setDuration(366);
        alphaEnter.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        Animator hotAlphaEnter = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f).setDuration(366);
        hotAlphaEnter.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        Animator horizontalExit = ObjectAnimator.ofFloat(messageText, "scaleX", 1f, 0).setDuration(533);
        horizontalExit.setInterpolator(new EaseInterpolator(Ease.BACK_IN));

        Animator verticalExit = ObjectAnimator.ofFloat(messageText, "scaleY", 1f, 0f).setDuration(533);
        verticalExit.setInterpolator(new EaseInterpolator(Ease.BACK_IN));

        Animator alphaExit = ObjectAnimator.ofFloat(messageText, "alpha", 1f, 0f).setDuration(366);
        alphaExit.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        Animator hotAlphaExit = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f).setDuration(366);
        hotAlphaExit.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        final AnimatorSet enterAnim = new AnimatorSet();
        enterAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The enter sound plays only when sounds are enabled in quick settings.
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65542);
                }
                // Posted at enter start, so the winner sound follows the enter sound by 700 ms.
                // QuickSettingsPrefs.isDealerVoiceEnabled() is read when it fires, not when it is posted.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Show winner sound
                        if (!QuickSettingsPrefs.isDealerVoiceEnabled() )
                            return;
                        
                        // BANKER and PLAYER each get a fixed clip. Any other value, including TIE,
                        // plays a random tie-wins sound.
                        if (type == BetPositionType.BANKER) {
                            BaccaratResources.getBaccaratSoundManager().playSound(65572);
                        } else if (type == BetPositionType.PLAYER) {
                            BaccaratResources.getBaccaratSoundManager().playSound(65571);
                        } else {
                            BaccaratResources.getBaccaratSoundManager().playSound(SoundsRandomSelection.SoundType.TIE_WINS.getRandomSound());
                        }
                    }
                }, 700);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling the enter set drops the pending voice callback, so no voice plays
                // after a cancelled announcement.
                handler.removeCallbacksAndMessages(null);
            }
        });
        enterAnim.playTogether(hotAlphaEnter, horizontalEnter, verticalEnter, alphaEnter);

        AnimatorSet exitAnim = new AnimatorSet();
        exitAnim.playTogether(hotAlphaExit, horizontalExit, verticalExit, alphaExit);
        // Holds the fully shown banner for 550 ms before the exit starts.
        exitAnim.setStartDelay(550);

        AnimatorSet allAnim = new AnimatorSet();
        allAnim.playSequentially(enterAnim, exitAnim);
        allAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The banner is cleared before the follow-ups below run. When line is non-null its
                // winning area is highlighted. In either case, if no seat is active, a mode 1
                // prompt is shown at the bottom and stays until a mode 2 call.
                rootLayout.removeAllViewsInLayout();
                if (line != null) {
                    line.highlightWinningArea();

                    if (!TableStatusHandler.getInstance().hasActiveSeat()) {
                        showInfoMessage(CommonApplication.getInstance().getResources().getString(R.string.pleaseSelectSeatInfoMsg), 1, Gravity.BOTTOM);
                    }
                } else if (!TableStatusHandler.getInstance().hasActiveSeat()) {
                    showInfoMessage(CommonApplication.getInstance().getResources().getString(R.string.pleaseSelectSeatInfoMsg), 1, Gravity.BOTTOM);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Drops pending sound posts and clears the banner immediately.
                handler.removeCallbacksAndMessages(null);
                animation.removeAllListeners();
                rootLayout.removeAllViewsInLayout();
            }
        });
        // Stored so cancelAll can stop the sequence.
        animatorSets.add(allAnim);
        allAnim.start();
    }

    /**
     * Builds the same full-height banner as showWinnerAnnouncement but without a flare. The text
     * comes from type: TIE shows type.toString() alone, and other values append " WINS", so a
     * toString of BANKER gives "BANKER WINS".
     */
    public void showWinnerText(final BetPositionType type) {
        rootLayout.removeAllViewsInLayout();
        animatorSets.clear();
        overlayLayout.bringChildToFront(rootLayout);

        messageLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, layoutHeight);

        backgroundView = new View(context);
        backgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, layoutHeight));
        int centerAreaColor = Color.argb(150, 0, 0, 0);
        backgroundView.setBackgroundColor(centerAreaColor);

        messageText = new TextView(context);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        messageText.setGravity(Gravity.CENTER);
        if (type == BetPositionType.TIE) {
            messageText.setText(type.toString());
        } else {
            String text = type.toString() + " WINS";
            messageText.setText(text);
        }
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.winnerAnnouncementTextSize);
        messageText.setTypeface(CommonApplication.getInstance().getTypeface());

        messageLayout.addView(backgroundView);
        messageLayout.addView(messageText, textLayoutParams);
        rootLayout.addView(messageLayout, layoutParams);

        messageText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ObjectAnimator.ofFloat(backgroundView, "alpha", 0f).setDuration(0).start();
                ObjectAnimator.ofFloat(messageText, "alpha", 0f).setDuration(0).start();
                // A null line means the end handler skips highlighting and only checks for the
                // seat prompt.
                animateWinResult(null, type);
                UIUtils.removeLayoutListener(messageText, this);
            }
        });
    }

    /**
     * Mode 0 slides in, holds, and slides out by itself. Mode 1 slides in and stays. Mode 2
     * dismisses a mode 1 banner and ignores info. gravity places the banner within rootLayout, for
     * example Gravity.BOTTOM for the seat prompt.
     */
    public void showInfoMessage(String info, final int mode, int gravity) {

        overlayLayout.bringChildToFront(rootLayout);

        if (mode == 2) {
            // Cancelling enterAnimation triggers no clearing, because no listener is attached to
            // it.
            if (enterAnimation != null) {
                enterAnimation.cancel();
            }
            if (exitAnimation != null && isBannerShown(exitAnimation)) {
                // Runs the exit from the last build while its banner is still in rootLayout. If no
                // banner is shown, nothing animates and only the flag is cleared.
                exitAnimation.start();
            }
            // Mode 2 returns here and never builds a new banner.
            messageActive = false;
            return;
        } else {
            // when its the info message, should check the exitting message, in order not to clear it
            if (mode == 1 && messageActive) {
                // Repeating the same text while a mode 1 banner is active keeps it as it is,
                // without restarting the slide. Different text, or mode 0, replaces it.
                if (null != messageText && messageText.getText().equals(info)) {
                    return;
                }
            }

            messageActive = false;
            rootLayout.removeAllViewsInLayout();

            // These cancels run before the new banner is added below. The cancel listeners of
            // fullAnimation and exitAnimation clear rootLayout, and running them later would wipe
            // the new banner.
            if (fullAnimation != null) {
                fullAnimation.cancel();
            }
            if (enterAnimation != null) {
                enterAnimation.cancel();
            }
            if (exitAnimation != null) {
                exitAnimation.cancel();
            }
        }

        messageLayout = new FrameLayout(context);
        // The banner height is 17% of layoutHeight, truncated to an int; a height of 1080 gives
        // (int) 183.6 = 183 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) (layoutHeight * .17f), gravity);

        backgroundView = new View(context);
        backgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) (layoutHeight * .17f)));
        int centerAreaColor = Color.argb(150, 0, 0, 0);
        backgroundView.setBackgroundColor(centerAreaColor);

        messageText = new TextView(context);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (layoutHeight * .17f), Gravity.CENTER);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.commonInfoTextSize);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(CommonApplication.getInstance().getTypeface());

        messageLayout.addView(backgroundView);
        messageLayout.addView(messageText, textLayoutParams);
        rootLayout.addView(messageLayout, layoutParams);

        messageText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The text is moved left by its own width, so the slide-in starts fully off its
                // resting place; the width is only known now, after layout.
                messageText.setTranslationX(-messageText.getWidth());
                messageText.setText(info);
                // Text and background are set to full alpha at once. The enter animation then
                // fades the background in from 0 while the text slides.
                ObjectAnimator.ofFloat(messageText, "alpha", 0f, 1f).setDuration(0).start();
                ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f).setDuration(0).start();
                if (mode == 0) {
                    buildAnimations();
                    fullAnimation.start();
                } else if (mode == 1) {
                    buildAnimations();
                    enterAnimation.start();
                    // This is set only inside the layout callback, so a repeat mode 1 call made
                    // before the first layout pass does not see the banner as active.
                    messageActive = true;
                }
                UIUtils.removeLayoutListener(messageText, this);
            }
        });

    }

    public final void buildAnimations() {
        // Slide distances come from messageText's current width, so this must run after layout.
        // Each call replaces all three set fields with new sets.
        Animator slideEnter = ObjectAnimator.ofFloat(messageText, "translationX", -messageText.getWidth(), 0).setDuration(600);
        slideEnter.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));

        Animator slideExit = ObjectAnimator.ofFloat(messageText, "translationX", 0, messageText.getWidth()).setDuration(600);
        // With a 2000 ms delay and 600 ms duration, the exit inside fullAnimation runs from 2000
        // to 2600 ms, after enter ends at 600 ms.
        slideExit.setStartDelay(2000);
        slideExit.setInterpolator(new EaseInterpolator(Ease.EXPO_IN));

        Animator alphaEnter = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f).setDuration(600);
        alphaEnter.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        Animator alphaExit = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f).setDuration(600);
        alphaExit.setStartDelay(2000);
        alphaExit.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        //for second exit
        Animator slideExit2 = ObjectAnimator.ofFloat(messageText, "translationX", 0, messageText.getWidth()).setDuration(800);
        // The mode 2 exit has no hold. The text slides out over 800 ms and the background starts
        // fading at 300 ms, so the whole exit ends at 1100 ms.
        slideExit2.setInterpolator(new EaseInterpolator(Ease.EXPO_IN));
        Animator alphaExit2 = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f).setDuration(800);
        alphaExit2.setStartDelay(300);
        alphaExit2.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        fullAnimation = new AnimatorSet();
        enterAnimation = new AnimatorSet();
        exitAnimation = new AnimatorSet();

        // slideEnter and alphaEnter are added to both fullAnimation and enterAnimation.
        fullAnimation.playTogether(slideEnter, alphaEnter, slideExit, alphaExit);
        enterAnimation.playTogether(slideEnter, alphaEnter);
        exitAnimation.playTogether(slideExit2, alphaExit2);

        // The banner is cleared whether the exit finishes or is cancelled, so rootLayout is
        // emptied either way.
        exitAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.removeAllViewsInLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rootLayout.removeAllViewsInLayout();
            }
        });

        fullAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.removeAllViewsInLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                rootLayout.removeAllViewsInLayout();

            }
        });
    }

    /**
     * Takes the target of the first child animation (slideExit2, the first one buildAnimations
     * adds to exitAnimation, so messageText). It returns true only while that text's grandparent,
     * through messageLayout, is still rootLayout.
     */
    private boolean isBannerShown(AnimatorSet set) {
        View text = (View) ((ObjectAnimator) set.getChildAnimations().get(0)).getTarget();
        return text != null && text.getParent() != null && text.getParent().getParent() == rootLayout;
    }

    /**
     * Only stops sets recorded in animatorSets, which are the winner-announcement ones. Info
     * banner animations are left running.
     */
    public void cancelAll() {
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
    }
}
