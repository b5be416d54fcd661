/*
 * Maps a progress fraction to an eased value with closed-form curves. EasingInterpolator wraps a
 * chosen curve so that Android animations can use it.
 */
package com.brisaro.common.interpolation;

import android.view.animation.Interpolator;

/**
 * Robert Penner's easing curves as animation interpolators.
 */
public final class Easing {

    /**
     * Sets how far the back curves pass beyond the 0 to 1 range; a larger value pulls further.
     */
    private static final float BACK_OVERSHOOT = 1.70158f;

    public enum Ease {
        QUAD_IN, QUAD_OUT, CUBIC_OUT, QUINT_OUT, SINE_IN, SINE_OUT, SINE_IN_OUT, EXPO_IN, EXPO_OUT, BACK_IN, BACK_OUT, BOUNCE_OUT
    }

    private Easing() {
    }

    /** The curve's value at t, for t from 0 to 1. */
    public static float ease(Ease ease, float t) {
        switch (ease) {
            case QUAD_IN:
                return t * t;
            case QUAD_OUT:
                return t * (2 - t);
            case CUBIC_OUT:
                return 1 - (float) Math.pow(1 - t, 3);
            case QUINT_OUT:
                return 1 - (float) Math.pow(1 - t, 5);
            case SINE_IN:
                return 1 - (float) Math.cos(t * Math.PI / 2);
            case SINE_OUT:
                return (float) Math.sin(t * Math.PI / 2);
            case SINE_IN_OUT:
                return (float) (1 - Math.cos(Math.PI * t)) / 2;
            case EXPO_IN:
                // At t = 0 the formula would give 2^-10, about 0.001, so that end is pinned to
                // exactly 0. EXPO_OUT likewise pins t = 1 to 1.
                return t == 0 ? 0 : (float) Math.pow(2, 10 * (t - 1));
            case EXPO_OUT:
                return t == 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
            case BACK_IN:
                // Dips below zero before rising: at t = 0.5 it gives 0.25 × (2.70158 × 0.5 −
                // 1.70158) ≈ −0.088.
                return t * t * ((BACK_OVERSHOOT + 1) * t - BACK_OVERSHOOT);
            case BACK_OUT: {
                float u = t - 1;
                return u * u * ((BACK_OVERSHOOT + 1) * u + BACK_OVERSHOOT) + 1;
            }
            case BOUNCE_OUT:
                // Four parabolic arcs, split at 1, 2 and 2.5 over 2.75, each dip less: to 0.75,
                // 0.9375, then 0.984375. At t = 1 the last arc gives 7.5625 × (0.125/2.75)² +
                // 0.984375 = 1.
                if (t < 1 / 2.75f) {
                    return 7.5625f * t * t;
                } else if (t < 2 / 2.75f) {
                    t -= 1.5f / 2.75f;
                    return 7.5625f * t * t + 0.75f;
                } else if (t < 2.5f / 2.75f) {
                    t -= 2.25f / 2.75f;
                    return 7.5625f * t * t + 0.9375f;
                }
                t -= 2.625f / 2.75f;
                return 7.5625f * t * t + 0.984375f;
            default:
                return t;
        }
    }

    public static class EasingInterpolator implements Interpolator {
        private final Ease ease;

        public EasingInterpolator(Ease ease) {
            this.ease = ease;
        }

        @Override
        public float getInterpolation(float input) {
            return Easing.ease(ease, input);
        }
    }
}
