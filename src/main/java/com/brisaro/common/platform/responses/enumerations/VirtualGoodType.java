/*
 * The two kinds of virtual good: chips and diamonds.
 */
package com.brisaro.common.platform.responses.enumerations;

public enum VirtualGoodType {
    CHIPS, DIAMONDS
}
