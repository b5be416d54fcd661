/*
 * A dialog for choosing an amount between a minimum and a maximum, with a seek bar and minus/plus
 * buttons that repeat while held, which then plays a chip animation and reports the chosen amount
 * with a slot number. setRange stores the bounds and derives a step of about 1% of the range.
 * BuyInSeekController holds the position as an offset from minAmount, mapped onto the SeekBar's
 * int progress, and every change flows back through refreshAmount into currentAmount, the text and
 * the progress image. show() waits for layout before running the entry slide and the looping pulse
 * and arrow animations, which later dismiss paths cancel. A range set before onCreate is applied
 * there, because syncSeekBar does nothing until the controller exists.
 */
package unnamed;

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
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.views.MyTextView;

public class BuyInDialog extends Dialog {
    /**
     * Absolute amount shown to the user, always the controller's offset plus minAmount, capped at
     * maxAmount by refreshAmount.
     */
    public long currentAmount;
    public long minAmount;
    public long maxAmount;
    /**
     * Starting repeat interval in milliseconds for a held button; holdDelay is reset to it on
     * every release.
     */
    public final int initialDelay = 250;
    public AnimatorSet arrowAnimator;
    public FrameLayout panelFrame;
    public FrameLayout outerFrame;
    public MyTextView amountText;
    public long step;
    public Button minusButton;
    public Button plusButton;
    public BuyInSeekController seekController;
    public Handler handler;
    /**
     * Current repeat interval, shortened by 10 ms on each repeat down to a floor of 10 ms.
     */
    public int holdDelay;
    public ImageView progressImage;
    public TickListener callback;
    public ImageView chipImage1;
    public ImageView chipImage2;
    public ImageView chipImage3;
    public ImageView chipImage4;
    public ImageView arrowImage;
    public AnimatorSet pulseAnimator;
    /**
     * Opaque value stored by setRange and handed back unchanged to the callback.
     */
    public int slot;
    public final Context context;
    /**
     * Runs while minus is held: converts currentAmount minus one step back to an offset, pushes it
     * to the controller, and reposts itself faster each time. After the first run at 500 ms the
     * gaps are 240, 230, … ms, then 10 ms onward; it stops reposting once currentAmount reaches
     * minAmount.
     */
    public final Runnable decreaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentAmount > minAmount) {
                seekController.updateValue(currentAmount - step - minAmount);
                holdDelay = Math.max(holdDelay - 10, 10);
                handler.postDelayed(this, holdDelay);
            }
        }
    };
    /**
     * Mirror of decreaseRunnable for the plus button, stopping once currentAmount reaches
     * maxAmount.
     */
    public final Runnable increaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentAmount < maxAmount) {
                seekController.updateValue(currentAmount + step - minAmount);
                holdDelay = Math.max(holdDelay - 10, 10);
                handler.postDelayed(this, holdDelay);
            }
        }
    };
    /**
     * Buy-in tap: stops the arrow loop and shows the fourth chip for the chip sequence. Only when
     * that sequence ends does it start the dismiss animation, report the amount and clear the
     * callback, in that order, so the callback fires before it is cleared.
     */
    public final View.OnClickListener buyInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (arrowAnimator != null) {
                arrowAnimator.cancel();
            }
            arrowImage.setVisibility(View.GONE);
            chipImage4.setVisibility(View.VISIBLE);

            AnimatorSet chipAnimator = buildChipSequence(chipImage1, chipImage2, chipImage3, chipImage4);
            chipAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateDismiss();
                    notifyListener();
                    resetCallback();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (QuickSettingsPrefs.isSoundsEnabled() && BaccaratResources.getBaccaratSoundManager() != null) {
                        BaccaratResources.getBaccaratSoundManager().
                                playSound(65599);
                    }
                    super.onAnimationStart(animation);
                }
            });
            // The pulse loop is stopped before the sequence starts so it stops changing the chips'
            // alpha.
            pulseAnimator.cancel();
            chipAnimator.start();
        }
    };

    public BuyInDialog(Context context) {
        super(context, R.style.CustomProgressDialogTheme);
        this.context = context;
    }

    /**
     * The press only schedules repeating after 500 ms; one step is applied on release, so a tap
     * moves exactly one step; a cancel stops the press without a step. Returning true keeps the UP
     * event coming to this listener.
     */
    private boolean onMinusTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.minusButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.minus_pressed));
            this.handler.postDelayed(this.decreaseRunnable, 500L);
            if (QuickSettingsPrefs.isSoundsEnabled() && BaccaratResources.getBaccaratSoundManager() != null) {
                BaccaratResources.getBaccaratSoundManager().
                        playSound(65597);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.minusButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.minus_normal));
            this.handler.removeCallbacks(this.decreaseRunnable);
            this.holdDelay = this.initialDelay;
            if (event.getAction() == MotionEvent.ACTION_UP && this.currentAmount > this.minAmount) {
                this.seekController.updateValue(this.currentAmount - this.step - this.minAmount);
            }
        }

        return true;
    }

    /**
     * Same press/release scheme as onMinusTouch, moving up one step and repeating with
     * increaseRunnable.
     */
    private boolean onPlusTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.plusButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.plus_pressed));
            this.handler.postDelayed(this.increaseRunnable, 500L);
            if (QuickSettingsPrefs.isSoundsEnabled() && BaccaratResources.getBaccaratSoundManager() != null) {
                BaccaratResources.getBaccaratSoundManager().
                        playSound(65597);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.plusButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.plus_normal));
            this.handler.removeCallbacks(this.increaseRunnable);
            // Resetting here makes every new hold start again from the 500 ms wait and the 250 ms
            // interval.
            this.holdDelay = this.initialDelay;
            if (event.getAction() == MotionEvent.ACTION_UP && this.currentAmount < this.maxAmount) {
                this.seekController.updateValue(this.currentAmount + this.step - this.minAmount);
            }
        }

        return true;
    }

    public void setCallback(TickListener callback) {
        this.callback = callback;
    }

    /**
     * Builds, but does not start, a chain of about 388 ms: the fourth chip fades over 188 ms, the
     * first chip appears, the second and third fade over 100 ms each, then the first three snap
     * back to full alpha. The two zero-length animators at the top run at once, so the first chip
     * is hidden and the fourth fully visible before the chain begins.
     */
    public final AnimatorSet buildChipSequence(ImageView first, ImageView second, ImageView third, ImageView fourth) {
        AnimatorSet sequence = new AnimatorSet();
        ObjectAnimator.ofFloat(first, "alpha", new float[]{0.0F}).setDuration(0L).start();
        ObjectAnimator.ofFloat(fourth, "alpha", new float[]{1.0F}).setDuration(0L).start();
        ObjectAnimator fourthFade = ObjectAnimator.ofFloat(fourth, "alpha", new float[]{1.0F, 0.0F}).setDuration(188L);
        fourthFade.setInterpolator(new EaseInterpolator(Ease.QUAD_IN));
        ObjectAnimator firstShow = ObjectAnimator.
                ofFloat(first, "alpha", new float[]{1.0F})
                .setDuration(0L);
        // The start alpha is read when the chain is built, not when it starts.
        ObjectAnimator secondFade = ObjectAnimator.
                ofFloat(second, "alpha", new float[]{second.getAlpha(), 0.0F})
                .setDuration(100L);
        secondFade.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));
        ObjectAnimator thirdFade = ObjectAnimator.
                ofFloat(third, "alpha", new float[]{third.getAlpha(), 0.0F})
                .setDuration(100L);
        thirdFade.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));
        ObjectAnimator firstRestore = ObjectAnimator.
                ofFloat(first, "alpha", new float[]{1.0F})
                .setDuration(0L);
        ObjectAnimator secondRestore = ObjectAnimator.
                ofFloat(second, "alpha", new float[]{1.0F})
                .setDuration(0L);
        ObjectAnimator thirdRestore = ObjectAnimator.
                ofFloat(third, "alpha", new float[]{1.0F})
                .setDuration(0L);
        sequence.playSequentially(new Animator[]{fourthFade, firstShow, secondFade, thirdFade, firstRestore, secondRestore, thirdRestore});
        return sequence;
    }

    /**
     * Reports the absolute amount, not the seek offset, together with the slot given to setRange.
     */
    public final void notifyListener() {
        if (this.callback != null) {
            this.callback.onTick(this.currentAmount, this.slot);
        }

    }

    /**
     * Slides the panel up by 1.3 times its height while fading the outer frame, both over 500 ms;
     * for a 400 px panel the target is -520 px.
     */
    public final AnimatorSet createDismissAnimation() {
        int offset = (int) ((float) this.panelFrame.getHeight() * 1.3F);
        ObjectAnimator slideOut = ObjectAnimator.
                ofFloat(this.panelFrame, "translationY", new float[]{0.0F, (float) (-offset)});
        slideOut.setDuration(500L);
        slideOut.setInterpolator(new EaseInterpolator(Ease.BACK_IN));
        ObjectAnimator fadeOut = ObjectAnimator.
                ofFloat(this.outerFrame, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(500L);
        fadeOut.setInterpolator(new EaseInterpolator(Ease.QUAD_IN));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{slideOut, fadeOut});
        return set;
    }

    /**
     * Cancels both looping animations first, then dismisses the dialog only when the 500 ms
     * slide-out ends.
     */
    public final void animateDismiss() {
        if (this.arrowAnimator != null) {
            this.arrowAnimator.cancel();
        }

        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }

        AnimatorSet dismissAnimator = this.createDismissAnimation();
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BuyInDialog.this.dismiss();
            }
        });
        dismissAnimator.start();
    }

    /**
     * Clearing the callback after a buy-in means a later notifyListener reports nothing.
     */
    public void resetCallback() {
        this.callback = null;
    }

    /**
     * Arguments come max first, then min, and max below min throws. For max 10000 and min 500 the
     * step is 95. Any range under 100 gives 0, which becomes 1 so the buttons still move.
     */
    public void setRange(long max, long min, int slot) {
        if (max < min) {
            throw new IllegalArgumentException();
        } else {
            this.minAmount = min;
            this.maxAmount = max;
            this.slot = slot;
            this.step = Math.round((long) ((max - min) * 0.01F));
            if (this.step == 0) {
                this.step = 1L;
            }

            // Re-applies the new bounds to the seek bar, which also moves the selection to the
            // maximum.
            this.syncSeekBar();
        }
    }

    /**
     * Side effect on call: the outer frame is hidden and the panel is moved 1.3 heights above its
     * place at once; the returned set then slides it down to 0 and fades it in over 500 ms. It
     * needs the panel to be measured, since a height of 0 gives no slide.
     */
    public final AnimatorSet createEntryAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.outerFrame, "alpha", new float[]{0.0F});
        animator.setDuration(0L);
        animator.start();
        int offset = (int) ((float) this.panelFrame.getHeight() * 1.3F);
        animator = ObjectAnimator.ofFloat(this.panelFrame, "translationY", new float[]{(float) (-offset)});
        animator.setDuration(0L);
        animator.start();
        animator = ObjectAnimator.
                ofFloat(this.panelFrame, "translationY", new float[]{(float) (-offset), 0.0F});
        animator.setDuration(500L);
        animator.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
        ObjectAnimator fadeIn = ObjectAnimator.
                ofFloat(this.outerFrame, "alpha", new float[]{0.0F, 1.0F});
        fadeIn.setDuration(500L);
        fadeIn.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{animator, fadeIn});
        return set;
    }

    /**
     * Sets the controller's range to max minus min and moves it to the top, so the dialog opens
     * with maxAmount selected, then refreshes the text and the progress image.
     */
    public final void syncSeekBar() {
        if (this.seekController != null) {
            this.seekController.setMaxValue(this.maxAmount - this.minAmount);
            this.seekController.updateValue(this.seekController.getMaxValue());
            this.refreshAmount();
            this.setProgressLevel((float) this.seekController.getValue() / (float) this.seekController.getMaxValue());
        }

    }

    /**
     * Drawable levels run from 0 to 10000, so a fraction of 0.5 gives level 5000.
     */
    public final void setProgressLevel(float fraction) {
        this.progressImage.getDrawable().setLevel((int) (fraction * 10000.0F));
    }

    /**
     * Called for every seek change. With min 500 and offset 4750 the amount is 5250. The zero
     * check skips the progress image when min equals max, avoiding a division by zero.
     */
    public final void refreshAmount() {
        this.currentAmount = Math.min(this.seekController.getValue() + this.minAmount, this.maxAmount);
        this.amountText.setText(NumberFormatter.formatShort(this.currentAmount));
        if (this.seekController.getMaxValue() != 0L) {
            this.setProgressLevel((float) this.seekController.getValue() / (float) this.seekController.getMaxValue());
        }

    }

    @Override
    public void onBackPressed() {
        // The base call closes the dialog immediately, without the slide-out and without notifying
        // the callback; the loops are then cancelled because they repeat without end.
        super.onBackPressed();
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }

        if (this.arrowAnimator != null) {
            this.arrowAnimator.cancel();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.buy_into_game_dialog_layout);
        // A Handler made with no arguments posts to the looper of the thread running onCreate,
        // where the repeat runnables then run.
        this.handler = new Handler();
        this.holdDelay = this.initialDelay;
        this.progressImage = (ImageView) this.findViewById(R.id.buy_in_progress);
        this.outerFrame = (FrameLayout) this.findViewById(R.id.parentFrameLayoutOUT);
        this.panelFrame = (FrameLayout) this.findViewById(R.id.parentFrameLayout);
        this.amountText = (MyTextView) this.findViewById(R.id.buyInText);
        this.amountText.setTypeface(CommonApplication.getInstance().getTypeface());
        this.minusButton = (Button) this.findViewById(R.id.minusButton);
        this.plusButton = (Button) this.findViewById(R.id.plusButton);
        Button closeButton = (Button) this.findViewById(R.id.closeButton);
        FrameLayout buyInButton = (FrameLayout) this.findViewById(R.id.buyIntoGameButton);
        this.chipImage1 = (ImageView) this.findViewById(R.id.buy1);
        this.chipImage2 = (ImageView) this.findViewById(R.id.buy2);
        this.chipImage3 = (ImageView) this.findViewById(R.id.buy3);
        this.chipImage4 = (ImageView) this.findViewById(R.id.buy4);
        // The fourth chip stays hidden until the buy-in tap reveals it for the chip sequence.
        this.chipImage4.setVisibility(View.GONE);
        this.arrowImage = (ImageView) this.findViewById(R.id.buy_in_arrow);
        buyInButton.setOnClickListener(this.buyInClickListener);
        SeekBar seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        this.seekController = new BuyInSeekController(seekBar);
        // Every seek bar change, whether by the user or by updateValue, recomputes currentAmount
        // through this listener.
        this.seekController.setChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged() {
                BuyInDialog.this.refreshAmount();
            }
        });
        this.minusButton.setOnTouchListener((view, event) ->
                BuyInDialog.this.onMinusTouch(view, event));
        this.plusButton.setOnTouchListener((view, event) ->
                BuyInDialog.this.onPlusTouch(view, event));
        // Closing plays a sound and animates out, but never calls notifyListener, so the callback
        // stays set.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QuickSettingsPrefs.isSoundsEnabled() && BaccaratResources.getBaccaratSoundManager() != null) {
                    BaccaratResources.getBaccaratSoundManager().
                            playSound(65603);
                }

                BuyInDialog.this.animateDismiss();
            }
        });
        // Applies any range set by setRange before the dialog was created, when syncSeekBar had no
        // controller yet.
        this.syncSeekBar();
    }

    @Override
    public void show() {
        super.show();
        // Animations are started from a global layout pass so the panel height used for the
        // offsets is already measured. The listener removes itself at the end so they start only
        // once.
        this.panelFrame.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        BuyInDialog.this.createEntryAnimation().start();

                        if (QuickSettingsPrefs.isSoundsEnabled() && BaccaratResources.getBaccaratSoundManager() != null) {
                            BaccaratResources.getBaccaratSoundManager().
                                    playSound(65544);
                        }

                        //region pulse animator
                        BuyInDialog.this.pulseAnimator = new AnimatorSet();
                        // Two chips pulse between full and 0.6 alpha with no end; their 1200 and
                        // 1000 ms periods differ, so they drift out of step.
                        ObjectAnimator secondPulse = ObjectAnimator.ofFloat(BuyInDialog.this.chipImage2,
                                "alpha", new float[]{1.0F, 0.6F, 1.0F});
                        secondPulse.setDuration(1200L);
                        secondPulse.setRepeatCount(-1);
                        secondPulse.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                        ObjectAnimator thirdPulse = ObjectAnimator.ofFloat(BuyInDialog.this.chipImage3,
                                "alpha", new float[]{1.0F, 0.6F, 1.0F});
                        thirdPulse.setDuration(1000L);
                        thirdPulse.setRepeatCount(-1);
                        thirdPulse.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                        BuyInDialog.this.pulseAnimator.playTogether(new Animator[]{secondPulse, thirdPulse});
                        BuyInDialog.this.pulseAnimator.start();
                        //endregion

                        //region arrow animator
                        BuyInDialog.this.arrowImage.setVisibility(View.VISIBLE);
                        ObjectAnimator arrowMove = ObjectAnimator.ofFloat(BuyInDialog.this.arrowImage,
                                "translationX", new float[]{0.0F,
                                        (float) (BuyInDialog.this.getContext().getResources().getDimensionPixelSize(R.dimen.buy_in_arrow_w))});
                        arrowMove.setDuration(1166L);
                        arrowMove.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                        // Repeat mode 1 is ValueAnimator.RESTART, so each cycle jumps back to the
                        // start instead of reversing.
                        arrowMove.setRepeatCount(-1);
                        arrowMove.setRepeatMode(1);
                        ObjectAnimator arrowFade = ObjectAnimator.ofFloat(BuyInDialog.this.arrowImage,
                                "alpha", new float[]{0.45F, 1.0F}
                        ).setDuration(1166L);
                        arrowFade.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                        arrowFade.setRepeatCount(-1);
                        arrowFade.setRepeatMode(1);
                        BuyInDialog.this.arrowAnimator = new AnimatorSet();
                        BuyInDialog.this.arrowAnimator.playTogether(new Animator[]{arrowFade, arrowMove});
                        BuyInDialog.this.arrowAnimator.start();
                        //endregion

                        BuyInDialog.this.panelFrame.getViewTreeObserver().
                                removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * Holds the selection as a long offset from 0 to maxValue and maps it onto a SeekBar whose int
     * maximum is fixed at Integer.MAX_VALUE. This keeps fine resolution for ranges too large for
     * int progress.
     */
    public class BuyInSeekController {
        public final SeekBar seekBar;
        public long maxValue;
        public long value;

        public BuyInSeekController(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        public long getMaxValue() {
            return this.maxValue;
        }

        public long getValue() {
            return this.value;
        }

        /**
         * Only the logical maximum changes; the SeekBar's own maximum stays Integer.MAX_VALUE, and
         * the current value is left as it is until updateValue or a progress change.
         */
        public void setMaxValue(long maxValue) {
            this.seekBar.setMax(Integer.MAX_VALUE);
            this.maxValue = maxValue;
        }

        public void setChangeListener(final BuyInDialog.ValueChangeListener listener) {
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Scales progress back to the logical range: with maxValue 9500 and progress
                    // at half of Integer.MAX_VALUE this rounds to 4750. The listener ignores
                    // fromUser, so programmatic moves are handled too.
                    BuyInSeekController.this.value = Math.round(BuyInSeekController.this.maxValue *
                            ((double) bar.getProgress() / bar.getMax()));
                    listener.onValueChanged();
                }
            });
        }

        /**
         * Caps the value at maxValue, updates the progress image, then maps the value onto SeekBar
         * progress. Progress is set only when it differs; a change fires onProgressChanged, which
         * re-derives value from the rounded progress and refreshes the amount.
         */
        public void updateValue(long newValue) {
            this.value = Math.min(newValue, this.maxValue);
            BuyInDialog.this.setProgressLevel((float) BuyInDialog.this.
                    seekController.getValue() / (float) BuyInDialog.this.seekController.getMaxValue());
            long progress = Math.round(this.seekBar.getMax() * ((double) this.value / (double) this.maxValue));
            if (this.seekBar.getProgress() != progress) {
                this.seekBar.setProgress((int) progress);
            }

        }
    }

    /**
     * Tells the dialog that the controller's value has changed so it can recompute the displayed
     * amount.
     */
    public interface ValueChangeListener {
        void onValueChanged();
    }
}
