/*
 * A dialog with the platform's translucent, full-screen, no-title theme, whose content is the
 * layout given to the constructor, set when the dialog is created.
 */
package com.brisaro.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A full-screen dialog showing the given layout.
 */
public class BaseDialog extends Dialog {

    private final int layoutResId;

    public BaseDialog(Context context, int layoutResId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
    }
}
