// Stand-in for the leonids particle library (an AAR, not served as a jar): fades particles between two alphas.
package com.plattysoft.leonids.modifiers;

public class AlphaModifier implements ParticleModifier {

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
    }
}
