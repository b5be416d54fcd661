/*
 * A balance reply: the result code from GeneralResponse plus chips, diamonds and feed settings.
 */
package com.brisaro.common.platform.responses;

public class UserBalanceResponse extends GeneralResponse {
    public long chips;
    public long diamonds;
    public boolean feedfm_enabled;
    public int feedfm_privilege;
}
