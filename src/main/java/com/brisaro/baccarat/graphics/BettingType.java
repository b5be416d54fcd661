/*
 * Lists the bet kinds and maps each to a numeric bet area and a side-area flag. Player and banker
 * share their area with their side bets: both PLAYER and SIDEBET_PLAYER give 0, both BANKER and
 * SIDEBET_BANKER give 1. Only those two side bets report isSideArea as true; the pair bets do not.
 */
package com.brisaro.baccarat.graphics;

public enum BettingType {

    PLAYER {
        @Override
        public int getBetArea() {
            return 0;
        }

        @Override
        public boolean isSideArea() {
            return false;
        }
    },
    SIDEBET_PLAYER {
        @Override
        public int getBetArea() {
            return 0;
        }

        @Override
        public boolean isSideArea() {
            return true;
        }
    },
    BANKER {
        @Override
        public int getBetArea() {
            return 1;
        }

        @Override
        public boolean isSideArea() {
            return false;
        }
    },
    SIDEBET_BANKER {
        @Override
        public int getBetArea() {
            return 1;
        }

        @Override
        public boolean isSideArea() {
            return true;
        }
    },
    TIE {
        @Override
        public int getBetArea() {
            return 2;
        }

        @Override
        public boolean isSideArea() {
            return false;
        }
    },
    JACKPOT {
        @Override
        public int getBetArea() {
            return 5;
        }

        @Override
        public boolean isSideArea() {
            return false;
        }
    },
    SIDEBET_PAIR_BANKER {
        @Override
        public int getBetArea() {
            return 3;
        }

        @Override
        public boolean isSideArea() {
            return false;
        }
    },
    SIDEBET_PAIR_PLAYER {
        @Override
        public int getBetArea() {
            return 4;
        }

        @Override
        public boolean isSideArea() {
            return false;
        }
    };

    public abstract int getBetArea();

    public abstract boolean isSideArea();

    /**
     * The index order differs from both declaration order and getBetArea: index 3 gives JACKPOT,
     * whose bet area is 5, and index 6 gives SIDEBET_PAIR_BANKER, area 3. Any index outside 0 to 7
     * returns null.
     */
    public static BettingType mapIndexToBettingType(int index) {
        switch (index) {
            case 0:
                return PLAYER;
            case 1:
                return BANKER;
            case 2:
                return TIE;
            case 3:
                return JACKPOT;
            case 4:
                return SIDEBET_BANKER;
            case 5:
                return SIDEBET_PLAYER;
            case 6:
                return SIDEBET_PAIR_BANKER;
            case 7:
                return SIDEBET_PAIR_PLAYER;
            default:
                return null;
        }
    }
}
