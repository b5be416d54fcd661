// Stand-in for the leonids particle library (an AAR, not served as a jar). A particle renderer is
// not rebuilt: the setters take their values and the emission draws nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.plattysoft.leonids.modifiers.ParticleModifier;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        return this;
    }

    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        return this;
    }

    public ParticleSystem u(float minSpeed, float maxSpeed) {
        return this;
    }

    public ParticleSystem v(float minSpeed, float maxSpeed) {
        return this;
    }

    public ParticleSystem w(float minAngle, float maxAngle, int minRotation, int maxRotation) {
        return this;
    }

    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
    }
}
