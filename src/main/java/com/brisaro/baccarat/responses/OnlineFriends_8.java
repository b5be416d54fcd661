/*
 * One friend entry, which reuses the online-friends response type and adds that friend's online
 * user info.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.common.platform.responses.OnlineFriendsResponse;

public class OnlineFriends_8 extends OnlineFriendsResponse {

    public OnlineUserInfo_8_Response onlineUserInfoResponse;

}
