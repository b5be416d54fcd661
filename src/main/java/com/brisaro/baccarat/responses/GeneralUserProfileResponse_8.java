/*
 * Extends the shared profile response with online-table details; the statistics field is marked
 * transient, so Java serialization skips it.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.common.platform.responses.GeneralUserProfileResponse;

public class GeneralUserProfileResponse_8 extends GeneralUserProfileResponse {
    public OnlineUserInfo_8_Response onlineUserInfoResponse;
    public transient StatisticsResponse_8 statisticsResponse;
}
