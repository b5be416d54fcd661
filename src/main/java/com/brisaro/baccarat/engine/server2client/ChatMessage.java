/*
 * Immutable package-private chat record holding a message text with the sender's player id, seat
 * and name. All four are set once in the constructor and read back only through getters.
 */
package com.brisaro.baccarat.engine.server2client;

class ChatMessage {
	private final String message;
	private final long playerId;
	private final int seat;
	private final String playerName;

	public ChatMessage(String message, long playerId, int seat, String playerName) {
		this.message = message;
		this.playerId = playerId;
		this.seat = seat;
		this.playerName = playerName;
	}

	public String getMessage() {
		return message;
	}

	public long getPlayerId() {
		return playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getSeat() {
		return seat;
	}

}
