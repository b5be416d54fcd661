/*
 * Builds a platform request that sends a private message to one user and reads the reply as a
 * PrivateMessageThreadResponse.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.PrivateMessageThreadResponse;

public class SendPrivateMessageRequest extends PlatformRequest<PrivateMessageThreadResponse> {

    public SendPrivateMessageRequest(long recipientId, String message, String accessCode) {
        super(RestResource.PRIVATE_MESSAGE, accessCode, PrivateMessageThreadResponse.class);
        // The recipient id is sent as its decimal text, since the parameters take strings.
        client.AddParam(Parameter.RECIPIENT_ID.toString(), String.valueOf(recipientId));
        client.AddParam(Parameter.MESSAGE.toString(), message);
    }
}
