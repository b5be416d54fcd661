/*
 * Pairs a Gift with the Bitmap for it so both travel as one object; neither reference can be
 * reassigned after construction.
 */
package com.brisaro.baccarat;

import android.graphics.Bitmap;

import com.brisaro.baccarat.engine.structures.Gift;

public class GiftWrapper
{
    public final Gift gift;
    public final Bitmap bitmap;
    public GiftWrapper(Gift gift, Bitmap bitmap)
    {
        this.gift = gift;
        this.bitmap = bitmap;
    }
}
