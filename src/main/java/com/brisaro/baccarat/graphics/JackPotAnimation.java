/*
 * Plays a full-screen jackpot celebration inside a supplied FrameLayout, and separately drives a
 * looping winners banner. setUpViews inflates the layout, hides its pieces and waits for the first
 * layout pass. playIntroAnimations then schedules every stage on one clock of start delays: the
 * logo words, a white flash and screen shake that also start the light rotation and particle
 * burst, the amount reveal, a blinking amount ticker, and at 5.5 s the symbol flyers together with
 * a countdown that credits the balance. When the countdown ends, fadeOutElements fades everything,
 * removes the layout and asks the showdown timeline to reveal cards. The banner methods need
 * setWinViews called first.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.JackpotWin;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.views.MyTextView;
import com.brisaro.common.views.WrapperForTheMYTextViewAnimation;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import com.brisaro.baccarat.handlers.BalanceHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

/**
 * Holds every view and animator for one jackpot run as public mutable fields. The ticker, the
 * countdown and resetAmountAnimation share the handler and amountAnimator, so stopping one path
 * works through these shared references.
 */
class JackPotAnimation {

    public RelativeLayout rootLayout;
    public FrameLayout whiteFrame;

    public ImageView lightImage;
    public ImageView blueStarImage;

    public MyTextView amountText;

    public ImageView wordImage;
    public ImageView megaWordImage;
    public ImageView winWordImage;
    public ImageView rotatingImage;
    public ImageView glowImage;

    public LayoutInflater layoutInflater;
    /**
     * Reassigned by setUpViews, the ticker and startAmountCountdown; resetAmountAnimation cancels
     * whichever animator it holds at that moment.
     */
    public Animator amountAnimator;
    /**
     * Feeds randomBetween, which sets the shake offsets, the flyer spread and the flyer start
     * scale; the symbol shuffles use the default source inside Collections.shuffle.
     */
    public final Random random = new Random();
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object. The ticker and resetAmountAnimation both use it, and
     * removeCallbacksAndMessages(null) clears every pending post.
     */
    public final Handler handler = new Handler();
    public Context context;
    public View inflatedView;
    public FrameLayout container;
    public ImageView anchorImage;
    /**
     * Seven entries, indexed 0..6 to match both Math.round(6 * fraction) in the flyer update
     * listener and the shuffled index array.
     */
    public Drawable[] symbolDrawables;
    public BaccaratView baccaratView;
    /**
     * Used only by the no-argument constructor; the full constructor overwrites it.
     */
    public long jackpotAmount = 157_640_014;
    /**
     * Target of every amount animator, which writes the long through getPropertyName1 instead of
     * setting the text directly.
     */
    public WrapperForTheMYTextViewAnimation amountAnimationWrapper;
    /**
     * Optional; when null, the revealCards call at the end of fadeOutElements is skipped.
     */
    public ShowDownAnimationTimeLine showDownTimeLine = null;
    public ScrolledTextView firstScrollText;
    public ScrolledTextView secondScrollText;
    /**
     * Repeats without end, so it must be cancelled in the ending listener of fadeOutElements or it
     * keeps running after the layout is removed.
     */
    public ObjectAnimator lightRotationAnimator;
    /**
     * Stays null until showJackpotWinners runs. stopWinAnimation checks for null, but
     * restoreIdleDisplay requires the field to be set.
     */
    public AnimatorSet winAnimatorSet;
    public MyTextView winTextView;

    public JackPotAnimation() {
    }

    /**
     * Loads the seven symbol drawables eagerly; no views exist until setUpViews. context must be
     * an Activity because playParticleBurst casts it.
     */
    public JackPotAnimation(
            FrameLayout container, Context context, ImageView anchorImage,
            BaccaratView baccaratView, long jackpotAmount, ShowDownAnimationTimeLine showDownTimeLine) {
        this.container = container;
        this.context = context;
        this.anchorImage = anchorImage;
        this.baccaratView = baccaratView;
        this.jackpotAmount = jackpotAmount;
        this.showDownTimeLine = showDownTimeLine;

        this.symbolDrawables = new Drawable[]{
                context.getResources().getDrawable(R.drawable.l1),
                context.getResources().getDrawable(R.drawable.l2),
                context.getResources().getDrawable(R.drawable.l3),
                context.getResources().getDrawable(R.drawable.l4),
                context.getResources().getDrawable(R.drawable.l5),
                context.getResources().getDrawable(R.drawable.l6),
                context.getResources().getDrawable(R.drawable.l7)
        };
    }

