/*
 * The client's platform; GuestLoginRequest sends getId's value as platform.
 */
package com.brisaro.common.platform;

public enum PlatformId {
    ANDROID("1");

    private final String id;

    PlatformId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
