/*
 * Tells which game server an online player is on, by its id.
 */
package com.brisaro.common.platform.responses;

public class OnlineUserInfoResponse {
    public int game_server_id;
}
