/*
 * Callback interface that receives a chosen chip amount and seat number.
 */
package com.brisaro.baccarat.interfaces;

public interface BuyIntoGameDialogListener {
    void onBuyIntoGame(long chips, int seatNumber);
}
