/*
 * Carries the outcome of a purchase request as a numeric code plus a diamond count, with an enum
 * that turns that numeric code into a named result.
 */
package com.brisaro.baccarat.responses;

public class GeneralPurchaseResponse {
    public int code;
    public long diamonds;

    public enum GeneralPurchaseResponseCode {
        SUCCESS, MISSING_FIELDS, GENERAL_USER_NOT_FOUND, NOT_ENOUGH_DIAMONDS, ALREADY_PURCHASED, ITEM_NOT_FOUND, UNRECOGNIZED;

        public static GeneralPurchaseResponseCode[] getAllCodes() {

            return new GeneralPurchaseResponseCode[]
                    {SUCCESS, MISSING_FIELDS, GENERAL_USER_NOT_FOUND, NOT_ENOUGH_DIAMONDS, ALREADY_PURCHASED, ITEM_NOT_FOUND, UNRECOGNIZED};
        }


        /**
         * Overloads the built-in name lookup with a lookup by number: 203 gives
         * NOT_ENOUGH_DIAMONDS, while any number not listed, such as 202, falls through to
         * UNRECOGNIZED instead of throwing.
         */
        public static GeneralPurchaseResponseCode valueOf(int code) {
            switch (code) {
                case 200:
                    return SUCCESS;
                case 201:
                    return MISSING_FIELDS;
                case 101:
                    return ITEM_NOT_FOUND;
                case 102:
                    return GENERAL_USER_NOT_FOUND;
                case 203:
                    return NOT_ENOUGH_DIAMONDS;
                case 204:
                    return ALREADY_PURCHASED;
                default:
                    return UNRECOGNIZED;

            }

        }
    }

}
