// Stand-in for the leonids particle library (an AAR, not served as a jar): a change applied to particles over time.
package com.plattysoft.leonids.modifiers;

public interface ParticleModifier {
}
