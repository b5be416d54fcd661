/*
 * Carries a table-list answer: the raw numeric code and the list of tables, with a nested enum
 * that turns the number into a named result.
 */
package com.brisaro.baccarat.responses;

import java.util.List;

public class TablesResponse_8 {
    /**
     * Kept as the raw number; TablesResponse_8Code.valueOf(code) gives its meaning.
     */
    public int code;
    public List<TableResponse_8> tables;

    public enum TablesResponse_8Code {
        SUCCESS, MISSING_FIELDS, GENERAL_USER_IS_NOT_FOUND, NOT_ENOUGH_CHIPS_TO_ENTER_A_TABLE, ALL_TABLES_ARE_FULL, AUTHENTICATION_FAILED, UNRECOGNIZED;

        /**
         * Maps server codes: 200 success, 201 missing fields, 102 unknown user, 205 not enough
         * chips, 206 all tables full, 207 authentication failed. Unknown codes give UNRECOGNIZED.
         */
        public static TablesResponse_8Code valueOf(int code) {
            // For example 205 gives NOT_ENOUGH_CHIPS_TO_ENTER_A_TABLE, while 204, absent from the
            // cases, falls to UNRECOGNIZED.
            switch (code) {
                case 200:
                    return SUCCESS;
                case 201:
                    return MISSING_FIELDS;
                case 102:
                    return GENERAL_USER_IS_NOT_FOUND;
                case 205:
                    return NOT_ENOUGH_CHIPS_TO_ENTER_A_TABLE;
                case 206:
                    return ALL_TABLES_ARE_FULL;
                case 207:
                    return AUTHENTICATION_FAILED;
                default:
                    return UNRECOGNIZED;
            }
        }
    }
}
