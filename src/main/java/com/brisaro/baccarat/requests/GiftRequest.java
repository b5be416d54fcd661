/*
 * Holds a gift ID and the user IDs it is meant for; the array is stored as passed, not copied, so
 * later changes by the caller show through.
 */
package com.brisaro.baccarat.requests;

public class GiftRequest {

    public int giftId;
    public long[] userIds;

    public GiftRequest(int giftId, long[] userIds) {
        this.giftId = giftId;
        this.userIds = userIds;
    }

    public int getGiftId() {
        return giftId;
    }

    public long[] getUserIds() {
        return userIds;
    }
}
