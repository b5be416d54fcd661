package com.brisaro.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The statistics part of a player's profile; each game fills it from the profile's JSON.
 */
public abstract class StatisticsCommonView extends LinearLayout {

    public StatisticsCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setGeneralUserProfileResponse(String json);
}
