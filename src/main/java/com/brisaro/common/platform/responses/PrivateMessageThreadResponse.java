/*
 * Carries the result code of a private-message send, which
 * PrivateMessageThreadResponseCode.valueOf maps to a named outcome.
 */
package com.brisaro.common.platform.responses;

public class PrivateMessageThreadResponse {
    public int code;

    public enum PrivateMessageThreadResponseCode {
        SUCCESS, MISSING_FIELDS, GENERAL_USER_NOT_FOUND, ACTION_IS_NOT_ALLOWED, UNRECOGNIZED;

        /** Unknown codes give UNRECOGNIZED, never null. */
        public static PrivateMessageThreadResponseCode valueOf(int code) {
            switch (code) {
                case 200:
                    return SUCCESS;
                case 201:
                    return MISSING_FIELDS;
                case 102:
                    return GENERAL_USER_NOT_FOUND;
                // Of the codes mapped here, only 208 is not mapped by GeneralResponse. In the
                // other direction, GeneralResponse's 203 gives UNRECOGNIZED in this enum.
                case 208:
                    return ACTION_IS_NOT_ALLOWED;
                default:
                    return UNRECOGNIZED;
            }
        }
    }
}
