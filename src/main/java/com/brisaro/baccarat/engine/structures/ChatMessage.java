/*
 * Chat record with the message text and the sender's id, seat and name, fixed at construction.
 * playerId can also be read directly as a public final field.
 */
package com.brisaro.baccarat.engine.structures;

public class ChatMessage {
	private final String message;
	public final long playerId;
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
