/*
 * Arranges GameControllerViewGroup children from the right edge leftward by type index, sizes
 * itself from their radii, and runs their show and hide animations. showFastBtnsAnimated is the
 * entry point: it first sets the jackpot group's shown state. On the first run it then hides every
 * group and plays each group's staggered slide-in with its controller's rotation; later runs only
 * slide the whole host back up. The jackpot show and hide steps are tracked by jackPotEnabled, so
 * each acts only on a change of state, while disableGameControllers and enableGameControllers
 * switch every other group. hideWithAnimation drops the host down by its own height, and
 * animateTranslationYIn brings it back from there.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

public class GameControllersHostView extends ViewGroup{
    /**
     * Fixed offset that hideChildren adds to each group's off-screen shift.
     */
    public final float baseTranslation = 0.0f;
    /**
     * False until showFastBtnsAnimated has started the full entrance once; setting it back to
     * false forces the full entrance on the next call.
     */
    public boolean areGameControllersFirstTimeAnimated;
    /**
     * Starts true, so the jackpot counts as shown: the first disableJackPotFastBtn acts, and
     * enableJackPot returns early until then.
     */
    public boolean jackPotEnabled = true;

    public GameControllersHostView(Context context) {
        super(context);
    }

    public GameControllersHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameControllersHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void resetChildrenOf(GameControllersHostView host) {
        host.resetChildrenVisuals();
    }

    /**
     * Returns each group to its laid-out x position but shrinks its background to scale 0 and
     * makes its ring transparent. Children of other types are left as they are.
     */
    public final void resetChildrenVisuals() {
        for (int x = 0; x < getChildCount(); x++) {
            if (getChildAt(x) instanceof GameControllerViewGroup) {
                getChildAt(x).setTranslationX(0);

                for (int childrenCount = 0; childrenCount < ((GameControllerViewGroup) getChildAt(x)).getChildCount(); childrenCount++) {
                    if (((GameControllerViewGroup) getChildAt(x)).getChildAt(childrenCount) instanceof GameControllerBackgroundView) {
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(childrenCount).setScaleX(0);
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(childrenCount).setScaleY(0);
                    } else if (((GameControllerViewGroup) getChildAt(x)).getChildAt(childrenCount) instanceof ControllerRingView) {
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(childrenCount).setAlpha(0);
                    }
                }
            }
        }
    }

    public final AnimatorSet animateTranslationYIn() {
        // Runs from the current translationY, e.g. the height left by hideWithAnimation, back to 0
        // over 333 ms with an overshoot ease. The set has already started when it is returned.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        translateY.setDuration(333);
        translateY.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resetting at the start means the groups show without backgrounds or rings until
                // something else grows them again.
                resetChildrenOf(GameControllersHostView.this);
                super.onAnimationStart(animation);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(translateY);
        set.start();

        return set;
    }

    /**
     * The jackpot group is skipped because the jackpot methods below control it separately.
     */
    public void disableGameControllers() {
        for (int x = getChildCount() - 1; x >= 0; x--) {
            if (getChildAt(x) instanceof GameControllerViewGroup && ((GameControllerViewGroup) getChildAt(x)).getControllerType() != Constants.ControllType.JACKPOT) {
                ((GameControllerViewGroup) getChildAt(x)).setIsEnabled(false);
            }
        }
    }

    public void enableGameControllers() {
        for (int x = getChildCount() - 1; x >= 0; x--) {
            if (getChildAt(x) instanceof GameControllerViewGroup && ((GameControllerViewGroup) getChildAt(x)).getControllerType() != Constants.ControllType.JACKPOT) {
                ((GameControllerViewGroup) getChildAt(x)).setIsEnabled(true);
            }
        }
    }

    /**
     * Slides the jackpot group down by its own height while its background vanishes at once, since
     * scale 0 is set without animation. The flag is cleared only inside the loop, so with no
     * jackpot child it stays true.
     */
    public void disableJackPotFastBtn() {
        if (!jackPotEnabled) {
            return;
        }

        for (int x = getChildCount() - 1; x >= 0; x--) {
            if (getChildAt(x) instanceof GameControllerViewGroup && ((GameControllerViewGroup) getChildAt(x)).getControllerType() == Constants.ControllType.JACKPOT) {
                // Always starts at 0 rather than at the current translation.
                ObjectAnimator transY = ObjectAnimator.ofFloat(getChildAt(x), "translationY", 0, getChildAt(x).getHeight()).setDuration(333);
                transY.setInterpolator(new EaseInterpolator(Ease.BACK_IN));
                transY.start();

                for (int y = 0; y < ((GameControllerViewGroup) getChildAt(x)).getChildCount(); y++) {
                    if (((GameControllerViewGroup) getChildAt(x)).getChildAt(y) instanceof GameControllerBackgroundView) {
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(y).setScaleY(0);
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(y).setScaleX(0);
                    }
                }
                jackPotEnabled = false;
            }
        }
    }

    /**
     * Reverses disableJackPotFastBtn: the group slides back from wherever it sits and its
     * background returns to full scale at once. The guard skips the call unless the jackpot was
     * hidden.
     */
    public void enableJackPot(boolean shouldAnimate) {
        if (jackPotEnabled) {
            return;
        }

        for (int x = getChildCount() - 1; x >= 0; x--) {
            if (getChildAt(x) instanceof GameControllerViewGroup && ((GameControllerViewGroup) getChildAt(x)).getControllerType() == Constants.ControllType.JACKPOT) {

                // The animation starts from the jackpot group's own translationY. A
                // duration of 0 makes it jump straight into place.
                final ObjectAnimator transY = ObjectAnimator.ofFloat(getChildAt(x), "translationY", getChildAt(x).getTranslationY(), 0).setDuration(shouldAnimate ? 300 : 0);
                transY.setInterpolator(new EaseInterpolator(Ease.SINE_IN));
                transY.start();

                for (int y = 0; y < ((GameControllerViewGroup) getChildAt(x)).getChildCount(); y++) {
                    if (((GameControllerViewGroup) getChildAt(x)).getChildAt(y) instanceof GameControllerBackgroundView) {
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(y).setScaleY(1);
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(y).setScaleX(1);
                    }
                }
                jackPotEnabled = true;
            }
        }
    }

    /**
     * Pushes each group right by ten times its radius, e.g. 500 px for a radius of 50, and hides
     * its background and ring. This keeps every group off to the side until its own delayed
     * slide-in takes over.
     */
    public void hideChildren() {
        for (int x = 0; x < getChildCount(); x++) {
            if (getChildAt(x) instanceof GameControllerViewGroup) {
                getChildAt(x).setTranslationX(baseTranslation + ((GameControllerViewGroup) getChildAt(x)).getRadius() * 10);

                for (int childCount = 0; childCount < ((GameControllerViewGroup) getChildAt(x)).getChildCount(); childCount++) {
                    if (((GameControllerViewGroup) getChildAt(x)).getChildAt(childCount) instanceof GameControllerBackgroundView) {
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(childCount).setScaleX(0);
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(childCount).setScaleY(0);
                    } else if (((GameControllerViewGroup) getChildAt(x)).getChildAt(childCount) instanceof ControllerRingView) {
                        ((GameControllerViewGroup) getChildAt(x)).getChildAt(childCount).setAlpha(0);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the sum of the groups' diameters; every child is cast, so every child must be a
        // GameControllerViewGroup. For example, three groups of radius 50 give a width of 300 and
        // a height of (int) (300 / 3.6) = 83.
        int measuredWidth = 0;
        for (int x = 0; x < getChildCount(); x++) {
            measuredWidth += 2 * ((GameControllerViewGroup) getChildAt(x)).getRadius();
        }
        measuredWidth += 0;

        int measuredHeight = (int) (measuredWidth / 3.6f);

        // Shrink the specs to the controllers' size when it is positive and smaller than the offered size
        measuredWidth = measuredWidth > 0 && measuredWidth < MeasureSpec.getSize(widthMeasureSpec) ?
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.getMode(widthMeasureSpec)) :
                widthMeasureSpec;

        // Same rule for the height: a zero or oversized value keeps the parent's spec unchanged.
        measuredHeight = measuredHeight > 0 && measuredHeight < MeasureSpec.getSize(heightMeasureSpec) ?
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.getMode(heightMeasureSpec)) :
                heightMeasureSpec;

        // Both variables now hold measure specs, not sizes, and the default measuring picks the
        // final size from them. Children are not measured here; their bounds come only from their
        // radii in onLayout.
        super.onMeasure(measuredWidth, measuredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each step of type index moves a group's centre left by 1.1 radii, so neighbours overlap.
        // For example, a width of 300, a radius of 50 and index 2 give a centre at x = 300 - 50 -
        // 110 = 140, so the box runs from 90 to 190.
        for (int x = 0; x < getChildCount(); x++) {

            Constants.ControllType type = ((GameControllerViewGroup) getChildAt(x)).getControllerType();
            float childTranslationX = (float) (getWidth() - 0 - ((GameControllerViewGroup) getChildAt(x)).getRadius() - type.index * 2 * ((GameControllerViewGroup) getChildAt(x)).getRadius() * 0.55);
            // Vertical centre one radius above the bottom, so a square box ends exactly at the
            // host's bottom edge.
            float childTranslationY = getHeight() - ((GameControllerViewGroup) getChildAt(x)).getRadius();
            // Pair types with index 0 or 1 get a box 2.5 radii tall each side of the centre, so it
            // reaches 1.5 radii below the host's bottom.
            float factor = (type.index < 2 && type.isPair) ? 2.5f : 1f;

            getChildAt(x).layout((int) (childTranslationX - ((GameControllerViewGroup) getChildAt(x)).getRadius()),
                    (int) (childTranslationY - factor * ((GameControllerViewGroup) getChildAt(x)).getRadius()),
                    (int) (childTranslationX + ((GameControllerViewGroup) getChildAt(x)).getRadius()),
                    (int) (childTranslationY + factor * ((GameControllerViewGroup) getChildAt(x)).getRadius()));
        }
    }

    /**
     * Sets the jackpot state first, so the entrance below starts with the jackpot group already
     * raised or lowered.
     */
    public AnimatorSet showFastBtnsAnimated(boolean isJackPotVisible) {
        if (isJackPotVisible) {
            enableJackPot(false);
        } else {
            disableJackPotFastBtn();
        }

        if (areGameControllersFirstTimeAnimated) {
            return animateTranslationYIn();
        } else {
            hideChildren();
            enableGameControllers();

            AnimatorSet finalAnimSet = new AnimatorSet();

            // Two slots per child: one for the group's slide and one for its controller's
            // rotation.
            ObjectAnimator[] animsArr = new ObjectAnimator[getChildCount() * 2];

            int indexCount = 0;
            // The order of the loop does not set the timing, because each slide takes its start
            // delay from its own type.
            for (int x = getChildCount() - 1; x >= 0; x--) {
                if (getChildAt(x) instanceof GameControllerViewGroup) {
                    animsArr[indexCount] = ((GameControllerViewGroup) getChildAt(x)).getControllerTranslateXanimator();
                    animsArr[indexCount + 1] = ((GameControllerViewGroup) getChildAt(x)).getChildControllerRotateAnimator();
                    indexCount += 2;
                }
            }

            // Clears any downward shift left by hideWithAnimation so the groups slide in at the
            // host's normal position.
            setTranslationY(0);

            finalAnimSet.playTogether(animsArr);
            finalAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                    // The entrance sound plays only when sounds are on in the quick settings.
                    if (QuickSettingsPrefs.isSoundsEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65606);
                    }

                    super.onAnimationStart(animation);
                }
            });
            finalAnimSet.start();

            // Set right after the start, so later calls take the slide-up branch instead.
            areGameControllersFirstTimeAnimated = true;
            return finalAnimSet;
        }
    }

    public void setAreGameControllersFirstTimeAnimated(boolean firstTime) {
        this.areGameControllersFirstTimeAnimated = firstTime;
    }

    public boolean isJackPotEnabled() {
        return jackPotEnabled;
    }

    public void hideWithAnimation() {
        // Moves from 0 to the host's full height, so the host ends just below its own bottom edge;
        // animateTranslationYIn reverses this.
        ObjectAnimator trans = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight()).setDuration(333);
        trans.setInterpolator(new EaseInterpolator(Ease.BACK_IN));
        trans.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65605);
                }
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
        trans.start();
    }
}
