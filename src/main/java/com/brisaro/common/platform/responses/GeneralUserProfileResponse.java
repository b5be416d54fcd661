package com.brisaro.common.platform.responses;

/**
 * A player's profile with the trophies and positions its statistics view shows.
 */
public class GeneralUserProfileResponse {
    public int code;
    public GeneralUserLightResponse generalUserLightResponse;
    public boolean friend;
    public boolean favorite;
    public int goldTrophies;
    public int silverTrophies;
    public int bronzeTrophies;
    public int leaderboardPosition;
    public int hallOfFamePosition;
}