    /**
     * Inflates jackpot_layout without attaching it, then adds it to container so the ids can be
     * looked up through container. Every animated piece starts hidden (invisible, scaled to zero
     * or at alpha zero) so the intro stages can reveal them. The intro starts only from the global
     * layout listener, because it reads rootLayout's height and the views' screen positions and
     * widths, which are zero before measurement.
     */
    public void setUpViews() {
        //LAYOUT INFLATER
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflatedView = layoutInflater.inflate(R.layout.jackpot_layout, container, false);

        this.container.addView(inflatedView);
        this.rootLayout = this.container.findViewById(R.id.jp_root_layout);
        this.whiteFrame = this.container.findViewById(R.id.white_frame);
        this.lightImage = this.container.findViewById(R.id.jp_light);
        this.blueStarImage = this.container.findViewById(R.id.jp_blue_star);
        this.wordImage = this.container.findViewById(R.id.jp_word);
        this.megaWordImage = this.container.findViewById(R.id.jp_word_mega);
        this.winWordImage = this.container.findViewById(R.id.jp_word_win);
        this.amountText = this.container.findViewById(R.id.amount_text);

        // The size is already in pixels, so COMPLEX_UNIT_PX stops any further density scaling.
        this.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.jackPotBoxTextSize);

        this.lightImage.setVisibility(View.INVISIBLE);
        this.blueStarImage.setVisibility(View.GONE);

        this.wordImage.setScaleX(0.0f);
        this.wordImage.setScaleY(0.0f);

        this.megaWordImage.setAlpha(0.0f);

        this.winWordImage.setScaleX(0.0f);
        this.winWordImage.setScaleY(0.0f);
        this.winWordImage.setAlpha(0.0f);

        this.whiteFrame.setAlpha(0.0f);

        this.amountText.setAlpha(0.0f);
        // A zero-duration animator from 0 to jackpotAmount jumps the wrapper straight to the final
        // value, so the text already holds the full amount while it is still transparent.
        this.amountAnimationWrapper = new WrapperForTheMYTextViewAnimation(this.amountText, false);
        this.amountAnimator = ObjectAnimator.ofObject(
                this.amountAnimationWrapper,
                this.amountAnimationWrapper.getPropertyName1(),
                TypeEvaluators.interpolatingLongEvaluator,
                0L,
                this.jackpotAmount).setDuration(0);
        amountAnimator.start();

        this.amountText.setTypeface(CommonApplication.getInstance().getTypeface());

