package com.brisaro.common.views;

import unnamed.NumberFormatter;

/**
 * Lets an animator count a text view's amount from one value to another: the animated property
 * is named by getPropertyName1(), and its setter takes a Long as the animator passes it.
 */
public class WrapperForTheMYTextViewAnimation {

    private final MyTextView textView;
    private final boolean shortFormat;
    private Long tv1Value = 0L;

    public WrapperForTheMYTextViewAnimation(MyTextView textView) {
        this(textView, false);
    }

    public WrapperForTheMYTextViewAnimation(MyTextView textView, boolean shortFormat) {
        this.textView = textView;
        this.shortFormat = shortFormat;
    }

    public String getPropertyName1() {
        return "tv1Value";
    }

    public Long getTv1Value() {
        return tv1Value;
    }

    public void setTv1Value(Long value) {
        tv1Value = value;
        textView.setText(shortFormat ? NumberFormatter.formatShort(value) : NumberFormatter.addThousandsSeparators(value));
    }
}
