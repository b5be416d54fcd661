/*
 * Runnable that fetches the user's balance with a blocking call, so it must run off the UI thread.
 * On a SUCCESS response it copies chips and diamonds into both the current user and the user
 * profile, and the feedfm fields into the current user only. It then tells the view the seat
 * buy-in can continue. Whatever the result, the view's progress indicator is hidden and seat
 * clicks are re-enabled.
 */
package com.brisaro.baccarat.runnables;

import android.util.Pair;

import com.brisaro.baccarat.graphics.BaccaratView;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.requests.GetUserBalanceRequest;
import com.brisaro.common.platform.responses.GeneralResponse;
import com.brisaro.common.platform.responses.UserBalanceResponse;

import java.lang.ref.WeakReference;

public class GetBalanceToRequestSeat implements Runnable {

    /**
     * Held weakly, so the request does not keep a closed view alive.
     */
    public final WeakReference<BaccaratView> viewRef;
    public final int seat;

    public GetBalanceToRequestSeat(long gameServerId, int seat, BaccaratView baccaratView) {
        this.seat = seat;
        this.viewRef = new WeakReference<>(baccaratView);
    }

    @Override
    public void run() {

        Pair balanceResult;
        balanceResult = new GetUserBalanceRequest(CommonApplication.getInstance().getCurrentUser().access_code).call();
        BaccaratView view = viewRef.get();
        // The progress indicator is hidden before the result is checked, so it also disappears
        // when the request fails.
        if (view != null) view.hideProgressRunnable();

        // The response is cast to UserBalanceResponse only after checking that it is non-null; a
        // missing response skips the update.
        if (balanceResult.first != null && balanceResult.first!= null && GeneralResponse.GeneralResponseCode.valueOf(((UserBalanceResponse) balanceResult.first).code) == GeneralResponse.GeneralResponseCode.SUCCESS) {
            CommonApplication.getInstance().getCurrentUser().chips = ((UserBalanceResponse) balanceResult.first).chips;
            CommonApplication.getInstance().getUserProfile().chips = ((UserBalanceResponse) balanceResult.first).chips;
            CommonApplication.getInstance().getCurrentUser().diamonds = ((UserBalanceResponse) balanceResult.first).diamonds;
            CommonApplication.getInstance().getUserProfile().diamonds = ((UserBalanceResponse) balanceResult.first).diamonds;
            CommonApplication.getInstance().getCurrentUser().feedfm_enabled = ((UserBalanceResponse) balanceResult.first).feedfm_enabled;
            CommonApplication.getInstance().getCurrentUser().feedfm_privilege = ((UserBalanceResponse) balanceResult.first).feedfm_privilege;
            // The buy-in step for the seat continues only after the local balances are refreshed.
            if (view != null) view.onBalanceUpdatedForBuyIn(seat);
        }
        // Runs on both success and failure, so seats become clickable again either way.
        if (view != null) view.enableClickOnSeats();
    }
}
