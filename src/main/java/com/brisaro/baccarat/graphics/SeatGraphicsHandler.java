/*
 * Looks up the images for a table seat by its position 0 to 4, and keeps one shared copy of a few
 * images that do not depend on position. The per-position methods load a new Drawable or decode a
 * new Bitmap on every call. The single-image getters load on first use and hand back the same
 * object afterwards. Positions outside 0 to 4 give null, except in getRingDrawable, which falls
 * back to the position 2 resource.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class SeatGraphicsHandler {

    /**
     * Used only to reach the resources; the handler holds it for its whole lifetime.
     */
    private final Context context;

    /**
     * This and the five fields below stay null until their getter is first called, then hold the
     * loaded image for reuse.
     */
    private Drawable jackPotSeatDrawable;

    private Drawable winnerBackgroundDrawable;

    private Drawable seatWinnerBadge;

    private Bitmap emptySelectorGiftBox;

    private Bitmap selectedGiftLed;

    private Drawable seatArrow;

    public SeatGraphicsHandler(Context context) {
        this.context = context;
    }

        /**
         * A new Drawable object is returned on every call; SeatIdle hands it straight to an
         * ImageView, where a null result leaves the view empty.
         */
        public Drawable getSeatDrawableImage (int seatPosition){

        switch(seatPosition) {
            case 0:
                return context.getResources().getDrawable(2131231640);

            case 1:
                return context.getResources().getDrawable(2131231641);

            case 2:
                return context.getResources().getDrawable(2131231638);

            case 3:
                return context.getResources().getDrawable(2131231642);

            case 4:
                return context.getResources().getDrawable(2131231639);

            default:
                return null;
        }
    }

    /**
     * Glow image per seat, following the same position rule as getSeatDrawableImage, including
     * null for unknown positions.
     */
    public Drawable getGlowDrawable(int seatPosition){

        switch(seatPosition) {
            case 0:
                return context.getResources().getDrawable(2131231635);

            case 1:
                return context.getResources().getDrawable(2131231636);

            case 2:
                return context.getResources().getDrawable(2131231633);

            case 3:
                return context.getResources().getDrawable(2131231637);

            case 4:
                return context.getResources().getDrawable(2131231634);

            default:
                return null;
        }
    }

    /**
     * Unlike the other per-position getters, unknown positions return the position 2 ring instead
     * of null, so the ring ImageView in SeatIdle is never given null.
     */
    public Drawable getRingDrawable(int seatPosition){

        switch(seatPosition) {
            case 0:
                return context.getResources().getDrawable(2131231547);

            case 1:
                return context.getResources().getDrawable(2131231556);

            case 2:
                return context.getResources().getDrawable(2131231063);

            case 3:
                return context.getResources().getDrawable(2131231863);

            case 4:
                return context.getResources().getDrawable(2131231541);

            default:
                return context.getResources().getDrawable(2131231063);
        }
    }

    /**
     * Deal-ready image per position; positions outside 0 to 4 give null.
     */
    public Drawable getDealReadyDrawableImage(int position){
        switch(position){
            case 0:
                return context.getResources().getDrawable(2131231626);

            case 1:
                return context.getResources().getDrawable(2131231627);

            case 2:
                return context.getResources().getDrawable(2131231624);

            case 3:
                return context.getResources().getDrawable(2131231628);

            case 4:
                return context.getResources().getDrawable(2131231625);

            default:
                return null;

        }

    }

    /**
     * Decodes the same resources as getRingDrawable into Bitmaps; each call decodes the resource
     * again and the handler keeps no reference to the result.
     */
    public Bitmap getSeatRingBitmapImage(int seatPosition){

        switch(seatPosition) {
            case 0:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231547);

            case 1:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231556);

            case 2:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231063);

            case 3:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231863);

            case 4:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231541);

            default:
                return null;
        }
    }

    /**
     * Empty-seat bitmap per position, decoded afresh on each call; unknown positions give null.
     */
    public Bitmap getSeatBitmapEmptyImage(int seatPosition){
        switch(seatPosition) {
            case 0:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231615);

            case 1:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231616);

            case 2:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231617);

            case 3:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231618);

            case 4:
                return BitmapFactory.decodeResource(
                        context.getResources(), 2131231619);

            default:
                return null;
        }
    }

    /**
     * Bitmap forms of the resources used by getSeatDrawableImage, decoded afresh on each call and
     * not cached.
     */
    public Bitmap getSeatBitmapImage (int seatPosition){

        switch(seatPosition) {
            case 0:
                return BitmapFactory.decodeResource(context.getResources(), 2131231640);

            case 1:
                return BitmapFactory.decodeResource(context.getResources(), 2131231641);

            case 2:
                return BitmapFactory.decodeResource(context.getResources(), 2131231638);

            case 3:
                return BitmapFactory.decodeResource(context.getResources(), 2131231642);

            case 4:
                return BitmapFactory.decodeResource(context.getResources(), 2131231639);

            default:
                return null;
        }
    }

    /**
     * Loaded once; every caller gets the same Drawable instance.
     */
    public Drawable getJackPotSeatDrawable(){
        if (jackPotSeatDrawable == null){
            jackPotSeatDrawable = context.getResources().getDrawable(2131231643);
        }
        return jackPotSeatDrawable;
    }


    /**
     * Same load-once rule as getJackPotSeatDrawable.
     */
    public Drawable getWinnerBackgroundDrawable(){
        if (winnerBackgroundDrawable == null){
            winnerBackgroundDrawable = context.getResources().getDrawable(2131231644);
        }
        return  winnerBackgroundDrawable;
    }

    public Drawable getSeatWinnerBadge(){
        if (seatWinnerBadge == null){
            seatWinnerBadge = context.getResources().getDrawable(2131231645);
        }
        return  seatWinnerBadge;
    }

    /**
     * Shared instance: SeatIdle sets this one Drawable on both of its arrow ImageViews.
     */
    public Drawable getSeatArrowBitmap(){
        if (seatArrow == null){
            seatArrow = context.getResources().getDrawable(2131231614);
        }
        return seatArrow;
    }

    /**
     * Decoded on the first call only; later calls return the same Bitmap, so callers must not
     * recycle it while others still use it.
     */
    public Bitmap getEmptySelectorGiftBox(){
        if (emptySelectorGiftBox == null){
            emptySelectorGiftBox = BitmapFactory.decodeResource(context.getResources(), 2131230840);
        }
        return emptySelectorGiftBox;
    }

    /**
     * Same decode-once rule as getEmptySelectorGiftBox, so all callers share one Bitmap.
     */
    public Bitmap getSelectedGiftLed(){
        if (selectedGiftLed == null){
            selectedGiftLed = BitmapFactory.decodeResource(context.getResources(), 2131231648);
        }

        return selectedGiftLed;
    }


}
