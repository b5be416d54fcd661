/*
 * The gift catalogue reply: a result code, the list of gifts and a main category id.
 * VirtualGiftsResponseCode.valueOf names the code.
 */
package com.brisaro.common.platform.responses;

import java.util.List;

public class VirtualGiftsResponse {
    public int code;
    public List<VirtualGiftResponse> virtualGiftsResponse;
    public int main_category_id;

    public enum VirtualGiftsResponseCode {
        SUCCESS, MISSING_FIELDS, GENERAL_USER_NOT_FOUND, UNRECOGNIZED;

        /** Unknown codes give UNRECOGNIZED, never null. */
        public static VirtualGiftsResponseCode valueOf(int code) {
            // Only 200, 201 and 102 are named here. The codes 203 and 208, which the other
            // responses map, give UNRECOGNIZED.
            switch (code) {
                case 200:
                    return SUCCESS;
                case 201:
                    return MISSING_FIELDS;
                case 102:
                    return GENERAL_USER_NOT_FOUND;
                default:
                    return UNRECOGNIZED;
            }
        }
    }
}
