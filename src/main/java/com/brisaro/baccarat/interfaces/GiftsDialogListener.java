/*
 * Callback that receives a chosen virtual gift and the IDs of its recipients.
 */
package com.brisaro.baccarat.interfaces;

import com.brisaro.common.platform.responses.VirtualGiftResponse;

public interface GiftsDialogListener {
    public abstract void onGiftSelected(VirtualGiftResponse virtualGift, long[] recipientsIds);
}
