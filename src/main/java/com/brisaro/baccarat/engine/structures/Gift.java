/*
 * Holds a gift id, a sender id and recipient ids; the recipient array has no getter and is kept by
 * reference.
 */
package com.brisaro.baccarat.engine.structures;

public class Gift {

	public final long giftId;
	public final long fromPlayerId;
	public final long[] toPlayerIds;
	
	public Gift(final long giftId, final long fromPlayerId, 
				final long[] toPlayerIds) {
		this.giftId = giftId;
		this.fromPlayerId = fromPlayerId;
		this.toPlayerIds = toPlayerIds;
	}

	public long getFromPlayerId() {
		return fromPlayerId;
	}

	public long getGiftId() {
		return giftId;
	}
	
	
}
