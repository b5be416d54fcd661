/*
 * Builds chip bitmaps for bet values in three sizes and caches them in a shared BitmapCache. The
 * constructor decodes the base, rim and mark drawables once, fills the value-to-colour maps and
 * builds invert_bet_values as betValues reversed. Each bitmap method picks a mark by value range,
 * composes a Chip, scales its image and stores it under the value plus 1, 2 or 3 for buttons,
 * dragged chips and table bets; chipBitmapFor chooses among them by ChipType. chipsNear and
 * standardIndexOf pick runs of four denominations, while getChip and smallChip wrap table-bet
 * bitmaps in Chip objects.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brisaro.baccarat.R;

import java.util.ArrayList;

import unnamed.BitmapCache;
import unnamed.LongKeyMap;

/**
 * Builds and caches the chip images for the bet values.
 *
 * Images are created for the chip buttons, the dragged chips and the table bets, and are kept in the
 * {@link BitmapCache} under the bet value plus an offset for each {@link ChipType}.
 */
public class BetHolster {
    /**
     * Supplies the resources for decoding and colours, and is passed to the Chip constructor used
     * for values up to 1000.
     */
    public final Context resourceConfig;
    /**
     * Shared cache keyed by value plus a type offset; bet values are multiples of 50, so the keys
     * for 1000 are 1001 for buttons, 1002 for dragged and 1003 for table bets, and they do not
     * collide.
     */
    public final BitmapCache bitmapCache;
    public final Bitmap buttonChipBase;
    public final Bitmap buttonChipRim;
    public final Bitmap buttonChipMarkA;
    public final Bitmap tableChipMark;
    public final Bitmap tableLargeMark;
    public final Bitmap tableDraggedMark;
    public final Bitmap smallChipBase;
    public final Bitmap smallChipRim;
    public final Bitmap smallChipMarkA;
    public final Bitmap mediumChipMark;
    public final Bitmap largeChipMark;
    public final Bitmap draggedChipMark;
    /**
     * Same entries as betValues in descending order, filled in the constructor.
     */
    public final long[] invert_bet_values;

    /** Colour resource of the chip for each bet value. */
    public final LongKeyMap chipColorMap   =   new LongKeyMap();


    /**
     * allValues returns a new array in declaration order on each call.
     */
    public enum ChipType {BUTTONS, DRAGGED, TABLE_BETS;
        public static ChipType[] allValues() { return new ChipType[] {BUTTONS, DRAGGED, TABLE_BETS}; }
    }

