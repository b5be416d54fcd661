/*
 * Single-value game type enum; getAllTypes returns a new one-element array.
 */
package com.brisaro.baccarat.responses.enumerations;

public enum GameType {

    BACCARAT;


    public static GameType[] getAllTypes(){

        return new GameType[]{BACCARAT};
    }
}
