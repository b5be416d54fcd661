/*
 * Adds table fields to the shared online user info: the table id, its seat count and its buy-in
 * limits.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.common.platform.responses.OnlineUserInfoResponse;

public class OnlineUserInfo_8_Response extends OnlineUserInfoResponse {
    public long table_id;
    public int seats;
    public long maxBuyIn;
    public long minBuyIn;
}
