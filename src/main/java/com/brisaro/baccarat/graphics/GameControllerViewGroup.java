/*
 * Centres a controller, its background and a ring on one horizontal line set at a fixed fraction
 * of this group's height, and that line sits lower for ordinary bet types than for pair types. The
 * host sets the radius and the type before layout runs, and setViewGroupRadius derives the ring
 * size from the radius. The group also builds its own slide-in animator, whose start delay depends
 * on the type. It hands the rotate animator and the enable state on to its first GameController
 * child, and it places floating win-amount text above the controller.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;
import unnamed.NumberFormatter;

public class GameControllerViewGroup extends ViewGroup {

    /**
     * Must be set before layout, addTextMoneyView or getControllerTranslateXanimator runs, because
     * those read isPair or switch on the type, and a null type throws.
     */
    public Constants.ControllType controllerType;
    public float radius;
    public float ringRadius;
    public int viewGroupIndex;
    /**
     * Starts true, so a first setIsEnabled(true) returns at once without touching the child.
     */
    public boolean controllerEnabled = true;

    public GameControllerViewGroup(Context context) {
        super(context);
    }

    public GameControllerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameControllerViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Staggers the slide-in start by type in steps of about a sixth of a second, e.g. TIE waits
     * 166 ms and JACKPOT or PAIR_BANKER wait 832 ms. Any type not listed starts with no delay.
     */
    private long getDelay() {
        switch (controllerType) {
            case TIE:
                return 166;
            case BANKER:
                return 333;
            case FISH:
                return 500;
            case FROG:
            case PAIR_PLAYER:
                return 667;
            case JACKPOT:
            case PAIR_BANKER:
                return 832;
            default:
                return 0;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // Vertical centre line as a share of the height: with a height of 300 the centre is at y
        // 204, or about 100 for a pair type.
        float multiplier = (float) 0.68;
        if (controllerType.isPair) {
            multiplier = (float) 0.333;
        }

        // Places each known child as a square of side twice its radius around (width / 2, centre
        // line); a child of any other type gets no bounds here. For example, a width of 200 and a
        // child radius of 40 give left 60 and right 140.
        for (int x = 0; x < getChildCount(); x++) {
            if (getChildAt(x) instanceof GameController) {
                getChildAt(x).layout((int) ((getWidth() / 2) - ((GameController) getChildAt(x)).getRadius()),
                        (int) ((getHeight() * multiplier) - ((GameController) getChildAt(x)).getRadius()),
                        (int) ((getWidth() / 2) + ((GameController) getChildAt(x)).getRadius()),
                        (int) ((getHeight() * multiplier) + ((GameController) getChildAt(x)).getRadius()));
            } else if (getChildAt(x) instanceof GameControllerBackgroundView) {
                getChildAt(x).layout((int) ((getWidth() / 2) - ((GameControllerBackgroundView) getChildAt(x)).getRadius()),
                        (int) ((getHeight() * multiplier) - ((GameControllerBackgroundView) getChildAt(x)).getRadius()),
                        (int) ((getWidth() / 2) + ((GameControllerBackgroundView) getChildAt(x)).getRadius()),
                        (int) ((getHeight() * multiplier) + ((GameControllerBackgroundView) getChildAt(x)).getRadius()));
            } else if (getChildAt(x) instanceof ControllerRingView) {
                // The ring is sized from this group's ringRadius, not from a radius of its own.
                getChildAt(x).layout((int) ((getWidth() / 2) - ringRadius),
                        (int) ((getHeight() * multiplier) - ringRadius),
                        (int) ((getWidth() / 2) + ringRadius),
                        (int) ((getHeight() * multiplier) + ringRadius));
            }
        }
    }


    public float getRingRadius() {
        return ringRadius;
    }

    public void setViewGroupRadius(float radius) {
        this.radius = radius;
        // Ring is the radius divided by 1.2, so a radius of 60 gives a ring radius of 50.
        ringRadius = radius / 1.2f;
    }

    public Constants.ControllType getControllerType() {
        return controllerType;
    }

    public void setControllerType(Constants.ControllType type) {
        controllerType = type;
    }

    public void addTextMoneyView(long delta) {
        // The text is centred at 0.365 of the height, or 0.2 for pairs, which puts it above the
        // controller's centre line.
        float multiplier = (float) 0.365;
        if (controllerType.isPair) {
            multiplier = (float) 0.2;
        }

        GameControllerAmountTextMoney textMoney = new GameControllerAmountTextMoney(getContext());
        textMoney.setText("+" + NumberFormatter.formatShort(delta));
        textMoney.setTypeface(CommonApplication.getInstance().getTypeface());
        textMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.fastButtonsMoneyText);
        textMoney.setTextColor(0xFFFFFFFF);
        // Zero specs are UNSPECIFIED, so the text measures to its natural size, and the layout
        // call below centres it with those measurements.
        textMoney.measure(0, 0);
        addView(textMoney);
        textMoney.layout((int) ((getWidth() / 2) - (textMoney.getMeasuredWidth() / 2)), (int) ((getHeight() * multiplier) - textMoney.getMeasuredHeight() / 2), (int) ((getWidth() / 2) + textMoney.getMeasuredWidth() / 2), (int) ((getHeight() * multiplier) + textMoney.getMeasuredHeight() / 2));
        // The text is created and added on every call, so each win adds one more view.
        textMoney.animateView(0);
    }

    public void setIsEnabled(boolean isEnabled) {
        // Returning early makes repeated calls with the same value a no-op for the child.
        if (controllerEnabled == isEnabled) {
            return;
        }

        controllerEnabled = isEnabled;

        // Only the first GameController child is toggled; the break stops the search there.
        for ( int x = 0; x < getChildCount(); x++) {
            if (getChildAt(x) instanceof GameController) {

                if (!isEnabled) {
                    ((GameController) getChildAt(x)).disableFastBtn();
                } else {
                    ((GameController) getChildAt(x)).enableFastBtn();
                }

                break;
            }
        }
    }

    /**
     * Reports controllerEnabled, which setIsEnabled changes, rather than the View's own enabled
     * flag.
     */
    @Override
    public boolean isEnabled() {
        return controllerEnabled;
    }

    public ObjectAnimator getControllerTranslateXanimator() {
        // Slides from the parent's full width to 0. The cast means the parent must be a
        // GameControllersHostView, or the call throws ClassCastException. The listener makes the
        // group fully opaque when the slide starts.
        ObjectAnimator transX = ObjectAnimator.ofFloat(this, "translationX", ((GameControllersHostView) getParent()).getWidth(), 0);
        transX.setDuration(1000);
        transX.setStartDelay(getDelay());
        transX.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        transX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return transX;
    }

    /**
     * Returns the first GameController child's rotate animator, or null when there is none; the
     * host puts it beside the slide animator in one set.
     */
    public ObjectAnimator getChildControllerRotateAnimator() {
        for (int x = 0; x < getChildCount(); x++) {
            if (getChildAt(x) instanceof GameController) {

                return ((GameController) getChildAt(x)).getControllerRotateAnimator();
            }
        }
        return null;
    }

    public void setViewGroupIndex(int index) {
        viewGroupIndex = index;
    }

    public float getRadius() {
        return radius;
    }

}
