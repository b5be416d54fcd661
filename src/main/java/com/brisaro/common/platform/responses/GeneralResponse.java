/*
 * Carries the platform's numeric result code, which GeneralResponseCode.valueOf maps to a named
 * outcome.
 */
package com.brisaro.common.platform.responses;

public class GeneralResponse {
    public int code;

    public enum GeneralResponseCode {
        SUCCESS, MISSING_FIELDS, GENERAL_USER_NOT_FOUND, NOT_ENOUGH_DIAMONDS, UNRECOGNIZED;

        /** Unknown codes give UNRECOGNIZED, never null. */
        public static GeneralResponseCode valueOf(int code) {
            // This static valueOf(int) sits beside the enum's built-in valueOf(String), which
            // still parses names. For example, 203 gives NOT_ENOUGH_DIAMONDS and 208 gives
            // UNRECOGNIZED, because only four codes are mapped.
            switch (code) {
                case 200:
                    return SUCCESS;
                case 201:
                    return MISSING_FIELDS;
                case 102:
                    return GENERAL_USER_NOT_FOUND;
                case 203:
                    return NOT_ENOUGH_DIAMONDS;
                default:
                    return UNRECOGNIZED;
            }
        }
    }
}
