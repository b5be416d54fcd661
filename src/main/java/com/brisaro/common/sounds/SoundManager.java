package com.brisaro.common.sounds;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.brisaro.common.CommonApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

/**
 * Plays the game's registered sounds by key. Loading reports the running count of sounds handed
 * to the pool (1, 2, ...) to the progress callback. Unknown keys are ignored, and so is every call
 * after release().
 */
public class SoundManager {

    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private SoundPool soundPool;

    public SoundManager(Map<Integer, CommonSoundResource> sounds, IntConsumer loadProgress) {
        soundPool = new SoundPool.Builder().setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC).build())
                .build();
        int loaded = 0;
        for (Map.Entry<Integer, CommonSoundResource> sound : sounds.entrySet()) {
            soundIds.put(sound.getKey(), soundPool.load(CommonApplication.getContext(), sound.getValue().rawResId, 1));
            loadProgress.accept(++loaded);
        }
    }

    public synchronized void playSound(int key) {
        Integer soundId = soundIds.get(key);
        if (soundPool != null && soundId != null) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
