/*
 * Fetches a gift's image as a bitmap from gifts/image/giftId/size.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;

public class GetVirtualGiftImageRequest extends ImageRequest {

    public GetVirtualGiftImageRequest(int giftId, int size) {
        super(RestResource.VIRTUAL_GIFT_IMAGE, giftId, size);
    }
}
