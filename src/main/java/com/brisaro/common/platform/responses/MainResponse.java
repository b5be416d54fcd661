package com.brisaro.common.platform.responses;

import java.util.List;

/**
 * The signed-in user as the platform answers a sign-in or a profile refresh: the session, the
 * account and the game servers it may play on.
 */
public class MainResponse {
    public int code;
    public String access_code;
    public long general_uid;
    public String inapp_name;
    public long chips;
    public long diamonds;
    public int level;
    public float progress;
    public boolean feedfm_enabled;
    public int feedfm_privilege;
    public List<GameServerResponse> game_servers;
    public AppSettingsResponse app_settings;

    public MainResponse() {
    }
}