        // The listener removes itself first so the intro runs only once, even though global layout
        // fires again on every later layout pass.
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UIUtils.removeLayoutListener(rootLayout, this);
                playIntroAnimations();
            }
        });
    }

    /**
     * Builds the winners sentence and starts the looping win set and the scrolling banner. One
     * name stands alone, two are joined with "and", and three or more read "A, B and C". An empty
     * names array skips the loop and leaves only the greeting. Requires setWinViews to have been
     * called.
     */
    public void showJackpotWinners(JackpotWin jackpotWin) {
        winAnimatorSet = createWinAnimatorSet(true);
        String winnersText = "";

        if (jackpotWin.getNames().length == 1)
            winnersText = "Congratulations to the Jackpot Winner! " + jackpotWin.getNames()[0] + " won the Jackpot on table " + jackpotWin.getTableId();
        else if (jackpotWin.getNames().length == 2)
            winnersText = "Congratulations to the Jackpot Winners! " + jackpotWin.getNames()[0] + " and " + jackpotWin.getNames()[1] + " won the Jackpot on table " + jackpotWin.getTableId();
        else {
            winnersText = "Congratulations to the Jackpot Winners! ";

            // Example with names A, B, C: length - 2 is 1, so i=0 appends "A, ", i=1 appends "B
            // and ", and i=2 appends "C won the Jackpot on table" plus the table id.
            for (int i = 0; i < jackpotWin.getNames().length; i++)
                if (i < jackpotWin.getNames().length - 2)
                    winnersText = winnersText + jackpotWin.getNames()[i] + ", ";
                else if (i == jackpotWin.getNames().length - 2)
                    winnersText = winnersText + jackpotWin.getNames()[i] + " and ";
                else
                    winnersText = winnersText + jackpotWin.getNames()[i] + " won the Jackpot on table " + jackpotWin.getTableId();
        }
        // Both scroll views get the same single text; the helper also receives this object, a
        // repeat count of 4 and a speed of 0.07.
        ScrolledTextHelper scrolledTextHelper = new ScrolledTextHelper(new ScrolledTextView[]{firstScrollText, secondScrollText}, new String[]{winnersText}, this);
        scrolledTextHelper.setRepeatCount(4);
        scrolledTextHelper.setSpeed(0.07f);
        scrolledTextHelper.startScrollingAnim();
        // winTextView is hidden while the glow and rotating images take its place;
        // restoreIdleDisplay reverses these visibilities.
        winTextView.setVisibility(View.INVISIBLE);
        glowImage.setVisibility(View.VISIBLE);
        rotatingImage.setVisibility(View.VISIBLE);
        winAnimatorSet.start();
    }

    /**
     * Grows glowImage and rotatingImage from zero to full scale while spinning each four full
     * turns (1440 degrees) in 1200 ms with BACK_OUT easing. With shouldRestart, the set restarts
     * itself 1500 ms after each end and loops until cancelled. Without it, the set plays once and
     * then hides both images.
     */
    public final AnimatorSet createWinAnimatorSet(boolean shouldRestart) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator glowImageScaleX = ObjectAnimator.ofFloat(glowImage, "scaleX", 0.0f, 1.0f).setDuration(1200);
        ObjectAnimator glowImageScaleY = ObjectAnimator.ofFloat(glowImage, "scaleY", 0.0f, 1.0f).setDuration(1200);
        ObjectAnimator glowImageRotation = ObjectAnimator.ofFloat(glowImage, "rotation", 0.0f, 1440f).setDuration(1200);
        ObjectAnimator rotatingImageScaleX = ObjectAnimator.ofFloat(rotatingImage, "scaleX", 0.0f, 1.0f).setDuration(1200);
        ObjectAnimator rotatingImageScaleY = ObjectAnimator.ofFloat(rotatingImage, "scaleY", 0.0f, 1.0f).setDuration(1200);
        ObjectAnimator rotatingImageRotation = ObjectAnimator.ofFloat(rotatingImage, "rotation", 0.0f, 1440f).setDuration(1200);
        set.playTogether(glowImageScaleX, glowImageScaleY, rotatingImageScaleX, rotatingImageScaleY, rotatingImageRotation, glowImageRotation);
        set.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
        if (!shouldRestart) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    glowImage.setVisibility(View.GONE);
                    rotatingImage.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                }
            });
        } else {
            // An AnimatorSet cancel is followed by an end callback, so the listeners are removed
            // in onAnimationCancel. Otherwise the end handler below would restart the loop right
            // after the cancel.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    animation.removeAllListeners();
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The delay applies to each restart, giving a 1500 ms pause between loops; the
                    // first run from showJackpotWinners starts without delay.
                    animation.setStartDelay(1500);
                    animation.start();
                    super.onAnimationEnd(animation);
                }
            });
        }
        return set;
    }

    /**
     * Must run before showJackpotWinners, stopWinAnimation or restoreIdleDisplay, which use these
     * views without null checks.
     */
    public void setWinViews(ScrolledTextView textView1, ScrolledTextView textView2, ImageView rotatingImage, ImageView glowImage, MyTextView winTextView) {
        firstScrollText = textView1;
        secondScrollText = textView2;
        this.rotatingImage = rotatingImage;
        this.glowImage = glowImage;
        this.winTextView = winTextView;
    }

    /**
     * One full turn every 6000 ms, repeating forever with linear easing so the speed stays even.
     * Started from the shake and cancelled when the ending fade completes.
     */
    public final void startLightRotation() {

        this.lightImage.setVisibility(View.VISIBLE);
        this.blueStarImage.setVisibility(View.VISIBLE);

        this.lightRotationAnimator = ObjectAnimator.ofFloat(
                lightImage,
                View.ROTATION, 0.0f, 360.0f).setDuration(6000);
        this.lightRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        this.lightRotationAnimator.setInterpolator(new LinearInterpolator());
        this.lightRotationAnimator.start();
    }

    /**
     * Sends 18 symbol images from around the amount text to the anchor image; each cycles
     * pictures, shrinks and fades on the way. The amount countdown starts afterwards. The flyers
     * and the countdown share the same 5500 ms base delay from this call, so they begin together.
     */
    public final void launchSymbolFlyers() {

        for (int i = 0; i < 18; i++) {

            // Arrays.asList is backed by the array, so shuffling the list reorders it in place;
            // it[0] is the first picture and the rest drive the early cycling.
            Integer[] it = new Integer[]{0, 1, 2, 3, 4, 5, 6};
            Collections.shuffle(Arrays.asList(it));

            final ImageView symbolImage = new ImageView(context);

            final float startX = (float) UIUtils.getScreenX(amountText, 1);
            final float startY = (float) UIUtils.getScreenY(amountText, 1);

            // The end point is the anchor's screen position shifted up and left by half its size,
            // using integer halving of the width and height.
            final float endX = (float) (
                    UIUtils.getScreenX(this.anchorImage, 1) - this.anchorImage.getWidth() / 2);

            final float endY = (float) (
                    UIUtils.getScreenY(this.anchorImage, 1) - this.anchorImage.getHeight() / 2);

            symbolImage.setX(startX);
            symbolImage.setY(startY);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            symbolImage.setLayoutParams(layoutParams);
            symbolImage.setImageDrawable(
                    this.symbolDrawables[it[0]]);
            // Stays GONE through the long start delay so it isn't drawn at its start point early;
            // the X animator's start listener makes it visible.
            symbolImage.setVisibility(View.GONE);

            this.rootLayout.addView(symbolImage);

            // The X start adds a random spread. randomBetween(-w/3, w/3) returns a value between
            // -w/3 and w/3; for a 300 px wide amount text that is somewhere in -100..100 px.
            ObjectAnimator objectAnimatorTranslateX = ObjectAnimator.ofFloat(
                    symbolImage,
                    View.TRANSLATION_X,
                    symbolImage.getX() + this.randomBetween(-amountText.getWidth() / 3, amountText.getWidth() / 3),
                    endX).setDuration(1300);


            ObjectAnimator objectAnimatorTranslateY = ObjectAnimator.ofFloat(
                    symbolImage,
                    View.TRANSLATION_Y, startY, endY).setDuration(1300);

            Animator fadeOut = ObjectAnimator.ofFloat(
                    symbolImage,
                    View.ALPHA, 1.0f, 0.0f).setDuration(260);

            // 1300 * 80 / 100 = 1040 ms, so the 260 ms fade ends exactly when the 1300 ms flight
            // ends.
            fadeOut.setStartDelay(1300 * 80 / 100);

            // randomBetween(1.4f, 0.9f) returns 0.9 + r * 0.5, so each flyer starts at a scale
            // between 0.9 and 1.4 and settles to 0.90.
            float vary = randomBetween(1.4f, 0.9f);

            ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(
                    symbolImage,
                    View.SCALE_X, vary, 0.90f).setDuration(1300);

            ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(
                    symbolImage,
                    View.SCALE_Y, vary, 0.90f).setDuration(1300);

            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            set.playTogether(objectAnimatorTranslateX, objectAnimatorTranslateY, objectAnimatorScaleX, objectAnimatorScaleY, fadeOut);

            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

                private int lastRound = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // round(6 * fraction) steps from 0 to 6, and the picture changes only when the
                    // step changes. The steps change at fractions 0.083, 0.25, 0.417, 0.583, 0.75
                    // and 0.917, and only the last lies above 0.80. Steps up to 5 therefore use
                    // the shuffled order (fraction 0.5 gives step 3 and it[3]), and step 6 indexes
                    // directly, normally ending on symbolDrawables[6]. A fraction of exactly 0.80
                    // matches neither branch.
                    int actualRound = Math.round(6 * animation.getAnimatedFraction());
                    if (lastRound != actualRound && animation.getAnimatedFraction() < 0.80) {
                        lastRound = actualRound;
                        symbolImage.setImageDrawable(symbolDrawables[it[actualRound]]);
                    } else if (lastRound != actualRound && animation.getAnimatedFraction() > 0.80) {
                        lastRound = actualRound;
                        symbolImage.setImageDrawable(symbolDrawables[actualRound]);
                    }
                }
            };
            objectAnimatorTranslateX.addUpdateListener(updateListener);
            objectAnimatorTranslateX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each flyer removes its own view when its X flight ends, so the 18 added
                    // views don't pile up in rootLayout.
                    rootLayout.removeView(symbolImage);
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    symbolImage.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });

            // Even flyers start 100 ms apart and odd ones 50 ms apart: i=0 at 5500, i=1 at 5550,
            // i=2 at 5700, i=17 at 6350, i=16 at 7100. The last flight therefore ends near 8400
            // ms.
            if (i % 2 == 0) {
                set.setStartDelay(1000 * 5 + 500 + 100 * i);
            } else {
                set.setStartDelay(1000 * 5 + 500 + 50 * i);
            }
            set.start();
        }

        // A 1300 ms flight and 18 flyers give a countdown of 1300 + 17 * 50 = 2150 ms.
        this.startAmountCountdown(1300, 18);
    }

    /**
     * Emits a short particle burst from lightImage with the Leonids ParticleSystem. context is
     * cast to Activity, so the class must be built with an Activity context.
     */
    public final void playParticleBurst() {

        int maxParticles = 15;

        float angleMin = 0f;
        float angleMax = 0f;

        int minAlpha = 50;
        int maxAlpha = 216;

        long timeToLive = 700;
        long fadeOut = 350;

        float speedMin = 0.60f;
        float speedMax = 1.00f;

        float startDiameter = 0.70f;
        float endDiameter = 1.00f;

        int estimatedWidthOfChip = 30;
        int offsetY = 3650;

        Activity parentActivity = (Activity) context;

        Drawable baseDrawable = context.getResources().getDrawable(R.drawable.particle_jp);
        baseDrawable = this.scaleDrawable(baseDrawable, 0.75f);

        // At most 15 particles, each living 700 ms. Over the first 350 ms alpha goes from 50 to
        // 216 and scale from 0.70 to 1.00, and particles fade linearly over their final 350 ms.
        ParticleSystem particleSystem = new ParticleSystem(
                parentActivity, maxParticles, baseDrawable, timeToLive)

                .w(angleMin, angleMax,
                        0, 0)

                .v(speedMin, speedMax)

                .addModifier(new AlphaModifier(
                        minAlpha, maxAlpha, 0, fadeOut))

                .setFadeOut(fadeOut, new LinearInterpolator())

                .addModifier(new ScaleModifier(
                        startDiameter, endDiameter, 0L, fadeOut));

        // In Leonids, the last two arguments of emitWithGravity are particles per second and
        // emitting time in milliseconds, so this emits about 30 per second for 3650 ms, limited by
        // the 15-particle cap.
        particleSystem.emitWithGravity(
                this.lightImage,
                0,
                estimatedWidthOfChip,
                offsetY);
    }

    /**
     * Schedules every intro stage at once, with start delays measured from this call: root fade-in
     * over 0–500 ms, logo word drop at 666 ms, mega word at 1000, win word at 1666, flash and
     * shake at 1850, amount reveal at 2166, blinking ticker at 2349, and flyers plus countdown at
     * 5500. rootLayout must already be measured.
     */
    public final void playIntroAnimations() {

//        LOGO
        ObjectAnimator
                alphaToOne = ObjectAnimator.ofFloat(
                rootLayout,
                View.ALPHA, 0f, 1f).setDuration(500);
        alphaToOne.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        alphaToOne.start();

        ObjectAnimator
                scaleXBig = ObjectAnimator.ofFloat(
                wordImage,
                View.SCALE_X, 0.33f, 1f).setDuration(833);
        ObjectAnimator
                scaleYBig = ObjectAnimator.ofFloat(
                wordImage,
                View.SCALE_Y, 0.33f, 1f).setDuration(833);

        // Starts half the root height above its rest position; the height is halved with integer
        // division.
        ObjectAnimator
                translationYLogo = ObjectAnimator.ofFloat(
                wordImage,
                View.TRANSLATION_Y, -this.rootLayout.getHeight() / 2, 0f).setDuration(833);

        AnimatorSet animatorSetLogoBig = new AnimatorSet();
        animatorSetLogoBig.playTogether(scaleXBig, scaleYBig, translationYLogo);
        animatorSetLogoBig.setStartDelay(666);
        animatorSetLogoBig.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));

        // The sound hangs on scaleXBig's start, so it plays when the logo stage begins after its
        // 666 ms delay, not at call time.
        scaleXBig.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65614);
                }
                super.onAnimationStart(animation);
            }
        });

        animatorSetLogoBig.start();


