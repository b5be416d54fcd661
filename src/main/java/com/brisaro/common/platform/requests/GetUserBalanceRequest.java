/*
 * Posts the session's access code to users/balance and reads the JSON answer as a
 * UserBalanceResponse.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.UserBalanceResponse;

public class GetUserBalanceRequest extends PlatformRequest<UserBalanceResponse> {

    public GetUserBalanceRequest(String accessCode) {
        super(RestResource.USER_BALANCE, accessCode, UserBalanceResponse.class);
    }
}
