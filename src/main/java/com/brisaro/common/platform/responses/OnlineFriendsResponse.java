/*
 * Wraps one online player's brief details in a platform reply.
 */
package com.brisaro.common.platform.responses;

public class OnlineFriendsResponse {
    public GeneralUserLightResponse onlineUserResponse;
}
