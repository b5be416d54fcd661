// Stand-in for the leonids particle library (an AAR, not served as a jar): scales particles between two sizes.
package com.plattysoft.leonids.modifiers;

public class ScaleModifier implements ParticleModifier {

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
    }
}
