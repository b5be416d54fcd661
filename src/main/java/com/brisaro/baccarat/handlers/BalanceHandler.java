/*
 * Keeps the player's balance in one static field shared by every caller, reached through a lazily
 * created singleton. setBalance ignores an unchanged value; otherwise it stores the new one and,
 * when the caller flags a bet-limit update and passes a view, refreshes the view and sets
 * animationEnd, which isRunning compares against the clock.
 */
package com.brisaro.baccarat.handlers;

import com.brisaro.baccarat.graphics.BaccaratView;

public class BalanceHandler {
    public static BalanceHandler instance = new BalanceHandler();
    public static long balance = -1;
    /** When the running balance animation ends, in local milliseconds. */
    public long animationEnd;

    public static BalanceHandler getInstance() {
        if (instance == null) instance = new BalanceHandler();
        return instance;
    }

    public long getBalance() {
        return balance;
    }

    public boolean hasMinimumBalance() {
        // Balance starts at -1, so this stays false until a balance of at least 50 is set.
        return getInstance().getBalance() >= 50;
    }

    public void setBalance(long balance, boolean fromUpdateBetLimit, BaccaratView baccaratView, long tableId) {
        if (balance == getBalance()) return;
        BalanceHandler.balance = balance;
        if (fromUpdateBetLimit && baccaratView != null) {
            // The last argument is the animation's duration in milliseconds.
            baccaratView.updateBalance(getBalance(), tableId);
            animationEnd = System.currentTimeMillis() + tableId;
        }
    }

    public boolean isRunning() {
        return System.currentTimeMillis() < animationEnd;
    }

}
