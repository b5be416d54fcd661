/*
 * Lists the button rules; getAllRules builds a new array of all three on each call.
 */
package com.brisaro.baccarat.responses.enumerations;

public enum ButtonRule {

    SIMPLE,MOVING_BUTTON,DEAD_BUTTON;

    public static ButtonRule[] getAllRules(){

        return new ButtonRule[]{SIMPLE,MOVING_BUTTON,DEAD_BUTTON};
    }

}