//        TEXT MEGA
        ObjectAnimator
                alphaToOneMega = ObjectAnimator.ofFloat(
                megaWordImage,
                View.ALPHA, 0f, 1f).setDuration(166);
        alphaToOneMega.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        ObjectAnimator
                scaleXMega = ObjectAnimator.ofFloat(
                megaWordImage,
                View.SCALE_X, 0f, 1f).setDuration(500);

        ObjectAnimator
                scaleYMega = ObjectAnimator.ofFloat(
                megaWordImage,
                View.SCALE_Y, 0f, 1f).setDuration(500);

        // The mega word rises from 18.5% of HEIGHT below its rest position; the win word below
        // mirrors it from the same distance above.
        ObjectAnimator
                translationYMega = ObjectAnimator.ofFloat(
                megaWordImage,
                View.TRANSLATION_Y, AllPrecomputations.HEIGHT * 0.185f, 0f).setDuration(500);

        scaleXMega.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
        scaleYMega.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
        translationYMega.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));

        AnimatorSet animatorSetMega = new AnimatorSet();
        animatorSetMega.setStartDelay(1000);
        animatorSetMega.playTogether(translationYMega, scaleXMega, scaleYMega, alphaToOneMega);
        animatorSetMega.start();

//        TEXT WIN
        ObjectAnimator
                alphaToOneWin = ObjectAnimator.ofFloat(
                winWordImage,
                View.ALPHA, 0f, 1f).setDuration(166);
        alphaToOneWin.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        ObjectAnimator
                scaleXWin = ObjectAnimator.ofFloat(
                winWordImage,
                View.SCALE_X, 0f, 1f).setDuration(500);

        ObjectAnimator
                scaleYWin = ObjectAnimator.ofFloat(
                winWordImage,
                View.SCALE_Y, 0f, 1f).setDuration(500);

        ObjectAnimator
                translationYWin = ObjectAnimator.ofFloat(
                winWordImage,
                View.TRANSLATION_Y, AllPrecomputations.HEIGHT * -0.185f, 0f).setDuration(500);

        scaleXWin.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
        scaleYWin.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
        translationYWin.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));

        AnimatorSet animatorSetWin = new AnimatorSet();
        animatorSetWin.setStartDelay(1666);
        animatorSetWin.playTogether(translationYWin, scaleXWin, scaleYWin, alphaToOneWin);
        animatorSetWin.start();


