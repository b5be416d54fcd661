package com.brisaro.common.platform;

/**
 * The platform's servers. The address is a setting: the system property named by each server, or
 * the platform stand-in on this machine.
 */
public enum RestServer {
    RELEASE_PLATFORM_LOAD_BALANCER_SERVER("platform.server", "127.0.0.1:8480");

    private final String property;
    private final String defaultUrl;

    RestServer(String property, String defaultUrl) {
        this.property = property;
        this.defaultUrl = defaultUrl;
    }

    /** Host, port and base path, with no scheme and no trailing slash. */
    public String getUrl() {
        return System.getProperty(property, defaultUrl);
    }
}
