/*
 * A custom ImageView that draws a pre-scaled background bitmap and maps screen points to and from
 * chip spots over the jackpot and pair betting area. The geometry methods read tableCenter, so
 * setTableJackPotCenter must be called first. That call positions the view and moves tableCenter.y
 * to the area's top edge, and the hit tests and chip rows are measured downward from there. Widths
 * and heights come from AllPrecomputations.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brisaro.common.util.Utilities;

public class JackPotPairsBetArea extends ImageView {
    public Bitmap backgroundBitmap;
    public PointF tableCenter;
    public RectF bounds;

    public JackPotPairsBetArea(Context context) {
        super(context);
        initialize();
    }

    public JackPotPairsBetArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public JackPotPairsBetArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {
        // The bitmap is loaded once per view, scaled against the layout height with factor 0.246,
        // and drawn at the view's origin in onDraw.
        int adressImage = 2131230848;
        int layoutHeight = AllPrecomputations.HEIGHT;
        backgroundBitmap = Utilities.loadScaledBitmap(layoutHeight, getContext(), adressImage, .246f);
        bounds = new RectF();
    }

    /**
     * Order 2 is the center, 1 is a quarter width right and 3 a quarter width left. Order 4 is
     * near the left edge, inset by 10.9% of the width, and every other value is the mirrored right
     * spot. With width 400 and center x 500, order 4 gives 343.6 and order 0 gives 656.4.
     */
    public final float getChipX(int order) {

        if (order == 2) {
            return tableCenter.x;
        } else if (order == 1) {
            return tableCenter.x + (AllPrecomputations.tableJackPotWidth / 4);
        } else if (order == 3) {
            return tableCenter.x - (AllPrecomputations.tableJackPotWidth / 4);
        } else if (order == 4) {
            return (float) (tableCenter.x - (AllPrecomputations.tableJackPotWidth / 2) + 0.109 * AllPrecomputations.tableJackPotWidth);
        }
        return (float) (tableCenter.x + (AllPrecomputations.tableJackPotWidth / 2) - 0.109 * AllPrecomputations.tableJackPotWidth);

    }

    /**
     * Orders 0 to 4 step left from center in half-chip-width steps, from 0.5 to 2.5 chip widths.
     * Any other order returns 0.
     */
    public final float getLeftChipX(int order) {

        if (order == 0) {
            return tableCenter.x - 0.5f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 1) {
            return tableCenter.x - 1f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 2) {
            return tableCenter.x - 1.5f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 3) {
            return tableCenter.x - 2f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 4) {
            return tableCenter.x - 2.5f * AllPrecomputations.bettingChipViewWidth;
        }
        return 0;

    }

    /**
     * Right-side spots use the reverse of the left side's order: order 0 is farthest right at 2.5
     * chip widths and order 4 nearest at 0.5. Any other order returns 0.
     */
    public final float getRightChipX(int order) {

        if (order == 2) {
            return tableCenter.x + 1.5f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 0) {
            return tableCenter.x + 2.5f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 1) {
            return tableCenter.x + 2f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 3) {
            return tableCenter.x + 1f * AllPrecomputations.bettingChipViewWidth;
        } else if (order == 4) {
            return tableCenter.x + 0.5f * AllPrecomputations.bettingChipViewWidth;
        }
        return 0;

    }

    public final boolean isInsideArea(PointF point) {
        // All bounds are strict, so a point exactly on an edge is outside. The area extends
        // downward from tableCenter.y, which is the top edge after setTableJackPotCenter.
        if (point.x > tableCenter.x - (AllPrecomputations.tableJackPotWidth / 2) && point.x < tableCenter.x + (AllPrecomputations.tableJackPotWidth / 2)) {
            if (point.y > tableCenter.y && point.y < tableCenter.y + AllPrecomputations.tableJackPotHeight) {
                return true;
            }
        }
        return false;
    }

    public BetArc getChipBettingAreaOnJackpotPairsImage(PointF point) {

        if (!isInsideArea(point)) {
            return null;
        }

        // Points in the top 45% of the area return null, and only the lower part maps to a pair
        // bet.
        if (point.y < tableCenter.y + (AllPrecomputations.tableJackPotHeight) * 0.45f) {
            return null;
        }
        BetArc arc = new BetArc();
        arc.setBettingArc(3);
        // Points right of center map to banker pair; points left of center, or exactly on it, map
        // to player pair.
        if (point.x > tableCenter.x) {
            arc.setIsPairBanker(true);
        } else {
            arc.setIsPairBanker(false);
        }
        return arc;
    }

    /**
     * Even player numbers sit on the upper row and odd ones on the lower row of each section. A
     * betType other than the three handled returns null.
     */
    public PointF getChipPointForPlayer(int playerNumber, BettingType betType) {
        PointF point = null;
        if (betType == BettingType.JACKPOT) {
            if (playerNumber % 2 == 0) {
                point = new PointF(getChipX(playerNumber), (float) (tableCenter.y + (AllPrecomputations.tableJackPotHeight) * 0.171));
            } else {
                point = new PointF(getChipX(playerNumber), (float) (tableCenter.y + (AllPrecomputations.tableJackPotHeight) * 0.342));
            }
        } else if (betType == BettingType.SIDEBET_PAIR_BANKER) {
            if (playerNumber % 2 == 0) {
                point = new PointF(getRightChipX(playerNumber), (float) (tableCenter.y + (AllPrecomputations.tableJackPotHeight) * 0.6));
            } else {
                point = new PointF(getRightChipX(playerNumber), tableCenter.y + (float) ((AllPrecomputations.tableJackPotHeight) * 0.78));
            }
        } else if (betType == BettingType.SIDEBET_PAIR_PLAYER) {
            if (playerNumber % 2 == 0) {
                point = new PointF(getLeftChipX(playerNumber), (float) (tableCenter.y + (AllPrecomputations.tableJackPotHeight) * 0.6));
            } else {
                point = new PointF(getLeftChipX(playerNumber), (float) (tableCenter.y + (AllPrecomputations.tableJackPotHeight) * 0.78));
            }
        }
        return point;
    }

    public PointF getPairAndJackpotPos() {
        return new PointF(getX(), getY());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

    public void setTableJackPotCenter(PointF tableCenter) {
        this.tableCenter = tableCenter;
        // The view's left edge is half the jackpot width left of center x.
        setX(this.tableCenter.x - AllPrecomputations.tableJackPotWidth / 2);
        this.setY(this.tableCenter.y - AllPrecomputations.jackPotCenterFromCirclesCenter);
        // The passed PointF is stored by reference and changed in place, so the caller's point
        // also moves up by the offset.
        this.tableCenter.y -= AllPrecomputations.jackPotCenterFromCirclesCenter;
    }
}
