/*
 * Posts a user id and a request type to the statistics resource and reads the JSON answer as a raw
 * JsonObject.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestResource;
import com.google.gson.JsonObject;

/**
 * A player's profile with statistics, after the requested change to the caller's friends or
 * favourites.
 */
public class GetGeneralUserProfileStatisticsAllRequest extends PlatformRequest<JsonObject> {

    public enum RequestType {
        GET, ADD_FRIEND, REMOVE_FRIEND, ADD_FAVORITE, REMOVE_FAVORITE
    }

    public GetGeneralUserProfileStatisticsAllRequest(String accessCode, long userId, RequestType requestType) {
        super(RestResource.PROFILE_STATISTICS, accessCode, JsonObject.class);
        client.AddParam(Parameter.USER_ID.toString(), String.valueOf(userId));
        // The request type is sent as the enum's name, for example ADD_FRIEND; the id goes as its
        // decimal text.
        client.AddParam(Parameter.REQUEST_TYPE.toString(), requestType.name());
    }
}
