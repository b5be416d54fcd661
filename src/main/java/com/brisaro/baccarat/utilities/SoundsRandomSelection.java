/*
 * Picks a random sound identifier for a given game moment. Each SoundType constant keeps its own
 * array of candidate ids and returns one of them at random. All picks draw from one Random shared
 * by the whole class.
 */
package com.brisaro.baccarat.utilities;

import java.util.Random;

public abstract class SoundsRandomSelection {

    /**
     * Every SoundType draws from this single instance, so all picks come from one sequence.
     */
    public static final Random random = new Random();

    public static Random getRandom(){
        return random;
    }

    public enum SoundType {
        BET_ROUND_START{
            final int [] randomSounds = {65589,65590,65586, 65588, 65587};
            @Override
            public int getRandomSound() {
                // The index runs from 0 to length minus one inclusive, so with five ids
                // randomInRange(0, 4) yields 0 through 4.
                return randomSounds[SoundType.randomInRange(0,randomSounds.length - 1)];
            }
        }, BACCARAT_SCORE{
            final int [] randomSounds = {65553,65555};
            @Override
            public int getRandomSound() {
                return randomSounds[SoundType.randomInRange(0,randomSounds.length - 1)];
            }
        }, TIE_WINS{
            final int [] randomSounds = {65584,65585,65583};
            @Override
            public int getRandomSound() {
                return randomSounds[SoundType.randomInRange(0,randomSounds.length - 1)];
            }
        },NO_MORE_BETS{
            final int [] randomSounds = {65576,65591};

            @Override
            public int getRandomSound() {
                return randomSounds[SoundType.randomInRange(0,randomSounds.length - 1)];
            }
        },WINNERS_CONGRATS{
            final int [] randomSounds = {65594,65593,65592,65595};

            @Override
            public int getRandomSound() {
                return randomSounds[SoundType.randomInRange(0,randomSounds.length - 1)];
            }
        };

        public abstract int getRandomSound();


        public static SoundType[] getAllSounds(){
            return new SoundType[]{BET_ROUND_START, BACCARAT_SCORE, TIE_WINS,NO_MORE_BETS,WINNERS_CONGRATS};
        }

        /**
         * Both bounds are inclusive: min 0 and max 1 become nextInt(2) + 0, which gives 0 or 1; if
         * max is below min, the bound is not positive and nextInt throws.
         */
        public static int randomInRange(int min, int max) {
            return getRandom().nextInt((max - min) + 1) + min;
        }
    }
}