    public BetHolster(Context resourceConfig, BitmapCache bitmapCache) {
        this.resourceConfig  =   resourceConfig;
        this.bitmapCache = bitmapCache;
        this.smallChipBase  =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.smallchipbase);
        this.smallChipRim   =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.smallchiprim);
        this.smallChipMarkA =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.arrow_up_1_base);
        this.mediumChipMark =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.chip_color_center_small);
        this.largeChipMark  =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.arrow_up);
        this.draggedChipMark=   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.darrow_up);

        this.buttonChipBase =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.smallchipbase_engraved);
        this.buttonChipRim  =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.smallchiprim_engraved);
        this.buttonChipMarkA=   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.arrow_up_base);
        this.tableChipMark  =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.chip_color_center_medium);
        this.tableLargeMark =   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.arrow_up_top);
        this.tableDraggedMark=   BitmapFactory.decodeResource(resourceConfig.getResources(), R.drawable.darrow_up_top);

        this.chipColorMap.put(50L, R.color.c50chip);
        this.chipColorMap.put(100L, R.color.c100chip);
        this.chipColorMap.put(200L, R.color.c200chip);
        this.chipColorMap.put(500L, R.color.c500chip);
        this.chipColorMap.put(1000L, R.color.c1kchip);
        this.chipColorMap.put(2000L, R.color.c2kchip);
        this.chipColorMap.put(5000L, R.color.c5kchip);
        this.chipColorMap.put(10000L, R.color.c10kchip);
        this.chipColorMap.put(20000L, R.color.c20Kchip);
        this.chipColorMap.put(50000L, R.color.c50Kchip);
        this.chipColorMap.put(100000L, R.color.c100Kchip);
        this.chipColorMap.put(200000L, R.color.c200Kchip);
        this.chipColorMap.put(500000L, R.color.c500Kchip);
        this.chipColorMap.put(1000000L, R.color.c1Mchip);
        this.chipColorMap.put(2000000L, R.color.c2Mchip);
        this.chipColorMap.put(5000000L, R.color.c5Mchip);
        this.chipColorMap.put(10000000L, R.color.c10Mchip);
        this.chipColorMap.put(20000000L, R.color.c20Mchip);
        this.chipColorMap.put(50000000L, R.color.c50Mchip);
        this.chipColorMap.put(100000000L, R.color.c100Mchip);
        this.chipColorMap.put(200000000L, R.color.c200Mchip);
        this.chipColorMap.put(500000000L, R.color.c500Mchip);
        this.chipColorMap.put(1000000000L, R.color.c1Bchip);


        // motivoColorMap and betValues are declared further down, but field initialisers run
        // before the constructor body, so both are filled here.
        this.motivoColorMap.put(5L, R.color.c5motivo);
        this.motivoColorMap.put(10L, R.color.c10motivo);
        this.motivoColorMap.put(20L, R.color.c20motivo);
        this.motivoColorMap.put(50L, R.color.c50motivo);
        this.motivoColorMap.put(100L, R.color.c100motivo);
        this.motivoColorMap.put(200L, R.color.c200motivo);
        this.motivoColorMap.put(500L, R.color.c500motivo);
        this.motivoColorMap.put(1000L, R.color.c1Kmotivo);


        // Reverses betValues: entry 0 gets 1000000000 and the last entry gets 50.
        int index_last = betValues.length-1;
        invert_bet_values = new long[betValues.length];

        for(int i = 0; i < betValues.length; i++){
            invert_bet_values[i] = betValues[index_last-i];
        }

    }

    /**
     * Values up to 1000 use the motif constructor with a motif colour; 2000 to 1000000 use
     * mediumChipMark; 2000000 to 200000000 use largeChipMark; anything else, such as 500000000,
     * uses draggedChipMark. Each value needs a chipColorMap entry, and values up to 1000 also need
     * a motivoColorMap entry.
     */
    public final Bitmap tableBetChipBitmap(final long betValue) {
        if(bitmapCache.get(betValue+3) == null) {
            final Chip tableBetChip;

            if(betValue <= 1000)
            {
                tableBetChip = new Chip(betValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(betValue)), smallChipBase, smallChipRim, resourceConfig.getResources().getColor((Integer) motivoColorMap.get(betValue)), smallChipMarkA, mediumChipMark, false, resourceConfig);
            }
            else if (betValue >= 2000 && betValue <= 1000000)
            {
                tableBetChip = new Chip(betValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(betValue)), smallChipBase, smallChipRim, mediumChipMark, false);
            }
            else if (betValue >= 2000000L && betValue <= 200000000L)
            {
                tableBetChip = new Chip(betValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(betValue)), smallChipBase, smallChipRim, largeChipMark, false);
            }
            else
            {
                tableBetChip = new Chip(betValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(betValue)), smallChipBase, smallChipRim, draggedChipMark, false);
            }
           // Scaled to the precomputed betting chip view size and cached under value + 3, so later
           // calls skip construction.
           bitmapCache.put(betValue+3, Bitmap.createScaledBitmap(tableBetChip.getImage(), (int)AllPrecomputations.bettingChipViewWidth, (int)AllPrecomputations.bettingChipViewHeight, true));
        }
        return (Bitmap) bitmapCache.get(betValue+3);
    }

    /**
     * Uses the same value ranges as tableBetChipBitmap, but with the engraved base and rim and the
     * table marks, passes true as the last flag, and scales to a ChipForCircularHeight square.
     */
    public final Bitmap buttonChipBitmap(final long chipValue) {
        if(bitmapCache.get(chipValue+1) == null) {
            final Chip buttonBetChip;
            if(chipValue <= 1000)
            {
                buttonBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), buttonChipBase, buttonChipRim, resourceConfig.getResources().getColor((Integer) motivoColorMap.get(chipValue)), buttonChipMarkA, tableChipMark, true, resourceConfig);
            }
            else if (chipValue >= 2000L && chipValue <= 1000000L)
            {
                buttonBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), buttonChipBase, buttonChipRim, tableChipMark, true);
            }
            else if (chipValue >= 2000000L && chipValue <= 200000000L)
            {
                buttonBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), buttonChipBase, buttonChipRim, tableLargeMark, true);
            }
            else
            {
                buttonBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), buttonChipBase, buttonChipRim, tableDraggedMark, true);
            }

            final Bitmap scaledButtonChipImage = Bitmap.createScaledBitmap(buttonBetChip.getImage(), AllPrecomputations.ChipForCircularHeight, AllPrecomputations.ChipForCircularHeight, true);
            bitmapCache.put(chipValue+1, scaledButtonChipImage);
        }
        return (Bitmap) bitmapCache.get(chipValue+1);
    }

    /**
     * Builds the same chip images as tableBetChipBitmap, then scales them to a square 12% of
     * AllPrecomputations.HEIGHT and caches them under value + 2.
     */
    public final Bitmap draggedChipBitmap(final long chipValue) {
        if(bitmapCache.get(chipValue+2) == null) {
            final Chip tableBetChip;
            if(chipValue <= 1000)
            {
                tableBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), smallChipBase, smallChipRim, resourceConfig.getResources().getColor((Integer) motivoColorMap.get(chipValue)), smallChipMarkA, mediumChipMark, false, resourceConfig);
            }
            else if (chipValue >= 2000L && chipValue <= 1000000L)
            {
                tableBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), smallChipBase, smallChipRim, mediumChipMark, false);
            }
            else if (chipValue >= 2000000L && chipValue <= 200000000L)
            {
                tableBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), smallChipBase, smallChipRim, largeChipMark, false);
            }
            else
            {
                tableBetChip = new Chip(chipValue, resourceConfig.getResources().getColor((Integer) chipColorMap.get(chipValue)), smallChipBase, smallChipRim, draggedChipMark, false);
            }

            this.bitmapCache.put(chipValue+2, Bitmap.createScaledBitmap(tableBetChip.getImage(), (int) (AllPrecomputations.HEIGHT * 0.12f), (int) (AllPrecomputations.HEIGHT * 0.12f), true));
        }
        return (Bitmap) this.bitmapCache.get(chipValue+2);
    }

    /**
     * Returns the image of the chip for the given value and type, creating and caching it when missing.
     */
    public final Bitmap chipBitmapFor(long chipValue, ChipType chipType) {
        switch (chipType) {
            case BUTTONS:
                return buttonChipBitmap(chipValue);
            case TABLE_BETS:
                return tableBetChipBitmap(chipValue);
            case DRAGGED:
                return draggedChipBitmap(chipValue);
            default:
                return null;
        }
    }

    /**
     * Returns four consecutive chip denominations, starting from the one chosen for a hundredth of the value.
     */
    public ArrayList chipsNear(long value, ChipType chipType) {
        // Example: a value of 100000 gives 1000, standardIndexOf(1000) returns 3, and the list
        // holds 1000, 5000, 10000 and 50000, each with the image for chipType. The start index is
        // recomputed in the loop test with the same argument.
        ArrayList chips = new ArrayList();
        for (int i = standardIndexOf(value/100); i < standardIndexOf(value/100) + 4; i++) {
            long betValue = chipDenominations[i];
            chips.add(new Chip(betValue, chipBitmapFor(betValue, chipType)));
        }
        return chips;
    }

    /** Index of the first denomination not below the value, capped so that four denominations follow it. */
    public final int standardIndexOf (long chipValue) {
       // There are 16 denominations, so any value of at least chipDenominations[12] (50000000)
       // returns 12, giving 50M, 100M, 500M and 1B.
       if (chipValue >= chipDenominations[chipDenominations.length - 4]) {
            return chipDenominations.length - 4;
       }
       // Returns the first denomination at least the value, e.g. 700 gives index 3 (1000); zero or
       // negative values give index 0 (50).
       for (int i = 0; i < chipDenominations.length - 1; i++) {
            if ( chipValue <= chipDenominations[i] ) {return i;}
        }
        return 0;
    }

    /** Colour resource of the chip motif for each bet value up to 1000. */
    public final LongKeyMap motivoColorMap = new LongKeyMap();

    /**
     * Sixteen denominations in a 1-5 pattern from 50 to 1000000000, used only by chipsNear and
     * standardIndexOf.
     */
    public final long[] chipDenominations = {
            50L,
            100L,
            500L,
            1000L,
            5000L,
            10000L,
            50000L,
            100000L,
            500000L,
            1000000L,
            5000000L,
            10000000L,
            50000000L,
            100000000L,
            500000000L,
            1000000000L
    };

    /** Bet values in ascending order. */
    public final long[] betValues = {
            50L,
            100L,
            200L,
            500L,
            1000L,
            2000L,
            5000L,
            10000L,
            20000L,
            50000L,
            100000L,
            200000L,
            500000L,
            1000000L,
            2000000L,
            5000000L,
            10000000L,
            50000000L,
            100000000L,
            500000000L,
            1000000000L
    };

    /**
     * Takes the table chip for betValues[0] and assigns this Chip's image a copy scaled to 5% of
     * AllPrecomputations.HEIGHT; the cache entry under value + 3 is not reassigned.
     */
    public Chip smallChip() {
        Chip smallChip = getChip(0);
        smallChip.image = Bitmap.createScaledBitmap(smallChip.getImage(), (int) (AllPrecomputations.HEIGHT * 0.05), (int) (AllPrecomputations.HEIGHT * 0.05), true);
        return smallChip;
    }

    /**
     * Pairs betValues[index] with its cached table-bet bitmap; index must lie within the 21
     * entries of betValues.
     */
    public Chip getChip(int index) {
        return new Chip(betValues[index], tableBetChipBitmap(betValues[index]));
    }



}
