/*
 * A client request: a message type plus a string payload whose meaning depends on that type. The
 * send time is handed to GeneralMessage, and toString also prints the sequence number read from
 * there.
 */
package com.brisaro.baccarat.engine.structures;

public class ClientToServerMessage extends GeneralMessage {
	private static final long serialVersionUID = 1L;

	private final ClientToServerMessageType type;
	private final  String payload;

	public ClientToServerMessage(ClientToServerMessageType type, String payload, long sentTime) {
		super(sentTime);
		this.type = type;
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}

	public ClientToServerMessageType getType() {
		return type;
	}

	@Override
	public String toString() {
		return "ClientToServerMessage [type=" + type + ", payload=" + payload + ", getSentTime()=" + getSentTime() + ", getSequence()=" + getSequence()
				+ "]";
	}
	
}
