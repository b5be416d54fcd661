/*
 * Shared drawing constants plus ControllType, the list of bet types, each tagged with whether it
 * is a pair bet and with an index.
 */
package com.brisaro.baccarat.graphics;

public class Constants {
    public static final long closeSlideTopMenuTime = 3000;
    public static final float RING_PADDING_OFFSET = 1.2f;

    public static final int totalPlayerBetPositions = 5;


    //region Public Enums
    /**
     * Enumeration of bet types.
     */
    public enum ControllType {
        /**
         * Indexes restart for each group: pair bets use 0 to 1 and the rest 0 to 5, so only index
         * and isPair together identify a type.
         */
        PAIR_BANKER(true,0),
        PAIR_PLAYER(true,1),
        JACKPOT(false,0),
        FROG(false,1),
        FISH(false,2),
        BANKER(false,3),
        TIE(false,4),
        PLAYER(false,5);

        public int  index;
        public boolean isPair;
        ControllType(boolean isPair,int index){
            this.index = index;
            this.isPair = isPair;
        }

        /**
         *
         * @return returns all of the available bet types.
         */
        public static ControllType[] allTypes(){
            return new ControllType[]{PAIR_BANKER,PAIR_PLAYER,JACKPOT,FROG,FISH,BANKER,TIE,PLAYER};
        }
    }



    /**
     * Vertical squash that DraggedChip applies when it is not drawn as a button.
     */
    public static final float SCALE_Y_CANVAS_FACTOR = 0.7465f;
}
