/*
 * Posts the session's access code to the gifts resource and reads the JSON answer as a
 * VirtualGiftsResponse.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.VirtualGiftsResponse;

public class GetVirtualGiftsRequest extends PlatformRequest<VirtualGiftsResponse> {

    public GetVirtualGiftsRequest(String accessCode) {
        super(RestResource.VIRTUAL_GIFTS, accessCode, VirtualGiftsResponse.class);
    }
}
