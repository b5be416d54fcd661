/*
 * Holds the values for watching a table: the same client, token, table, server, platform, game,
 * version and package fields as JoinTable, plus a tournament id. All eleven values are final, set
 * in the constructor and read through getters.
 */
package com.brisaro.baccarat.engine.structures;

public class StartWatchingTable {
	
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
	private final long tournamentId;
	
	/**
	 * Arguments are stored without checks, so a null string stays null.
	 */
	public StartWatchingTable(final long clientId, final String accessToken,
					 final long tableId, final int gameServerId,
					 final String platformId, final String gameId,
					 final String gameSubId, final String gameVersionName,
					 final String gameVersionNumber, final String gamePackage,
					 final long tournamentId) {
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
		this.tournamentId = tournamentId;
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

	public long getTournamentId() {
		return tournamentId;
	}

	@Override
		public String toString() {
			// Reports the client id, access token, table id, game server id and tournament id,
			// leaving out the six game and platform strings.
			return "StartWatchingTable [clientId=" + clientId + ", accessToken="
					+ accessToken + ", tableId=" + tableId + ", gameServerId="
					+ gameServerId + ", tournamentId=" + tournamentId + "]";
		}
}
