package com.brisaro.baccarat.engine.client2server;

/**
 * A chat line the player sends to the table.
 */
public class ChatMessage {
	private final String message;

	public ChatMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
