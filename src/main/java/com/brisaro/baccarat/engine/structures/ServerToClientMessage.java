/*
 * Server-to-client message with a type and a string payload, numbered by the sequence passed to
 * GeneralMessage; the bStats string is optional and set separately.
 */
package com.brisaro.baccarat.engine.structures;

public class ServerToClientMessage extends GeneralMessage {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null unless setbStats is called, and toString leaves it out.
	 */
	private String bStats;
	public final ServerToClientMessageType type;
	private final String payload;

	public ServerToClientMessage(ServerToClientMessageType type, 
								 String payload, long sequence) {
		super(sequence);
		this.type = type;
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}

	public ServerToClientMessageType getType() {
		return type;
	}

	public String getbStats() {
		return bStats;
	}
	public void setbStats(String bStats) {
		this.bStats = bStats;
	}

	@Override
	public String toString() {
		return "ServerToClientMessage [type=" + type + ", payload=" + payload
				+ ", getSentTime()=" + getSentTime() + ", getSequence()="
				+ getSequence() + "]";
	}
}
