package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;
import com.google.gson.JsonObject;

/** The signed-in user's friends who are online, with the tables they sit at. */
public class GetOnlineFriendsRequest extends PlatformRequest<JsonObject> {

    public GetOnlineFriendsRequest(String accessCode) {
        super(RestResource.ONLINE_FRIENDS, accessCode, JsonObject.class);
    }
}
