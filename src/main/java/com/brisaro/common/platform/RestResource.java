package com.brisaro.common.platform;

/**
 * The scheme and the path segments of the platform's resources.
 */
public enum RestResource {
    /**
     * Despite the leading underscore, this is the scheme, not a resource path.
     */
    _URL_PREFIX("http://"),
    GUEST_LOGIN("users/guest"),
    USER_PROFILE("users/profile"),
    USER_BALANCE("users/balance"),
    ONLINE_FRIENDS("users/friends/online"),
    PROFILE_STATISTICS("users/statistics"),
    PROFILE_IMAGE("users/image"),
    VIRTUAL_GIFTS("gifts"),
    SEND_VIRTUAL_GIFT("gifts/send"),
    VIRTUAL_GIFT_IMAGE("gifts/image"),
    GIFTS_CATEGORY_IMAGE("gifts/category/image"),
    PRIVATE_MESSAGE("messages/send"),
    PURCHASE("users/purchase"),
    CHANGE_NAME("users/name"),
    BACCARAT_TABLES("baccarat/tables");

    private final String resource;

    RestResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
