package com.brisaro.common.platform;

/**
 * Values every platform request and the game connection send. The application sets its own before
 * CommonApplication.onCreate fills the device ones.
 */
public final class Constants {

    public static RestServer REST_SERVER = RestServer.RELEASE_PLATFORM_LOAD_BALANCER_SERVER;
    public static int DEFAULT_NORMAL_TIME_OUT = 7000;
    public static int DEFAULT_DELAYED_TIME_OUT = 20000;

    public static String API_VERSION_NUMBER;
    public static String API_VERSION_NAME;
    public static PlatformId PLATFORM;
    public static GameId GAME_ID;
    public static GameSubId GAME_SUB_ID;
    public static String DEVICE_MODEL;
    public static String OS_VERSION;
    public static String GAME_PACKAGE;

    public static String UDID;
    public static String GAME_VERSION_NAME;
    public static String GAME_VERSION_NUMBER;
    public static int DEVICE_SCREEN_WIDTH;
    public static int DEVICE_SCREEN_HEIGHT;

    public static long BUTTONS_LAST_CLICK_TS;
    public static final long BUTTONS_CLICK_ENABLE_DELAY = 500;

    private Constants() {
    }
}
