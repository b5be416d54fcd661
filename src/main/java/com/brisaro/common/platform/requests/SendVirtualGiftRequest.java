/*
 * Builds a platform request to the virtual-gift resource and reads the reply as a GeneralResponse.
 * The game mode, gift id and recipient id are each added once as parameters.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.GeneralResponse;

/**
 * Buys a gift for each of the given users; recipientId is where it is sent from (a table).
 */
public class SendVirtualGiftRequest extends PlatformRequest<GeneralResponse> {

    public enum GameMode {
        NORMAL
    }

    public SendVirtualGiftRequest(String accessCode, GameMode gameMode, int giftId, long recipientId, long... userIds) {
        super(RestResource.SEND_VIRTUAL_GIFT, accessCode, GeneralResponse.class);
        // The mode is sent by its constant name, so NORMAL goes as "NORMAL".
        client.AddParam(Parameter.GAME_MODE.toString(), gameMode.name());
        client.AddParam(Parameter.GIFT_ID.toString(), String.valueOf(giftId));
        client.AddParam(Parameter.RECIPIENT_ID.toString(), String.valueOf(recipientId));
        // USER_IDS is added once per id, in the given order, so that parameter name repeats. With
        // no ids none is added, and a repeated id is sent twice.
        for (long userId : userIds) {
            client.AddParam(Parameter.USER_IDS.toString(), String.valueOf(userId));
        }
    }
}
