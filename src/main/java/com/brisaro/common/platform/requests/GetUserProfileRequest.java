package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.MainResponse;

/**
 * The signed-in user's profile and balances, read as the application's main response class.
 */
public class GetUserProfileRequest<T extends MainResponse> extends PlatformRequest<T> {

    public GetUserProfileRequest(String accessCode, Class<T> mainResponseClass) {
        super(RestResource.USER_PROFILE, accessCode, mainResponseClass);
    }
}
