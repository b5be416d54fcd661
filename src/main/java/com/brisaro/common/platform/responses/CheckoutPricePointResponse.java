package com.brisaro.common.platform.responses;

/**
 * A completed purchase: the balances the account holds after it.
 */
public class CheckoutPricePointResponse {
    public int code;
    public long chips;
    public long diamonds;
}
