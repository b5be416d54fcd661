/*
 * Declares per-view operations on a SwitchView. These are an init that takes a tint list and three
 * float sizes, paired getters and setters for those values, elevation and stroke-width getters,
 * attach, detach and state-clearing hooks, and a reset with no view argument.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

public interface SwitchStyler {
    void init(SwitchView view, Context context, ColorStateList tint, float radius, float shadowSize, float inset);

    float getElevation(SwitchView view);

    float getShadowSize(SwitchView view);

    void setShadowSize(SwitchView view, float shadowSize);

    float getRadius(SwitchView view);

    void setRadius(SwitchView view, float radius);

    float getInset(SwitchView view);

    void setInset(SwitchView view, float inset);

    ColorStateList getTint(SwitchView view);

    void setTint(SwitchView view, ColorStateList tint);

    float getStrokeWidth(SwitchView view);

    void attach(SwitchView view);

    void detach(SwitchView view);

    void clearState(SwitchView view);

    void reset();
}
