// Stand-in for the Adjust analytics SDK (an AAR, not served as a jar): an event by its token.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
