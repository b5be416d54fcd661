/*
 * A Button that applies the application's shared typeface in both constructors, so buttons made in
 * code and from layouts alike use it.
 */
package com.brisaro.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.brisaro.common.CommonApplication;

/**
 * A button in the games' font.
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
        // CommonApplication's instance must already exist when a button is built.
        setTypeface(CommonApplication.getInstance().getTypeface());
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonApplication.getInstance().getTypeface());
    }
}
