/*
 * The floating chip that follows the finger during a bet drag, placed and driven by BaccaratView.
 * It draws the current chip either flat as a button or squashed vertically. It can also slide back
 * to its starting point while fading out and playing a sound. show restores the visibility, alpha
 * and scale that hide or hideWithAnimation change.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

public class DraggedChip extends View
{
    //region Fields
    public Chip chip;
    /**
     * Stored flag only; within this class, nothing reads it except getIsLocked.
     */
    public boolean locked;
    public boolean isButton = false;

    public BaccaratView baccaratView;
    public PointF initialPosition;
    //endregion


    //region Public Methods
    public DraggedChip(Context context)
    {
        super(context);
    }

    public DraggedChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggedChip(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean getIsLocked()
    {
        return this.locked;
    }

    public BaccaratView getmBaccaratView()
    {
        return this.baccaratView;
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Slides back to initialPosition while fading out, and returns the set already started. With
     * no initial position it returns null without animating, so callers must check;
     * setBaccaratView must have run first.
     */
    public AnimatorSet hideWithAnimation()
    {
        if (this.initialPosition != null)
        {
            // initialPosition is treated as a center, so half the centered chip size is subtracted
            // to get the translation. Example: x 400 with chip width 120 ends at translationX 340.
            ObjectAnimator posXAnim = ObjectAnimator.ofFloat(this, "translationX", this.getTranslationX(), this.initialPosition.x - this.baccaratView.getCenteredChipWidth()/2.0f).setDuration(333);
            ObjectAnimator posYAnim = ObjectAnimator.ofFloat(this, "translationY", this.getTranslationY(), this.initialPosition.y - this.baccaratView.getCenteredChipHeight()/2.0f).setDuration(333);
            // The 280 ms fade ends before the 333 ms slide, so the chip is invisible for the last
            // part of its travel. Afterwards the view stays VISIBLE at alpha 0 until show runs.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(280);
            AnimatorSet dissapearAnimSet = new AnimatorSet();
            dissapearAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (QuickSettingsPrefs.isSoundsEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65551);
                    }

                    super.onAnimationStart(animation);
                }
            });
            dissapearAnimSet.playTogether(posXAnim, posYAnim, alphaAnim);
            dissapearAnimSet.start();

            return dissapearAnimSet;
        }

        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.chip != null)
        {

            // As a button, the bitmap sits unscaled at the top-left.
            if (this.isButton)
            {
                canvas.scale(1.0f, 1.0f);
                canvas.drawBitmap(this.chip.getImage(), 0.0f, 0.0f, null);
            }
            else
            {

                // Squashes the height to 0.7465 about the view's center and centers the bitmap.
                // For example, a 100 px tall bitmap shows about 75 px tall.
                canvas.scale(1.0f, Constants.SCALE_Y_CANVAS_FACTOR, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(this.chip.getImage(), getWidth()/2 - this.chip.getImage().getWidth()/2, getHeight()/2 - this.chip.getImage().getHeight()/2, null);
            }
        }

        super.onDraw(canvas);
    }

    public void setBaccaratView(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
    }

    public void setChip(Chip chip, boolean isButton)
    {
        // Same chip in the same mode: nothing to redraw.
        if ((isButton == this.isButton) && (chip == this.chip))
        {
            return;
        }
        this.chip = chip;
        this.isButton = isButton;
        if (this.isButton) {
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
        }
        else {
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
        }
        this.invalidate();
    }

    public void setInitialPosition(PointF position) {
        this.initialPosition = position;
    }

    public void setIsButton(boolean isButton)
    {
        // Unlike setChip this does not invalidate, so the change shows on the next draw.
        if (isButton != this.isButton)
        {
            this.isButton = isButton;
        }
    }

    public void setIsLocked(boolean locked)
    {
        this.locked = locked;
    }

    public void show()
    {
        // Undoes the alpha 0 left by hideWithAnimation and any scaling, so a reused chip appears
        // in full.
        this.setVisibility(View.VISIBLE);
        this.setAlpha(1);
        this.setScaleX(1);
        this.setScaleY(1);
    }
    //endregion
}
