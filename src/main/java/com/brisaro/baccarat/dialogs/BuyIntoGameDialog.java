/*
 * Lets the player pick a buy-in amount between a minimum and a maximum and confirm it for a seat.
 * The amount exists in two forms: the slider wrapper holds an offset from the minimum in 0..range,
 * and currentAmount holds the absolute value, which refreshAmount rebuilds whenever the SeekBar
 * reports a change. The plus and minus taps, the hold-to-repeat runnables and SeekBar drags all
 * end in that SeekBar callback or in WrapperForSlider.updateAmount. show waits for the first
 * layout to run the slide-in and the looping pulse and arrow animations. The buy button plays a
 * short image transition, reports currentAmount and seatIndex to the listener, and slides the
 * dialog out before dismissing it.
 */
package com.brisaro.baccarat.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.graphics.BaccaratResources;
import com.brisaro.baccarat.interfaces.BuyIntoGameDialogListener;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.interpolation.Easing.EasingInterpolator;
import com.brisaro.common.util.FormatMoney;
import com.brisaro.common.views.MyTextView;

public class BuyIntoGameDialog extends Dialog {
    private final Context context;
    private FrameLayout parentFrame;
    private FrameLayout outerFrame;
    private Button closeButton;
    private BuyIntoGameDialogListener listener;
    private ImageView progressImage;
    private Button minusButton;
    private Button plusButton;
    private MyTextView balanceText;
    /**
     * These are absolute bounds and the current choice. The slider works in offsets from
     * minAmount, so currentAmount equals the slider amount plus minAmount, capped at maxAmount.
     */
    private long minAmount;
    private long maxAmount;
    private long currentAmount;
    /**
     * One percent of the range, and at least 1. It is set in setBuyInRange.
     */
    private long stepAmount;
    /**
     * Delay between auto-repeat steps while a button is held. It starts at 250 ms, shrinks by 10
     * per step down to a floor of 10, and is reset to 250 on release or cancel.
     */
    private int repeatDelay;
    private Handler handler;
    private WrapperForSlider slider;
    private int seatIndex;
    /**
     * Looping animators are started in show's layout callback and are null until then. They are
     * cancelled before the exit animation, on back press and on buy.
     */
    private AnimatorSet pulseAnimator;
    private AnimatorSet arrowAnimator;

    private ImageView buy1Image;
    private ImageView buy2Image;
    private ImageView buy3Image;
    private ImageView buy4Image;
    private ImageView buyArrowImage;



