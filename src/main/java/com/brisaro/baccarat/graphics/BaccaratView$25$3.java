/*
 * Clears the table after a restored round: removes the winning-area highlight and the table bets,
 * then the win text views.
 */
package com.brisaro.baccarat.graphics;

class BaccaratView$25$3
implements Runnable {
    public final BaccaratView$25 this$1;

    public BaccaratView$25$3(BaccaratView$25 v1) {
        this.this$1 = v1;
    }

    @Override
    public void run() {
        this.this$1.this$0.removeHighLightView();
        this.this$1.this$0.clearAllTableBets();
        // Each view is detached from the root layout before the list is emptied. Clearing the list
        // first would lose the only handle on views that are still attached.
        for (StrokedTextView strokedTextView : BaccaratView.getWinTextViews(this.this$1.this$0)) {
            BaccaratView.getRootLayout(this.this$1.this$0).removeView(strokedTextView);
        }
        BaccaratView.getWinTextViews(this.this$1.this$0).clear();
    }
}
