/*
 * Posts this device's and build's identity from Constants to the guest-login resource, with no
 * access code.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.MainResponse;

/**
 * Signs this device in as a guest; the answer is read as the application's main response class.
 */
public class GuestLoginRequest<T extends MainResponse> extends PlatformRequest<T> {

    public GuestLoginRequest(Class<T> mainResponseClass) {
        // RestClient drops a null access code, so no access_code parameter is sent.
        super(RestResource.GUEST_LOGIN, null, mainResponseClass);
        client.AddParam(Parameter.UDID.toString(), Constants.UDID);
        // PLATFORM, GAME_ID and GAME_SUB_ID must be set before this is built, since their ids are
        // read here. A null string constant such as UDID is simply left out.
        client.AddParam(Parameter.PLATFORM.toString(), Constants.PLATFORM.getId());
        client.AddParam(Parameter.GAME_ID.toString(), Constants.GAME_ID.getId());
        client.AddParam(Parameter.GAME_SUB_ID.toString(), Constants.GAME_SUB_ID.getId());
        client.AddParam(Parameter.GAME_VERSION_NAME.toString(), Constants.GAME_VERSION_NAME);
        client.AddParam(Parameter.GAME_VERSION_NUMBER.toString(), Constants.GAME_VERSION_NUMBER);
        client.AddParam(Parameter.GAME_PACKAGE.toString(), Constants.GAME_PACKAGE);
        client.AddParam(Parameter.API_VERSION_NAME.toString(), Constants.API_VERSION_NAME);
        client.AddParam(Parameter.API_VERSION_NUMBER.toString(), Constants.API_VERSION_NUMBER);
    }
}