    /**
     * Hold-to-repeat step down. It is posted 500 ms after ACTION_DOWN on minus, and the argument
     * it passes is the new offset from minAmount. Example: min 100, current 350, step 5 gives
     * updateAmount(245), which is 345. It reposts itself until the minimum is reached or the
     * button is released.
     */
    private final Runnable decreaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentAmount > minAmount) {
                slider.updateAmount(currentAmount - stepAmount - minAmount);

                // speed up the frequency of the event for future
                repeatDelay = Math.max(repeatDelay - 10, 10);
                // Starting from a delay of 250, the repeats come 240, 230 and so on ms apart,
                // reaching the 10 ms floor after 24 steps.
                handler.postDelayed(this, repeatDelay);
            }
        }
    };
    /**
     * Mirror of decreaseRunnable for the plus button. It stops once currentAmount reaches
     * maxAmount, and refreshAmount caps any overshoot past the maximum.
     */
    private final Runnable increaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentAmount < maxAmount) {
                slider.updateAmount(+currentAmount + stepAmount - minAmount);

                // speed up the frequency of the event for future
                repeatDelay = Math.max(repeatDelay - 10, 10);
                handler.postDelayed(this, repeatDelay);
            }
        }
    };
    /**
     * Stops the arrow hint and shows buy4Image, which the transition then fades. The pulse is
     * cancelled just before the transition starts, so it no longer drives buy3Image's alpha during
     * it.
     */
    private final View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (arrowAnimator != null) {
                arrowAnimator.cancel();
            }
            buyArrowImage.setVisibility(View.GONE);
            buy4Image.setVisibility(View.VISIBLE);

                // The starting alphas of buy2Image and buy3Image are read here, before the pulse
                // is cancelled.
                AnimatorSet anim = createTransitionAnimator(buy1Image, buy2Image, buy3Image, buy4Image);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateOutAndDismiss();
                        confirmBuyIn();
                        clearListener();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                        if (QuickSettingsPrefs.isSoundEnabled()) {
                            BaccaratResources.getBaccaratSoundManager().playSound(65599);
                        }

                        super.onAnimationStart(animation);

                    }
                });
            pulseAnimator.cancel();
                anim.start();

        }
    };

    /**
     * Builds a sequence over four stacked images. It first snaps v1 to transparent and v4 to
     * opaque at once. Then v4 fades out over 188 ms, v1 turns opaque, v2 and v3 each fade to 0
     * over 100 ms, and finally v1 to v3 snap back to opaque, about 388 ms in total.
     */
    private AnimatorSet createTransitionAnimator(final ImageView v1, final ImageView v2,
                                                 final ImageView v3, final ImageView v4) {
        AnimatorSet animatorSet = new AnimatorSet();


        // These zero-duration animators are applied immediately and are not part of the returned
        // set.
        ObjectAnimator.ofFloat(v1, "alpha", 0f).setDuration(0).start();
        ObjectAnimator.ofFloat(v4, "alpha", 1f).setDuration(0).start();


        ObjectAnimator anim4out = ObjectAnimator.ofFloat(v4, "alpha", 1.0f, 0.0f).setDuration(188);
        anim4out.setInterpolator(new EasingInterpolator(Ease.QUAD_IN));

        ObjectAnimator anim1in = ObjectAnimator.ofFloat(v1, "alpha", 1f).setDuration(0);

        ObjectAnimator anim2out = ObjectAnimator.ofFloat(v2, "alpha", v2.getAlpha(), 0f).setDuration(100);
        anim2out.setInterpolator(new EasingInterpolator(Ease.QUAD_OUT));

        ObjectAnimator anim3out =  ObjectAnimator.ofFloat(v3, "alpha", v3.getAlpha(), 0f).setDuration(100);
        anim3out.setInterpolator(new EasingInterpolator(Ease.QUAD_OUT));


        ObjectAnimator anim1inAgain = ObjectAnimator.ofFloat(v1, "alpha", 1f).setDuration(0);
        ObjectAnimator anim2inAgain  = ObjectAnimator.ofFloat(v2, "alpha", 1f).setDuration(0);
        ObjectAnimator anim3inAgain  = ObjectAnimator.ofFloat(v3, "alpha", 1f).setDuration(0);


        animatorSet.playSequentially(anim4out, anim1in, anim2out, anim3out,anim1inAgain, anim2inAgain, anim3inAgain);

        return animatorSet;
    }


    /**
     * Reports the absolute currentAmount, not the slider offset. It does nothing when no listener
     * is set or the listener has been cleared.
     */
    private void confirmBuyIn() {
        if (listener != null) {
            listener.onBuyIntoGame(currentAmount, seatIndex);
        }
    }

    /**
     * Slides parentFrame up by 1.3 times its height while outerFrame fades out, both over 500 ms.
     * Example: a 400 px frame ends at translationY -520, fully above its starting place.
     */
    private AnimatorSet createExitAnimator() {
        int exitTranslation = (int) ((float) parentFrame.getHeight() * 1.3f);

        final ObjectAnimator parentFrameAnim = ObjectAnimator.ofFloat(parentFrame, "translationY", 0, -exitTranslation);
        parentFrameAnim.setDuration(500);
        parentFrameAnim.setInterpolator(new EasingInterpolator(Ease.BACK_IN));

        final ObjectAnimator alphaFrameAnim = ObjectAnimator.ofFloat(outerFrame,
                "alpha", 1f, 0f);

        alphaFrameAnim.setDuration(500);
        alphaFrameAnim.setInterpolator(new EasingInterpolator(Ease.QUAD_IN));

        AnimatorSet exitAnimator = new AnimatorSet();
        exitAnimator.playTogether(parentFrameAnim, alphaFrameAnim);

        return exitAnimator;
    }

    /**
     * Shared by the buy and close paths. The infinite animators are cancelled first because
     * pulseAnimator also drives outerFrame's alpha, which the exit fades. dismiss runs only when
     * the exit ends, so the dialog stays on screen for the 500 ms slide.
     */
    private void animateOutAndDismiss() {
        if (arrowAnimator != null)
        {arrowAnimator.cancel();}
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        AnimatorSet aSet = createExitAnimator();
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
        aSet.start();
    }

    public BuyIntoGameDialog(Context context) {
        super(context, R.style.CustomProgressDialogTheme);
        this.context = context;
    }

    public void setListener(BuyIntoGameDialogListener listener) {
        this.listener = listener;
    }

    public void clearListener() { listener = null;}


    /**
     * The arguments come in the order max, then min. This may be called before onCreate:
     * syncSlider then does nothing because slider is null, and onCreate syncs again. Equal bounds
     * give a range of 0 and a step of 1.
     */
    public void setBuyInRange(long maxAmount, long minAmount, int seatIndex) {
        if (maxAmount < minAmount) { // an exact equality is OK here
            throw new IllegalArgumentException();
        }

        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.seatIndex = seatIndex;

        long distance = (maxAmount - minAmount);
        // Example: min 1000 and max 51000 give a distance of 50000 and a step of 500. A distance
        // of 40 gives 0.4, which rounds to 0, so the step becomes 1.
        stepAmount = Math.round(0.01f * distance);
        if (stepAmount == 0) {
            stepAmount = 1;
        }

        syncSlider();
    }
    /**
     * Needs parentFrame's measured height, so it is built only from the layout callback in show.
     * It snaps outerFrame to transparent and parentFrame to 1.3 heights above its place so nothing
     * shows at the final spot. It then returns a 500 ms set that drops the frame back to 0 with an
     * overshooting ease and fades outerFrame in.
     */
    private AnimatorSet createEntranceAnimator() {
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(outerFrame, "alpha", 0f);
        alphaIn.setDuration(0).start();

        final int exitTranslation = (int) ((float) parentFrame.getHeight() * 1.3f);

        ObjectAnimator withoutAnim = ObjectAnimator.ofFloat(parentFrame, "translationY", -exitTranslation);
        withoutAnim.setDuration(0).start();

        final ObjectAnimator parentFrameAnim = ObjectAnimator.ofFloat(parentFrame, "translationY", -exitTranslation, 0);
        parentFrameAnim.setDuration(500);
        parentFrameAnim.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));

        final ObjectAnimator alphaFrameAnim = ObjectAnimator.ofFloat(outerFrame,
                "alpha", 0f, 1f);


        alphaFrameAnim.setDuration(500);
        alphaFrameAnim.setInterpolator(new EasingInterpolator(Ease.SINE_OUT));

        AnimatorSet enterAnimator = new AnimatorSet();
        enterAnimator.playTogether(parentFrameAnim, alphaFrameAnim);

        return enterAnimator;

    }

    /**
     * Pushes the range into the slider and starts at the maximum, where the offset equals the
     * range. refreshAmount is called directly because updateAmount reaches it only through the
     * SeekBar callback, which fires only if the progress changes. With min equal to max the ratio
     * below is 0/0, which is NaN, and the int cast in updateProgressLevel turns that into level 0.
     */
    private void syncSlider() {
        if (slider != null) {
            long range = maxAmount - minAmount;
            slider.setRange(range);
            slider.updateAmount(slider.getRange());
            refreshAmount();

            updateProgressLevel((float) slider.getAmount() / slider.getRange());

        }
    }

    /**
     * Maps a 0..1 ratio onto the drawable's 0..10000 level scale. Example: 0.25 becomes 2500.
     */
    private void updateProgressLevel(float currentRatio) {
        progressImage.getDrawable().setLevel((int) (currentRatio * 10000.0f));
    }

    /**
     * Rebuilds the absolute amount from the slider offset and caps it at maxAmount. Example: min
     * 100, max 600 and offset 250 give 350, and with a range of 500 the level becomes 5000. The
     * zero-range check skips the ratio when min equals max.
     */
    private void refreshAmount() {
        currentAmount = Math.min(slider.getAmount() + minAmount, maxAmount);
        final String formattedMoney = FormatMoney.format(currentAmount);

        balanceText.setText(formattedMoney);

        if (slider.getRange() != 0) {
            final float currentRatio = (float) slider.getAmount() / slider.getRange();
            updateProgressLevel(currentRatio);
        }
    }

    /**
     * Stops the looping animators after the default back handling. This path skips the exit
     * animation and never calls the listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        if (arrowAnimator != null)
        {arrowAnimator.cancel();}
    }

    /**
     * Binds the views, wires up the controls and applies any range set earlier. The Handler is
     * created here, so the repeat runnables run on the thread that called onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_into_game_dialog_layout);

        handler = new Handler();
        repeatDelay = 250;


        progressImage = (ImageView) findViewById(R.id.buy_in_progress);
        outerFrame = (FrameLayout) findViewById(R.id.parentFrameLayoutOUT);
        parentFrame = (FrameLayout) findViewById(R.id.parentFrameLayout);
        balanceText = (MyTextView) findViewById(R.id.buyInText);
        balanceText.setTypeface(CommonApplication.getInstance().getTypeface());

        minusButton = (Button) findViewById(R.id.minusButton);
        plusButton = (Button) findViewById(R.id.plusButton);
        closeButton = (Button) findViewById(R.id.closeButton);
        FrameLayout buyIntoGameButton = (FrameLayout) findViewById(R.id.buyIntoGameButton);
        buy1Image = (ImageView)findViewById(R.id.buy1);
        buy2Image = (ImageView)findViewById(R.id.buy2);
        buy3Image = (ImageView)findViewById(R.id.buy3);
        buy4Image = (ImageView)findViewById(R.id.buy4);
        // Stays hidden until the buy button is clicked, which shows it for the transition.
        buy4Image.setVisibility(View.GONE);
        buyArrowImage = (ImageView)findViewById(R.id.buy_in_arrow);

        buyIntoGameButton.setOnClickListener(buyClickListener);

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        slider = new WrapperForSlider(seekBar);
        slider.setChangeListener(new WrapperForSliderChangeListener() {
            @Override
            public void onAmountChanged() {

                refreshAmount();
            }
        });

        // Returns true for every event, so this listener consumes the whole gesture and does the
        // stepping itself. A press schedules auto-repeat after 500 ms, and a release or cancel
        // removes it and resets the delay.
        minusButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // action down

                    minusButton.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.baccarat_buyin_minus_pressed));

                    handler.postDelayed(decreaseRunnable, 500);
                    if (QuickSettingsPrefs.isSoundEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65597);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // action up

                    minusButton.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.baccarat_buyin_minus));

                    handler.removeCallbacks(decreaseRunnable);
                    repeatDelay = 250;

                    // A release applies one more step while above the minimum, so a tap shorter
                    // than 500 ms moves exactly one step. ACTION_CANCEL applies no step.
                    if (event.getAction() == MotionEvent.ACTION_UP && currentAmount > minAmount) {
                        slider.updateAmount(currentAmount - stepAmount - minAmount);
                    }
                }
                return true;
            }
        });

        plusButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // action down

                    plusButton.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.baccarat_buyin_plus_pressed));

                    handler.postDelayed(increaseRunnable, 500);
                    if (QuickSettingsPrefs.isSoundEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65597);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // action up

                    plusButton.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.baccarat_buyin_plus));

                    handler.removeCallbacks(increaseRunnable);
                    repeatDelay = 250;

                    // Same rule as minus: a release adds one step while below the maximum, so a
                    // short tap moves exactly one step.
                    if (event.getAction() == MotionEvent.ACTION_UP && currentAmount < maxAmount) {
                        slider.updateAmount(currentAmount + stepAmount - minAmount);
                    }
                }
                return true;
            }
        });

        // Dismisses with the exit animation without reporting any amount.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (QuickSettingsPrefs.isSoundEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65603);
                }
                // dismiss the dialog
                animateOutAndDismiss();
            }
        });

        syncSlider();
    }

    /**
     * The entrance needs measured sizes, so it is started from the first global layout after show.
     * The listener removes itself at the end, so the entrance and loops start once per show call.
     */
    @Override
    public void show() {
        super.show();



        parentFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        createEntranceAnimator().start();
                        if (QuickSettingsPrefs.isSoundEnabled()) {
                            BaccaratResources.getBaccaratSoundManager().playSound(65544);
                        }

                        pulseAnimator = new AnimatorSet();

                        // Pulse: outerFrame's alpha dips to 0.6 and back every 1200 ms, and
                        // buy3Image's every 1000 ms. Both repeat until cancelled.
                        final ObjectAnimator anim = ObjectAnimator.ofFloat(outerFrame, "alpha", 1.0f, 0.6f, 1.0f);
                        anim.setDuration(1200);
                        anim.setRepeatCount(ObjectAnimator.INFINITE);
                        anim.setInterpolator(new EasingInterpolator(Ease.SINE_OUT));

                        final ObjectAnimator isolatedImageAlphaNew  = ObjectAnimator.ofFloat(buy3Image, "alpha", 1.0f, 0.6f, 1.0f);
                        isolatedImageAlphaNew.setDuration(1000);
                        isolatedImageAlphaNew.setRepeatCount(ObjectAnimator.INFINITE);
                        isolatedImageAlphaNew.setInterpolator(new EasingInterpolator(Ease.SINE_OUT));

                        pulseAnimator.playTogether(anim, isolatedImageAlphaNew);
                        pulseAnimator.start();

                        buyArrowImage.setVisibility(View.VISIBLE);


                        // The arrow hint slides right by the buy_in_arrow_w dimension while fading
                        // from 0.45 to 1, and restarts from the left every 1166 ms.
                        ObjectAnimator arrowX = ObjectAnimator.ofFloat(buyArrowImage, "translationX", 0, getContext().getResources().getDimensionPixelSize(R.dimen.buy_in_arrow_w)).setDuration(1166);

                        arrowX.setInterpolator(new EasingInterpolator(Ease.SINE_OUT));
                        arrowX.setRepeatCount(ObjectAnimator.INFINITE);
                        arrowX.setRepeatMode(ObjectAnimator.RESTART);


                        ObjectAnimator arrowAlpha = ObjectAnimator.ofFloat(buyArrowImage, "alpha", 0.45f, 1.0f).setDuration(1166);
                        arrowAlpha.setInterpolator(new EasingInterpolator(Ease.SINE_OUT));
                        arrowAlpha.setRepeatCount(ObjectAnimator.INFINITE);
                        arrowAlpha.setRepeatMode(ObjectAnimator.RESTART);

                        arrowAnimator = new AnimatorSet();
                        arrowAnimator.playTogether(arrowAlpha, arrowX);
                        arrowAnimator.start();



                        parentFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * Single callback that the wrapper fires after it has recomputed its amount from the SeekBar.
     */
    private interface WrapperForSliderChangeListener {
        void onAmountChanged();
    }

    /**
     * Maps a long offset in 0..range onto a SeekBar whose max is Integer.MAX_VALUE, converting by
     * ratio in both directions. Its amount is the offset from minAmount, not an absolute value.
     */
    private class WrapperForSlider {

        private final SeekBar seekBar;
        private long amount;
        private long range;

        public WrapperForSlider(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        public long getRange() {
            return range;
        }

        public long getAmount() {
            return amount;
        }

        /**
         * Only stores the range. The SeekBar scale stays fixed at Integer.MAX_VALUE whatever range
         * is given.
         */
        public void setRange(long amount) {
            seekBar.setMax(Integer.MAX_VALUE);
            range = amount;
        }

        public void setChangeListener(final WrapperForSliderChangeListener listener) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Called for user drags and for setProgress alike. The amount is rebuilt from
                    // the progress ratio and rounded, so it comes back as the value last set.
                    amount = Math.round(range * ((double) seekBar.getProgress() / seekBar.getMax()));
                    listener.onAmountChanged();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // do nothing
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // do nothing
                }
            });
        }

        /**
         * Stores the offset and updates the progress image at once. It then moves the SeekBar only
         * if the rounded position differs, and a change fires onProgressChanged, which rebuilds
         * amount and calls refreshAmount. Example: range 500 and amount 250 give progress
         * round(2147483647 × 0.5) = 1073741824, which maps back to 250.
         */
        public void updateAmount(long amount) {
            this.amount = amount;

            // Reads the wrapper through the outer slider field, which is this same object once
            // onCreate has assigned it.
            float progressRatioWithinTotalDistance = (float) slider.getAmount()/slider.getRange();

            updateProgressLevel(progressRatioWithinTotalDistance);

            long seekBarProgress = Math.round(seekBar.getMax() * ((double) amount / range));
            if (seekBar.getProgress() != seekBarProgress) {
                seekBar.setProgress((int) seekBarProgress);
            }
        }
    }

}
