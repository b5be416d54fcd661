package com.brisaro.common.platform;

import java.util.Locale;

/**
 * Request parameters; toString gives the name sent on the wire.
 */
public enum Parameter {
    ACCESS_CODE, UDID, PLATFORM, GAME_ID, GAME_SUB_ID, GAME_VERSION_NAME, GAME_VERSION_NUMBER, GAME_PACKAGE,
    API_VERSION_NAME, API_VERSION_NUMBER, USER_ID, RECIPIENT_ID, MESSAGE, GIFT_ID, USER_IDS, GAME_MODE, REQUEST_TYPE, PRODUCT_ID, NAME, TABLE_ID;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
