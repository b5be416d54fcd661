/*
 * Task posted by BaccaratView$25 one second after a round restore, which shows that round's result
 * on the view.
 */
package com.brisaro.baccarat.graphics;

class BaccaratView$25$1
implements Runnable {
    public final BaccaratView$25 this$1;

    public BaccaratView$25$1(BaccaratView$25 v1) {
        this.this$1 = v1;
    }

    @Override
    public void run() {
        BaccaratView.showRoundResult(this.this$1.this$0, this.this$1.val$roundResult);
    }
}
