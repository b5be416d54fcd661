/*
 * Serializable base for messages, carrying a sequence number fixed at construction and a sent time
 * that stays 0 until setSentTime stamps it.
 */
package com.brisaro.baccarat.engine.structures;

import java.io.Serializable;

public class GeneralMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private long sentTime;
	private final long sequence;
	
	public GeneralMessage(long sequence) {
		this.sequence = sequence;
	}		

	public long getSentTime() {
		return sentTime;
	}

	public long getSequence() {
		return sequence;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}
	
}
