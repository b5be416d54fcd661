package com.brisaro.baccarat.graphics;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

import unnamed.ConfigProvider;

/**
 * Posted by BaccaratView$25 two seconds after a round restore. It shows the wait-for-next-round
 * message.
 */
class BaccaratView$25$2
implements Runnable {
    public final BaccaratView$25 this$1;

    public BaccaratView$25$2(BaccaratView$25 v1) {
        this.this$1 = v1;
    }

    @Override
    public void run() {
        // Seating is checked when the task runs, not when it was posted, so a hero who stood up in
        // the meantime sees nothing.
        if (ConfigProvider.getInstance().isSeated()) {
            BaccaratView.getMessageBar(this.this$1.this$0).showMessage(CommonApplication.getInstance().getResources().getString(R.string.waitForTheNextRoundInfoMsg), 1, 80);
        }
    }
}
