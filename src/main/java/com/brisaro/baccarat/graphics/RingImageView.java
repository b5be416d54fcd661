/*
 * An ImageView that adds no behaviour; its three constructors pass context, attributes and default
 * style straight to ImageView, so it can be built in code or from XML.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RingImageView extends ImageView {
    public RingImageView(Context context) {
        super(context);
    }

    public RingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