//        Flash
        ObjectAnimator
                alphaToOneFlash = ObjectAnimator.ofFloat(
                whiteFrame,
                View.ALPHA, 1f, 0f).setDuration(667);
        alphaToOneFlash.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        alphaToOneFlash.setStartDelay(1850);
        alphaToOneFlash.start();

//        Shake
        AnimatorSet animatorSetBegin = new AnimatorSet();
        AnimatorSet animatorSetMiddle = new AnimatorSet();
        AnimatorSet animatorSetEnd = new AnimatorSet();
        AnimatorSet animatorSetShake = new AnimatorSet();

        ObjectAnimator
                translationXBegin = ObjectAnimator.ofFloat(
                container,
                View.TRANSLATION_X,
                0f, AllPrecomputations.HEIGHT * -1f * this.randomBetween(0.01f, 0.005f)).setDuration(50);
        translationXBegin.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        ObjectAnimator
                translationYBegin = ObjectAnimator.ofFloat(
                container,
                View.TRANSLATION_Y,
                0f, AllPrecomputations.HEIGHT * -1f * this.randomBetween(0.01f, 0.005f)).setDuration(50);
        translationYBegin.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        animatorSetBegin.playTogether(translationXBegin, translationYBegin);

        ObjectAnimator
                translationXMiddleFirst = ObjectAnimator.ofFloat(
                container,
                View.TRANSLATION_X,
                AllPrecomputations.HEIGHT * -1f * this.randomBetween(0.01f, 0.005f),
                AllPrecomputations.HEIGHT * this.randomBetween(0.01f, 0.005f)).setDuration(50);
        translationXMiddleFirst.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        ObjectAnimator
                translationYMiddleFirst = ObjectAnimator.ofFloat(
                container,
                View.TRANSLATION_Y,
                AllPrecomputations.HEIGHT * -1f * this.randomBetween(0.01f, 0.005f),
                AllPrecomputations.HEIGHT * this.randomBetween(0.01f, 0.005f)).setDuration(50);
        translationYMiddleFirst.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        animatorSetMiddle.playSequentially(translationXMiddleFirst, translationYMiddleFirst);

        ObjectAnimator
                translationXEndFirst = ObjectAnimator.ofFloat(
                container,
                View.TRANSLATION_X,
                AllPrecomputations.HEIGHT * this.randomBetween(0.01f, 0.005f), 0f).setDuration(50);
        translationXEndFirst.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        ObjectAnimator
                translationYEndFirst = ObjectAnimator.ofFloat(
                container,
                View.TRANSLATION_Y,
                AllPrecomputations.HEIGHT * this.randomBetween(0.01f, 0.005f), 0f).setDuration(50);
        translationYEndFirst.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        animatorSetEnd.playSequentially(translationXEndFirst, translationYEndFirst);

        animatorSetShake.playSequentially(animatorSetBegin, animatorSetMiddle, animatorSetEnd);
        animatorSetShake.setStartDelay(1850);
        // Light rotation and the particle burst hang on the first shake animator's start, so they
        // begin with the flash at 1850 ms rather than at call time.
        translationXBegin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                startLightRotation();
                playParticleBurst();
                super.onAnimationStart(animation);
            }
        });
        animatorSetShake.start();


