/*
 * Draws the winning highlights on the baccarat table: stroked paths, circles around winning side
 * bet positions and pair highlight bitmaps. It also pulses the whole view's alpha and then hands
 * control to the showdown timeline. Callers place the circle points and the pair point through the
 * setters, then pass the winning paths and side bets to setPathAndSidebetsToDraw, which loads any
 * pair bitmaps and requests a redraw. onDraw reads that shared state, drawing paths and circles in
 * vertically compressed table space and the bitmaps in plain view space.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.common.interpolation.Easing.Ease;

import com.brisaro.common.util.Utilities;
import unnamed.EaseInterpolator;

/**
 * Draws the strokes around the cards/bets/sidebets that are winning, and the highlights of won pair sidebets
 */
public class HighLightArcsView extends View {
    public Paint paint;
    /**
     * Winning outlines, drawn exactly as given; onDraw skips them when the array is null or empty.
     */
    public Path[] paths;
    /**
     * Side bets won this round; onDraw and setPathAndSidebetsToDraw search it, so it must be set
     * before either of them runs.
     */
    public ExtraPositionWon[] sideBetsToDraw;

    /**
     * Five circle centres per side bet, in uncompressed table coordinates that onDraw scales; when
     * that side bet has won, every slot is drawn, so all five must be filled.
     */
    public PointF[] sideBetPlayerCircles = new PointF[5];
    public PointF[] sideBetBankerCircles = new PointF[5];
    /**
     * Top-left corner shared by both pair bitmaps, in view coordinates, because they are drawn
     * after the canvas scale is undone.
     */
    public PointF pairPoint;
    public Bitmap pairBankerBitmap;
    public Bitmap pairPlayerBitmap;

    public HighLightArcsView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AllPrecomputations.tableStrokeWidth);
    }

    /**
     * Animating alpha of the view back and forth, repeated two times
     * @param timeLine the animation timeline, notified when the animation ends
     * @return the animation in action
     */
    public ObjectAnimator animateHighLight(final ShowDownAnimationTimeLine timeLine) {

        // With a repeat count of 2 and REVERSE mode the alpha runs 0→1, 1→0, 0→1, three 333 ms
        // legs, so the view ends fully visible after about one second.
        ObjectAnimator solidFocusAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(333);
        solidFocusAnimator.setRepeatCount(2);
        solidFocusAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        solidFocusAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        solidFocusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The timeline moves on to the win/lose step only after the last leg; cancelling
                // the animator also reaches onAnimationEnd, so it still advances.
                timeLine.playWinLoseAnimation();
                super.onAnimationEnd(animation);
            }
        });

        solidFocusAnimator.start();

        return solidFocusAnimator;
    }

    /**
     * Checking for the initialisation of the points required to draw the circles.
     * CIRCLES are actually needed to be drawn around the winning sidebets
     * @return true if any of the player sidebet points is set
     */
    public boolean areSideBetsPoisInitialized() {
        // Only the player array is checked, so having banker points alone returns false.
        boolean result = false;
        for(PointF circlePoint: sideBetPlayerCircles) {
            if(circlePoint!=null) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Compares by reference against each entry; the array must be non-null when this runs.
     */
    public final boolean isSideBetWon(ExtraPositionWon sideBet) {
        boolean foundNeedle = false;
        for(ExtraPositionWon sideBetWon: sideBetsToDraw) {
            if(sideBetWon == sideBet) {
                foundNeedle = true;
                break;
            }
        }

        return foundNeedle;
    }

    public Path[] getPaths() {
        return paths;
    }

    public Object getPointForPairSideBets() {
        return this.pairPoint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Compress y to 74.65% about the table centre while x is unchanged; for example, with
        // centre y 500 a point at y 700 is drawn at 649.3.
        canvas.save();
        canvas.scale(1.0f,
                0.7465f,
                AllPrecomputations.tableCenterX,
                AllPrecomputations.tableCenterY);

        if(paths != null && paths.length > 0) {
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }

        // draw circles for sidebet positions
        if(this.isSideBetWon(ExtraPositionWon.SIDEBET_PLAYER)) {
            for (PointF sideBetCircle: this.sideBetPlayerCircles) {
                canvas.drawCircle(sideBetCircle.x, sideBetCircle.y,
                        AllPrecomputations.winningHighlightCircleRadius,
                        this.paint);

            }
        }
        if(this.isSideBetWon(ExtraPositionWon.SIDEBET_BANKER)) {
            for (PointF sideBetCircle: this.sideBetBankerCircles) {
                canvas.drawCircle(sideBetCircle.x, sideBetCircle.y,
                        AllPrecomputations.winningHighlightCircleRadius,
                        this.paint);

            }
        }
        // Undo the scale so the pair bitmaps below sit at pairPoint without being squashed.
        canvas.restore();

        if(this.isSideBetWon(ExtraPositionWon.SIDEBET_PAIR_BANKER)) {
            canvas.drawBitmap(pairBankerBitmap, pairPoint.x, pairPoint.y,null);
        }

        // Both pair bitmaps share pairPoint, so when both pair bets win the player bitmap is drawn
        // over the banker one.
        if(this.isSideBetWon(ExtraPositionWon.SIDEBET_PAIR_PLAYER)) {
            canvas.drawBitmap(pairPlayerBitmap, pairPoint.x, pairPoint.y,null);
        }


    }




    /**
     * Bitmaps are loaded here rather than in onDraw, and only for pair bets that won; a later call
     * without that win keeps the old bitmap, but onDraw no longer draws it.
     */
    public void setPathAndSidebetsToDraw(Path[] paths, ExtraPositionWon[] sideBetsToDraw) {
        this.paths = paths;
        this.sideBetsToDraw = sideBetsToDraw;
        if(isSideBetWon(ExtraPositionWon.SIDEBET_PAIR_BANKER)) {
            pairBankerBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT,
                    getContext(),
                    R.drawable.side_bet_blue_highlight, 0.246f);
        }

        if(isSideBetWon(ExtraPositionWon.SIDEBET_PAIR_PLAYER)) {
            pairPlayerBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT,
                    getContext(),
                    R.drawable.side_bet_red_highlight, 0.246f);
        }

        // Request a redraw so the new paths and side bets appear.
        invalidate();
    }

    public void setPointForPairSideBetsHighLight(PointF point) {
        this.pairPoint = point;
    }

    public void setPointForSideBetBankerCircles(int index, PointF point) {
        this.sideBetBankerCircles[index] = point;
    }

    public void setPointForSideBetPlayerCircles(int index, PointF point) {
        this.sideBetPlayerCircles[index] = point;
    }

    public HighLightArcsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HighLightArcsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
