/*
 * A game server the platform lists, with its id and network address.
 */
package com.brisaro.common.platform.responses;

public class GameServerResponse {
    public int id;
    public String ip;
    public int port;
}
