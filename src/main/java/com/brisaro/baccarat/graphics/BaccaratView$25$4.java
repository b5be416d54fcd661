/*
 * Posted 3500 ms after a round restore to collect the showdown cards, passing true.
 */
package com.brisaro.baccarat.graphics;

class BaccaratView$25$4
implements Runnable {
    public final BaccaratView$25 this$1;

    public BaccaratView$25$4(BaccaratView$25 v1) {
        this.this$1 = v1;
    }

    @Override
    public void run() {
        BaccaratView.getShowDownCards(this.this$1.this$0).collectCards(true);
    }
}
