/*
 * A TextView that applies the application's shared typeface in both constructors, so views made in
 * code and from layouts alike use it.
 */
package com.brisaro.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brisaro.common.CommonApplication;

/**
 * A text view in the games' font.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        // CommonApplication's instance must already exist when the view is built.
        setTypeface(CommonApplication.getInstance().getTypeface());
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonApplication.getInstance().getTypeface());
    }
}
