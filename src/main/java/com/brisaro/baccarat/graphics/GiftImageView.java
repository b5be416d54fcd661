/*
 * An ImageView that also carries a seat number in giftImageSeat, which callers set and read; it
 * draws exactly as ImageView does.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GiftImageView extends ImageView {

    public int giftImageSeat;

    public GiftImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftImageView(Context context) {
        super(context);
    }

    public int getGiftImageSeat() {
        return giftImageSeat;
    }

    public void setGiftImageSeat(int seat) {
        giftImageSeat = seat;
    }

}