//        AMOUNT PART 1
        ObjectAnimator
                alphaToOneAmount = ObjectAnimator.ofFloat(
                this.amountText,
                View.ALPHA, 0, 1f).setDuration(166);
        alphaToOneAmount.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        ObjectAnimator
                scaleYAmount = ObjectAnimator.ofFloat(
                amountText,
                View.SCALE_Y, 0f, 1f).setDuration(833);
        scaleYAmount.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));

        AnimatorSet animatorSetAmount = new AnimatorSet();
        animatorSetAmount.playTogether(scaleYAmount, alphaToOneAmount);

        // The amount fades in and stretches vertically from 2166 ms; its text already holds the
        // full value from setUpViews.
        animatorSetAmount.setStartDelay(2166);
        scaleYAmount.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65616);
                }
                super.onAnimationStart(animation);
            }
        });
        animatorSetAmount.start();

//        AMOUNT PART 2

        this.scheduleAmountTicker();

        // Called inside the intro so its 5500 ms delays line up with the other stages on the same
        // clock. The ticker scheduled just before keeps blinking until the countdown's start stops
        // it.
        this.launchSymbolFlyers();
    }

    /**
     * Clears every pending post on the shared handler, which stops the blinking ticker. It then
     * cancels whatever amountAnimator currently holds and writes jackpotAmount as plain digits, so
     * 157640014 becomes "157640014".
     */
    public final void resetAmountAnimation() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.amountAnimator != null) this.amountAnimator.cancel();
        this.amountText.setText(String.valueOf(jackpotAmount));
    }

    /**
     * After 2349 ms, toggles the amount every 200 ms: empty text is refilled by a zero-duration
     * animator to jackpotAmount, and any other text is cleared. The runnable reposts itself
     * forever, so only removeCallbacksAndMessages on the handler stops it.
     */
    public final void scheduleAmountTicker() {

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (amountText.getText().equals("")) {
                    amountAnimator = ObjectAnimator.ofObject(
                            amountAnimationWrapper,
                            amountAnimationWrapper.getPropertyName1(),
                            TypeEvaluators.interpolatingLongEvaluator,
                            0L,
                            jackpotAmount).setDuration(0);
                    amountAnimator.start();
                } else
                    amountText.setText("");
                handler.postDelayed(this, 200);
            }
        }, 2349);
    }

    /**
     * Acts only once showJackpotWinners has created the set. Cancelling a looping set also strips
     * its restart listener. The images are hidden here because the looping set's cancel path
     * doesn't hide them.
     */
    public void stopWinAnimation() {
        if (winAnimatorSet != null) {
            winAnimatorSet.cancel();
            glowImage.setVisibility(View.GONE);
            rotatingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the amount down from jackpotAmount to 0 over timeInterval + (count - 1) * 50 ms,
     * after a 5500 ms delay that matches the flyers; with 1300 and 18 that is 2150 ms. When it
     * ends, fadeOutElements runs.
     */
    public final void startAmountCountdown(final long timeInterval, final int count) {

        this.amountAnimator = ObjectAnimator.ofObject(
                this.amountAnimationWrapper,
                this.amountAnimationWrapper.getPropertyName1(),
                TypeEvaluators.interpolatingLongEvaluator,
                this.jackpotAmount,
                0L
        ).setDuration(timeInterval + (count - 1) * 50);

        this.amountAnimator.setStartDelay(1000 * 5 + 500);

        this.amountAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutElements();
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // When the countdown starts, resetAmountAnimation stops the ticker and the balance
                // is raised by jackpotAmount, with the countdown's duration passed along. For
                // example, a balance of 1000 and a jackpot of 500 becomes 1500.
                resetAmountAnimation();
                long chipSum = BalanceHandler.getInstance().getBalance();
                BalanceHandler.getInstance().setBalance(chipSum + jackpotAmount, true, baccaratView, timeInterval + (count - 1) * 50);

                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65615);
                }
                super.onAnimationStart(animation);
            }
        });
        this.amountAnimator.start();
    }

    /**
     * Returns a float between the two bounds whichever is larger: max + r * (min - max), with r in
     * [0, 1). The result can equal max but never min; (0.01, 0.005) yields 0.005 up to just under
     * 0.01.
     */
    public final float randomBetween(float min, float max) {

        return max + this.random.nextFloat() * (min - max);
    }

    /**
     * drawable must be a BitmapDrawable or the cast throws. The new sizes truncate, so a 45 px
     * side scaled by 0.75 becomes 33 px. Filtering is off.
     */
    public final Drawable scaleDrawable(Drawable drawable, float factor) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * factor),
                (int) (bitmap.getHeight() * factor), false);
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }

    /**
     * Starts 350 ms after the countdown ends. The amount, the three words, the light and the star
     * fade together over 250 ms. The root fades over 416 ms after a further 516 ms, so it vanishes
     * last, about 1282 ms after the call.
     */
    public final void fadeOutElements() {
//        AMOUNT
        ObjectAnimator
                alphaToZeroAmount = ObjectAnimator.ofFloat(
                amountText,
                View.ALPHA, 1f, 0f).setDuration(250);
        alphaToZeroAmount.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

//        Logos
        ObjectAnimator
                alphaZeroCrazy = ObjectAnimator.ofFloat(
                wordImage,
                View.ALPHA, 1f, 0f).setDuration(250);
        alphaZeroCrazy.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        ObjectAnimator
                alphaZeroMega = ObjectAnimator.ofFloat(
                megaWordImage,
                View.ALPHA, 1f, 0f).setDuration(250);
        alphaZeroMega.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        ObjectAnimator
                alphaZeroWin = ObjectAnimator.ofFloat(
                winWordImage,
                View.ALPHA, 1f, 0f).setDuration(250);
        alphaZeroWin.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

//        Misc
        ObjectAnimator
                alphaToZeroImages = ObjectAnimator.ofFloat(
                lightImage,
                View.ALPHA, 1f, 0f).setDuration(250);
        alphaToZeroImages.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        ObjectAnimator
                alphaToZeroStar = ObjectAnimator.ofFloat(
                blueStarImage,
                View.ALPHA, 1f, 0f).setDuration(250);
        alphaToZeroStar.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

//        HEADER
        ObjectAnimator
                alphaToZeroRoot = ObjectAnimator.ofFloat(
                rootLayout,
                View.ALPHA, 1f, 0f).setDuration(416);
        alphaToZeroRoot.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        alphaToZeroRoot.setStartDelay(516);

        AnimatorSet endingAnimatorSet = new AnimatorSet();
        endingAnimatorSet.playTogether(
                alphaToZeroAmount,
                alphaZeroCrazy, alphaZeroMega, alphaZeroWin,
                alphaToZeroImages, alphaToZeroStar,
                alphaToZeroRoot);
        // The sound hangs on the amount fade's start, so it plays after the 350 ms set delay, not
        // at call time.
        alphaToZeroAmount.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65617);
                }
                super.onAnimationStart(animation);
            }
        });
        endingAnimatorSet.setStartDelay(350);
        // Cleanup order: the endless light rotation is cancelled first so it doesn't outlive its
        // view, then the layout is detached. Cards are revealed only after the overlay is gone,
        // and only when a timeline was supplied.
        endingAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (lightRotationAnimator != null) lightRotationAnimator.cancel();
                container.removeView(rootLayout);
                rootLayout.removeView(inflatedView);
                if (showDownTimeLine != null)
                    showDownTimeLine.revealCards();
            }
        });
        endingAnimatorSet.start();
    }

    /**
     * Stops the looping set, then plays a one-shot copy of the same grow-and-spin that hides the
     * glow and rotating images when it ends. winTextView is shown again and the scroll texts are
     * hidden. showJackpotWinners must have run first, because winAnimatorSet is used without a
     * null check.
     */
    public void restoreIdleDisplay() {
        winAnimatorSet.cancel();
        AnimatorSet reverseWinAnimatorSet = createWinAnimatorSet(false);
        reverseWinAnimatorSet.start();
        winTextView.setVisibility(View.VISIBLE);
        firstScrollText.setVisibility(View.INVISIBLE);
        secondScrollText.setVisibility(View.INVISIBLE);
    }
}
