/*
 * Extends the shared online-friends response with a list of friend entries that carry table
 * details.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.common.platform.responses.OnlineFriendsResponse;

import java.util.List;

public class OnlineFriendsResponse_8 extends OnlineFriendsResponse {
    public List<OnlineFriends_8> onlineFriends;
}
