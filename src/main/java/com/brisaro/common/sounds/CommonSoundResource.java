package com.brisaro.common.sounds;

/**
 * A sound the game registers, by its raw resource.
 */
public class CommonSoundResource {
    public final int rawResId;

    public CommonSoundResource(int rawResId) {
        this.rawResId = rawResId;
    }
}
