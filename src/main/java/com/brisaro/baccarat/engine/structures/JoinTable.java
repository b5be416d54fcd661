/*
 * Holds the values for joining a table: the client id and access token, the table and game server
 * ids, and platform, game, sub-game, version and package strings. All ten values are set once in
 * the constructor and only read afterwards through getters.
 */
package com.brisaro.baccarat.engine.structures;

public class JoinTable {
	
	private final long clientId;
	private final String accessToken;
	private final long tableId;
	private final int gameServerId;
	private final String platformId;
	private final String gameId;
	private final String gameSubId;
	private final String gameVersionName;
	private final String gameVersionNumber;
	private final String gamePackage;
	
	/**
	 * No argument is checked, so null strings are stored and returned as given.
	 */
	public JoinTable(final long clientId, final String accessToken,
					 final long tableId, final int gameServerId,
					 final String platformId, final String gameId,
					 final String gameSubId, final String gameVersionName,
					 final String gameVersionNumber, final String gamePackage) {
		this.clientId = clientId;
		this.accessToken = accessToken;
		this.tableId = tableId;
		this.gameServerId = gameServerId;
		this.platformId = platformId;
		this.gameId = gameId;
		this.gameSubId = gameSubId;
		this.gameVersionName = gameVersionName;
		this.gameVersionNumber = gameVersionNumber;
		this.gamePackage = gamePackage;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getClientId() {
		return clientId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGamePackage() {
		return gamePackage;
	}
	
	public int getGameServerId() {
		return gameServerId;
	}
	
	public String getGameSubId() {
		return gameSubId;
	}

	public String getGameVersionName() {
		return gameVersionName;
	}

	public String getGameVersionNumber() {
		return gameVersionNumber;
	}

	public String getPlatformId() {
		return platformId;
	}
	
	public long getTableId() {
		return tableId;
	}

	@Override
		public String toString() {
			// Reports only the client id, access token, table id and game server id; the six game
			// and platform strings are left out.
			return "JoinTable [clientId=" + clientId + ", accessToken="
					+ accessToken + ", tableId=" + tableId + ", gameServerId="
					+ gameServerId + "]";
		}
}
